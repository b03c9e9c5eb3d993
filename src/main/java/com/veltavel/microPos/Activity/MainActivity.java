/*
 * Home screen of the app: it builds the bottom tabs and the sector (arc) menu from the menu
 * permission codes saved for the logged-in user, and fills a navigation drawer with the user's
 * details and links to settings screens. bindViews (via initData) must run before initListeners,
 * because initIntent and initTabs use the views it looks up. initLogic then starts a chain of
 * steps: storage permission, then the version check, then the phone-state permission, then
 * analytics setup. Network replies come back through requestJsonObject, keyed by request code. The
 * photoPending flag decides whether onActivityResult goes to PhotoHelper or to the mall fragment.
 */
package com.veltavel.microPos.Activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.veltavel.microPos.Animation.ReportAnimationHelper;
import com.veltavel.microPos.DownUpdate.DownLoadFileDialog;
import com.veltavel.microPos.Fragment.MallFragment;
import com.veltavel.microPos.Fragment.PurchaseFragment;
import com.veltavel.microPos.Fragment.ReportFragement;
import com.veltavel.microPos.Fragment.StoreFragment;
import com.veltavel.microPos.Fragment.TeamFragment;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.AppConstants;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.Utils.JsonUtils;
import com.veltavel.microPos.Utils.PermissionChecker;
import com.veltavel.microPos.Utils.PermissionMenuManager;
import com.veltavel.microPos.Utils.PhotoHelper;
import com.veltavel.microPos.Utils.CallbackHolder;
import com.veltavel.microPos.Utils.PreferencesUtil;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.Utils.WebViewHelper;
import com.veltavel.microPos.Widget.ArcLayout;
import com.veltavel.microPos.Widget.ArcMenu;
import com.veltavel.microPos.Widget.CircleImageView;
import com.veltavel.microPos.Widget.FragmentTabHost;
import com.veltavel.microPos.Widget.dialog.MessagePushSettingDialog;
import com.veltavel.microPos.Widget.dialog.PhotoSelectDialog;
import com.veltavel.microPos.alipay.AliPayHelper;
import com.veltavel.microPos.alipay.PayOrder;
import com.veltavel.microPos.callback.BroadcastCallback;
import com.veltavel.microPos.callback.DismissListener;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.MainCallback;
import com.veltavel.microPos.callback.PayResultCallback;
import com.veltavel.microPos.database.MessagePushDao;
import com.veltavel.microPos.share.EmployeePathInfo;
import com.veltavel.microPos.share.TabItem;
import com.veltavel.microPos.employee.RoleListPage;
import com.veltavel.microPos.model2.AppUpdateResponse;
import com.veltavel.microPos.model.login.PhotoPage;
import com.veltavel.microPos.network.ApiRequest;
import com.veltavel.microPos.receiver.PushBroadcastReceiver;
import com.veltavel.microPos.wxapi.WeChatPay;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Implements several callback interfaces so that the photo helper, the push receiver, dialogs,
 * fragments and payment code can all report back to this one activity.
 */
public class MainActivity extends BaseActivity
        implements View.OnClickListener, CallbackHolder.PhotoCallback, DismissListener,
        ErrorCallback,MainCallback, PayResultCallback, BroadcastCallback {
    /**
     * Permission request code for the camera. Network replies use their own codes in
     * requestJsonObject, where the literal 1 means the update-version request.
     */
    private static final int REQUEST_CAMERA_CODE = 1;
    private static final int REQUEST_STORAGE = 301;
    private final int REQUEST_PHONE_STATE = 303;
    private static final int REQUEST_CHANGE_ICON = 112;
    /**
     * initTabs reads at most this many bottom-menu codes. mainCallBack applies the same cap of 5
     * as a literal.
     */
    private static final int MAX_TABS = 5;//最多可以有5个tab
    /**
     * Network request codes for role lists. requestJsonObject caches each reply under its own
     * preference key: employee_store or employee_maker.
     */
    private static final int REQUEST_EMPLOYEE_STORE = 11;
    private static final int REQUEST_EMPLOYEE_MAKER = 12;
    /**
     * Request code for the employee-path query; its reply fills the two employee paths in
     * UserPrefs.
     */
    private static final int REQUEST_EMPLOYEE_PATH = 113;

    private TextView messageStatusView;
    private TextView userNameView;
    private TextView storeNameView;
    private CircleImageView userIconView;

    private PhotoSelectDialog photoDialog;
    /**
     * Created in initListeners with this activity as the callback, so its results arrive in
     * onSuccess and onFail.
     */
    private PhotoHelper photoHelper;//头像上传所需要的工具类
    FragmentTabHost tabHost;
    private DrawerLayout drawerLayout;
    private RelativeLayout navDrawerLayout;
    /**
     * Bottom-menu permission codes in display order. Index i among the first MAX_TABS codes is
     * also tab index i, and mainCallBack relies on that when it calls setCurrentTab(i).
     */
    private List<String> bottomMenuCodes;
    private PushBroadcastReceiver pushReceiver;
    /**
     * Kept so that onDestroy can cancel the version check if it is still running.
     */
    private ApiRequest updateTask;
    /**
     * Kept so that onDestroy can cancel the employee-path query if it is still running.
     */
    private ApiRequest employeeTask;

    private ArcMenu arcMenu;
    private ArcLayout arcLayout;
    private RelativeLayout menuBgLayout;
    /**
     * Time of the last back press that showed the exit hint. The starting value 0 makes the first
     * press always show the hint.
     */
    private long lastBackPressTime = 0;

    /**
     * Tab to select after the tabs are built. 0 means keep the tab host's own choice.
     */
    private int savedTabIndex = 0;
    /**
     * The only value onSaveInstanceState writes under "index", so a restored activity asks for tab
     * 1.
     */
    private final int defaultTabFlag = 1;//第二个tabhost
    /**
     * True while an album or camera pick is in progress. It sends onActivityResult to photoHelper,
     * and onSuccess or onFail clear it again.
     */
    private boolean photoPending = false;

    /**
     * Tag of the tab the mall/purchase click handlers treat as the previous one. The tab-change
     * listener updates it for every tab except mall and purchase; the click handlers set it to the
     * label that was tapped.
     */
    String currentTabTag = "";

    /**
     * 自定义布局tab
     */
    private View createTabView(TabItem tabItem){
        // Inflates one indicator view with icon and label. The red badge is decided here only for
        // the store and task labels; any other tab keeps the badge visibility from the layout.
        View view = this.getLayoutInflater().inflate(R.layout.tab_view, null);
        ImageView tabImage = (ImageView) view.findViewById(R.id.tab_image);
        ImageView tabPushRed = (ImageView) view.findViewById(R.id.tab_push_red);
        TextView tabText = (TextView) view.findViewById(R.id.tab_text);
        tabImage.setBackgroundResource(tabItem.getIcon());
        tabText.setText(tabItem.getBottomContent());
        if (tabItem.getBottomContent() != null && tabItem.getBottomContent().equals(this.getString(R.string.store))) {
            if (UserPrefs.getOnlinePush(this)) {
                tabPushRed.setVisibility(View.VISIBLE);
            } else {
                tabPushRed.setVisibility(View.GONE);
            }
        }
        if (tabItem.getBottomContent() != null && tabItem.getBottomContent().equals(this.getString(R.string.task))) {
            if (UserPrefs.getTaskPush(this)) {
                tabPushRed.setVisibility(View.VISIBLE);
            } else {
                tabPushRed.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Adds one menu item per drawable id. The id is stored as the view's tag, so a click hands
     * that same id to cleanAnimation, which chooses the action. A 0 entry still becomes an item:
     * it has no background, and tag 0 matches no case in cleanAnimation. Items start GONE.
     */
    private void addArcMenuItems(ArcMenu menu, int[] details) {
        for (int d : details) {
            ImageView itemView = (ImageView) getLayoutInflater().inflate(R.layout.report_imageview_menu, null);
            itemView.setBackgroundResource(d);
            itemView.setTag(d);
            itemView.setVisibility(View.GONE);
            // Reads the tag back instead of capturing d, so each listener works with the id of the
            // view that was actually clicked.
            menu.addItem(itemView, v -> cleanAnimation((Integer) v.getTag()));
        }
    }

    /**
     * Finds the drawer and menu views and sets click listeners. The null checks let a layout leave
     * out any of these rows without crashing.
     */
    private void bindViews() {
        RelativeLayout rlMsg = (RelativeLayout) findViewById(R.id.main_menu5);//消息推送
        if (rlMsg != null) rlMsg.setOnClickListener(this);
        messageStatusView = (TextView) findViewById(R.id.tv_message_open);
        LinearLayout llUpdatePassword = (LinearLayout) findViewById(R.id.main_menu3);//连接蓝牙
        if (llUpdatePassword != null) llUpdatePassword.setOnClickListener(this);
        LinearLayout llBlueTooth = (LinearLayout) findViewById(R.id.main_menu6);
        if (llBlueTooth != null) llBlueTooth.setOnClickListener(this);
        TextView tvLoginOut = (TextView) findViewById(R.id.tv_loginOut);//退出登录
        if (tvLoginOut != null) tvLoginOut.setOnClickListener(this);
        userIconView = (CircleImageView) findViewById(R.id.img_navigation_user_icon);//切换头像
        if (userIconView != null) userIconView.setOnClickListener(this);
        LinearLayout llChangePassword = (LinearLayout) findViewById(R.id.main_menu2);//修改密码
        if (llChangePassword != null) llChangePassword.setOnClickListener(this);
        userNameView = (TextView) findViewById(R.id.tv_navigation_user_name);//名字
        storeNameView = (TextView) findViewById(R.id.tv_navigation_store_name);//店名
        LinearLayout llOther = (LinearLayout) findViewById(R.id.main_menu4);
        if (llOther != null) llOther.setOnClickListener(this);
        this.tabHost = (FragmentTabHost) this.findViewById(android.R.id.tabhost);
        // setup must come before any addTab call in initTabs. fl_content is the container that
        // holds each tab's fragment.
        if (tabHost != null)
            this.tabHost.setup(activityContext, this.getSupportFragmentManager(),
                    R.id.fl_content);
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawerlayout);
        navDrawerLayout = (RelativeLayout) findViewById(R.id.ll_navigation_drawer);
        arcMenu = (ArcMenu) findViewById(R.id.arc_menu);
        menuBgLayout = (RelativeLayout) findViewById(R.id.report_bg_menu);
    }

    private void initTabs() {
        List<TabItem> listTabs = new ArrayList<>();
        PermissionMenuManager manager = new PermissionMenuManager(activityContext);
        // Menu codes saved for this user under the "Bottom_menu" group. If there are none, the
        // method returns early: no tabs are added and no tab listeners are set.
        bottomMenuCodes = manager.getHomePageMenu("Bottom_menu");
        if (bottomMenuCodes == null || bottomMenuCodes.size() == 0) {
            return;
        }
        TabItem tabBean = null;
        for (int i = 0; i < bottomMenuCodes.size() && i < MAX_TABS; i++) {
            // Maps each permission code to a fragment, icon and label. For example, codes
            // [dky_3.0_2, dky_3.0_4] give a store tab at index 0 and a team tab at index 1.
            switch (bottomMenuCodes.get(i)) {
                case "dky_3.0_1":
                    tabBean = new TabItem(ReportFragement.class,
                            R.drawable.bottom_report_selector,
                            this.getString(R.string.report_form));
                    break;

                case "dky_3.0_2":
                    tabBean = new TabItem(StoreFragment.class,
                            R.drawable.bottom_sotre_selector,
                            this.getString(R.string.store));
                    break;

                case "dky_3.0_3":
                    tabBean = new TabItem(MallFragment.class,
                            R.drawable.bottom_mall_selector,
                            this.getString(R.string.mall));
                    break;
                case "dky_3.0_4":
                    tabBean = new TabItem(TeamFragment.class,
                            R.drawable.bottom_distirbution_selector,
                            this.getString(R.string.team));
                    break;

                case "dky_3.0_5":
                    tabBean = new TabItem(PurchaseFragment.class,
                            R.drawable.bottom_purchase_selector,
                            this.getString(R.string.purchase));
                    break;
            }
            // tabBean is declared outside the loop, so a code that matches no case adds whatever
            // the previous code produced. A first unknown code adds null.
            listTabs.add(tabBean);
        }
        for (TabItem item : listTabs) {
            // The tab tag is the visible label. Every later findFragmentByTag call in this class
            // therefore looks fragments up by their label string.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(item.getBottomContent());
            View tabView = createTabView(item);
            tabSpec.setIndicator(tabView);
            tabHost.addTab(tabSpec, item.getFragment(), null);
        }
        // Removes the dividers between tab indicators.
        tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
     /* *
      * 判断来源
      * 处理快捷按钮的跳转
      */

        String type = PreferencesUtil.getSharePreferencesTrayStr(activityContext, "index");
        if (type.equals("1")) {
            TeamFragment teamFragment = (TeamFragment) this.getSupportFragmentManager()
                    .findFragmentByTag("团队");
            if (teamFragment != null) {
                // Index 3 assumes the team tab is the fourth tab; setChooseTab(2) selects its
                // sub-tab at index 2.
                tabHost.setCurrentTab(3);
                teamFragment.setChooseTab(2);
                teamFragment.onReFresh();//刷新Fragment
            }else{
                // The fragment was not found yet. The tab is switched first and the lookup is
                // repeated in case the switch attached it. If it is still missing, no sub-tab is
                // chosen.
                tabHost.setCurrentTab(3);
                TeamFragment teamFragment1 = (TeamFragment) this.getSupportFragmentManager()
                        .findFragmentByTag("团队");
                if (teamFragment1 != null) {
                    teamFragment1.setChooseTab(2);
                }
            }
        }else if (type.equals("2")||type.equals("3")){
            if(PermissionMenuManager.getJurisdiction(activityContext, "dky_3.0_9")){
                Intent it = null;
                openActivity(MessageLocalActivity.class, it);
            }else {
                ToastUtils.toast(activityContext,"您没有权限");
            }
        }
        // Starts from the tab selected so far, so the mall/purchase click handlers have a previous
        // tag to compare with.
        currentTabTag = tabHost.getCurrentTabTag();
        // On each tab change this refreshes the report, store or team fragment if it exists, and
        // fades the arc-menu background. It shows the top menu bar for every tab except mall and
        // purchase.
        tabHost.setOnTabChangedListener(tabId -> {
            if (tabId.equals(ResourceStringUtils.getStringResources(activityContext, R.string.report_form))) {
                ReportFragement reportFragement = (ReportFragement) getSupportFragmentManager()
                        .findFragmentByTag(tabId);
                if (reportFragement != null) {
                    changeAlpha();
                    reportFragement.ininIntentData();
                }
            }
            if (tabId.equals(ResourceStringUtils.getStringResources(activityContext, R.string.store))) {
                StoreFragment storeFragment = (StoreFragment) getSupportFragmentManager()
                        .findFragmentByTag(tabId);
                if (storeFragment != null) {
                    changeAlpha();
                    storeFragment.initNetData();
                }
            }
            if (tabId.equals(ResourceStringUtils.getStringResources(activityContext, R.string.team))) {
                TeamFragment teamFragment = (TeamFragment) getSupportFragmentManager()
                        .findFragmentByTag(tabId);
                if (teamFragment != null) {
                    changeAlpha();
                    teamFragment.onReFresh();
                }
            }
            // 商城和进货页面隐藏顶部菜单
            if (!tabId.equals(ResourceStringUtils.getStringResources(activityContext, R.string.mall))
                    && !tabId.equals(ResourceStringUtils.getStringResources(activityContext, R.string.purchase))) {
                RelativeLayout menuTop = (RelativeLayout) findViewById(R.id.rl_menu_top);
                if (menuTop != null) {
                    menuTop.setVisibility(View.VISIBLE);
                }
            } else {
                RelativeLayout menuTop = (RelativeLayout) findViewById(R.id.rl_menu_top);
                if (menuTop != null) {
                    menuTop.setVisibility(View.GONE);
                }
            }
            // Mall and purchase are left out here. Their own click handlers below set
            // currentTabTag after they have compared it.
            if (!tabId.equals(ResourceStringUtils.getStringResources(activityContext, R.string.mall))
                    && !tabId.equals(ResourceStringUtils.getStringResources(activityContext, R.string.purchase))) {
                currentTabTag = tabHost.getCurrentTabTag();
            }
        });
        // Applies a restored tab choice after all tabs exist. Index 0 is skipped because that tab
        // is already selected.
        if (savedTabIndex != 0)
            tabHost.setCurrentTab(savedTabIndex);
        // Only the tabs labelled 商城 and 进货 get a custom click handler. It replaces the widget's
        // own click handling, so it has to call setCurrentTab itself.
        for (int x = 0; x < tabHost.getTabWidget().getTabCount(); x++) {//设置监听事件;
               final LinearLayout childAt = (LinearLayout) tabHost.getTabWidget().getChildTabViewAt(x);
               final int foalX = x;
               final TextView tabText = (TextView) childAt.findViewById(R.id.tab_text);
               if (!tabText.getText().toString().equals("商城") && !tabText.getText().toString().equals("进货")) {//判断文字
                   continue;
               }
               // readLoad runs on the fragment named by currentTabTag as it was before this click.
               // So tapping the mall tab while it is showing reloads the mall page. Afterwards
               // currentTabTag becomes the tapped label.
               childAt.setOnClickListener(v -> {
                   tabHost.setCurrentTab(foalX);
                   if (currentTabTag.equals("商城")) {
                       MallFragment mallFragment = (MallFragment) getSupportFragmentManager()
                               .findFragmentByTag(currentTabTag);
                       if (mallFragment != null) {
                           mallFragment.readLoad();
                       }
                   }
                   if (currentTabTag.equals("进货")) {
                       PurchaseFragment purchaseFragment = (PurchaseFragment) getSupportFragmentManager()
                               .findFragmentByTag(currentTabTag);
                       if (purchaseFragment != null) {
                           purchaseFragment.readLoad();
                       }
                   }
                   currentTabTag = tabText.getText().toString();
               });
           }
    }


    /**
     * Builds the photo dialog once and reuses it. Each path sets photoPending before handing off
     * to photoHelper, so the result reaches photoHelper.onResult.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new PhotoSelectDialog(activityContext);
            photoDialog.setCallBackFromPhotoListener(new PhotoSelectDialog.PhotoDialogListener() {
                @Override
                public void album() {
                    photoPending = true;
                    photoHelper.getPhoto2AlbumCrop(AppConstants.IMG_PATH);

                }

                @Override
                public void camera() {

                    // From API 23 the camera permission is checked at run time. If it is missing,
                    // the request goes out with REQUEST_CAMERA_CODE, and
                    // onRequestPermissionsResult starts the capture after the user grants it.
                    if (Build.VERSION.SDK_INT >= 23) {
                        int permissionCamer = MainActivity.this.checkSelfPermission(Manifest.permission.CAMERA);
                        if (permissionCamer != PackageManager.PERMISSION_GRANTED) {
                            //设计API动态权限
                            PermissionChecker checker = new PermissionChecker(activityContext);
                            checker.checkPermissionCamer(REQUEST_CAMERA_CODE, Manifest.permission.CAMERA);
                        } else {
                            photoPending = true;
                            photoHelper.getPhoto2CameraCrop(AppConstants.IMG_PATH);
                        }
                    } else {
                        photoPending = true;
                        photoHelper.getPhoto2CameraCrop(AppConstants.IMG_PATH);
                    }
                }
            });
        }

        // Checking isShowing first keeps a second tap on the avatar from showing the dialog again.
        if (!photoDialog.isShowing())
            photoDialog.show();
    }

    /**
     * The version check starts only once both storage permissions are held. If they are missing,
     * both are requested; updateVersion then runs only from onRequestPermissionsResult, and only
     * if the first result is granted.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionStore = this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionRead = this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionStore != PackageManager.PERMISSION_GRANTED
                    || permissionRead != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}
                        , REQUEST_STORAGE);
            } else {
                updateVersion();
            }
        } else {
            updateVersion();
        }
    }

    @Override
    public void Error(String error, int requestCode) {
        // No toast is shown while the activity is finishing.
        if (!isFinishing())
            ToastUtils.toast(activityContext, error);
    }


    @Override
    public void PushBroadcastInterface(Intent intent) {
        if (tabHost != null) {
            int xCount = tabHost.getTabWidget().getTabCount();
            for (int x = 0; x < xCount; x++) {
                View currentView = tabHost.getTabWidget().getChildAt(x);
                TextView tabText = (TextView) currentView.findViewById(R.id.tab_text);
                ImageView tabPush = (ImageView) currentView.findViewById(R.id.tab_push_red);
                if (tabText.getText().equals(getString(R.string.store))) {
                    if (UserPrefs.getOnlinePush(this)) {
                        tabPush.setVisibility(View.VISIBLE);
                    } else {
                        tabPush.setVisibility(View.GONE);
                    }
                }
                if (tabText.getText().equals(getString(R.string.task))) {
                    if (UserPrefs.getTaskPush(this)) {
                        tabPush.setVisibility(View.VISIBLE);
                    } else {
                        tabPush.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    @Override
    protected void initViews() {
        this.setContentView(R.layout.activity_main);
    }

    @Override
    protected void initData() {
        bindViews();
    }

    /**
     * Fades the arc-menu background through the helper, passing 10 unchanged.
     */
    public void changeAlpha() {
        ReportAnimationHelper.reportMenuAlphaEnd(menuBgLayout,10);
    }

    /**
     * Uploads the chosen image. The server reply arrives in requestJsonObject under
     * REQUEST_CHANGE_ICON.
     */
    public void changeUserIcon(String photo) {
        ApiRequest.changeUserIcon(this, REQUEST_CHANGE_ICON, photo);
    }

    /**
     * First collapses the arc menu, then acts on the drawable id of the item that was tapped. The
     * centre item opens the drawer; an id that matches no case only collapses the menu.
     */
    public void cleanAnimation(int imagePull) {
        arcLayout.cleanControlLayout();
        arcLayout.onRlClick();
        switch (imagePull) {
            case R.mipmap.report_center_menu:
                openDrawer();
                break;
            case R.mipmap.report_store_menu:
                startActivity(new Intent(activityContext, StoreManagerActivity.class));
                break;
            case R.mipmap.report_staff_menu:
                startActivity(new Intent(activityContext, EmployeeManagerActivity.class));
                break;
            case R.mipmap.report_profit_menu:
                Intent it = null;
                this.openActivity(DistributionSettingActivity.class, it);
                break;
        }
    }

    @Override
    protected void initListeners() {
        // initIntent uses views from bindViews, and photoHelper must exist before the photo dialog
        // can be opened.
        initIntent();
        photoHelper = new PhotoHelper(this, this);
        initTabs();
        initArcMenuData();
    }


    @Override
    protected void initLogic() {
        // initPush needs the tabs from initTabs to set badges. checkStoragePermission starts the
        // chain of version check, phone-state permission and analytics setup.
        initPush();
        checkStoragePermission();
        // Asks for the role list with the argument 2. A non-empty reply is cached as
        // employee_store.
        ApiRequest.getRoleListEmployee(this,REQUEST_EMPLOYEE_STORE, 2);
        getEmployeeApplyPath();

        updateMessagePushState();
    }

    public void getEmployeeApplyPath(){
        employeeTask =  ApiRequest.getEmployeeApplyPath(this,REQUEST_EMPLOYEE_PATH);
    }

    /**
     * Fills up to four menu slots from the "SECTOR_MENU" codes, then adds the centre item after
     * them. For example, [dky_3.0_7, dky_3.0_6] gives [staff, store, centre, 0]. An unknown code
     * leaves its slot at 0, but index still moves on.
     */
    public void initArcMenuData() {
        PermissionMenuManager manager = new PermissionMenuManager(activityContext);
        List<String>  listJursidiction = manager.getHomePageMenu("SECTOR_MENU");
        int[] temp = new int[4];
        int index = 0;
        for (int i = 0; i < listJursidiction.size(); i++) {
            switch (listJursidiction.get(i)){
                case "dky_3.0_6":
                    temp[index] = R.mipmap.report_store_menu;
                    break;
                case "dky_3.0_7":
                    temp[index] = R.mipmap.report_staff_menu;
                    break;
                case "dky_3.0_8":
                    temp[index] = R.mipmap.report_profit_menu;
                    break;
            }
            index++;
        }
        temp[index] = R.mipmap.report_center_menu;

        arcLayout = arcMenu.getArcLayout();
        ReportAnimationHelper.reportMenuAlphaEnd(menuBgLayout,10);
        // The background layer starts hidden and is handed to arcLayout, which takes over showing
        // and hiding it.
        menuBgLayout.setVisibility(View.GONE);
        arcLayout.setBgRelayout(menuBgLayout);
        addArcMenuItems(arcMenu, temp);
        // Measures the menu with UNSPECIFIED specs to get its natural size before layout, which is
        // needed to place it now.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        arcMenu.measure(w, h);
        int height = arcMenu.getMeasuredHeight();
        int width = arcMenu.getMeasuredWidth();
        // Offsets the menu by a third of its size. For a measured size of 300×300, x = 100 and y =
        // 100 plus the pixel value of common_measure_20dp.
        arcMenu.setY(height/3+(int) ResourceStringUtils.getDimensResources(activityContext, R.dimen.common_measure_20dp));
        arcMenu.setX(width/3);
    }

    /**
     * Registers the receiver for the "jpush_massage" action. onDestroy unregisters it; the only
     * call is from initPush, so it is registered once.
     */
    public void initBroadcast() {
        pushReceiver = new PushBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("jpush_massage");
        registerReceiver(pushReceiver, filter);
    }

    /**
     * Fills the drawer header with the avatar, user name and store name saved at login.
     */
    public void initIntent() {
        ImageLoaderHelper.disPlayImage(UserPrefs.getUserEmployeeLogo(activityContext), userIconView);
        userNameView.setText(UserPrefs.getUserUserName(activityContext));
        storeNameView.setText(UserPrefs.getUserStoreName(activityContext));
    }

    /**
     * If both push flags are off, the loop is skipped and each badge keeps the state createTabView
     * gave it.
     */
    public void initPush() {
        initBroadcast();
        if (tabHost != null) {
            int xCount = tabHost.getTabWidget().getTabCount();
            if (UserPrefs.getOnlinePush(this) || UserPrefs.getTaskPush(this)) {
                for (int x = 0; x < xCount; x++) {
                    View currentView = tabHost.getTabWidget().getChildAt(x);
                    TextView tabText = (TextView) currentView.findViewById(R.id.tab_text);
                    ImageView tabPush = (ImageView) currentView.findViewById(R.id.tab_push_red);
                    if (tabText.getText().equals(getString(R.string.store))) {
                        if (UserPrefs.getOnlinePush(this)) {
                            tabPush.setVisibility(View.VISIBLE);
                        } else {
                            tabPush.setVisibility(View.GONE);
                        }
                    }
                    if (tabText.getText().equals(getString(R.string.task))) {
                        if (UserPrefs.getTaskPush(this)) {
                            tabPush.setVisibility(View.VISIBLE);
                        } else {
                            tabPush.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void mainCallBack(String menuCode) {
        // 遍历集合 拿出Tab0 tab1 的数据
        boolean mark = false;
        int len = bottomMenuCodes.size() > 5 ? 5 : bottomMenuCodes.size();
        int type = -1;
        for (int i = 0; i < len; i++) {
            if (bottomMenuCodes.get(i).equals(menuCode)) {
                mark = true;
                // 遍历相同的tabCode
                switch (menuCode) {
                    case "dky_3.0_3":
                        type = 0;
                        break;
                    case "dky_3.0_4":
                        type = 1;
                        break;
                }

                switch (type) {
                    case 0://商城
                        Intent it1 = null;
                        if (PermissionMenuManager.getJurisdiction(activityContext,"dky_3.0_9")){
                            openActivity(MallOnlineOrdersActivity.class, it1);
                        }else{
                            ToastUtils.toast(activityContext,"您没有权限");
                        }
                        break;
                    case 1://团队
                        TeamFragment teamFragment = (TeamFragment) this.getSupportFragmentManager()
                                .findFragmentByTag("团队");
                        if (teamFragment != null && tabHost != null) {
                            tabHost.setCurrentTab(3);
                            teamFragment.setChooseTab(2);
                            teamFragment.onReFresh();//刷新Fragment
                        } else {
                            // tabHost is used here without a null check, while the branch above
                            // checks it.
                            tabHost.setCurrentTab(3);
                            // 等待Fragment创建后再切换子tab
                            new Handler().postDelayed(() -> {
                                TeamFragment delayedFragment = (TeamFragment) getSupportFragmentManager()
                                        .findFragmentByTag("团队");
                                if (delayedFragment != null) {
                                    delayedFragment.setChooseTab(2);
                                }
                            }, 500);
                        }
                        break;
                    default:
                        tabHost.setCurrentTab(i);
                        break;
                }
                // Stops at the first matching code, so type never carries over into another pass
                // of the loop.
                break;
            }
        }
        if (!mark)
            ToastUtils.toast(activityContext, MainActivity.this.getString(R.string.skip_no_permission));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoPending) {
            photoHelper.onResult(requestCode, resultCode, data);
        } else {
            MallFragment fragment = (MallFragment) this.getSupportFragmentManager()
                    .findFragmentByTag(this.getString(R.string.mall));
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.toast(this, R.string.two_click_cancle);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Tells the analytics library the process is ending before the activity finishes.
            MobclickAgent.onKillProcess(MicroApplication.getInstance());
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_menu2:
                Intent mainMenu2Intent = null;
                String userName = UserPrefs.getUserLoginName(activityContext);
                // Three fixed login names are refused the password screen and get a system hint
                // instead.
                if (!"16111111111".equals(userName)&&!"16222222222".equals(userName)&&!"16333333333".equals(userName)) {
                    openActivity(ChangePasswordActivity.class, mainMenu2Intent);
                }else{
                    ToastUtils.toast(this,getResources().getString(R.string.system_hint_1));
                }
                break;

            case R.id.main_menu6:
                openActivity(PerCenterPayActivity.class, null);
                break;

            case R.id.main_menu3:
                Intent it = null;
                openActivity(BlueToothActivity.class, it);
                break;

            case R.id.main_menu4:
                openActivity(OtherActivity.class, null);
                break;

            case R.id.main_menu5:
                Intent mainMenu5Intent = null;
                openActivity(MessagePushActivity.class, mainMenu5Intent);
                break;
            // Logout clears saved permissions, user data, push tags, JPush, coupon preferences and
            // locally stored push messages, then opens the login screen and finishes this
            // activity.
            case R.id.tv_loginOut://登出
                PermissionMenuManager clean = new PermissionMenuManager();
                clean.cleanLoginJurisdiction(activityContext);
                UserPrefs.clearUserData(activityContext);
                UserPrefs.setPushTags(this, false);
                JPushInterface.stopPush(this);
                Intent t1 = null;
                openActivity(LoginActivity.class, t1);
                PreferencesUtil.setSharedPreferences(activityContext, "listTag", "");
                PreferencesUtil.setSharedPreferences(activityContext, "ticketId", "");//优惠券Id
                PreferencesUtil.setSharedPreferences(activityContext, "tocketTime", "");//优惠券时间
                PreferencesUtil.setSharedPreferences(activityContext, "couponTime", "");
                MessagePushDao.getInstance(activityContext).deleteDatas();//删除本地保存的数据
                MainActivity.this.finish();
                break;
            case R.id.img_navigation_user_icon:
                showPhotoDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferencesUtil.setSharePreferencesTrayStr(activityContext, "index", "");
        unregisterReceiver(pushReceiver);
        if(updateTask!=null){
            updateTask.cancel(true);
        }
        if(employeeTask!=null){
            employeeTask.cancel(true);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        showMessagePushSetting();
    }

    @Override
    public void onFail(String error) {
        ToastUtils.toast(this, error);
        photoPending = false;
    }

    /**
     * Starts analytics with a channel suffix built from the launch extras. All three extras must
     * be non-empty, and two fixed store ids are left out. For example, topStoreId "88" with a name
     * whose pinyin is "abc" gives the suffix "88_abc".
     */
    public void onMobclickAgent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String storeId = bundle.getString("storeId", "");
            String topStoreId = bundle.getString("topStoreId", "");
            String topStoreName = bundle.getString("topStoreName", "");
            if (!storeId.equals("") && !topStoreId.equals("") && !topStoreName.equals("")
                    && !storeId.equals("1516") && !storeId.equals("3329")) {
                String xkhName = topStoreName;
                xkhName = ResourceStringUtils.getPingYin(xkhName);
                String umengAppSuffix = topStoreId + "_" + xkhName;
                MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(MicroApplication.getInstance(),
                        "YOUR_UMENG_APP_KEY", umengAppSuffix);
                MobclickAgent.startWithConfigure(config);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The tray flag isActive is "1" after a pause and "0" while resumed (see onResume).
        PreferencesUtil.setSharePreferencesTrayStr(activityContext, "isActive", "1");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == REQUEST_STORAGE)
                updateVersion();
            if (requestCode == REQUEST_PHONE_STATE)
                onMobclickAgent();

            if (requestCode == REQUEST_CAMERA_CODE) {
                photoPending = true;
                photoHelper.getPhoto2CameraCrop(AppConstants.IMG_PATH);
            }
        } else {
            if (requestCode == REQUEST_CAMERA_CODE) {
                ToastUtils.toast(activityContext, "请允许摄像头权限");
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        updateMessagePushState();
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        savedTabIndex = savedInstanceState.getInt("index");
    }

    @Override
    protected void onResume() {
        super.onResume();
        PreferencesUtil.setSharePreferencesTrayStr(activityContext, "isActive", "0");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("index", defaultTabFlag);
    }

    @Override
    public void onSuccess(String path) {
        photoPending = false;
        if (new File(path).exists()) {
            changeUserIcon(path);
        } else {
            ToastUtils.toast(this, this.getString(R.string.user_no_icon));
        }
    }

    public void openDrawer() {
        drawerLayout.openDrawer(navDrawerLayout);
    }

    @Override
    public void payResult(String orderId, String type) {
        WebViewHelper.payResult(orderId, type);
    }

    @Override
    public void requestJsonObject(String response, int requestCode) {
        switch (requestCode) {
            case 1:
                AppUpdateResponse updateInfo = gson.fromJson(response, AppUpdateResponse.class);
                PackageManager pkgMan = this.getPackageManager();
                PackageInfo info;
                try {
                    info = pkgMan.getPackageInfo(this.getPackageName(), 0);
                    if (info != null && updateInfo != null) {
                        // Compares version codes. For example, installed 10 and server 12 opens
                        // the download dialog. Otherwise the push-setting prompt runs. If either
                        // object is null, neither happens.
                        if (info.versionCode < updateInfo.versionCode) {
                            DownLoadFileDialog dialog = new DownLoadFileDialog(this, updateInfo, this);
                            dialog.showDialog();
                        } else {
                            showMessagePushSetting();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_CHANGE_ICON:
                PhotoPage icon = gson.fromJson(response, PhotoPage.class);
                if (icon != null) {
                    ToastUtils.toast(activityContext, getString(R.string.change_icon_success));
                    // The new photo URL is saved and shown in the drawer, and passed to the store
                    // fragment if it exists, so both avatars match.
                    UserPrefs.setUserEmployeeLogo(activityContext, icon.photoUrl);
                    ImageLoaderHelper.disPlayImage(icon.photoUrl, userIconView);
                    String storeTag = getResources().getString(R.string.store);
                    StoreFragment storeFragment = (StoreFragment) this.getSupportFragmentManager()
                            .findFragmentByTag(storeTag);
                    if (storeFragment != null) {
                        storeFragment.notifyNavIcon(icon.photoUrl);
                    }
                }
                break;
            case REQUEST_EMPLOYEE_STORE:
                RoleListPage board = gson.fromJson(response,
                        RoleListPage.class);
                // The raw reply is cached only when data is non-empty, so an empty reply keeps the
                // previous cache.
                if(board.data!=null&&board.data.size()>0){
                    PreferencesUtil.setSharedPreferences(activityContext, "employee_store",response);
                }
                break;
            case REQUEST_EMPLOYEE_MAKER:
                RoleListPage makerRole = gson.fromJson(response,RoleListPage.class);
                if(makerRole.data!=null&&makerRole.data.size()>0){
                    PreferencesUtil.setSharedPreferences(activityContext, "employee_maker",response);
                }
                break;
            case REQUEST_EMPLOYEE_PATH:
                EmployeePathInfo employeePath = gson.fromJson(response, EmployeePathInfo.class);
                // Each path is saved only when it is not empty, so an empty field keeps the stored
                // value.
                if(!StringUtils.isEmpty(employeePath.storeEmployeePath)){
                    UserPrefs.setStoreEmployeePath(this,employeePath.storeEmployeePath);
                }

                if(!StringUtils.isEmpty(employeePath.ckyEmployeePath)){
                    UserPrefs.seTckyEmployeePath(this,employeePath.ckyEmployeePath);
                }
                break;
        }

    }


    /**
     * payType picks the provider. The order must have non-empty money and order number, otherwise
     * an error toast is shown. A type other than alipay or weixin does nothing.
     */
    public void setAlipay(String jsonAlipay) {
        String type = JsonUtils.jsonString(jsonAlipay,"payType");
        Gson gson = new Gson();
        PayOrder alipay = gson.fromJson(jsonAlipay, PayOrder.class);
        if (alipay != null && !alipay.getOrderMoney().equals("") && !alipay.getOrderNo().equals(""))  {
            if (type.equals("alipay")) {
                // Alipay orders get a fixed body text before payment starts.
                alipay.setOrderBody("店客源");
                new AliPayHelper(this, alipay).pay();
            } else {
                if(type.equals("weixin")){
                    // WeChat takes the amount in cents: "12.50" becomes 1250. The product is
                    // rounded to the nearest cent.
                    new WeChatPay(this).pay((int) Math.round(Double.valueOf(alipay.getOrderMoney())*100), alipay.getOrderNo());
                }
            }
        } else {
            ToastUtils.toast(activityContext, "支付订单异常");
        }
    }
    /**
     * Shown only while MESSAGE_PUSH_SETTING_FIRST reads false; this method only reads that flag.
     * The dialog is centred, sized to common_measure_350dp wide, and shown only if it has a
     * window.
     */
    public void showMessagePushSetting() {
        if (!PreferencesUtil.getSharedPreferencesBool(activityContext, "MESSAGE_PUSH_SETTING_FIRST")) {//判断是否第一次
            MessagePushSettingDialog dialog = new MessagePushSettingDialog(activityContext);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = (int) ResourceStringUtils.getDimensResources(activityContext, R.dimen.common_measure_350dp);
                window.setAttributes(lp);
                dialog.show();
            }
        }
    }

    /**
     * The label changes only after bln_message_first is set. Before that it keeps the layout's
     * text. After that it shows on or off from bln_message_push.
     */
    public void updateMessagePushState() {
        if (messageStatusView != null) {
            if (PreferencesUtil.getSharePreferencesTray(activityContext, "bln_message_first")) {
                if (PreferencesUtil.getSharePreferencesTray(activityContext, "bln_message_push")) {
                    messageStatusView.setText("已开启");
                } else {
                    messageStatusView.setText("未开启");
                }
            }
        }
    }

    /**
     * Starts the version check with request code 1, which is the code the first case of
     * requestJsonObject handles. It then gets the phone-state permission before starting
     * analytics.
     */
    public void updateVersion() {
        updateTask = ApiRequest.getUpdateVersionMic(this, 1);
        if (Build.VERSION.SDK_INT >= 23) {
            if (this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
            } else {
                onMobclickAgent();
            }
        } else {
            onMobclickAgent();
        }
    }
}
