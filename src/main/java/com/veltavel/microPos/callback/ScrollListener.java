/*
 * Listener given a first visible item index and a total item count.
 */
package com.veltavel.microPos.callback;

public interface ScrollListener {

    void onFirstVisbleItem(int firstVisbleItem, int totalItemCount);

}
