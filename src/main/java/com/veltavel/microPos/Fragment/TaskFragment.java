/*
 * Shows four TaskListFragment pages in a ViewPager, kept in step with a RadioGroup of four buttons
 * and an indicator bar beneath them. A page change checks the matching button, and a checked
 * button moves the pager, so either control drives the other. onPageScrolled slides the indicator
 * by scrolling its parent. setupPages depends on the views bound in initLayout, which calls it
 * last.
 */
package com.veltavel.microPos.Fragment;

import android.content.Context;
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
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.LogUtils;

import java.util.ArrayList;

public class TaskFragment extends BaseFragment implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Values are passed to TaskListFragment.getInstance as the task type and also used as pager
     * positions; only the first four are used.
     */
    private int[] tabIndexes = new int[]{0, 1, 2, 3, 4};
    private ViewPager viewPager;
    private ImageView indicatorImage;

    private RadioButton allRadio;
    private RadioButton saleRadio;
    private RadioButton purchaseRadio;
    private RadioButton seeRadio;

    private RadioGroup radioGroup;


    private void setupPages() {
        TaskFragmentAdapter adapter = new TaskFragmentAdapter(getChildFragmentManager());
        ArrayList<Fragment> datas = new ArrayList<>();
        datas.add(TaskListFragment.getInstance(tabIndexes[0]));
        datas.add(TaskListFragment.getInstance(tabIndexes[1]));
        datas.add(TaskListFragment.getInstance(tabIndexes[2]));
        datas.add(TaskListFragment.getInstance(tabIndexes[3]));

        adapter.setDatas(datas);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The indicator takes one page's share of the screen width. For example, 1080 px over 4
        // pages gives 270 px.
        int screenWidth = wm.getDefaultDisplay().getWidth();

        indicatorImage.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / datas.size(),
                (int) ResourceStringUtils.getDimensResources(context, R.dimen.common_measure_4dp)));

        viewPager.setAdapter(adapter);

        // Checked before the group listener is attached, so this first check does not call
        // setCurrentItem.
        allRadio.setChecked(true);

        viewPager.addOnPageChangeListener(this);

        // A limit of 3 with four pages keeps every page alive once it has been created.
        viewPager.setOffscreenPageLimit(3);

        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_fragment, null, false);
        initLayout(view);
        return view;
    }

    /**
     * 初始化控件
     *
     * @param view view
     */
    public void initLayout(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.vp_task_viewpager);

        allRadio = (RadioButton) view.findViewById(R.id.rb_task_all);
        purchaseRadio = (RadioButton) view.findViewById(R.id.rb_task_purchase);
        saleRadio = (RadioButton) view.findViewById(R.id.rb_task_sale);
        seeRadio = (RadioButton) view.findViewById(R.id.rb_task_see);

        radioGroup = (RadioGroup) view.findViewById(R.id.rg_task_item);

        indicatorImage = (ImageView) view.findViewById(R.id.img_orderline_line);

        setupPages();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Pages scrolled (position plus fraction) times the indicator width gives the offset. For
        // example, halfway from page 1 to page 2 at 270 px gives 405. The value is negated because
        // scrollTo with a positive x moves the content left.
        int screenX = (int) ((position + positionOffset) * indicatorImage.getWidth());
        View parent = (View) indicatorImage.getParent();
        parent.scrollTo(-screenX, indicatorImage.getScrollY());
    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.d("position", "" + position);
        // Position 1 maps to sale and 2 to purchase, the same as in onCheckedChanged. Checking a
        // button calls onCheckedChanged, which sets the page already shown, so the two listeners
        // settle.
        switch (position) {
            case 0:
                radioGroup.check(R.id.rb_task_all);
                break;
            case 1:
                radioGroup.check(R.id.rb_task_sale);
                break;
            case 2:
                radioGroup.check(R.id.rb_task_purchase);
                break;
            case 3:
                radioGroup.check(R.id.rb_task_see);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reverse of onPageSelected; each button selects the pager position held in tabIndexes.
        switch (checkedId) {
            case R.id.rb_task_all:
                viewPager.setCurrentItem(tabIndexes[0]);
                break;
            case R.id.rb_task_sale:
                viewPager.setCurrentItem(tabIndexes[1]);
                break;
            case R.id.rb_task_purchase:
                viewPager.setCurrentItem(tabIndexes[2]);
                break;
            case R.id.rb_task_see:
                viewPager.setCurrentItem(tabIndexes[3]);
                break;
        }
    }

}
