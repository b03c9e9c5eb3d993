/*
 * Describes one bottom tab: a Class stored as fragment, an int icon and a bottomContent string.
 * The constructor sets all three, and each can be read and replaced through its own getter and
 * setter.
 */
package com.veltavel.microPos.share;

public class TabItem {

    private int icon;
    private String bottomContent;
    /**
     * A raw Class type, so any class is accepted without a compile-time check of what kind it is.
     */
    private Class fragment;

    /**
     * Takes the fragment class first, then the icon, then the text, an order that differs from the
     * order of the field declarations.
     */
    public TabItem(Class fragment,int icon ,String bottomContent ){
        this.fragment = fragment;
        this.icon = icon;
        this.bottomContent = bottomContent;
    }

    public String getBottomContent() {
        return bottomContent;
    }


    public Class getFragment() {
        return fragment;
    }


    public int getIcon() {
        return icon;
    }

    public void setBottomContent(String bottomContent) {
        this.bottomContent = bottomContent;
    }

    public void setFragment(Class fragment) {
        this.fragment = fragment;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
