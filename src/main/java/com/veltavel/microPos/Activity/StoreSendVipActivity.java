/*
 * Screen where store staff give a membership card to a customer, or register a customer for an
 * order, by phone number, and show a store QR code for scanning or sharing. The layout must be
 * inflated in initViews before initLogic runs, because initLogic writes the QR bitmap into
 * qrImage. initLogic also asks for the full tag list; when it arrives, loadTags builds
 * tagSelector. Every later use of tagSelector checks for null because it does not exist until
 * then. The confirm dialog picks the send-card or the register request from orderId. All replies
 * come back through requestJsonObject or Error, keyed by request code. After a successful card
 * reply, selected tags are saved against the returned customerId.
 */
package com.veltavel.microPos.Activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.PreferencesUtil;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.QrCodeUtils;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.Utils.JsonUtils;
import com.veltavel.share.ShareConstants;
import com.veltavel.microPos.Widget.dialog.ShareCodeDialog;
import com.veltavel.microPos.Widget.dialog.FlagSelectorDialog;
import com.veltavel.microPos.Widget.dialog.ConfirmDialog;
import com.veltavel.microPos.Widget.dialog.MemberDialog;
import com.veltavel.microPos.model2.MemberCheckResponse;
import com.veltavel.microPos.model2.TagSelectResponse;
import com.veltavel.microPos.team.TagItem;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.network.ApiConstants;
import com.veltavel.microPos.network.ApiRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class StoreSendVipActivity extends BaseActivity implements TextWatcher, View.OnClickListener, ErrorCallback {

    /**
     * Serves both as the type argument sent with the send-card request and as its request code in
     * requestJsonObject and Error.
     */
    private final int sendCardType = 1;//发会员卡
    /**
     * Request code and type argument for registering against an order. Its value differs from
     * sendCardType and the tag codes, so the callback switch can tell the replies apart.
     */
    private final int registerCardType = 2;//注册会员
    private ApiRequest sendCardTask;
    private ApiRequest registerTask;

    private TextView phoneHint, phoneTextView, saveButton, errorView, tagCountView;
    private LinearLayout phoneLayout;
    private ImageView headImage, qrImage;
    private EditText phoneInput;
    private ConfirmDialog phoneDialog, successDialog;
    /**
     * Is "" when the extra key is missing, but stays null when the intent has no extras at all.
     * rightClick treats both as the send-card case.
     */
    private String orderId;//订单Id
    private String phone;
    private int giveIntegral;
    private RelativeLayout presetTagLayout;
    /**
     * Holds the last parsed tag-list reply.
     */
    private TagSelectResponse tagResponse;


    /**
     * Request codes for the tag list and tag save calls, routed through the same callbacks as the
     * card requests.
     */
    private static final int REQUEST_TAG_LIST = 112;
    private static final int REQUEST_SAVE_TAG = 113;

    /**
     * Bitmap of the QR currently shown. It is replaced whenever the tag selection changes, and
     * recycled in onDestroy.
     */
    private Bitmap drawableBitmap;
    /**
     * Stays null until the tag-list reply is handled in loadTags.
     */
    private FlagSelectorDialog tagSelector;

    @Override
    protected void initViews() {
        setContentView(R.layout.store_send_vip_card_activity);
        setupShareAndBack();
        headImage = (ImageView) findViewById(R.id.img_send_head);
        phoneHint = (TextView) findViewById(R.id.tv_sendcards_phonetext);
        phoneTextView = (TextView) findViewById(R.id.et_send_phone);
        if (phoneTextView != null)
            phoneTextView.setOnClickListener(this);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_sendcard_et);
        phoneInput = (EditText) findViewById(R.id.et_send_phone_ll);
        // The activity is its own TextWatcher, and afterTextChanged switches the save button
        // between "确定" and "取消".
        phoneInput.addTextChangedListener(this);
        saveButton = (TextView) findViewById(R.id.bt_send_save_btn);
        if (saveButton != null) {
            saveButton.setOnClickListener(this);
        }
        errorView = (TextView) findViewById(R.id.tv_send_error_view);
        qrImage = (ImageView) findViewById(R.id.im_share_code);

        presetTagLayout = (RelativeLayout) findViewById(R.id.rl_preset_tag);
        if (presetTagLayout != null) {
            presetTagLayout.setOnClickListener(this);
        }

        tagCountView = (TextView) findViewById(R.id.tv_selectTag_count);

    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing keys fall back to "" and 0.
            orderId = extras.getString("orderId", "");
            giveIntegral = extras.getInt("giveIntegral", 0);
        }
    }


    @Override
    protected void initLogic() {
        // Asynchronous call; the tag selector is built only when its reply reaches
        // requestJsonObject.
        loadVipFlags();
        ImageLoaderHelper.disPlayImage(UserPrefs.getUserStoreLogo(this), headImage);

        String share_code_head = UserPrefs.getUserCustomerH5PicUrl(activityContext);

        String userId = UserPrefs.getUserUserId(activityContext);
        // The first QR carries no "&lable=" part. The tag dialog listeners later rebuild it with
        // the selected tags appended.
        String url = share_code_head + "&userId=" + userId;

        drawableBitmap = QrCodeUtils.encodeQR(activityContext, url);

        qrImage.setImageBitmap(drawableBitmap);
    }

    /**
     * 返回，分享
     */
    private void setupShareAndBack() {
        LinearLayout toolbarBack = (LinearLayout) findViewById(R.id.ll_sendcard_back);
        if (toolbarBack != null) {
            toolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoreSendVipActivity.this.finish();
                }
            });
        }
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        if (title != null) {
            title.setText("发会员卡");
        }
        // Share title and content are computed once, when the toolbar is set up, and captured by
        // the click listener.
        String title_share = UserPrefs.getUserStoreName(this) + "邀请您成为会员！快来注册吧！";
        String content_share = PreferencesUtil.getSharedPreferences(activityContext, "userName") + "会员注册邀请，一键注册，" +
                "享受会员福利" + "~";

        LinearLayout share = (LinearLayout) findViewById(R.id.ll_share);
        if (share != null) {
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is rebuilt on each click so it carries the current tag selection, or
                    // an empty lable before the selector exists.
                    String url = UserPrefs.getUserCustomerH5PicUrl(activityContext)
                                + "&userId=" + UserPrefs.getUserUserId(activityContext) +
                                "&lable=" + (tagSelector != null ? tagSelector.getSelectorChild() : "");
                        ShareCodeDialog dialog = new ShareCodeDialog(activityContext, url, title_share, content_share, getUrl());
                        dialog.dialogShow();
                    dialog.setCustomContent("邀请加入","请使用微信扫一扫扫描下方二维码领取会员卡至微信卡包 ");
                    dialog.setListShare(ShareConstants.STORE_SEND_SHARE_PLATFORM);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Swaps the read-only phone label for the editable field, focuses it and toggles the
            // soft keyboard.
            case R.id.et_send_phone: {
                phoneInput.setFocusable(true);
                phoneInput.setFocusableInTouchMode(true);
                phoneInput.requestFocus();
                phoneInput.requestFocusFromTouch();
                phoneTextView.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.VISIBLE);
                phoneInput.setHint("");
                phoneHint.setText(ResourceStringUtils.getStringResources(activityContext, R.string.send_cards_phone2));
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            }
            case R.id.bt_send_save_btn: {
                // The label reads "取消" until exactly 11 characters are typed (see
                // afterTextChanged), so pressing it then abandons entry and restores the label
                // view.
                if (saveButton.getText().toString().trim().equals("取消")) {
                    closeInput();
                    phoneTextView.setVisibility(View.VISIBLE);
                    phoneLayout.setVisibility(View.GONE);
                    phoneHint.setText(ResourceStringUtils.getStringResources(activityContext, R.string.send_cards_phone));
                } else {
                    // Spaces are stripped, so "138 0000 0000" becomes the 11-character
                    // "13800000000".
                    phone = phoneInput.getText().toString().trim().replace(" ","");
                    // One confirm dialog is reused, and its listener is replaced on every press.
                    // The listener reads the phone field when clicked.
                    if (phoneDialog == null) {
                        phoneDialog = new ConfirmDialog(activityContext);
                    }
                    phoneDialog.show();
                    phoneDialog.setContentPhone(phone);
                    phoneDialog.setSuccessGone();
                    phoneDialog.setOnStatusClickListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void leftClick() {
                            phoneDialog.dismiss();
                        }

                        @Override
                        public void rightClick() {
                            phoneDialog.dismiss();
                            // Only emptiness and a length of at least 11 are checked; shorter
                            // input gets a toast instead of a request.
                            if (!phone.equals("") && phone.length() >= 11) {
                                //判断orderId是否为空，空代表发会员卡，非空注册会员
                                if (orderId == null || orderId.equals("")) {
                                    //发送发会员卡
                                    baseDialog.show();
                                    getCustomerStoreSendCard(phone);
                                } else {
                                    //注册会员
                                    baseDialog.show();
                                    getCustomerStoreRegisterCustomer(phone, orderId);
                                }
                            } else {
                                ToastUtils.toast(activityContext, ResourceStringUtils.getStringResources(activityContext, R.string.store_vip_phone));
                            }
                        }
                    });
                }
                break;
            }
            case R.id.rl_preset_tag:
                // Clicks do nothing until the tag list has loaded.
                if(tagSelector != null){
                    tagSelector.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发会员卡
     */
    public void getCustomerStoreSendCard(String phone) {
        // The activity is passed as the callback, so the reply arrives in requestJsonObject or
        // Error with code sendCardType.
        sendCardTask = ApiRequest.getCustomerStoreSendCard(this, sendCardType, phone);
    }

    /**
     * 补注册会员信息
     */
    public void getCustomerStoreRegisterCustomer(String phone, String orderId) {
        // The reply arrives under registerCardType; orderId comes before phone in this call.
        registerTask = ApiRequest.getCustomerStoreRegisterCustomer(this, registerCardType, orderId, phone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each field holds only the most recent request of its kind, so only those can be
        // cancelled here.
        if (sendCardTask != null) {
            sendCardTask.cancel(true);
        }
        if (registerTask != null) {
            registerTask.cancel(true);
        }
        if (vipFlagTask != null) {
            vipFlagTask.cancel(true);
        }

        if(saveTagTask != null){
            saveTagTask.cancel(true);
        }

        // Only the latest QR bitmap is still referenced, so only it is recycled.
        if (drawableBitmap != null) {
            drawableBitmap.recycle();
            drawableBitmap = null;
            System.gc();
        }
    }

    @Override
    public void requestJsonObject(String result, int requestCode) {
        // Closed for every reply, including the tag list, since every request path above shows it
        // first or not at all.
        baseDialog.dismiss();
        // A missing "result" reads as 0 and is compared with ApiConstants.SUCCESS.
        int mer_result = JsonUtils.jsonInt(result, "result", 0);
        String message = JsonUtils.jsonString(result, "message");
        switch (requestCode) {
            case sendCardType:
                if (mer_result == ApiConstants.SUCCESS) {
                    String customerIds = JsonUtils.jsonString(result, "customerId");
                    // Tags are saved only when the selector exists, has at least one selection and
                    // the reply has a customerId. The success dialog is shown either way, and the
                    // save outcome gets its own toast.
                    if(tagSelector != null && tagSelector.getSelectorCount() > 0 && !TextUtils.isEmpty(customerIds)){
                        baseDialog.show();
                        saveVipFlags(customerIds, tagSelector.getSelectorChild2Json());
                    }
                    showSuccess();
                } else {
                    errorView.setText(message);
                }
                break;

            case registerCardType:
                // Register replies are parsed whole. Any isMember value other than 1 counts as a
                // fresh registration.
                MemberCheckResponse loginVo = gson.fromJson(result, MemberCheckResponse.class);
                if (loginVo != null) {
                    if (loginVo.data != null) {
                        switch (loginVo.data.isMember) {
                            case 1://已经是会员
                                MemberDialog dialog = new MemberDialog(activityContext);
                                dialog.show();
                                break;
                            default:
                                if(tagSelector != null && tagSelector.getSelectorCount() > 0
                                        && !TextUtils.isEmpty(loginVo.data.customerId)){
                                    baseDialog.show();
                                    saveVipFlags(loginVo.data.customerId, tagSelector.getSelectorChild2Json());
                                }
                                showSuccess();
                                break;
                        }
                    } else {
                        ToastUtils.toast(activityContext, message);
                    }
                } else {
                    ToastUtils.toast(activityContext, message);
                }
                break;
            case REQUEST_TAG_LIST:
                tagResponse = gson.fromJson(result, TagSelectResponse.class);
                if (tagResponse != null) {
                    // The data list goes to loadTags as parsed.
                    loadTags(tagResponse.data);
                }
                break;
            case REQUEST_SAVE_TAG:
                if (mer_result == ApiConstants.SUCCESS) {
                    ToastUtils.toast(activityContext, "标签设置成功");
                } else {
                    ToastUtils.toast(activityContext, "标签设置失败");
                }
                break;
        }
    }

    @Override
    public void Error(String error, int requestCode) {
        // Only the send-card, register and tag-save requests report failures; the loading dialog
        // is closed for every request code.
        switch (requestCode) {
            case registerCardType:
            case sendCardType:
                errorView.setText(error);
                break;
            case REQUEST_SAVE_TAG:
                ToastUtils.toast(activityContext,"标签设置失败");
                break;
        }
        baseDialog.dismiss();
    }

    public String getUrl() {
        // The invite link is the customer H5 URL plus userId, followed directly by
        // DeviceIntentUtils.getUserId, then the current tag selection as "lable".
        String customer_url = UserPrefs.getUserCustomerH5PicUrl(activityContext) + "&userId=" + UserPrefs.getUserUserId(activityContext) + DeviceIntentUtils.getUserId(this);
        return customer_url +"&lable="+ (tagSelector != null ? tagSelector.getSelectorChild() : "");
    }

    /**
     * 关闭输入法
     */
    public void closeInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard only when some view has focus and is attached to a window.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Exactly 11 characters turns the button into "确定" and hides the keyboard. Any other
        // length, for example "138 0000 0000" at 13 characters, shows "取消" and clears the error
        // text.
        if (s.length() == 11) {
            saveButton.setText("确定");
            closeInput();
        } else {
            errorView.setText("");
            saveButton.setText("取消");
        }
    }

    /**
     * Shows the selection count on the tag row: 0 gives "预设标签", 3 gives "已预设标签：3个".
     */
    public void onDisMissLater(FlagSelectorDialog dialog) {
        int result = dialog.getSelectorCount();
        if(result == 0){
            tagCountView.setText("预设标签");
        }else{
            dialog.getSelectorChild2Json();
            tagCountView.setText("已预设标签："+result+"个");
        }
    }

    /**
     * Reuses one success dialog. Its right button returns to the phone label view and empties the
     * input.
     */
    public void showSuccess() {
        if (successDialog == null) {
            successDialog = new ConfirmDialog(activityContext);
        }
        successDialog.show();
        successDialog.setSuccessVisible();
        successDialog.setSuccessTextPhone(phone);
		successDialog.setDialogTitle("发卡成功");
		successDialog.setstoreLeftText("返回门店首页");
		successDialog.setstoreRightText("继续发卡");
		successDialog.setOnStatusClickListener(new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void leftClick() {
				finish();
			}

			@Override
			public void rightClick() {
				successDialog.dismiss();
				closeInput();
				phoneTextView.setVisibility(View.VISIBLE);
				phoneLayout.setVisibility(View.GONE);
				phoneHint.setText(ResourceStringUtils.getStringResources(activityContext, R.string.send_cards_phone));
				// Clearing the text runs afterTextChanged with length 0, which resets the button
				// to "取消" and clears errorView.
				phoneInput.setText("");
			}
		});
	}

    private ApiRequest vipFlagTask;//vip tag

    /**
     * 获取全部vip标签
     */
    private void loadVipFlags(){
        // Page 1 with size 10000 is requested so the whole tag list comes back in one page.
        String pageNo = "1";
        vipFlagTask = ApiRequest.getVipFlagDataFromAll(this, REQUEST_TAG_LIST, 1,
                Integer.parseInt(pageNo), 10000);
    }

    private ApiRequest saveTagTask;//save user's tag
    private void saveVipFlags(String customerId, String tagId){
        saveTagTask =  ApiRequest.saveVipFlagData(this,
                REQUEST_SAVE_TAG, buildSaveTagBody(customerId, tagId));
    }
    /**
     * 构建设置标签实体
     * 返回String
     */
    private String buildSaveTagBody(String customerId, String tagId){
        // The JSON is built by concatenation, with both values placed between the brackets as they
        // are. For customerId "123" and tagId "4,5" it gives
        // {"customerIds":[123],"tagIds":[4,5],"storeId":…}.
        String body = "{\"customerIds\":["+customerId+"],"+
                      "\"tagIds\":["+tagId+"],"+
                      "\"storeId\":"+UserPrefs.getParentStoreId(activityContext)+"}";
        return body;
    }

    private void loadTags(List<TagSelectResponse.TagSelectItem> tags){
        // Tags saved under the "listTag" preference are marked selected by tagId match; an empty
        // preference skips this.
        String myTags = PreferencesUtil.getSharedPreferences(activityContext, "listTag");
        if (!myTags.equals("")) {
            List<TagItem> listTag = gson.fromJson(myTags,new TypeToken<List<TagItem>>(){}.getType());
            for (TagItem temp : listTag) {
                for(TagSelectResponse.TagSelectItem item : tags){
                    if(item.tagId.equals(temp.tagId)){
                        item.isSelector = true;
                    }
                }
            }
        }

        // A new selector is built for each tag-list reply and replaces any earlier one.
        tagSelector = new FlagSelectorDialog(activityContext);

        tagSelector.addReDatas(tags);

        tagSelector.setFlag_Title("预设标签");
        tagSelector.setTipText("*预设标签后，点击输入手机号或扫描二维码注册领卡成功后，系统将自动为该会员打上预设标签");
        tagSelector.setConfirmText("确定");
        // Confirming and dismissing both refresh the count label and redraw the QR, with the
        // selected tags as "lable".
        tagSelector.setOnNextClickListener(new FlagSelectorDialog.NextClickListener() {
            @Override
            public void onNext() {
                tagSelector.dismiss();
                onDisMissLater(tagSelector);
                String url = UserPrefs.getUserCustomerH5PicUrl(activityContext)
                        + "&userId=" + UserPrefs.getUserUserId(activityContext) +
                        "&lable=" + tagSelector.getSelectorChild();

                drawableBitmap = QrCodeUtils.encodeQR(activityContext, url);

                qrImage.setImageBitmap(drawableBitmap);
            }
        });
        tagSelector.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDisMissLater(tagSelector);
                String url = UserPrefs.getUserCustomerH5PicUrl(activityContext)
                        + "&userId=" + UserPrefs.getUserUserId(activityContext) +
                        "&lable=" + tagSelector.getSelectorChild();

                drawableBitmap = QrCodeUtils.encodeQR(activityContext, url);

                qrImage.setImageBitmap(drawableBitmap);
            }
        });
        tagSelector.show();
        tagSelector.dismiss();

        // The count label starts from the tags preselected from preferences.
        int result = tagSelector.getSelectorCount();
        if(result == 0){
            tagCountView.setText("预设标签");
        }else{
            tagSelector.getSelectorChild2Json();
            tagCountView.setText("已预设标签："+result+"个");
        }
    }

}
