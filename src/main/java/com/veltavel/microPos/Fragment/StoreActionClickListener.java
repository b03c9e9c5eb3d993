/*
 * Turns a click on a view into a call to the store fragment's onActionClickListener with that
 * view. The constructor is private, so lambdaFactory$ is the only way to build one.
 */
package com.veltavel.microPos.Fragment;

import android.view.View;

final class StoreActionClickListener implements View.OnClickListener
{
    private final StoreFragment fragment;

    private StoreActionClickListener(StoreFragment fragment)
    {
        this.fragment = fragment;
    }

    public static View.OnClickListener lambdaFactory$(StoreFragment fragment)
    {
        return new StoreActionClickListener(fragment);
    }

    @Override
    public void onClick(View view)
    {
        fragment.onActionClickListener(view);
    }
}
