// Small working replacement for the bottom tab bar library com.luseen.luseenbottomnavigation (not
// served): one tab's label, colour and icon.
package com.luseen.luseenbottomnavigation.BottomNavigation;

public class BottomNavigationItem {
    private final String text;
    private final int color;
    private final int imageResource;

    public BottomNavigationItem(String text, int color, int imageResource) {
        this.text = text;
        this.color = color;
        this.imageResource = imageResource;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public int getImageResource() {
        return imageResource;
    }
}
