/*
 * Listener pairing an onRefresh method with an onLoadMore method.
 */
package com.veltavel.microPos.callback;

public interface RefreshListener {

    void onRefresh();

    void onLoadMore();
}
