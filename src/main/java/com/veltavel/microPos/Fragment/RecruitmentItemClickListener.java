package com.veltavel.microPos.Fragment;

import com.veltavel.microPos.callback.ItemClickListener;

/**
 * Forwards item clicks to the fragment. The fragment is held by a strong reference, so it stays
 * reachable while this listener is registered.
 */
final class RecruitmentItemClickListener implements ItemClickListener
{
    private final RecruitmentFragment fragment;

    private RecruitmentItemClickListener(RecruitmentFragment fragment)
    {
        this.fragment = fragment;
    }

    public static ItemClickListener lambdaFactory$(RecruitmentFragment fragment)
    {
        return new RecruitmentItemClickListener(fragment);
    }

    @Override
    public void onItemClick(int position, Object o)
    {
        fragment.onRecruitmentItemClick(position, o);
    }
}
