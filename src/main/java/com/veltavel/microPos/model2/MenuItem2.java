/*
 * Mutable menu entry holding a title, an int icon id and an int text color, reached only through
 * getters and setters. The ints stay 0 until set.
 */
package com.veltavel.microPos.model2;

public class MenuItem2 {
    private String title;

    private int iconId;

    private int textColor;

    public int getIconId() {
        return iconId;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getTitle() {
        return title;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
