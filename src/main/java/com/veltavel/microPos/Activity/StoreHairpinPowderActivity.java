/*
 * Runs the send-membership-card screen. It first asks the server for a store setting, then shows
 * the hairpin fragment for status 0 or on error, and the powder fragment for any other status.
 * Each fragment switch also requests the tag list, which builds the preset-tag selector dialog,
 * and loads the store logo and then the employee logo into fields used when drawing the share
 * image. Whenever the dialog closes, the selected tags are folded into the share URLs and pushed
 * back into the visible fragment. A handler-driven runnable, started through isNotoverdue,
 * periodically marks the powder fragment's QR code as expired or not from expiry values kept in
 * shared preferences; onDestroy cancels requests and stops it.
 */
package com.veltavel.microPos.Activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Fragment.StoreHairpinFragment;
import com.veltavel.microPos.Fragment.StorePowderFragment;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.PreferencesUtil;
import com.veltavel.microPos.Utils.QrCodeUtils;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.Widget.dialog.FlagSelectorDialog;
import com.veltavel.microPos.Widget.dialog.ShareCodeDialog;
import com.veltavel.microPos.Widget.dialog.ShareTextDialog;
import com.veltavel.microPos.network.ApiRequest;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.model2.SceneQrResponse;
import com.veltavel.microPos.model2.TagSelectResponse;
import com.veltavel.microPos.team.TagItem;
import com.veltavel.share.ShareConstants;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 分享主界面
 */
public class StoreHairpinPowderActivity extends BaseActivity implements View.OnClickListener, ErrorCallback {
    private FragmentManager fragmentManager;
    private StoreHairpinFragment hairpinFragment;
    StorePowderFragment powderFragment;
    /**
     * Selected tab: 0 means the hairpin fragment and any other value the powder fragment. It is
     * set only in switchFragment and read by the share button and by onRefrushChildFragment.
     */
    int currentTab = 0;

    /* 发送会员卡相关 */
    private ApiRequest vipFlagTask;
    private ApiRequest storeSettingTask;
    /**
     * Request code that routes the tag-list reply in requestJsonObject; it must differ from
     * storeSettingType because both replies arrive through the same callback.
     */
    private static final int REQUEST_FLAG_LIST = 112;
    private TagSelectResponse flagListResult;
    FlagSelectorDialog flagSelectorDialog;
    /**
     * Request code for the store-setting call; Error also matches it, so a failed call still opens
     * the hairpin tab.
     */
    private final int storeSettingType = 2;//获取设置状态
    /* 页面控件 */
    private TextView selectTagCountView;
    private RelativeLayout presetTagLayout;// 使用标签View组
    private FragmentTransaction fragmentTransaction;
    private Handler handler;
    /**
     * Cleared in onDestroy together with removing the callback; once it is false, overdueChecker
     * no longer touches the powder fragment.
     */
    private boolean overdueCheckEnabled = true;
    /**
     * Filled asynchronously by onShareStoreLogo and onShareUserLogo, with the default image as
     * fallback. onDraw reads both as they are at call time, so either can still be null if loading
     * has not finished.
     */
    private Bitmap storeLogoBitmap;
    private Bitmap userLogoBitmap;

    // 定时检查二维码是否过期
    Runnable overdueChecker = new Runnable() {
        @Override
        public void run() {
            // Only the powder fragment shows expiry; when it is null the result of the check is
            // dropped.
            if (overdueCheckEnabled) {
                if (isOverdue()) {
                    if (powderFragment != null) {
                        powderFragment.setOverState(true);
                    }
                } else if (powderFragment != null) {
                    powderFragment.setOverState(false);
                }
            }
            // Reschedules itself even while checking is disabled. With isNotoverdue called at t =
            // 0, checks run at 3 s, 13 s, 23 s and so on, until onDestroy removes the callback.
            handler.postDelayed(this, 10000L);
        }
    };

    /**
     * Renders an already laid-out view into a new ARGB_8888 bitmap of its current size, over a
     * white fill so transparent areas come out white. The view must have nonzero width and height,
     * or Bitmap.createBitmap throws.
     */
    private Bitmap captureView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Prepares a detached, inflated view for drawing. Width is forced to exactly the given value,
     * height may shrink to the content up to the given limit, and the final layout uses the
     * measured size. On a 1080×1920 screen, content 900 px tall ends up 1080×900, while taller
     * content is held to at most 1920.
     */
    private void measureAndLayout(View container, int width, int height) {
        container.layout(0, 0, width, height);
        // 指定精确尺寸
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        // 指定最大尺寸
        int hegithSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        //进行测量
        container.measure(widthSpec, hegithSpec);
        // 进行布局
        container.layout(0, 0, container.getMeasuredWidth(), container.getMeasuredHeight());
    }

    /**
     * 应用标签选择器数据
     *
     * @param reDatas 后台传过来的标签分组
     */
    private void applyFlagSelector(List<TagSelectResponse.TagSelectItem> reDatas) {
        // 设置已经选择项数据
        String listTagString = PreferencesUtil.getSharedPreferences(activityContext, "listTag");
        // Earlier choices are stored as a JSON list of TagItem under "listTag". Each server tag
        // whose tagId matches one of them is pre-marked as selected; a duplicate id in either list
        // just sets the same flag again.
        if (!listTagString.equals("")) {
            List<TagItem> selectList = gson.fromJson(listTagString,
                    new TypeToken<List<TagItem>>() {
                    }.getType());
            for (TagItem item : selectList) {
                for (TagSelectResponse.TagSelectItem select : reDatas) {
                    if (select.tagId.equals(item.tagId)) {
                        select.isSelector = true;
                    }
                }
            }
        }
        // A new dialog replaces any earlier one each time the tag list arrives, which happens
        // after every switchFragment call.
        flagSelectorDialog = new FlagSelectorDialog(activityContext);
        flagSelectorDialog.addReDatas(reDatas);
        flagSelectorDialog.setFlag_Title("预设标签");
        flagSelectorDialog.setTipText("*预设标签后，点击输入手机号或扫描二维码注册领卡成功后，系统将自动为该会员打上预设标签");
        flagSelectorDialog.setConfirmText("确定");
        // Confirm closes the dialog, refreshes the count label and pushes the new tag selection
        // into the visible fragment.
        flagSelectorDialog.setOnNextClickListener(() -> {
            flagSelectorDialog.dismiss();
            onDisMissLater(flagSelectorDialog);
            onRefrushChildFragment();
        });
        flagSelectorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDisMissLater(flagSelectorDialog);
                onRefrushChildFragment();
            }
        });
        // Shown and at once dismissed. Since the dismiss listener is already registered, this also
        // runs onDisMissLater and onRefrushChildFragment with the pre-selected tags, so the
        // fragment gets its first tagged URL without the user opening the dialog.
        flagSelectorDialog.show();
        flagSelectorDialog.dismiss();
        // Same label rule as onDisMissLater: 0 selected shows the plain title, and 3 selected
        // shows 已预设标签：3个.
        final int number = flagSelectorDialog.getSelectorCount();
        if (number == 0) {
            selectTagCountView.setText("预设标签");
            return;
        }
        flagSelectorDialog.getSelectorChild2Json();
        selectTagCountView.setText("已预设标签：" + number + "个");
    }

    /**
     * Wires the back button, the title, and the share and recruit buttons. The share title and
     * text are built once here from the store name and the stored user name.
     */
    private void initShareViews() {
        LinearLayout back = (LinearLayout) findViewById(R.id.ll_sendcard_back);
        if (back != null)
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        if (toolbar_title != null) {
            toolbar_title.setText("发会员卡");
        }

        //这里是分享内容的设置
        final String title = UserPrefs.getUserStoreName(StoreHairpinPowderActivity.this) + "邀请您成为会员！快来注册吧！";
        final String content = PreferencesUtil.getSharedPreferences(activityContext, "userName")
                + "会员注册邀请，一键注册，享受会员福利~";

        LinearLayout ll_share = (LinearLayout) findViewById(R.id.ll_share);
        ll_share.setOnClickListener(new View.OnClickListener() {//分享
            @Override
            public void onClick(View v) {
                // Tab 0 shares a link whose lable parameter carries the current tag selection.
                // Nothing happens until the tag list has arrived and created the dialog.
                if (currentTab == 0) {
                    if (flagSelectorDialog != null) {
                        final String url = UserPrefs.getUserCustomerH5PicUrl(activityContext)
                                + "&userId=" + UserPrefs.getUserUserId(activityContext)
                                + "&lable=" + flagSelectorDialog.getSelectorChild();
                        final ShareCodeDialog shareDialog = new ShareCodeDialog(activityContext, url, title, content,
                                getUrl());
                        shareDialog.setsceneQrStatus(0);
                        shareDialog.dialogShow();
                        shareDialog.setLinkTextVisible(0);
                        shareDialog.setCustomContent("邀请加入",
                                "请使用微信扫一扫扫描下方二维码领取会员卡至微信卡包 ");
                        shareDialog.setListShare(ShareConstants.STORE_SEND_SHARE_PLATFORM);
                        // Choosing the poster option swaps the share dialog for a poster dialog
                        // built from the same link, with an empty expiry text.
                        shareDialog.setOnSharePicListener(() -> {
                            shareDialog.dialogDismiss();
                            ShareTextDialog posterDialog = new ShareTextDialog(activityContext);
                            posterDialog.show();
                            posterDialog.onBindViewData(url, "");
                        });
                    }
                } else {
                    // Any nonzero tab shares the powder fragment's own URL and expiry text as a
                    // poster; this relies on switchFragment having created powderFragment.
                    ShareTextDialog posterDialog = new ShareTextDialog(activityContext);
                    posterDialog.show();
                    posterDialog.onBindViewData(powderFragment.getUrl(), powderFragment.getExpireTimeFormat());
                }
            }
        });

        LinearLayout ll_recruit = (LinearLayout) findViewById(R.id.ll_recruit);
        ll_recruit.setOnClickListener(new View.OnClickListener() {//招募
            @Override
            public void onClick(View v) {
                openActivity(StoreVipRecruitActivity.class, null);
            }
        });

    }

    /**
     * Asks for the tag list; the reply comes back through requestJsonObject under
     * REQUEST_FLAG_LIST.
     */
    private void loadVipFlagData() {
        vipFlagTask = ApiRequest.getVipFlagDataFromAll(this, REQUEST_FLAG_LIST, 1, 1, 10000);
    }

    /**
     * Sums the advance of each character after rounding each one up on its own, so the total can
     * exceed the width of the whole string: widths 3.2 and 4.0 give 4 + 4 = 8. Null or empty text
     * gives 0.
     */
    public static int getTextWidth(Paint paint, String text) {
        int width = 0;
        if (text != null && text.length() > 0) {
            int length = text.length();
            float[] widths = new float[length];
            paint.getTextWidths(text, widths);
            for (int index = 0; index < length; index++) {
                width = (int) Math.ceil(widths[index]) + width;
            }
        }
        return width;
    }

    /**
     * Only a failed store-setting request is handled, by falling back to the hairpin tab. Failures
     * of the tag-list request are ignored and leave the dialog unset.
     */
    @Override
    public void Error(String error, int type) {
        switch (type) {
            case storeSettingType://获取设置状态出错
                switchFragment(0);
                break;
            default:
                break;
        }
    }

    /**
     * Any index other than 0 selects the powder fragment. Every call adds a fresh fragment and
     * hides the previous instance of the same kind; the tags match the lookups in initData.
     */
    protected void switchFragment(int index) {
        currentTab = index;
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        if (currentTab == 0) {
            if (hairpinFragment != null)
                fragmentTransaction.hide(hairpinFragment);
            hairpinFragment = new StoreHairpinFragment();
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String orderId = bundle.getString("orderId", "");
                hairpinFragment.setOrderId(orderId);
            }
            fragmentTransaction.add(R.id.fl_content, hairpinFragment, "hairpinTab");
            fragmentTransaction.show(hairpinFragment);
        } else {
            if (powderFragment != null)
                fragmentTransaction.hide(powderFragment);
            powderFragment = new StorePowderFragment();
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String orderId = bundle.getString("orderId", "");
                powderFragment.setOrderId(orderId);
            }
            fragmentTransaction.add(R.id.fl_content, powderFragment, "powderTab");
            fragmentTransaction.show(powderFragment);
        }
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, for example when the server reply arrives late, instead of throwing.
        fragmentTransaction.commitAllowingStateLoss();

        // Each switch reloads the tag list and the logos; the user logo load starts only after the
        // store logo has loaded, failed or been cancelled.
        loadVipFlagData();

        // With no store logo configured, the default image is used and the user logo is loaded
        // straight away.
        String logo = UserPrefs.getUserStoreLogo(activityContext);
        if (null != logo && !logo.equals("")) {
            onShareStoreLogo(logo);
        } else {
            storeLogoBitmap = getDefaultBitmap();
            onShareUserLogo();
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.hairpinpowder_layout_main);
    }

    /**
     * Fragments kept by the system are found again under the tags used in switchFragment; the
     * store-setting request then decides which tab to show.
     */
    @Override
    protected void initData() {
        initShareViews();
        presetTagLayout = (RelativeLayout) findViewById(R.id.rl_preset_tag);
        presetTagLayout.setOnClickListener(this);
        selectTagCountView = (TextView) findViewById(R.id.tv_selectTag_count);
        hairpinFragment = (StoreHairpinFragment) getSupportFragmentManager().findFragmentByTag("hairpinTab");
        powderFragment = (StorePowderFragment) getSupportFragmentManager().findFragmentByTag("powderTab");
        getSendVipCardSetting();
    }

    /**
     * Hides the soft keyboard only when some view has focus and is attached to a window; otherwise
     * it does nothing.
     */
    public void closeInput() {
        InputMethodManager imm = (InputMethodManager) activityContext
                .getSystemService(activityContext.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initLogic() {
    }

    /**
     * Decodes the bundled default image afresh on each call. The stream is closed in finally
     * whether or not decoding succeeds, and a close failure is only logged.
     */
    public Bitmap getDefaultBitmap() {
        InputStream is = this.getResources().openRawResource(R.mipmap.default_img);
        try {
            return BitmapFactory.decodeStream(is, null, null);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                LogUtils.e(e.toString());
            }
        }
    }

    public FlagSelectorDialog getFlagSelectorDialog() {
        return flagSelectorDialog;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Returns an empty string until the tag list has arrived and the dialog exists.
     */
    public String getSelectorChild() {
        if (flagSelectorDialog != null) {
            return flagSelectorDialog.getSelectorChild();
        }
        return "";
    }

    /**
     * 获取商家设置项状态
     */
    public void getSendVipCardSetting() {
        storeSettingTask = ApiRequest.getStoreSetting(this, storeSettingType);
    }

    /**
     * Builds the tab-0 share link like the share button does, but with DeviceIntentUtils.getUserId
     * appended right after the user id. It dereferences flagSelectorDialog, so it must only run
     * after the tag list has loaded, as the share button's null check ensures.
     */
    public String getUrl() {
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append(UserPrefs.getUserCustomerH5PicUrl(activityContext))
                .append("&userId=")
                .append(UserPrefs.getUserUserId(activityContext))
                .append(DeviceIntentUtils.getUserId(StoreHairpinPowderActivity.this));
        String url = urlBuffer.toString() + "&lable=" + flagSelectorDialog.getSelectorChild();
        return url;
    }

    /**
     * Starts the periodic expiry check 3 s from now, creating the handler on the calling thread's
     * looper the first time. A second call posts another copy of the same runnable, and each copy
     * keeps rescheduling itself.
     */
    public void isNotoverdue() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(overdueChecker, 3000L);
    }

    /**
     * Reads the expiry as epoch milliseconds from EXPIRETIME and as date text from
     * EXPIRETIMEFORMAT. If either is empty, the code counts as overdue. If the date text does not
     * parse as yyyy-MM-dd, the result is not overdue. Otherwise it is overdue once the clock
     * passes the stored milliseconds: a stored 5000 with the clock at 6000 is overdue.
     */
    public boolean isOverdue() {
        boolean overdue = false;
        String expireTime = PreferencesUtil.getSharedPreferences(activityContext, "EXPIRETIME");
        String expireTimeFormat = PreferencesUtil.getSharedPreferences(activityContext, "EXPIRETIMEFORMAT");
        if (!expireTime.equals("") && !expireTimeFormat.equals("")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = format.parse(expireTimeFormat);
            } catch (ParseException e) {
                LogUtils.e(e.toString());
                e.printStackTrace();
            }
            if (date != null && System.currentTimeMillis() > Long.parseLong(expireTime)) {
                overdue = true;
            }
        } else {
            overdue = true;
        }
        return overdue;
    }

    /* 页面控件的触摸响应事件 */
    @Override
    public void onClick(View v) {
        // Tapping the preset-tag row reopens the selector only once the tag list has loaded;
        // closing it then runs its dismiss listener.
        switch (v.getId()) {
            case R.id.rl_preset_tag:
                if (flagSelectorDialog != null) {
                    flagSelectorDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels both pending requests, lets each fragment release its own resources through
        // onDestroys, and removes every queued overdue check.
        super.onDestroy();
        if (vipFlagTask != null) {
            vipFlagTask.cancel(true);
        }
        if (storeSettingTask != null) {
            storeSettingTask.cancel(true);
        }
        if (hairpinFragment != null)
            hairpinFragment.onDestroys();
        if (powderFragment != null)
            powderFragment.onDestroys();
        if (handler != null && overdueChecker != null) {
            handler.removeCallbacks(overdueChecker);
            overdueCheckEnabled = false;
        }
    }

    public void onDisMissLater(FlagSelectorDialog flagSelectorDialog) {
        // Updates the tag count label from the given dialog; with at least one selection, it also
        // calls getSelectorChild2Json before showing the count.
        int number = flagSelectorDialog.getSelectorCount();
        if (number == 0) {
            selectTagCountView.setText("预设标签");
            return;
        }
        flagSelectorDialog.getSelectorChild2Json();
        selectTagCountView.setText("已预设标签：" + number + "个");
    }

    /**
     * Builds the poster bitmap for the powder tab. It inflates the share layout detached and fills
     * in a 250dp square QR code of the powder fragment's URL, its expiry text, both logos and the
     * user name. It then sizes the view to the screen and captures it. powderFragment must exist,
     * and logos not yet loaded appear empty.
     */
    public Bitmap onDraw() {
        LayoutInflater inflater = LayoutInflater.from(activityContext);
        View viewShare = inflater.inflate(R.layout.storevip_share_view, null);
        ImageView imageViewQRcode = (ImageView) viewShare.findViewById(R.id.imv_code);
        int qr = activityContext.getResources().getDimensionPixelSize(R.dimen.common_measure_250dp);
        BitmapDrawable drawable = new BitmapDrawable(QrCodeUtils.encodeQR(this, powderFragment.getUrl(), qr, qr));
        imageViewQRcode.setBackground(drawable);

        final TextView textViewCodeTime = (TextView) viewShare.findViewById(R.id.tv_share_time);
        textViewCodeTime.setText("二维码过期时间：" + powderFragment.getExpireTimeFormat());

        final ImageView imageViewStoreLogo = (ImageView) viewShare.findViewById(R.id.imv_store_logo);
        imageViewStoreLogo.setImageBitmap(storeLogoBitmap);

        final ImageView imageViewUserLogo = (ImageView) viewShare.findViewById(R.id.imv_user_logo);
        imageViewUserLogo.setImageBitmap(userLogoBitmap);

        final TextView textViewUserName = (TextView) viewShare.findViewById(R.id.tv_userName);
        textViewUserName.setText(UserPrefs.getUserUserName(this));

        final TextView textViewText = (TextView) viewShare.findViewById(R.id.tv_share_text);
        textViewText.setText("您的好友" + UserPrefs.getUserUserName(this) + "邀您关注公众号，有更多惊喜、更多精彩，期待您的关注！");

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        measureAndLayout(viewShare, displayMetrics.widthPixels, displayMetrics.heightPixels);
        return captureView(viewShare);
    }

    public void onRefrushChildFragment() {
        // Tab 0 gets a link rebuilt with the current selection; other tabs request a new QR code
        // only if the powder fragment already has a URL. Callers are the dialog listeners, so
        // flagSelectorDialog is set by then.
        if (currentTab == 0) {
            String url = UserPrefs.getUserCustomerH5PicUrl(activityContext)
                    + "&userId=" + UserPrefs.getUserUserId(activityContext) + "&lable=" + flagSelectorDialog.getSelectorChild();
            if (hairpinFragment != null)
                hairpinFragment.setDispaly(activityContext, url);
        } else {
            if (powderFragment != null && !powderFragment.getUrl().equals(""))
                powderFragment.getWechatQrCode(getSelectorChild());
        }
    }

    /**
     * 下载商家logo
     */
    public void onShareStoreLogo(String logoUrl) {

        // The image loads into a throwaway ImageView only to receive the bitmap. All three end
        // states set storeLogoBitmap, with failure and cancel using the default image, and then
        // chain to the user logo load.
        ImageLoader.getInstance().displayImage(logoUrl, new ImageView(activityContext), new ImageLoadingListener() {

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                storeLogoBitmap = getDefaultBitmap();
                onShareUserLogo();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                storeLogoBitmap = loadedImage;
                onShareUserLogo();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                storeLogoBitmap = getDefaultBitmap();
                onShareUserLogo();
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }
        });
    }


    /**
     * 下载用户logo
     */
    public void onShareUserLogo() {

        // Same pattern for the employee logo, except that the result is only stored; onDraw picks
        // it up whenever it is called.
        String userLogo = UserPrefs.getUserEmployeeLogo(activityContext);
        if (userLogo != null && !userLogo.equals("")) {
            ImageLoader.getInstance().displayImage(userLogo, new ImageView(activityContext),
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            userLogoBitmap = getDefaultBitmap();
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            userLogoBitmap = loadedImage;
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            userLogoBitmap = getDefaultBitmap();
                        }
                    });
        } else {
            userLogoBitmap = getDefaultBitmap();
        }
    }

    @Override
    public void requestJsonObject(String json, int requestCode) {
        // Dispatches server replies by request code. A store-setting reply picks the tab from
        // data.sceneQrStatus, so 0 opens the hairpin tab and 1 the powder tab; a missing body or
        // missing data falls back to 0.
        switch (requestCode) {
            case REQUEST_FLAG_LIST:
                flagListResult = gson.fromJson(json, TagSelectResponse.class);
                // A null parse result leaves the dialog unset, so the share button on tab 0 and
                // the preset-tag row do nothing.
                if (flagListResult != null)
                    applyFlagSelector(flagListResult.data);
                break;
            case storeSettingType:
                SceneQrResponse storeSettingResponse = gson.fromJson(json, SceneQrResponse.class);
                if (storeSettingResponse != null) {
                    SceneQrResponse.SceneQrStatus data = storeSettingResponse.data;
                    if (data != null) {
                        switchFragment(data.sceneQrStatus);
                    } else {
                        switchFragment(0);
                    }
                } else {
                    switchFragment(0);
                }
                break;
            default:
                break;
        }
    }
}
