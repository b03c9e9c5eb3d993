/*
 * Task hub that pairs a carousel of two header cards with two full-page lists: recruitment at
 * index 0 and sales or performance at index 1. The two ViewPagers are kept in step: selecting a
 * page on either moves the other to the same index. Page 1 also shows the share button in the
 * title bar. onCreate binds the title bar before building the pagers because the listeners and the
 * sales header callback write to titleNameView and rightTitleLayout. The todaySell intent extra
 * makes that callback jump both pagers to page 1.
 */
package com.veltavel.microPos.Activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.config.AppConfig;
import com.veltavel.microPos.Adapter.TaskFragmentAdapter;
import com.veltavel.microPos.Fragment.RecruitmentFragment;
import com.veltavel.microPos.Fragment.RecruitmentHeadFragment;
import com.veltavel.microPos.Fragment.SellTaskFragment;
import com.veltavel.microPos.Fragment.SellTaskHeadFragment;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.RomVersionUtils;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.Widget.dialog.ShareCodeDialog;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

/**
 * 描述：    任务模块
 */
public class TaskManagerActivity extends FragmentActivity implements View.OnClickListener {
    ViewPager listPager, headPager;
    TextView titleNameView;
    RelativeLayout rightTitleLayout;
    private ShareCodeDialog shareDialog;

    public void initHeadViewPage(final ViewPager viewPager) {
        TaskFragmentAdapter adapter = new TaskFragmentAdapter(getSupportFragmentManager());
        ArrayList<Fragment> list = new ArrayList<>();
        RecruitmentHeadFragment recruitmentFragment = new RecruitmentHeadFragment();
        list.add(recruitmentFragment);
        // Callback given to the sales header card. When todaySell is set, it moves both pagers to
        // page 1 and dims the recruitment card. Otherwise it sets the task title and dims the view
        // it receives.
        list.add(SellTaskHeadFragment.newSellTaskHeadFragment(view -> {
            if (todaySell) {
                titleNameView.setText("我的业绩");
                rightTitleLayout.setVisibility(View.VISIBLE);
                listPager.setCurrentItem(1);
                headPager.setCurrentItem(1);
                if (recruitmentFragment.getView() != null) {
                    ViewHelper.setAlpha(recruitmentFragment.getView(), 0.5F);
                }
            } else {
                titleNameView.setText("我的任务");
                ViewHelper.setAlpha(view, 0.5F);
            }
        }));
        adapter.setDatas(list);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The header pager only mirrors the index onto the list pager and the share
                // button. The list pager's own listener, fired by setCurrentItem when its page
                // actually changes, updates the title.
                if (position == 0) {
                    rightTitleLayout.setVisibility(View.GONE);
                    listPager.setCurrentItem(0);
                } else {
                    rightTitleLayout.setVisibility(View.VISIBLE);
                    listPager.setCurrentItem(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        // Sizing and the card transformer apply to the header pager only.
        setupViewPager(viewPager);
    }

    public void initView() {
        findViewById(R.id.rl_employee_title_bar_Left).setOnClickListener(this);
        findViewById(R.id.rl_employee_title_bar_two).setVisibility(View.GONE);
        rightTitleLayout = (RelativeLayout) findViewById(R.id.rl_employee_title_bar_right);
        rightTitleLayout.setOnClickListener(this);
        // Hidden at first because page 0 is shown first.
        rightTitleLayout.setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.iv_employee_title_bar_right_img)).setImageResource(R.mipmap.store_sendcard);
        titleNameView = (TextView) findViewById(R.id.tv_employee_title_bar_name);
    }

    public void initViewPage(ViewPager viewPager) {
        TaskFragmentAdapter adapter = new TaskFragmentAdapter(getSupportFragmentManager());
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(new RecruitmentFragment());
        list.add(new SellTaskFragment());
        adapter.setDatas(list);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.e("滑动的position:" + position);
                // 业绩页面的切换布局样式
                    if (position==0) {
                        rightTitleLayout.setVisibility(View.GONE);
                        headPager.setCurrentItem(0);
                        titleNameView.setText("我的任务");
                    } else {
                        titleNameView.setText("我的业绩");
                        rightTitleLayout.setVisibility(View.VISIBLE);
                        headPager.setCurrentItem(1);
                    }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_employee_title_bar_Left:
                finish();
                break;
            case R.id.rl_employee_title_bar_right:
                // Shares the store URL with the user id appended; the dialog is built on the first
                // tap and reused after that.
                String shareUrl1 = UserPrefs.getUserStoreUrl(this) + DeviceIntentUtils.getUserId(this);
                if (shareDialog == null) {
                    String shareTitle1 = "刚刚在" + UserPrefs.getUserStoreName(this) + "发现好多宝贝，好东西必须一起分享，快来啊！";
                    String shareContent1 = UserPrefs.getUserStoreName(this) + "，买商品赢积分分享优惠~";
                    shareDialog = new ShareCodeDialog(this, shareUrl1, shareTitle1, shareContent1, shareUrl1);
                    shareDialog.setCustomContent("商城分享", "分享商城，完成销售，获得收益!");//shareContent
                    shareDialog.setListShare(AppConfig.STORE_TASK_YEJI_SHARE_PLATFORM);
                }
                shareDialog.dialogShow();
                break;
        }
    }

    boolean todaySell;//判断当前选择是什么页面

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // On Android 6.0 and later, the layout runs under the status bar with dark status-bar
        // icons; the flags are set before super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        RomVersionUtils versionUtils = new RomVersionUtils();
        versionUtils.isStaturBarVersion(this);
        setContentView(R.layout.task_manager_fragment);
        // Read before initHeadViewPage, because the sales header callback checks it.
        todaySell = getIntent().getBooleanExtra("todaySell", false);
        listPager = (ViewPager) findViewById(R.id.vp_viewpager);
        headPager = (ViewPager) findViewById(R.id.vp_head_viewPager);
        initView();
        initHeadViewPage(headPager);
        initViewPage(listPager);
    }

    public void setupViewPager(ViewPager viewPager) {
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // Card width is five sevenths of the screen width, with the division done first: 1080 px
        // gives 1080/7 = 154, times 5 = 770. Height is width / 0.75, so 770 gives 1026 after the
        // int cast.
        int defaultDisplayWidgth = ((Activity) viewPager.getContext()).getWindowManager().getDefaultDisplay().getWidth();
        //设置ViewPager的宽度为屏幕宽度的七分之五
        params.width = defaultDisplayWidgth / 7 * 5;
        //设置宽高比例0.75
        params.height = (int) (params.width / 0.75);
        //设置预加载页面数
        viewPager.setOffscreenPageLimit(2);
        //设置父view和ViewPager不裁剪子view
        if (viewPager.getParent() instanceof ViewGroup) {
            ((ViewGroup) viewPager.getParent()).setClipChildren(false);
            // Turning off clipping on both the pager and its parent lets the side cards show past
            // the pager's narrower bounds.
            viewPager.setClipChildren(false);
        }
        //设置切换动画效果
        viewPager.setPageTransformer(true, new ExpandingViewPagerTransformer());
    }

    /**
     * Scales and dims each header card by its offset from the centre.
     */
    public class ExpandingViewPagerTransformer implements ViewPager.PageTransformer {
        public static final float MAX_SCALE = 0.9f;
        public static final float MIN_SCALE = 0.8f;

        @Override
        public void transformPage(View view, float position) {

            // Offsets beyond one page are treated as exactly one page away.
            if (position < -1) {
                position = -1;
            }
            if (position > 1) {
                position = 1;
            }
            // scale runs from 1 at the centre to 0 one page away, then maps linearly into
            // MIN_SCALE..MAX_SCALE: position 0 gives 0.9, 0.5 gives 0.85, and ±1 gives 0.8.
            float scale = position < 0 ? ((1 + position)) : (1 - position);
            scale = MIN_SCALE + (MAX_SCALE - MIN_SCALE)
                    * (scale );
            view.setScaleX(scale);
            view.setScaleY(scale);
            // Below API 19 the parent is asked to lay out again after scaling.
            if (Build.VERSION.SDK_INT < 19) {
                view.getParent().requestLayout();
            }
            //用透明度来实现切换时产生的阴影效果
            if (-1 < position && position < 0) {
                // Alpha is 1 minus the offset, floored at 0.5: offset 0.3 gives 0.7, and 0.6 gives
                // 0.5. Offsets of exactly 0 or ±1 leave the alpha as it was.
                float alpha = 1 + position;
                alpha = alpha < 0.5f ? 0.5f : alpha;
                ViewHelper.setAlpha(view, alpha);
            } else if (0 < position && position < 1) {
                float alpha = 1 - position;
                alpha = alpha < 0.5f ? 0.5f : alpha;
                ViewHelper.setAlpha(view, alpha);
            }
        }
    }
}
