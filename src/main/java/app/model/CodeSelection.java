package app.model;

/**
 * A selection of code items that the selection listeners hand over.
 */
public class CodeSelection {
}
