/*
 * Relays an item click to the order-pull fragment's onStoreOrderItemClick. The position and the
 * clicked object pass through unchanged, and no bounds check on the position is done here.
 */
package com.veltavel.microPos.Fragment;

import com.veltavel.microPos.callback.ItemClickListener;

final class StoreOrderPullItemClickListener implements ItemClickListener
{
    private final StoreOrderPullFragment fragment;

    private StoreOrderPullItemClickListener(StoreOrderPullFragment fragment)
    {
        this.fragment = fragment;
    }

    public static ItemClickListener lambdaFactory$(StoreOrderPullFragment fragment)
    {
        return new StoreOrderPullItemClickListener(fragment);
    }

    @Override
    public void onItemClick(int position, Object o)
    {
        fragment.onStoreOrderItemClick(position, o);
    }
}
