/*
 * Hosts two sales-task list pages in a ViewPager, with a radio group as tabs and a sliding
 * indicator bar under them. Choosing a radio button moves the pager, and turning a page checks the
 * matching radio button, so the two always agree. The indicator is one page-share of the screen
 * wide and follows the pager's scroll offset. setupPager needs the views found in initLayout,
 * which is why initLayout calls it last.
 */
package com.veltavel.microPos.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.veltavel.microPos.Adapter.TaskFragmentAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.ResourceStringUtils;

import java.util.ArrayList;

/**
 * @desc 销售任务：含全部，销售
 */

public class SellTaskFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener {
    private ViewPager viewPager;// 页卡内容
    protected int pageCount = 2;

    private ImageView indicator;// 动画图片

    private RadioButton allRadio;// 全部订单

    private RadioButton saleRadio;// 销售订单

    private RadioGroup taskGroup;

    /**
     * These values are both the type argument given to each list page and the pager index that
     * each radio button selects.
     */
    private int[] tabTypes = { 0, 1 };

    /**
     * 初始化fragment页
     *
     */
    private void setupPager() {
        TaskFragmentAdapter mFragmentAdapter = new TaskFragmentAdapter(getChildFragmentManager());
        ArrayList<Fragment> list = new ArrayList<Fragment>();
        list.add(SellTaskListFragment.getInstance(tabTypes[0]));
        list.add(SellTaskListFragment.getInstance(tabTypes[1]));
        mFragmentAdapter.setDatas(list);
        // 获取屏幕宽度
        WindowManager wm = (WindowManager) context.getSystemService("window");
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // The indicator gets an equal share of the screen width, for example 1080 / 2 = 540 pixels
        // for the two pages.
        android.widget.LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(screenWidth / list.size(), (int) ResourceStringUtils.getDimensResources(context, R.dimen.common_measure_4dp));
        indicator.setLayoutParams(llp);
        viewPager.setAdapter(mFragmentAdapter);
        // The first tab is checked before the group listener is registered, so this initial check
        // does not call onCheckedChanged.
        allRadio.setChecked(true);
        viewPager.addOnPageChangeListener(this);
        // 设置缓存3条信息
        viewPager.setOffscreenPageLimit(3);
        // 设置选中状态的监听
        taskGroup.setOnCheckedChangeListener(this);
    }

    /**
     * 初始化布局
     * @param view
     */
    public void initLayout(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.vp_task_viewpager);
        allRadio = (RadioButton) view.findViewById(R.id.rb_task_all);
        saleRadio = (RadioButton) view.findViewById(R.id.rb_task_sale);
        taskGroup = (RadioGroup) view.findViewById(R.id.rg_task_item);
        indicator = (ImageView) view.findViewById(R.id.img_orderline_line);
        // 初始化fragment
        setupPager();
    }

    /**
     * radio事件
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_task_all:
                viewPager.setCurrentItem(tabTypes[0]);
                break;

            case R.id.rb_task_sale:
                viewPager.setCurrentItem(tabTypes[1]);
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sell_task_fragment,null,false);
        initLayout(view);
        return view;
    }

    /**
     * page的回调事件
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * The offset is (page + fraction) × indicator width. For example, page 0 at fraction 0.5 with
     * a 540 px indicator gives 270, and scrolling the parent to -270 shifts the bar 270 px to the
     * right.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // 控制唯一标示的图片
        int currentPositon = (int) ((arg0 + arg1) * indicator.getWidth());
        ((View) indicator.getParent()).scrollTo(-currentPositon,
                indicator.getScrollY());
    }

    /**
     * page选中的回调事件
     */
    @Override
    public void onPageSelected(int position) {
        // 设置title选中事件
        LogUtils.d("position", position + "");
        // Checking a radio button here calls onCheckedChanged, which asks the pager for the page
        // that is already selected.
        switch (position) {
            case 0:
                taskGroup.check(R.id.rb_task_all);
                break;

            case 1:
                taskGroup.check(R.id.rb_task_sale);
                break;

            default:
                break;
        }
    }

}
