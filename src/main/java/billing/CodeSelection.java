package billing;

/**
 * The result of a purchase: the store's response code and its message.
 */
public class CodeSelection {
    private final int response;
    private final String message;

    public CodeSelection(int response, String message) {
        this.response = response;
        this.message = message;
    }

    @Override
    public String toString() {
        return "CodeSelection: " + message + " (response: " + response + ")";
    }
}
