/*
 * Shows one store's details and lets the user edit it through a drop-down menu and confirmation
 * dialogs. The store id comes from the launching intent, and a detail request fills storeDetail
 * and the views. Each edit dialog sends an ApiRequest tagged with a request code. On success
 * requestJsonObject switches on that code, updates storeDetail and the affected views locally
 * instead of reloading, and Error only dismisses the progress dialog and shows the message. Menu
 * actions wait until storeDetail has loaded. finish hands the possibly edited storeDetail back to
 * the caller.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.config.AppConfig;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.Utils.JsonUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.Widget.PullScaleScrollView;
import com.veltavel.microPos.Widget.RoundImageView;
import com.veltavel.microPos.Widget.DropDownMenu;
import com.veltavel.microPos.Widget.dialog.RoleSelectDialog;
import com.veltavel.microPos.Widget.dialog.ShareCodeDialog;
import com.veltavel.microPos.Widget.dialog.StatusDialog;
import com.veltavel.microPos.Widget.dialog.StoreInfoDialog;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.share.TabItem;
import com.veltavel.microPos.model2.RoleItem;
import com.veltavel.microPos.model2.RoleListResponse;
import com.veltavel.microPos.model2.StoreInfo;
import com.veltavel.microPos.model2.StoreInfoResponse;
import com.veltavel.microPos.network.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Registers itself as the click listener for its own views and as the error callback for every
 * request it starts.
 */
public class StoreMaDetailActivity extends BaseActivity  implements View.OnClickListener, ErrorCallback {

    /**
     * Read from the intent extra "store_store_id", defaulting to 0 when absent; it is sent as a
     * string with each request and copied into storeDetail once the detail arrives.
     */
    private int storeId;

    /**
     * Request codes passed to each ApiRequest call and handed back to requestJsonObject or Error,
     * where a switch picks the handler, so each value must stay distinct.
     */
    private static final int requestLoadDetail = 111;
    private static final int requestEditInfo = 113;
    private static final int requestEditRole = 114;
    private static final int requestEditStatus = 115;
    private static final int requestOpenOffline = 117;
    private static final int requestRoleList = 118;
    private static final int requestSetStock = 119;



    /**
     * Filled by fillViews from storeDetail; roleText is also refreshed after a role edit succeeds.
     */
    private TextView phoneText,addressText,sellText,obtainText,vipText,roleText,statusText,
            shortNameText,contactNameText;
    private RoundImageView logoImage;
    private ImageView phoneButton;
    private RelativeLayout titleLayout,onlineLayout,inventoryLayout;
    private View onlineView;
    private ImageView onShopImage,onStockImage;
    private TextView  onlineStatusText;

    private DropDownMenu dropDownMenu;
    private List<TabItem> menuItems;

    /**
     * Each dialog is created on first use and reused afterwards; onDestroy dismisses most of them.
     */
    private StoreInfoDialog storeInfoDialog;
    private RoleSelectDialog roleSelectDialog;
    private StatusDialog freezeDialog,removeDialog,openOnlineDialog,stockDialog;


    private ShareCodeDialog shareDialog;  //分享二维码

    /**
     * True when storeStatus is 2. It is set in fillViews and toggled after a freeze or activate
     * request succeeds, and it picks the lock menu label and the freeze dialog texts.
     */
    private boolean storeActive;
    /**
     * Status code sent by changeStatus: 0 when the store is active, 2 when it is not (from the
     * freeze dialog), 1 for removal. The response handler reads it again to choose the local
     * update.
     */
    private int pendingStatus;

    /**
     * Stays null until the first detail response parses with data; the QR click and the menu
     * selector check it before acting.
     */
    private StoreInfo storeDetail = null;

    private ImageView menuButton;


    /**
     * References to requests in flight, cancelled in onDestroy; statusTask is shared by status
     * changes and opening the offline mall.
     */
    private ApiRequest loadDetailTask,
            editInfoTask ,
            editRoleTask,
            statusTask,
            roleListTask,
            stockTask;
    /**
     * Handles failure for every request code the same way: close the progress dialog and show the
     * server or network message, leaving storeDetail unchanged.
     */
    @Override
    public void Error(String errorString, int requestCode) {

        if(baseDialog.isShowing())
            baseDialog.dismiss();
        ToastUtils.toast(activityContext, errorString);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.store_queue_details_layout);
    }

    @Override
    protected void initData() {
        ImageView iv_back=(ImageView) findViewById(R.id.iv_back);
        if (iv_back!=null){
            iv_back.setOnClickListener(this);
            iv_back.setImageResource(R.mipmap.toolbar_left_bg_white);
        }
        menuButton=(ImageView) findViewById(R.id.iv_store_queue_menu);
        if(menuButton!=null){
            menuButton.setOnClickListener(this);
            menuButton.setImageResource(R.mipmap.store_details_item_menu);
        }

        TextView tv_toolbar=(TextView) findViewById(R.id.tv_toolbar_middle_title);
        if (tv_toolbar!=null){
            tv_toolbar.setText(getString(R.string.store_queue_details_title));
            tv_toolbar.setTextColor(getResources().getColor(R.color.text_color_white));
        }
        phoneText=(TextView) findViewById(R.id.tv_queue_details_phone);
        addressText=(TextView) findViewById(R.id.tv_queue_details_address);
        sellText=(TextView) findViewById(R.id.queue_details_sell);
        obtainText=(TextView) findViewById(R.id.queue_details_indent);
        vipText=(TextView) findViewById(R.id.queue_details_vip);
        roleText=(TextView) findViewById(R.id.queue_details_setting);
        logoImage=(RoundImageView) findViewById(R.id.iv_store_queue_details_circle);
        phoneButton=(ImageView) findViewById(R.id.iv_queue_store_details);
        if (phoneButton!=null){
            phoneButton.setOnClickListener(this);
        }
        shortNameText=(TextView) findViewById(R.id.tv_queue_details_name);
        contactNameText=(TextView) findViewById(R.id.tv_queue_details_store_name);
        statusText=(TextView) findViewById(R.id.tv_queue_store_status);
        titleLayout=(RelativeLayout) findViewById(R.id.rl_tool_title);
        onlineLayout=(RelativeLayout) findViewById(R.id.rl_store_queue_online);
        onShopImage =(ImageView) findViewById(R.id.im_onShop);
        onlineView=(View) findViewById(R.id.view_store_queue_online);
        onShopImage.setOnClickListener(this);
        onlineStatusText=(TextView) findViewById(R.id.tv_store_queue_online_status);


        RelativeLayout queueStoreQrCode = (RelativeLayout) findViewById(R.id.rl_store_queue_details_code);
        if (queueStoreQrCode != null) {
            queueStoreQrCode.setOnClickListener(this);
        }

        // Runs once before the first draw, when the logo's width is known, and removes itself so
        // the layout change is not applied on every frame.
        logoImage.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        logoImage.getViewTreeObserver().removeOnPreDrawListener(
                                this);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logoImage.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.iv_store_queue_head);
                        // A negative top margin of half the logo width pulls the logo up over the
                        // header image, for example a 120 px logo gets a top margin of -60 and
                        // straddles the header's lower edge; margins here are raw pixels.
                        layoutParams.setMargins(24, -logoImage.getWidth() / 2, 24, 0);
                        logoImage.setLayoutParams(layoutParams);

                        return true;
                    }
                });

        // The scroll view is given the header image, which it scales while the user pulls.
        PullScaleScrollView pullScaleScrollView = (PullScaleScrollView) findViewById(R.id.sv_store_queue);
        ImageView imageView = (ImageView) findViewById(R.id.iv_store_queue_head);
        if (pullScaleScrollView != null) {
            pullScaleScrollView.setView(imageView);
        }

        if (pullScaleScrollView != null) {
            // The toolbar is hidden while scrolled to the top and shown again once the bottom
            // callback fires.
            pullScaleScrollView.setOnScrollChangeListener(new PullScaleScrollView.ScrollListener() {
                @Override
                public void onScrollTop() {
                    if (titleLayout.getVisibility() != View.GONE)
                        titleLayout.setVisibility(View.GONE);
                }

                @Override
                public void onScrollBottom() {
                    if (titleLayout.getVisibility() != View.VISIBLE)
                        titleLayout.setVisibility(View.VISIBLE);
                }
            });
        }


        onStockImage =(ImageView) findViewById(R.id.im_onStock);
        if (onStockImage!=null){
            onStockImage.setOnClickListener(this);
        }
        inventoryLayout=(RelativeLayout) findViewById(R.id.rl_inventory);




    }

    @Override
    protected void initListeners() {
        // The progress dialog shown here is dismissed by requestJsonObject or Error when the
        // detail response arrives.
        storeId = getIntent().getIntExtra("store_store_id", 0);
        baseDialog.show();
        loadDetail();
    }

    @Override
    protected void initLogic() {

    }

    /**
     * Passes every result on to the edit dialog once it exists, so results of activities started
     * from that dialog reach it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(storeInfoDialog!=null)
            storeInfoDialog.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * When details were loaded, returns them under "deatilsEntity" with RESULT_OK so the caller
     * sees local edits, including storeStatus 1 after a removal; otherwise no result is set.
     */
    @Override
    public void finish() {
        if (storeDetail != null) {
            Intent intent = new Intent();
            intent.putExtra("deatilsEntity", storeDetail);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_store_queue_menu:
                // showMenu builds the menu only on the first call; later calls reuse it with the
                // labels already set.
                showMenu();
                dropDownMenu.showAtDropDownCenter(menuButton);
                break;
            case R.id.iv_queue_store_details:
                // The number is the contactTel tag set in fillViews; a null or empty tag skips
                // dialing.
                String phoneString = (String)phoneButton.getTag();
                if(!StringUtils.isEmpty(phoneString))
                    DeviceIntentUtils.dialPhoneNumber(this, phoneString);
                break;
            case R.id.rl_store_queue_details_code: //门店二维码
                if (storeDetail != null) {
                    showShareDialog();
                }
                break;
            case R.id.im_onShop:     //进货商城开通
                // The opening dialog is offered only while isOffline is 0; after success it
                // becomes 1 and further taps do nothing.
                if (storeDetail.isOffline == 0) {
                    showOpenOnlineDialog();
                }
                break;
            case R.id.im_onStock:     //商品配置
                // Passes the current "y"/"n" flag, which decides both the dialog title and the
                // value toggleStock sends.
                showStockDialog(storeDetail.isPrivateStock);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadDetailTask != null)
            loadDetailTask.cancel(true);
        if (storeInfoDialog != null) {
            storeInfoDialog.disDialog();
        }
        if (roleSelectDialog != null)
            roleSelectDialog.disDialog();
        if (freezeDialog != null)
            freezeDialog.disDialog();
        if (removeDialog != null)
            removeDialog.disDialog();
        if (openOnlineDialog != null) {
            openOnlineDialog.disDialog();
        }
        if (loadDetailTask != null)
            loadDetailTask.cancel(true);
        if (editInfoTask != null)
            editInfoTask.cancel(true);
        if (editRoleTask != null)
            editRoleTask.cancel(true);
        if (statusTask != null)
            statusTask.cancel(true);
        if (roleListTask != null)
            roleListTask.cancel(true);
        if (stockTask != null)
            stockTask.cancel(true);
    }

    /**
     * Success callback for all requests: the string holds the response JSON and requestCode routes
     * it. The progress dialog is closed first for every code.
     */
    @Override
    public void requestJsonObject(String error, int requestCode) {
        if (baseDialog.isShowing())
            baseDialog.dismiss();
        switch (requestCode) {
            //请求详情接口
            case requestLoadDetail:
                // A response without data leaves storeDetail and the views as they were.
                StoreInfoResponse storeInfoResponse = gson.fromJson(error, StoreInfoResponse.class);
                if (storeInfoResponse != null && storeInfoResponse.data != null) {
                    storeDetail = storeInfoResponse.data;
                    // Overwritten with the activity's id because toggleStock later reads
                    // storeDetail.storeId when building its request.
                    storeDetail.storeId=storeId;
                    List<RoleItem> roleEntities = storeDetail.roleIds;
                    if(roleEntities != null){
                        // Each role the store already holds is flagged selected, so the list
                        // passed to the role dialog and filtered by collectSelectedRoles starts
                        // with them checked.
                        for(RoleItem item : roleEntities){
                            item.isSelector = true;
                        }
                    }
                    fillViews();
                }
                break;
            //提交基本信息的修改
            case requestEditInfo:
                // The response carries no store data, so the saved values are copied back from the
                // dialog's fields. storeAddCode takes getStoreAddress while storeCode takes
                // getStoreAddressCode.
                storeDetail.shortName = storeInfoDialog.getStoreSimpleName();
                storeDetail.storeEmail = storeInfoDialog.getStoreEmail();
                storeDetail.contactName = storeInfoDialog.getStorePeople();
                storeDetail.contactTel = storeInfoDialog.getStorePhone();
                storeDetail.storeAddCode = storeInfoDialog.getStoreAddress();
                storeDetail.storeCode = storeInfoDialog.getStoreAddressCode();
                storeDetail.storeAddDtail = storeInfoDialog.getStoreDetailsAddress();
                fillViews();
                storeInfoDialog.disDialog();
                ToastUtils.toast(activityContext, "修改成功");
                break;
            //提交角色的修改
            case requestEditRole:
                // Replaces storeDetail.roleIds with the checked items from the dialog, then the
                // role text is rebuilt from that list.
                collectSelectedRoles(roleSelectDialog.getRoleEntities());
                roleText.setText(joinRoleNames(storeDetail.roleIds));
                roleSelectDialog.disDialog();
                ToastUtils.toast(activityContext, "角色修改成功");
                break;
            //冻结、激活门店以及删除门店
            case requestEditStatus:
                String showStr = null;
                // Codes 0 and 2 are the freeze/activate pair. The message is picked from
                // storeActive before it is toggled, then the lock menu item (index 2), the status
                // tag and storeStatus (2 active, 0 otherwise) are updated to the new value.
                if (pendingStatus == 0 || pendingStatus == 2) {
                    showStr = storeActive ? "门店已激活" : "门店已冻结";
                    storeActive = !storeActive;
                    freezeDialog.disDialog();
                    menuItems.get(2).setBottomContent(storeActive ?
                            getString(R.string.store_queue_details_item_active) :
                            getString(R.string.store_queue_details_item_freeze));
                    statusText.setVisibility(storeActive ? View.VISIBLE : View.GONE);
                    storeDetail.storeStatus = storeActive ? 2 :0;
                    dropDownMenu.notifyData();
                }else if(pendingStatus == 1){
                    storeDetail.storeStatus = 1;
                    removeDialog.disDialog();
                    showStr = "删除门店成功";
                    finish();
                }
                ToastUtils.toast(activityContext, showStr);
                break;
            // Only the local flag and checkbox image change here; fillViews would instead hide the
            // checkbox and show the opened text on the next fill.
            case requestOpenOffline:        //开通线下商城
                storeDetail.isOffline = 1;
                onShopImage.setBackgroundResource(R.mipmap.menu_checkbox_on);
                ToastUtils.toast(activityContext, "进货商城开通成功");
                break;
            case requestRoleList:
                // The role list response opens the role dialog; when data is null nothing is
                // shown.
                RoleListResponse roleListResponse = gson.fromJson(error,RoleListResponse.class);
                if(roleListResponse.data != null){
                    showRoleDialog(roleListResponse.data);
                }
                break;
            case requestSetStock:      //库存设置
                // Flips the local flag between "y" and "n" to mirror what toggleStock sent,
                // updates the checkbox, and toasts the response's "msg" field.
                if (storeDetail.isPrivateStock.equals("y")) {
                    storeDetail.isPrivateStock = "n";
                    onStockImage.setBackgroundResource(R.mipmap.menu_checkbox_off);
                } else {
                    storeDetail.isPrivateStock = "y";
                    onStockImage.setBackgroundResource(R.mipmap.menu_checkbox_on);
                }
                String msg = JsonUtils.jsonString(error, "msg");
                ToastUtils.toast(activityContext, msg);
                break;
        }
    }


    @Override
    public void setTheme() {
        // The flag is cleared before the theme is applied and before the base class handles the
        // rest.
        is_white_font_stutar=false;
        setTheme(R.style.AppTheme_DisSetting);
        super.setTheme();
    }

    /**
     * 初始化门店操作菜单
     */
    private void showMenu() {
        // Item order is fixed because the selector switches on position: 0 edit, 1 roles, 2
        // freeze/activate, 3 remove. The label of item 2 reflects storeActive when built and is
        // kept in sync afterwards by the status response.
        if (dropDownMenu == null) {
            dropDownMenu = new DropDownMenu(this);
            menuItems = new ArrayList<>();
            menuItems.add(new TabItem(null, R.mipmap.store_details_item_editor, getString(R.string.store_queue_details_item_editor)));
            menuItems.add(new TabItem(null, R.mipmap.store_details_item_role, getString(R.string.store_queue_details_item_role)));
            menuItems.add(new TabItem(null, R.mipmap.store_details_item_lock, storeActive ?
                    getString(R.string.store_queue_details_item_active) : getString(R.string.store_queue_details_item_freeze)));
            menuItems.add(new TabItem(null, R.mipmap.store_details_item_error, getString(R.string.store_queue_details_item_remove)));
            dropDownMenu.setData(menuItems);
            dropDownMenu.setOnItemSelectorListener(new DropDownMenu.SelectorClickListener() {
                @Override
                public void itemSelector(int position, TabItem pmTabItem) {
                    // Taps are ignored until the detail has loaded, since every action reads
                    // storeDetail.
                    if (storeDetail == null) return;
                    switch (position) {
                        case 0:
                            showEditDialog();
                            break;
                        case 1:
                            loadRoleList();
                            break;
                        case 2:
                            showFreezeDialog();
                            break;
                        case 3:
                            showRemoveDialog();
                            break;
                    }

                }
            });
        }
    }

    /**
     * 展示门店信息的编辑
     */
    private void showEditDialog() {
        // The dialog and its save listener are built once, but setData runs on every open so it
        // shows the current storeDetail values.
        if (storeInfoDialog == null) {
            storeInfoDialog = new StoreInfoDialog(this);
            storeInfoDialog.setOnViewClickListener(new StoreInfoDialog.StoreInfoDialogListener() {
                @Override
                public void itemClick() {
                    // The same dialog getters are read again by the requestEditInfo handler, so
                    // the fields must not change between saving and the response.
                    saveStoreInfo(storeInfoDialog.getStoreSimpleName(),
                            storeInfoDialog.getStoreEmail(),
                            storeInfoDialog.getStorePeople(),
                            storeInfoDialog.getStorePhone(),
                            storeInfoDialog.getStoreAddressCode(),
                            storeInfoDialog.getStoreDetailsAddress());
                }
            });
        }
        storeInfoDialog.setData(storeDetail);
        storeInfoDialog.showDialog();
    }

    /**
     * 保存修改的门店信息
     * @param shotName
     * @param email
     * @param contact
     * @param contactTel
     * @param addressCode
     * @param addressDetail
     */
    private void saveStoreInfo(String shotName,String email,String contact,String contactTel,String addressCode,String addressDetail){
        // Shows progress and sends the fields; success is applied to storeDetail in
        // requestJsonObject under requestEditInfo.
        baseDialog.show();
        editInfoTask = ApiRequest.editStoreInfo(this,requestEditInfo,
                String.valueOf(storeId),shotName,email,contact,contactTel,addressCode,addressDetail);
    }

    /**
     * 展示选择开通角色的弹窗
     * @param datas
     */
    private void showRoleDialog(List<RoleItem> datas){
        // On save the listener sends the checked role ids joined by commas, as built by
        // getSelectedRoleIds.
        if (roleSelectDialog == null) {
            roleSelectDialog = new RoleSelectDialog(this);
            roleSelectDialog.setOnViewClickListener(new RoleSelectDialog.RoleSelectDialogListener() {
                @Override
                public void itemClick() {
                    saveStoreRoles(getSelectedRoleIds());
                }
            });
        }
        // An empty or null list shows a toast instead of the dialog; otherwise the dialog gets
        // both the available roles and the store's current roles.
        if(datas != null && datas.size() > 0){
            roleSelectDialog.setData(datas,storeDetail.roleIds);
            roleSelectDialog.showDialog();
        }else{
            ToastUtils.toast(activityContext,"您没有可配置角色");

        }
    }

    /**
     * 将用户已经开通信息拼接
     * @param roles
     * @return
     */
    private String joinRoleNames(List<RoleItem> roles){
        // Joins non-empty role names with " | ", for example names A, empty, B give "A | B"; a
        // null list gives "".
        if(roles == null)
            return "";
        StringBuilder stringBuilder = new StringBuilder();
        for(RoleItem roleItem : roles){
            if(!StringUtils.isEmpty(roleItem.roleName))
            stringBuilder.append(roleItem.roleName)
                    .append(" | ");
        }
        if(stringBuilder.length() > 0)
            stringBuilder.delete(stringBuilder.lastIndexOf(" | "),stringBuilder.length());
        return stringBuilder.toString();
    }

    /**
     * 第二次再弹窗中将信息保存，如果保存存成功，再一次刷新对应的View
     * @param roleIds 角色信息
     */
    private void saveStoreRoles(String roleIds){
        // Shows progress and sends the ids; requestJsonObject under requestEditRole applies the
        // change locally.
        baseDialog.show();
        editRoleTask = ApiRequest.editStoreRoleInfo(this,requestEditRole,String.valueOf(storeId),roleIds);
    }

    /**
     * 展示进货商城开通希望
     */
    private void showOpenOnlineDialog() {
        // Confirm closes the dialog and sends the opening request; cancel only closes it.
        if (openOnlineDialog == null) {
            openOnlineDialog = new StatusDialog(this);
            openOnlineDialog.setLeftText(R.string.store_queue_details_dialog_online_confirm);
            openOnlineDialog.setRightText(R.string.store_queue_details_dialog_store_cancel);
            openOnlineDialog.setTitleText(R.string.store_queue_details_dialog_store_open_title);
            openOnlineDialog.setOnStatusClickListener(new StatusDialog.SelectorDialogListener() {
                @Override
                public void leftClick() {
                    openOnlineDialog.disDialog();
                    openOfflineMall();
                }

                @Override
                public void rightClick() {
                    openOnlineDialog.disDialog();
                }
            });
        }
        openOnlineDialog.showDialog();
    }

    /**
     * 展示删除门店对话框
     */
    private void showRemoveDialog() {
        // Confirming sets pendingStatus to 1 before sending; the dialog is closed by the success
        // handler, not here, and stays open on error.
        if (removeDialog == null) {
            removeDialog = new StatusDialog(this);
            removeDialog.setLeftText(R.string.store_queue_details_dialog_store_remove)
                    .setRightText(R.string.store_queue_details_dialog_store_cancel)
                    .setTitleText(R.string.store_queue_details_dialog_store_remove_title);
            removeDialog.setOnStatusClickListener(new StatusDialog.SelectorDialogListener() {
                @Override
                public void leftClick() {
                    pendingStatus = 1;
                    changeStatus();
                }

                @Override
                public void rightClick() {

                }
            });
        }
        removeDialog.showDialog();
    }

    /**
     * 展示对门店状态的改变
     * pendingStatus改变门店状态的变量，改变对应的请求参数
     */
    private void showFreezeDialog() {
        // Texts and listener are reset on every open because both depend on storeActive, which
        // changes after each successful status request.
        if (freezeDialog == null) {
            freezeDialog = new StatusDialog(this);
        }
        freezeDialog.setLeftText(storeActive ? R.string.store_queue_details_dialog_store_from_freeze : R.string.store_queue_details_dialog_store_freeze)
                .setRightText(R.string.store_queue_details_dialog_store_cancel)
                .setTitleText(storeActive ? R.string.store_queue_details_dialog_store_active_title : R.string.store_queue_details_dialog_store_freeze_title);
        freezeDialog.setOnStatusClickListener(new StatusDialog.SelectorDialogListener() {
            @Override
            public void leftClick() {
                // 0 is sent when the store is currently active and 2 when it is not; the success
                // handler relies on this value to toggle storeActive.
                pendingStatus = storeActive ? 0 : 2;
                changeStatus();
            }

            @Override
            public void rightClick() {

            }
        });
        freezeDialog.showDialog();
    }

    /**
     * 展示是否改变库存
     * @param stauts
     */
    private void showStockDialog(final String stauts) {
        // Button texts are set once, while the title and listener are reset on each open so they
        // capture the current stock flag.
        if (stockDialog == null) {
            stockDialog = new StatusDialog(this);
            stockDialog.setLeftText(R.string.store_queue_details_dialog_online_confirm);
            stockDialog.setRightText(R.string.store_queue_details_dialog_store_cancel);
        }
        if (stauts.equals("y")) {
            stockDialog.setTitleText(R.string.store_queue_details_dialog_stock_close_title);
        } else {
            stockDialog.setTitleText(R.string.store_queue_details_dialog_stock_open_title);
        }
        stockDialog.setOnStatusClickListener(new StatusDialog.SelectorDialogListener() {
            @Override
            public void leftClick() {
                // Hands the current flag to toggleStock, which sends the opposite value.
                if (stauts.equals("y")) {
                    toggleStock("y");
                } else {
                    toggleStock("n");
                }
                stockDialog.dismiss();
            }

            @Override
            public void rightClick() {
                stockDialog.dismiss();
            }
        });
        stockDialog.showDialog();
    }


    /**
     * 提交冻结、激活门店以及删除门店的状态
     */
    private void changeStatus(){
        // Sends pendingStatus as set by the confirming dialog, so that field must be assigned
        // before this call.
        baseDialog.show();
        statusTask = ApiRequest.editStoreStatusInfo(this,requestEditStatus,
                String.valueOf(storeId),pendingStatus);
    }

    /**
     * 门店开通进货商城
     */
    private void openOfflineMall() {
        baseDialog.show();
        // Stored in statusTask, so onDestroy cancels it through the same reference as status
        // changes.
        statusTask = ApiRequest.openOfflineMall(this, requestOpenOffline, String.valueOf(storeId));
    }

    /**
     * 加载角色
     */
    private void loadRoleList(){
        baseDialog.show();
        // Requests roles with 1 and the store's type; the response goes to showRoleDialog.
        roleListTask = ApiRequest.getRoleList(this, requestRoleList,1, storeDetail.storeType);
    }

    /**
     * 加载页面详情信息
     */
    private void loadDetail(){
        // Shows no progress itself; initListeners shows it before calling here.
        loadDetailTask = ApiRequest.getEmployeeStoreDetailInfo(this,requestLoadDetail,String.valueOf(storeId));
    }

    /**
     * 获得当前用户选择的角色Id集合
     * @return
     */
    private String getSelectedRoleIds(){
        // Joins the ids of checked roles with commas, for example 3 checked, 5 unchecked and 7
        // checked give "3,7"; no checked roles or a null list give "".
        if(roleSelectDialog.getRoleEntities() == null) return "";
        StringBuilder stringBuilder = new StringBuilder();
        for(RoleItem roleItem : roleSelectDialog.getRoleEntities()){
            if(roleItem.isSelector){
                stringBuilder.append(roleItem.roleId).append(",");
            }
        }
        if(stringBuilder.length() > 0)
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }

    /**
     * 用选中的角色替换门店的角色，然后清空传入的集合
     * @param roleItems
     */
    private void collectSelectedRoles(List<RoleItem> roleItems){
        // Creates the list when missing, then replaces its contents with the checked items.
        if (storeDetail.roleIds == null)
            storeDetail.roleIds = new ArrayList<>();
        storeDetail.roleIds.clear();
        for(RoleItem roleItem : roleItems){
            if(roleItem.isSelector){
                storeDetail.roleIds.add(roleItem);
            }
        }
        // Empties the dialog's list passed in; showRoleDialog gives the dialog fresh data on every
        // open, so the emptied list is not reused.
        roleItems.clear();
    }

    /**
     * 向页面填充详情信息
     */
    private void fillViews(){
        // Does nothing while no detail is loaded; every text and image comes from storeDetail.
        if (storeDetail != null) {
            sellText.setText(storeDetail.account);
            // Type 1 and type 2 set different labels; any other type leaves the label as it was.
            if (storeDetail.storeType == 1) {
                obtainText.setText(getString(R.string.store_queue_new_store_manager));
            } else if (storeDetail.storeType == 2) {
                obtainText.setText(getString(R.string.store_queue_new_myself));
            }
            vipText.setText(storeDetail.storeEmail);
            roleText.setText(joinRoleNames(storeDetail.roleIds));
            phoneButton.setTag(storeDetail.contactTel);
            phoneText.setText(getString(R.string.store_queue_details_mobile) + storeDetail.contactTel);
            // Removes "-" and full-width commas from the area code and appends the street detail,
            // for example "A-B，C" with "D" gives "ABCD"; an empty code adds nothing before the
            // detail.
            addressText.setText(getString(R.string.store_queue_details_address)
                    + (StringUtils.isEmpty(storeDetail.storeAddCode) ? "" :
                    storeDetail.storeAddCode.replaceAll("-", "").replaceAll("，", ""))
                    + storeDetail.storeAddDtail);
            shortNameText.setText(storeDetail.shortName);
            contactNameText.setText(getString(R.string.store_manager_people) + storeDetail.contactName);
            ImageLoaderHelper.displayImage(storeDetail.storeLogo, logoImage, R.mipmap.sotre_default_img);

            // Type 2 stores show the mall row and hide the inventory row; type 1 shows the
            // inventory row instead.
            if (storeDetail.storeType == 2) {
                onlineLayout.setVisibility(View.VISIBLE);
                onlineView.setVisibility(View.VISIBLE);
                inventoryLayout.setVisibility(View.GONE);
                if (storeDetail.isOffline == 1) {
                    onlineStatusText.setVisibility(View.VISIBLE);
                    onlineStatusText.setText("已开通");
                    onShopImage.setVisibility(View.GONE);
                } else if (storeDetail.isOffline == 0) {
                    onShopImage.setBackgroundResource(R.mipmap.menu_checkbox_off);
                }
            } else if(storeDetail.storeType == 1){
                inventoryLayout.setVisibility(View.VISIBLE);
            }
            // Only status 2 counts as active and shows the status tag; any other status sets
            // storeActive false without hiding the tag.
            if (storeDetail.storeStatus == 2) {
                statusText.setVisibility(View.VISIBLE);
                storeActive = true;
            } else if (storeDetail.storeStatus == 0) {
                storeActive = false;
            } else {
                storeActive = false;
            }
            // The stock checkbox is on only for exactly "y"; any other value shows it off.
            if (storeDetail.isPrivateStock.equals("y")) {
                onStockImage.setBackgroundResource(R.mipmap.menu_checkbox_on);
            } else {
                onStockImage.setBackgroundResource(R.mipmap.menu_checkbox_off);
            }
        }
    }

    /**
     * 请求改变库存的状态
     * @param isPrivateStock  y:打开库存  n关闭库存
     */
    private void toggleStock(String isPrivateStock){
        baseDialog.show();
        // Sends the opposite of the current flag: "y" sends "n" and anything else sends "y", using
        // the storeId copied into storeDetail at load time.
        if (isPrivateStock.equals("y")) {
            stockTask = ApiRequest.onSetStock(this, requestSetStock, "n", storeDetail.storeId + "");
        } else {
            stockTask = ApiRequest.onSetStock(this, requestSetStock, "y", storeDetail.storeId + "");
        }
    }


    //弹出二维码dialog
    private void showShareDialog() {
        if (shareDialog == null) {
            // The link is built from the mall path, a userId parameter and the device helper's
            // value. The dialog is cached after the first open, so later detail changes do not
            // reach it.
            String shareUrl = storeDetail.storeMallPath + "&userId=" + UserPrefs.getUserUserId(activityContext) + DeviceIntentUtils.getUserId(this);

            String shareContent = getStringContent();
            String shareTitle = getStringTitle();
            shareDialog = new ShareCodeDialog(this, shareUrl, shareContent, shareTitle, shareUrl);
            shareDialog.setCustomContent(activityContext.getString(R.string.store_store_details_apply), "");
            shareDialog.setListShare(AppConfig.STORE_STOREMANAGER_SHARE_PLATFORM);
        }
        shareDialog.dialogShow();
    }

    /**
     * Share body text built around the store's short name.
     */
    private String getStringContent() {
        return " 刚刚在" + storeDetail.shortName + "发现好多宝贝，好东西必须一起分享，快来啊！";
    }

    /**
     * Share title built from the user's stored store name, not from storeDetail.
     */
    private String getStringTitle() {
        return UserPrefs.getUserStoreName(this) + "，买商品赢积分享优惠~";
    }

}
