package captcha;

/**
 * One card of the create carousel: its title and icon.
 */
public class CardItem {
    private final String title;
    private final int imageResource;

    public CardItem(String title, int imageResource) {
        this.title = title;
        this.imageResource = imageResource;
    }

    public String getTitle() {
        return title;
    }

    public int getImageResource() {
        return imageResource;
    }
}
