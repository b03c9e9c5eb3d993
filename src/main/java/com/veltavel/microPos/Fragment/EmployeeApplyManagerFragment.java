/*
 * Hosts two EmployeeApplyFragment pages, of types 1 and 2, in a pager beneath a two-button radio
 * group and a sliding indicator line. Radio checks and page changes keep each other in step, and
 * scrolling moves the line by the page offset. showCheck locks or unlocks swiping and broadcasts a
 * selection command to the page on screen, whose type is its index plus one. A broadcast carrying
 * isBatchOperation, sent when a page leaves batch mode, unlocks swiping again.
 */
package com.veltavel.microPos.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.veltavel.microPos.Widget.CustomViewPager;
import com.veltavel.microPos.receiver.PushBroadcastReceiver;

import java.util.ArrayList;

public class EmployeeApplyManagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, com.veltavel.microPos.callback.BroadcastCallback {
    private CustomViewPager viewPager;
    private ImageView lineImage;
    private RadioButton allRadio, saleRadio;
    private RadioGroup radioGroup;
    private PushBroadcastReceiver receiver;
    protected int currentPage = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.employee_apply_manager_fragment, null, false);
        initLayout(view);
        initBroadcast();
        return view;
    }

    public void initLayout(View view) {
        viewPager = (CustomViewPager) view.findViewById(R.id.vp_task_viewpager);
        allRadio = (RadioButton) view.findViewById(R.id.rb_task_all);
        saleRadio = (RadioButton) view.findViewById(R.id.rb_task_sale);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_task_item);
        lineImage = (ImageView) view.findViewById(R.id.img_orderline_line);
        setupPager();
    }

    private void setupPager() {
        TaskFragmentAdapter adapter = new TaskFragmentAdapter(getChildFragmentManager());
        ArrayList<Fragment> datas = new ArrayList<>();
        // Page index plus one is the child's employeeType, which showCheck relies on when it
        // addresses a broadcast.
        datas.add(EmployeeApplyFragment.getInstance(1));
        datas.add(EmployeeApplyFragment.getInstance(2));
        adapter.setDatas(datas);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The indicator is one page's share of the screen width. With 1080 pixels and two pages it
        // is 540 wide and 4dp tall.
        lineImage.setLayoutParams(new LinearLayout.LayoutParams(width / datas.size(), (int) ResourceStringUtils.getDimensResources(context, R.dimen.common_measure_4dp)));
        viewPager.setAdapter(adapter);
        allRadio.setChecked(true);
        viewPager.addOnPageChangeListener(this);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initBroadcast registered.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scrolling the parent by a negative offset moves the line right. For example, at position
        // 0 with an offset of 0.5 and a 540-wide line, startX is 270 and the line shifts 270
        // pixels.
        int startX = (int) ((position + positionOffset) * lineImage.getWidth());
        ((View) lineImage.getParent()).scrollTo(-startX, lineImage.getScrollY());
    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.d("position", "" + position);
        // Page 0 maps to the first radio button and page 1 to the second. onCheckedChanged maps
        // them back.
        switch (position) {
            case 0:
                radioGroup.check(R.id.rb_task_all);
                break;
            case 1:
                radioGroup.check(R.id.rb_task_sale);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_task_all:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_task_sale:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void showCheck(String name) {
        // The all command leaves swiping as it is. The cancel command unlocks it, and any other
        // command locks it so selection stays on one page.
        if (!name.equals(getResources().getString(R.string.employee_manager_all))) {
            if (name.equals(getResources().getString(R.string.employee_manager_cancel))) {
                viewPager.setNoScroll(false);
            } else {
                viewPager.setNoScroll(true);
            }
        }
        Intent intent = new Intent();
        // Targets only the visible page by sending its index plus one as the type.
        intent.putExtra("employeeType", viewPager.getCurrentItem() + 1);
        intent.putExtra("employeeString", name);
        intent.setAction("employee_apply_broadcast");
        getActivity().sendBroadcast(intent);
    }

    public void initBroadcast() {
        // Guards against registering the receiver twice.
        if (receiver != null) {
            return;
        }
        receiver = new PushBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("employee_apply_broadcast");
        context.registerReceiver(receiver, filter);
    }

    @Override
    public void PushBroadcastInterface(Intent intent) {
        // Only broadcasts sent with isBatchOperation unlock paging. The ones showCheck sends lack
        // the extra and default to false.
        boolean cancel = intent.getBooleanExtra("isBatchOperation", false);
        if (cancel) {
            viewPager.setNoScroll(false);
        }
    }
}
