/*
 * Drives two stacked pagers: a narrow header carousel of three head fragments and a full-width
 * content pager of three task fragments, listed in the same order so that a page index means the
 * same tab in both. Choosing a header page moves the content pager to that index through this
 * class's own page listener. The header pager is sized from the display width and keeps its
 * neighbouring pages visible. The inner transformer scales and fades those side pages. The head
 * fragments are kept in fields so that onReshresh and sellTaskCallback can reach them after
 * onCreateView has built both pagers.
 */
package com.veltavel.microPos.Fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltavel.microPos.Adapter.TaskFragmentAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.callback.SellTaskCallback;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

public class TeamAchieveFrament extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,SellTaskCallback {

    private RecruitmentHeadFragment recruitmentHeadFragment;
    private SellTaskHeadFragment sellTaskHeadFragment;
    private ComplateHeadFragment complateHeadFragment;
    ViewPager headPager;
    private ViewPager viewPager;
    /**
     * Chooses the branch in sellTaskCallback: true moves both pagers to index 1 and dims the
     * recruitment header, false dims only the view passed in.
     */
    private boolean isSellTaskTab = false;

    /**
     * Adds the header pages as recruitment, sell task, complete; the sell task head receives this
     * fragment as its callback, and the listener registered here mirrors header selection onto the
     * content pager.
     */
    public void initHeadViewPage(ViewPager viewPager) {
        TaskFragmentAdapter spAdapter = new TaskFragmentAdapter(getFragmentManager());
        ArrayList<Fragment> fragments = new ArrayList<>();

        recruitmentHeadFragment = new RecruitmentHeadFragment();
        fragments.add(recruitmentHeadFragment);
        sellTaskHeadFragment = SellTaskHeadFragment.newSellTaskHeadFragment(this);
        fragments.add(sellTaskHeadFragment);
        complateHeadFragment = new ComplateHeadFragment();
        fragments.add(complateHeadFragment);

        spAdapter.setDatas(fragments);
        viewPager.setAdapter(spAdapter);
        viewPager.addOnPageChangeListener(this);
        setupViewPager(viewPager);

    }

    /**
     * Adds pages in the same order as the header (recruitment, sell task, task), so index 1 here
     * lines up with the sell task header.
     */
    public void initViewPage(ViewPager viewPager) {
        TaskFragmentAdapter spAdapter = new TaskFragmentAdapter(getFragmentManager());
        ArrayList<Fragment> fragments = new ArrayList<>();

        fragments.add(new RecruitmentFragment());
        fragments.add(new SellTaskFragment());
        fragments.add(new TaskFragment());

        spAdapter.setDatas(fragments);
        viewPager.setAdapter(spAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_manager_fragment, null,false);
        headPager = (ViewPager) view.findViewById(R.id.vp_head_viewPager);
        initHeadViewPage(headPager);
        // Assigned after the header is built, because the header's onPageSelected writes to this
        // pager.
        viewPager = (ViewPager) view.findViewById(R.id.vp_viewpager);
        initViewPage(viewPager);
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Mirrors the header index onto the content pager; for example, swiping the header to page
        // 2 shows the TaskFragment page.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Each head field stays null until initHeadViewPage has run from onCreateView, so every reload
     * is guarded.
     */
    public void onReshresh() {
        if (recruitmentHeadFragment != null) {
            recruitmentHeadFragment.initData();
        }
        if (sellTaskHeadFragment != null) {
            sellTaskHeadFragment.initData();
        }
        if (complateHeadFragment != null) {
            complateHeadFragment.initData();
        }
    }

    @Override
    public void sellTaskCallback(View headView) {
        if (isSellTaskTab) {
            viewPager.setCurrentItem(1);
            headPager.setCurrentItem(1);
            // The recruitment head's view is null when it has not been created yet, so the alpha
            // change is skipped in that case.
            if (recruitmentHeadFragment.getView() != null) {
                ViewHelper.setAlpha(recruitmentHeadFragment.getView(), 0.5f);
            }
        } else {
            ViewHelper.setAlpha(headView, 0.5f);
        }
    }

    public void setChooseTabScroll(int position) {
        // The Handler is bound to the looper of the calling thread; the null check covers a call
        // made before onCreateView has assigned headPager.
        Handler handler = new Handler();
        // Switch the header pager to the chosen tab after a short delay
        handler.postDelayed(() -> {
            if (headPager != null) {
                headPager.setCurrentItem(position);
            }
        }, 500);
    }

    public void setupViewPager(final ViewPager viewPager) {
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // Integer division happens before the multiply; for example, a 1080 px display gives 1080
        // / 7 = 154, then 154 * 5 = 770 px wide.
        layoutParams.width = ((Activity) (viewPager.getContext())).getWindowManager().getDefaultDisplay().getWidth() / 7 * 5;
        // The height keeps a 3:4 width-to-height ratio; 770 / 0.75 = 1026.67, which is truncated
        // to 1026 px.
        layoutParams.height = (int) (layoutParams.width / 0.75);
        // A limit of 2 keeps all three header pages attached, so both side pages can draw beside
        // the current one.
        viewPager.setOffscreenPageLimit(2);
        // Clipping is turned off on the parent and on the pager, so scaled neighbours can draw
        // outside the narrowed pager's bounds.
        if (viewPager.getParent() instanceof ViewGroup) {
            ((ViewGroup) viewPager.getParent()).setClipChildren(false);
            viewPager.setClipChildren(false);
        }
        viewPager.setPageTransformer(true, new ExpandingViewPagerTransformer());
    }

    public class ExpandingViewPagerTransformer implements ViewPager.PageTransformer {
        public static final float MIN_SCALE = 0.8f;
        public static final float MAX_SCALE = 0.9f;

        @Override
        public void transformPage(View page, float position) {
            // Positions beyond one page away are clamped to ±1, which holds far pages at the
            // minimum scale.
            if (position < -1) {
                position = -1;
            } else if (position > 1) {
                position = 1;
            }
            // Pages shrink towards MIN_SCALE and fade to half alpha as they move away from the centre
            float tempScale = position < 0 ? 1 + position : 1 - position;

            // tempScale equals 1 - |position|, so the scale is 0.9 at the centre, 0.85 at ±0.5 and
            // 0.8 at ±1.
            float slope = (MAX_SCALE - MIN_SCALE) / 1;
            float scaleValue = MIN_SCALE + tempScale * slope;
            page.setScaleX(scaleValue);
            page.setScaleY(scaleValue);

            if (Build.VERSION.SDK_INT < 19) {
                page.getParent().requestLayout();
            }
            // The alpha is 1 - |position| with a floor of 0.5: ±0.3 gives 0.7 and ±0.8 gives 0.5.
            // Positions of exactly 0 or ±1 leave the alpha as it was.
            if (position > -1 && position < 0) {
                float alphaVal = 1+position;
                ViewHelper.setAlpha(page, alphaVal < 0.5f ? 0.5f : alphaVal);
            } else if (position >0 && position <1){
                float alphaVal = 1-position;
                ViewHelper.setAlpha(page, alphaVal<0.5f?0.5f:alphaVal);
            }
        }
    }


}
