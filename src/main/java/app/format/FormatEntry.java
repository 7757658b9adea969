package app.format;

/**
 * A supported code format: its name and a sample picture.
 */
public class FormatEntry {
    private final String name;
    private final int image;

    public FormatEntry(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
