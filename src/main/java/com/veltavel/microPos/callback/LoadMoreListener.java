/*
 * No-argument callback with the single method onLoadMore.
 */
package com.veltavel.microPos.callback;

public interface LoadMoreListener {

    void onLoadMore();

}
