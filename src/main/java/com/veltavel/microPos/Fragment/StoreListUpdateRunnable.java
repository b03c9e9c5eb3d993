/*
 * Captures a fragment and a list when built and, when run, hands that same list to
 * updateStoreList. The list is held by reference, not copied here.
 */
package com.veltavel.microPos.Fragment;

import java.util.List;

final class StoreListUpdateRunnable implements Runnable
{
    private final StoreFragment fragment;
    private final List list;

    private StoreListUpdateRunnable(StoreFragment fragment, List list)
    {
        this.fragment = fragment;
        this.list = list;
    }

    public static Runnable lambdaFactory$(StoreFragment fragment, List list)
    {
        return new StoreListUpdateRunnable(fragment, list);
    }

    @Override
    public void run()
    {
        fragment.updateStoreList(list);
    }
}
