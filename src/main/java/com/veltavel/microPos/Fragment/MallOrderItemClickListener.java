/*
 * Item click listener bound to one MallOnlineOrdersFragment. Each onItemClick passes the position
 * and item object unchanged to MallOnlineOrdersFragment.access$2300. Instances come only from
 * lambdaFactory$, because the constructor is private.
 */
package com.veltavel.microPos.Fragment;

import com.veltavel.microPos.callback.ItemClickListener;

final class MallOrderItemClickListener implements ItemClickListener {
    private final MallOnlineOrdersFragment fragment;

    private MallOrderItemClickListener(MallOnlineOrdersFragment fragment) {
        this.fragment = fragment;
    }

    public static ItemClickListener lambdaFactory$(MallOnlineOrdersFragment fragment) {
        return new MallOrderItemClickListener(fragment);
    }

    @Override
    public void onItemClick(int i, Object obj) {
        MallOnlineOrdersFragment.access$2300(this.fragment, i, obj);
    }
}
