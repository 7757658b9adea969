package app.model;

/**
 * A code item that the selection listeners hand over.
 */
public class CodeItem {
}
