package com.veltavel.microPos.Fragment;

import android.os.Bundle;

import com.veltavel.microPos.Activity.CustomerDetailsActivity;
import com.veltavel.microPos.callback.ItemClickListener;
import com.veltavel.microPos.team.MemberInfo;

/**
 * Opens the clicked member's details from the fragment. The fragment is held by a strong
 * reference, so it stays reachable while this listener is registered.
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
        Bundle bundle = new Bundle();
        bundle.putString("customer_user_id", ((MemberInfo) fragment.adapter.getListData().get(position)).userId);
        fragment.openActivity(CustomerDetailsActivity.class, bundle);
    }
}
