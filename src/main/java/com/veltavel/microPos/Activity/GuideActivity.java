/*
 * Shows a swipeable intro of the images listed in AppConfig.mDrawers, with a circle indicator tied
 * to the pager. The confirm button is shown and enabled only while the last page is selected, and
 * it opens LoginActivity and finishes. ButterKnife binds the views in initViews before initData
 * and initListeners use them.
 */
package com.veltavel.microPos.Activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavel.config.AppConfig;
import com.veltavel.microPos.Adapter.GuideAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Widget.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.guide_view_pager)
    public ViewPager mViewPager;

    @BindView(R.id.guide_view_pager_indicator)
    public CirclePageIndicator mIndicator;

    @BindView(R.id.tv_guide_confirm)
    public TextView mConfirm;

    private GuideAdapter adapter;

    @Override
    protected void initViews() {
        setContentView(R.layout.guide_layout);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // The button starts disabled; onPageSelected enables it on the last page.
        if (mConfirm != null) {
            mConfirm.setEnabled(false);
            mConfirm.setOnClickListener(view -> {
                openActivity(LoginActivity.class, null);
                finish();
            });
        }
    }

    @Override
    protected void initListeners() {
        // Copies the ids from the array into a list for GuideAdapter.
        List<Integer> list = new ArrayList<>();
        for (int id : AppConfig.mDrawers) {
            list.add(id);
        }
        adapter = new GuideAdapter(this, list);
        mViewPager.setAdapter(adapter);
        mIndicator.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initLogic() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.onDestoryBitMap();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // True only for the last index, e.g. with 4 pages only i = 3 gives 3 + 1 == 4.
        mConfirm.setVisibility(i + 1 == adapter.getCount() ? View.VISIBLE : View.GONE);
        mConfirm.setEnabled(i + 1 == adapter.getCount());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void setTheme() {
        // The flag and the guide theme are set before the base setTheme runs.
        is_white_font_stutar = false;
        setTheme(R.style.AppTheme_guide);
        super.setTheme();
    }


}
