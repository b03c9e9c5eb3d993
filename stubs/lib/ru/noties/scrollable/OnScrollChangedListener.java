// Stand-in for Scrollable's OnScrollChangedListener (ru.noties.scrollable): told when a ScrollableLayout scrolls.
package ru.noties.scrollable;

public interface OnScrollChangedListener {

    void onScrollChanged(int y, int maxY, int oldY);
}
