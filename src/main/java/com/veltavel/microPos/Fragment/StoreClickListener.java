/*
 * Forwards each click on the view it is set on to the store fragment's onClickListener with that
 * view. The fragment stays strongly reachable while the listener is registered.
 */
package com.veltavel.microPos.Fragment;

import android.view.View;

final class StoreClickListener implements View.OnClickListener
{
    private final StoreFragment fragment;

    private StoreClickListener(StoreFragment fragment)
    {
        this.fragment = fragment;
    }

    public static View.OnClickListener lambdaFactory$(StoreFragment fragment)
    {
        return new StoreClickListener(fragment);
    }

    @Override
    public void onClick(View view)
    {
        fragment.onClickListener(view);
    }
}
