/*
 * Turns each load-success callback into a call to queryStoreCouponList on the ticket list
 * fragment, so every reported success starts a new coupon query.
 */
package com.veltavel.microPos.Fragment;

import com.veltavel.microPos.callback.LoadSuccessListener;

final class StoreTicketListLoadListener implements LoadSuccessListener
{
    private final StoreTicketListFragment fragment;

    private StoreTicketListLoadListener(StoreTicketListFragment fragment)
    {
        this.fragment = fragment;
    }

    public static LoadSuccessListener lambdaFactory$(StoreTicketListFragment fragment)
    {
        return new StoreTicketListLoadListener(fragment);
    }

    @Override
    public void loadSuccess()
    {
        fragment.queryStoreCouponList();
    }
}
