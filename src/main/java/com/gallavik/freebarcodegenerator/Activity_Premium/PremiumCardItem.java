/*
 * Immutable holder for one premium card's texts and picture id, filled once by the constructor and
 * read through its getters.
 */
package com.gallavik.freebarcodegenerator.Activity_Premium;

/**
 * One card of the premium page: a title, up to four feature lines, a note and a picture.
 */
public class PremiumCardItem {
    private final String title, check1, check2, check3, check4, content;
    private final int imageResId;

    /**
     * Values are stored as given, with no checks, and the four feature lines keep their order as
     * check1 to check4.
     */
    public PremiumCardItem(String title, String check1, String check2, String check3, String check4, String content, int imageResId) {
        this.title = title;
        this.check1 = check1;
        this.check2 = check2;
        this.check3 = check3;
        this.check4 = check4;
        this.content = content;
        this.imageResId = imageResId;
    }

    public String getTitle() {
        return title;
    }

    public String getCheck1() {
        return check1;
    }

    public String getCheck2() {
        return check2;
    }

    public String getCheck3() {
        return check3;
    }

    public String getCheck4() {
        return check4;
    }

    public String getContent() {
        return content;
    }

    public int getImageResId() {
        return imageResId;
    }
}
