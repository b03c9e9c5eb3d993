/*
 * Drives the store home screen: a three-page header pager of daily store figures, a grid of
 * shortcut buttons gated by menu permissions, a flipping to-do strip, a recent-activity list, and
 * a title bar with a push-message dot. Network calls go out through ApiRequest with this fragment
 * as the callback, and requestJsonObject sends each JSON reply, by request code, to the view it
 * fills. Totals are requested on every resume and from the header refresh button. The activity
 * list and to-do items load only when OnScheduleResult is called. The push receiver is registered
 * in onActivityCreated and unregistered in onDestroy, while the flipper animation and
 * CashierExitHelper follow resume, pause, hide and show.
 */
package com.veltavel.microPos.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Activity.CaptureActivity;
import com.veltavel.microPos.Activity.MessageLocalActivity;
import com.veltavel.microPos.Activity.StoreCouponActivity;
import com.veltavel.microPos.Activity.StoreDyMoreActivity;
import com.veltavel.microPos.Activity.StoreHairpinPowderActivity;
import com.veltavel.microPos.Activity.StoreMemberInputMoneyActivity;
import com.veltavel.microPos.Activity.StoreOrderPullActivity;
import com.veltavel.microPos.Activity.StoreRankingActivity;
import com.veltavel.microPos.Activity.StoreTicketActivity;
import com.veltavel.microPos.Activity.StoreVipPondActivity;
import com.veltavel.microPos.Activity.StoreVipRecruitActivity;
import com.veltavel.microPos.Adapter.ViewPagerAdapter;
import com.veltavel.microPos.Adapter.StoreAdapter;
import com.veltavel.microPos.Animation.DepthPageTransformer;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DateUtils;
import com.veltavel.microPos.Utils.ViewPagerScroller;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ViewTreeUtils;
import com.veltavel.microPos.Utils.CashierExitHelper;
import com.veltavel.microPos.Utils.PermissionMenuManager;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.Widget.CustomViewPager;
import com.veltavel.microPos.Widget.TimerViewFlipper;
import com.veltavel.microPos.model2.TaskListResponse;
import com.veltavel.microPos.model2.DashboardResponse;
import com.veltavel.microPos.model2.NewsListResponse;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.BroadcastCallback;
import com.veltavel.microPos.callback.ScheduleCallback;
import com.veltavel.microPos.callback.MainCallback;
import com.veltavel.microPos.network.ApiRequest;
import com.veltavel.microPos.network.ApiConstants;
import com.veltavel.microPos.receiver.PushBroadcastReceiver;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Implements the refresh, click, network-reply, broadcast and schedule callbacks itself, so the
 * same instance is passed to ApiRequest, PushBroadcastReceiver and CashierExitHelper.
 */
public class StoreFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ErrorCallback, BroadcastCallback,ScheduleCallback {

    /**
     * Request codes given to ApiRequest and matched in requestJsonObject, where each picks its
     * parser and view update; they must stay distinct from each other.
     */
    private static final int REQUEST_CALENDAR = 1;
    private static final int REQUEST_TASK = 100;
    private static final int REQUEST_DYNAMIC = 102;

    /**
     * Push types, read from the broadcast's "type" extra, that light the message dot; any other
     * value, including the default 0 when the extra is absent, is ignored.
     */
    private static final int PUSH_TYPE_DYNAMIC = 2;
    private static final int PUSH_TYPE_STORE = 3;

    /**
     * Inflated layout, kept so onActivityCreated can build the pager and the no-data helper after
     * onCreateView returns.
     */
    private View rootView;
    private RelativeLayout listMoreLayout;
    private ListView listView;
    private Gson gson;
    private TextView headTimeView;
    private RelativeLayout clubCardLayout;
    /**
     * Created and registered in initBroadcast and unregistered in onDestroy, so the two calls stay
     * paired one to one.
     */
    private PushBroadcastReceiver pushReceiver;
    /**
     * Host activity, set in onAttach; it receives the menu codes for the order and to-do screens.
     */
    private MainCallback mainCallback;

    //推送消息
    private ImageView pushRedDot;
    /**
     * Request handles are kept only so onDestroy can cancel any that were issued.
     */
    private ApiRequest totalRequest;//总数据
    private ApiRequest dynamicRequest;//实时动态
    private ApiRequest taskRequest;//待办事项
    RelativeLayout navigationDrawer;
    /**
     * Formatted once in onActivityCreated; every totals request sends this same value.
     */
    private String currentDate;
    /**
     * Three identical header pages; setCalendarData fills all of them, so whichever page is
     * showing has the current figures.
     */
    private ArrayList<View> headViews;//viewpager
    private NoDataLayoutHelper noDataHelper;
    TimerViewFlipper taskFlipper;
    LinearLayout taskParent;
    DrawerLayout drawerLayout;
    private ImageView storeLogoView;
    private StoreAdapter storeAdapter;
    // 刷新的间隔
    private static final long REFRESH_INTERVAL_MS = 1000 * 30;
    /**
     * Receives onCreate, onResume, onPause and onDestroy from this fragment, and also pause and
     * resume on hide and show.
     */
    private CashierExitHelper lifecycleHelper;
    /**
     * Created in initViews and used by onClick for per-button menu permission checks.
     */
    private PermissionMenuManager permissionUtils;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement MainCallback,
        // so this fragment can only be attached to such an activity.
        mainCallback = (MainCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root element's layout params are not resolved against a
        // container.
        rootView = inflater.inflate(R.layout.store_fragment_main, null);
        // The toolbar runs first because it sets pushRedDot and drawerLayout, which onResume and
        // the title-bar tap later use.
        initToolBar(rootView);
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Gson must exist before any reply is parsed; requests start in onResume, which runs after
        // this method.
        gson = new Gson();
        currentDate = DateUtils.timeFormat(System.currentTimeMillis());
        // Done here rather than in onCreateView because the drawer panel belongs to the activity
        // layout and is found through getActivity().
        initNavigationDrawer();
        initViewPager(rootView);
        headTimeView.setText(DateUtils.getTodayTime(context));
        // The adapter starts empty and is filled when a REQUEST_DYNAMIC reply brings items.
        storeAdapter = new StoreAdapter(context, new ArrayList<NewsListResponse.NewsItem>());
        listView.setAdapter(storeAdapter);
        noDataHelper = new NoDataLayoutHelper(getActivity(),rootView);
        // Starts in the no-data state until a non-empty activity list arrives.
        noDataHelper.setNotDataLayout(true,true);
        lifecycleHelper = new CashierExitHelper(this);
        lifecycleHelper.onCreate();
        // onDestroy unregisters this receiver, so registration here and unregistration there must
        // stay paired.
        initBroadcast();
    }

    /**
     * 刷新门店总数据
     */
    public void getCalendarData() {
        getStoreTotal();
    }

    /**
     * 拼装待办事项每次显示view
     */
    private View createTaskView(TaskListResponse.TaskItem taskItem) {
        View layout = LayoutInflater.from(context).inflate(R.layout.rool_store_task, taskFlipper, false);
        ImageView imageView = (ImageView) layout.findViewById(R.id.iv_store_task_type);
        TextView content = (TextView) layout.findViewById(R.id.tv_store_task_content);
        TextView time = (TextView) layout.findViewById(R.id.tv_store_task_time);
        switch (taskItem.taskType) {
            case "1":
                imageView.setBackgroundResource(R.mipmap.report_store_sell);
                break;
            case "2":
                imageView.setBackgroundResource(R.mipmap.report_store_member);
                break;
            case "3":
                imageView.setBackgroundResource(R.mipmap.store_recruitment);
                break;
        }
        content.setText(taskItem.desc);
        time.setText(DateUtils.date2CurrentDistance(taskItem.time));
        return layout;
    }

    /**
     * The reply is handled under REQUEST_TASK; this is called only from OnScheduleResult.
     */
    public void getStoreTask() {
        taskRequest = ApiRequest.getStoreTaskDetails(this, REQUEST_TASK);
    }

    /**
     * Fills the drawer panel that lives in the activity's layout, so it needs the activity's views
     * to exist already.
     */
    private void initNavigationDrawer() {
        navigationDrawer = (RelativeLayout) getActivity().findViewById(R.id.ll_navigation_drawer);
        ViewTreeUtils.setViewTree(navigationDrawer, context);
    }

    private void initViews(View view) {
        clubCardLayout = (RelativeLayout) view.findViewById(R.id.rl_store_club_card);
        // Making the club card focusable in touch mode and requesting focus gives it the initial
        // focus when the layout appears.
        clubCardLayout.setFocusable(true);
        clubCardLayout.setFocusableInTouchMode(true);
        clubCardLayout.requestFocus();
        clubCardLayout.setOnClickListener(this);
        headTimeView = (TextView) view.findViewById(R.id.store_head_Time);
        listView = ((ListView) view.findViewById(R.id.store_myListView));
        view.findViewById(R.id.rl_store_club_pond).setOnClickListener(this);
        view.findViewById(R.id.rl_store_club_coupon).setOnClickListener(this);
        view.findViewById(R.id.rl_store_club_richscan).setOnClickListener(this);
        view.findViewById(R.id.rl_store_club_collect).setOnClickListener(this);
        view.findViewById(R.id.rl_order_center).setOnClickListener(this);
        view.findViewById(R.id.rl_order_pull).setOnClickListener(this);
        view.findViewById(R.id.rl_store_ranking).setOnClickListener(this);
        listMoreLayout = (RelativeLayout) view.findViewById(R.id.rl_store_listmore);
        listMoreLayout.setOnClickListener(this);
        taskFlipper = (TimerViewFlipper) view.findViewById(R.id.flipper);
        taskParent = (LinearLayout) view.findViewById(R.id.ll_store_task_parent);
        taskFlipper.setOnClickListener(this);
        permissionUtils = new PermissionMenuManager(context);
    }

    public void getStoreTotal() {
        //显示门店总数据
        totalRequest = ApiRequest.getStoreTotal(this, REQUEST_CALENDAR, currentDate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_store_vip: //招募会员
                openActivity(StoreVipRecruitActivity.class, null);
                break;
            case R.id.ll_store_code: //扫码验卷
                if (!permissionUtils.isHavePermission("STORE_MENU", "dky_3.0_18")) {
                    ToastUtils.toast(context, "您没有权限");
                    break;
                }
                openActivity(CaptureActivity.class, null);
                break;
            case R.id.ll_store_money: //会员收银
                if (!permissionUtils.isHavePermission("STORE_MENU", "dky_3.0_19")) {
                    ToastUtils.toast(context, "您没有权限");
                    break;
                }
                openActivity(StoreMemberInputMoneyActivity.class, null);
                break;
            case R.id.ll_store_task: //待办事项
                // The order and to-do screens are switched by the host through mainCallback with a
                // menu code rather than by opening an activity; nothing happens if the callback is
                // null.
                if(mainCallback!=null){
                    mainCallback.mainCallBack("dky_3.0_4");
                }
                break;
            case R.id.ll_store_order: //订单查询
                if(mainCallback!=null){
                    mainCallback.mainCallBack("dky_3.0_3");
                }
                break;
            // Order transfer, ticket, recruit, ranking and list-more targets open without any
            // permission check.
            case R.id.ll_order_pull: //订单调拨
                openActivity(StoreOrderPullActivity.class, null);
                break;
            case R.id.ll_ticket: //提货券
                openActivity(StoreTicketActivity.class, null);
                break;
            case R.id.rl_store_club_card://疯狂开卡
                if (!permissionUtils.isHavePermission("STORE_MENU", "dky_3.0_17")) {
                    ToastUtils.toast(context, "您没有权限");
                    break;
                }
                openActivity(StoreHairpinPowderActivity.class, null);
                break;

            case R.id.rl_store_club_coupon://券聚门店
                if (!permissionUtils.isHavePermission("STORE_MENU", "dky_3.0_21")) {
                    ToastUtils.toast(context, "您没有权限");
                    break;
                }
                openActivity(StoreCouponActivity.class, null);
                break;

            case R.id.rl_store_club_pond://粉丝池
                if (!permissionUtils.isHavePermission("STORE_MENU", "dky_3.0_20")) {
                    ToastUtils.toast(context, "您没有权限");
                    break;
                }
                openActivity(StoreVipPondActivity.class, null);
                break;
            case R.id.rl_store_club_richscan://扫码验券
                if (!permissionUtils.isHavePermission("STORE_MENU", "dky_3.0_18")) {
                    ToastUtils.toast(context, "您没有权限");
                    break;
                }
                openActivity(CaptureActivity.class, null);
                break;

            case R.id.rl_store_club_collect://刷卡收银
                if (!permissionUtils.isHavePermission("STORE_MENU", "dky_3.0_19")) {
                    ToastUtils.toast(context, "您没有权限");
                    break;
                }
                openActivity(StoreMemberInputMoneyActivity.class, null);
                break;
            case R.id.rl_order_center:
                if(mainCallback!=null){
                    mainCallback.mainCallBack("dky_3.0_3");
                }
                break;
            case R.id.rl_order_pull:
                openActivity(StoreOrderPullActivity.class, null);
                break;
            case R.id.rl_store_ranking:
                openActivity(StoreRankingActivity.class, null);
                break;
            case R.id.rl_store_listmore:
                openActivity(StoreDyMoreActivity.class, null);
                break;
        }
    }

    /**
     * Writes the dashboard figures into every view in views, looking each TextView up by id on
     * each pass. Fields appended with + "" are converted to strings first. A null data object
     * leaves every page unchanged; requestJsonObject already checks data, so this guard matters
     * only for other callers.
     */
    public void setCalendarData(ArrayList<View> views, DashboardResponse response) {
        TextView tvRecruitMember, tvScanCode, tvLineRegister, tvCompleted, tvCompletedProceed,
                tvOutDate, tvOutDateProceed, tvVerificationNums, tvBespeakCount, tvWaitingDispatchNums, tvReceivedDispatchNums;
        DashboardResponse.DashboardStats data = response.data;
        if (data != null) {
            for (View view : views) {
                tvRecruitMember = (TextView) view.findViewById(R.id.tv_recruit_member);
                tvRecruitMember.setText(data.customerNums);
                tvScanCode = (TextView) view.findViewById(R.id.tv_scan_code);
                tvScanCode.setText(data.couponNums);
                tvLineRegister = (TextView) view.findViewById(R.id.tv_line_register);
                tvLineRegister.setText(data.posOrderAmount);

                tvCompleted = (TextView) view.findViewById(R.id.tv_completed);
                tvCompleted.setText(data.finishTaskNums + "");

                tvCompletedProceed = (TextView) view.findViewById(R.id.tv_complted_proceed);
                tvCompletedProceed.setText(data.haveTaskNums + "");

                tvOutDate = (TextView) view.findViewById(R.id.tv_outDate);
                tvOutDate.setText(data.backOrderNums + "");

                tvOutDateProceed = (TextView) view.findViewById(R.id.tv_outDate_proceed);
                tvOutDateProceed.setText(data.payOrderNums + "");

                tvVerificationNums = (TextView) view.findViewById(R.id.tv_verificationCount);
                tvVerificationNums.setText(data.verificationCount + "");

                tvBespeakCount = (TextView) view.findViewById(R.id.tv_bespeakCount);
                tvBespeakCount.setText(data.destroyCouponCount + "");

                tvWaitingDispatchNums = (TextView) view.findViewById(R.id.tv_waitingDispatchNums);
                tvWaitingDispatchNums.setText(data.waitingDispatchNums);

                tvReceivedDispatchNums = (TextView) view.findViewById(R.id.tv_receivedDispatchNums);
                tvReceivedDispatchNums.setText(data.receivedDispatchNums + "");

            }
        }
    }

    /**
     * Builds three copies of the header layout and serves them through ViewPagerAdapter, with a
     * custom scroller and a depth transformer for the page-change animation. The pager is set to
     * no-scroll, and page changes here come from the refresh button. Only the first page gets
     * click listeners at start; each selection moves them to headViews.get(position % 3), so
     * positions 0, 3 and 6 all map to page 0, and position 4 maps to page 1.
     */
    private void initViewPager(View view) {
        CustomViewPager viewPager = (CustomViewPager) view.findViewById(R.id.store_viewpager);
        viewPager.setNoScroll(true);
        headViews = new ArrayList<>();
        View headView;
        for (int i = 0; i < 3; i++) {
            headView = LayoutInflater.from(context).inflate(R.layout.store_fragment_ryheader, null);
            setDataHeadView(headView, viewPager);
            headViews.add(headView);
        }
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(headViews);
        viewPager.setAdapter(viewPagerAdapter);
        new ViewPagerScroller(context).initViewPagerScroll(viewPager);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        setListener(headViews.get(0));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setListener(headViews.get(position % 3));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Stamps the refresh time and wires the page's refresh button. A tap moves the pager one item
     * forward with animation, updates this page's own captured time label, and re-requests totals,
     * so only the tapped page's stamp changes.
     */
    public void setDataHeadView(View headView, final ViewPager viewPager) {
        final TextView textView = (TextView) headView.findViewById(R.id.lv_store_refresh_time);
        textView.setText(DateUtils.getRefreshTime(context));
        final LinearLayout linearLayout = (LinearLayout) headView.findViewById(R.id.lv_store_refresh);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPagerCurrent(viewPager, viewPager.getCurrentItem() + 1, true);
                textView.setText(DateUtils.getRefreshTime(context));
                getCalendarData();
            }
        });
    }

    /**
     * Gives this fragment's click listener to the shortcut buttons of headView only and sets null
     * on the same buttons of the other pages, so taps on a page that is not current do nothing.
     * headView is matched by reference against headViews.
     */
    public void setListener(View headView) {
        for (View view : headViews) {
            if (headView == view) {
                view.findViewById(R.id.ll_store_vip).setOnClickListener(this);
                view.findViewById(R.id.ll_store_code).setOnClickListener(this);
                view.findViewById(R.id.ll_store_money).setOnClickListener(this);
                view.findViewById(R.id.ll_store_order).setOnClickListener(this);
                view.findViewById(R.id.ll_ticket).setOnClickListener(this);
                view.findViewById(R.id.ll_store_task).setOnClickListener(this);
                view.findViewById(R.id.ll_order_pull).setOnClickListener(this);
            } else {
                view.findViewById(R.id.ll_store_vip).setOnClickListener(null);
                view.findViewById(R.id.ll_store_code).setOnClickListener(null);
                view.findViewById(R.id.ll_store_money).setOnClickListener(null);
                view.findViewById(R.id.ll_store_task).setOnClickListener(null);
                view.findViewById(R.id.ll_store_order).setOnClickListener(null);
                view.findViewById(R.id.ll_ticket).setOnClickListener(null);
                view.findViewById(R.id.ll_order_pull).setOnClickListener(null);
            }
        }
    }

    /**
     * A thin wrapper over setCurrentItem; bool selects smooth scrolling.
     */
    public void setPagerCurrent(ViewPager viewPager, int index, boolean bool) {
        viewPager.setCurrentItem(index, bool);
    }

    /**
     * The reply is handled under REQUEST_DYNAMIC; this is called only from OnScheduleResult.
     */
    private void loadStoreDynamicData() {
        dynamicRequest = ApiRequest.getStoreDynamicData(this, REQUEST_DYNAMIC, 1, 5);
    }

    @Override
    public void requestJsonObject(String JsonObject, int requestCode) {
        DashboardResponse response;
        switch (requestCode) {
            case REQUEST_CALENDAR://门店总数据
                try {
                    response = gson.fromJson(JsonObject, DashboardResponse.class);
                } catch (IllegalStateException | JsonSyntaxException e) {
                    response = null;
                }
                // Totals are shown only when the body parsed, has data and its code equals
                // ApiConstants.SUCCESS; any other reply is dropped silently.
                if (response != null && response.data != null && response.code == ApiConstants.SUCCESS) {
                    setCalendarData(headViews, response);
                }
                break;
            case REQUEST_DYNAMIC:
                NewsListResponse newsListResponse;
                try {
                    newsListResponse = gson.fromJson(JsonObject, NewsListResponse.class);
                } catch (IllegalStateException | JsonSyntaxException e) {
                    newsListResponse = null;
                }
                if (newsListResponse != null) {
                    List<NewsListResponse.NewsItem> data = newsListResponse.data;
                    // A non-empty list replaces the adapter data and calls the no-data helper with
                    // false. An empty or missing list calls it with true but leaves the adapter's
                    // earlier items in place.
                    if (data != null && data.size() != 0) {
                        storeAdapter.notifyStoreData(data);
                        noDataHelper.setNotDataLayout(false,true);
                    } else {
                        noDataHelper.setNotDataLayout(true,true);
                    }
                }
                break;
            case REQUEST_TASK://待办事项
                TaskListResponse taskResponse;
                try {
                    taskResponse = gson.fromJson(JsonObject, TaskListResponse.class);
                } catch (IllegalStateException | JsonSyntaxException e) {
                    taskResponse = null;
                }
                if (taskResponse != null) {
                    final List<TaskListResponse.TaskItem> data = taskResponse.data;
                    // Old pages are removed at once, then rebuilt after a 1000 ms delay on a
                    // Handler bound to the calling thread's looper. During that second the flipper
                    // holds no pages and taskParent keeps its previous visibility.
                    if (data != null && data.size() > 0) {
                        taskFlipper.removeAllViews();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The flipper needs two children to alternate between, so one item
                                // yields two identical pages, while three items yield three pages.
                                if (data.size() == 1) {
                                    // 只有一条时重复添加一份
                                    View first = createTaskView(data.get(0));
                                    View second = createTaskView(data.get(0));
                                    taskFlipper.addView(first);
                                    taskFlipper.addView(second);
                                } else {
                                    for (TaskListResponse.TaskItem item : data) {
                                        View view = createTaskView(item);
                                        // Only this branch sets MATCH_PARENT frame params; the
                                        // duplicated single-item pages keep the params from
                                        // inflation.
                                        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                                        taskFlipper.addView(view);
                                    }
                                }
                                taskParent.setVisibility(View.VISIBLE);
                            }
                        }, 1000);
                    } else {
                        // An empty or missing list hides the whole to-do strip; a reply that fails
                        // to parse leaves the strip as it was.
                        taskParent.setVisibility(View.GONE);
                    }
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        taskFlipper.setStartAnim();
        initNetData();
        lifecycleHelper.onResume();
        //推送消息的红点
        if (UserPrefs.getOnlinePush(getActivity()) && PermissionMenuManager.getJurisdiction(context, "dky_3.0_9")) {
            pushRedDot.setVisibility(View.VISIBLE);
        } else {
            pushRedDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        taskFlipper.setStopAnim();
        lifecycleHelper.onPause();
    }

    public void initNetData() {
        //显示门店总数据
        getStoreTotal();
    }

    @Override
    public void Error(String Message, int requestCode) {
        ToastUtils.toast(context, Message);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            taskFlipper.setStopAnim();
            lifecycleHelper.onPause();
        } else {
            taskFlipper.setStartAnim();
            lifecycleHelper.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (taskRequest != null) {
            taskRequest.cancel(true);
        }
        if (dynamicRequest != null) {
            dynamicRequest.cancel(true);
        }
        if (totalRequest != null) {
            totalRequest.cancel(true);
        }
        lifecycleHelper.onDestroy();
        context.unregisterReceiver(pushReceiver);
    }

    @Override
    public void onRefresh() {
        initNetData();
    }

    /**
     * Listens for the "jpush_massage" action, the same action the title-bar message button sends.
     * The receiver is constructed with this fragment.
     */
    public void initBroadcast() {
        pushReceiver = new PushBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jpush_massage");
        context.registerReceiver(pushReceiver, intentFilter);
    }

    @Override
    public void PushBroadcastInterface(Intent data) {
        int type = data.getIntExtra("type", 0);
        if (type == PUSH_TYPE_DYNAMIC || type == PUSH_TYPE_STORE) {
            if (pushRedDot != null && PermissionMenuManager.getJurisdiction(context, "dky_3.0_9")) {
                pushRedDot.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Wires the title bar. Tapping it opens the activity's drawer on navigationDrawer, which is
     * assigned in onActivityCreated.
     */
    public void initToolBar(View rootView) {
        RelativeLayout llTitleBar = (RelativeLayout) rootView.findViewById(R.id.rl_store_head);
        drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.main_drawerlayout);
        llTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(navigationDrawer);
            }
        });
        TextView tvTitleBarName = (TextView) rootView.findViewById(R.id.tv_title_bar_name);
        String storeName = UserPrefs.getUserStoreName(context);
        // A null or empty stored store name shows as blank text rather than "null".
        tvTitleBarName.setText(StringUtils.isEmpty(storeName) ? "" : storeName);
        RelativeLayout rlStoreOrderMessage = (RelativeLayout) rootView.findViewById(R.id.rl_store_order_message);
        // Opening the message list clears the online-push flag before broadcasting, so the next
        // onResume hides the dot; the broadcast has no type extra.
        rlStoreOrderMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(MessageLocalActivity.class, null);
                UserPrefs.setOnlinePush(context, false);
                Intent intent = new Intent();
                intent.setAction("jpush_massage");
                context.sendBroadcast(intent);
            }
        });
        storeLogoView = (ImageView) rootView.findViewById(R.id.iv_store_head);
        ImageLoaderHelper.loadImgBitmap(UserPrefs.getUserEmployeeLogo(context), context, storeLogoView);
        // Looked up here so it exists before onResume and PushBroadcastInterface use it.
        pushRedDot = (ImageView) rootView.findViewById(R.id.title_push_red);
    }

    /**
     * Replaces the header logo; it is ignored before the view exists or when icon is null or
     * empty.
     */
    public void notifyNavIcon(String icon) {
        if (storeLogoView != null && !StringUtils.isEmpty(icon)) {
            ImageLoaderHelper.loadImgBitmap(icon, context, storeLogoView);
        }
    }

    @Override
    public void OnScheduleResult() {
        loadStoreDynamicData();
        getStoreTask();
    }



}
