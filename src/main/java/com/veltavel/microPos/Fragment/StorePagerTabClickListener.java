/*
 * Binds a fragment, a ViewPager and a title TextView when built. On each click it passes all
 * three, plus the clicked view, to onPagerTabClickListener, so the fragment receives the pager and
 * title tied to this listener instance.
 */
package com.veltavel.microPos.Fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

final class StorePagerTabClickListener implements View.OnClickListener
{
    private final StoreFragment fragment;
    private final ViewPager pager;
    private final TextView titleView;

    private StorePagerTabClickListener(StoreFragment fragment, ViewPager pager, TextView titleView)
    {
        this.fragment = fragment;
        this.pager = pager;
        this.titleView = titleView;
    }

    public static View.OnClickListener lambdaFactory$(StoreFragment fragment, ViewPager pager, TextView titleView)
    {
        return new StorePagerTabClickListener(fragment, pager, titleView);
    }

    @Override
    public void onClick(View view)
    {
        fragment.onPagerTabClickListener(pager, titleView, view);
    }
}
