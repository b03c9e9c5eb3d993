/*
 * Lets a user reset a password by phone number. When the account field reaches 11 characters, a
 * store-list lookup runs; its reply either picks the only store or shows a selector dialog, and
 * the choice sets selectedStoreId and unlocks the two password fields. The code button checks
 * phone and store, locks itself behind a one-minute countdown and requests a code for that store.
 * The reset action checks the whole form, shows the shared progress dialog and submits account,
 * code, password and store id. Every reply arrives in requestJsonObject or Error, keyed by request
 * code, and any other phone length clears the store choice and locks and empties the password
 * fields.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Widget.CircleImageView;
import com.veltavel.microPos.Widget.dialog.StoreSelectorDialog;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.Utils.DensityUtils;
import com.veltavel.microPos.Utils.InputFilterFactory;
import com.veltavel.microPos.model2.PagedListResponse;
import com.veltavel.microPos.network.ApiRequest;
import com.veltavel.microPos.callback.ErrorCallback;

import org.apache.commons.lang.StringUtils;

public class ForgetPasswordActivity extends BaseActivity implements TextWatcher, View.OnClickListener, ErrorCallback {

    /**
     * Tick interval for CodeCountDownTimer, and also the divisor that turns the remaining
     * milliseconds into whole seconds on the button.
     */
    private static final long ONE_SECOND_MILLIS = 1000L;

    /**
     * Length of the lockout after a code request; with one-second ticks the button shows a falling
     * seconds count until onFinish restores its label.
     */
    private static final long COUNT_DOWN_MILLIS = 60000L;

    /**
     * Request codes that tell replies apart in requestJsonObject and Error.
     */
    private static final int CODE_REQUEST = 112;

    private static final int RESET_REQUEST = 113;

    private static final int STORE_LIST_REQUEST = 115;

    public RelativeLayout login_bg;

    /**
     * Static, so it is shared by every instance and is only meaningful once initListeners has set
     * it.
     */
    private static int screenHeight = 0;

    private LinearLayout bossLayout;

    private LinearLayout shopOwnerLayout;

    private LinearLayout clerkLayout;

    /**
     * Role numbers put under the "role" key when opening MainActivity; the boss panel passes the
     * literal 3 instead of a constant.
     */
    private final int SHOP_OWNER_ROLE = 4;

    private final int CLERK_ROLE = 5;

    private TextView loginText;

    private EditText accountEdit;

    private EditText graphCodeEdit;

    private ImageView graphCodeImage;

    private EditText codeEdit;

    private Button codeButton;

    // new password
    private EditText newPasswordEdit;

    private EditText confirmPasswordEdit;

    private TextView resetPasswordText;

    private TextView demoLoginText;

    private RelativeLayout eyeLayout;

    private ImageView eyeIcon;

    /**
     * A new timer is created for each accepted code request, and it is cancelled on pause and
     * destroy.
     */
    private CodeCountDownTimer codeTimer;

    private RelativeLayout userStoreLayout;

    private TextView storeNameText;

    private CircleImageView storeLogoView;

    /**
     * Created lazily by the first non-empty store-list reply, so it stays null until then.
     */
    private StoreSelectorDialog storeSelectorDialog;

    private ApiRequest storeListTask;

    private boolean flag = false;

    /**
     * -1 means no store is chosen; validatePhone rejects it, and otherwise the id is sent as a
     * decimal string with code and reset requests.
     */
    private int selectedStoreId = -1;

    /**
     * Fills and shows the store panel, and records its shown state in the layout tag;
     * hideStoreInfo sets the opposite.
     */
    private void showStoreInfo(String storeName, String storeLogo) {
        userStoreLayout.setVisibility(View.VISIBLE);
        storeNameText.setText(storeName);
        ImageLoaderHelper.disPlayImage(storeLogo, storeLogoView);
        userStoreLayout.setTag(true);
    }

    /**
     * Controls masking of the new-password field only; the confirm field stays masked.
     */
    private boolean passwordVisible = false;

    /**
     * Checks in a fixed order (empty, exactly 11 characters, store chosen), toasts the first
     * failure and returns false; e.g. "12345" gets the correct-phone toast even if no store is
     * chosen.
     */
    private boolean validatePhone(String account) {

        if (StringUtils.isEmpty(account)) {
            ToastUtils.toast(activityContext, getString(R.string.forget_input_user_phone));
        } else if (account.length() != 11) {
            ToastUtils.toast(activityContext, getString(R.string.forget_input_correct_phone));
        } else if (selectedStoreId == -1) {
            ToastUtils.toast(activityContext, getString(R.string.forget_password_selector_store));
        } else {
            return true;
        }
        return false;
    }

    /**
     * The code and new password must be non-empty and the confirmation must match, and they are
     * checked only after the phone and store pass.
     */
    private boolean validateForm(String account, String code, String newPassword, String confirmPassword) {

        if (validatePhone(account)) {
            if (StringUtils.isEmpty(code)) {
                ToastUtils.toast(activityContext, getString(R.string.forget_input_code));
            } else if (StringUtils.isEmpty(newPassword)) {
                ToastUtils.toast(activityContext, getString(R.string.forget_input_password));
            } else if (!newPassword.equals(confirmPassword)) {
                ToastUtils.toast(activityContext, getString(R.string.change_input_repeat_password));
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the base toolbar, shows the notification item with the bg_white icon and sets the
     * forgot-password title.
     */
    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        showMenuItemWithIcon(toolbar.getMenu(),R.id.action_notification,R.mipmap.bg_white);
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext,R.string.login_forget_password));
    }

    /**
     * Builds the dialog once; choosing an entry sets the store id, shows that store's panel and
     * unlocks both password fields.
     */
    private void initStoreSelector() {
        if (storeSelectorDialog == null) {
            storeSelectorDialog = new StoreSelectorDialog(this);

            storeSelectorDialog.setOnSelectorClickListener(new StoreSelectorDialog.SelectorClickListener() {

                @Override
                public void selectorClick(int position) {

                    selectedStoreId = storeSelectorDialog.getData(position).storeId;
                    showStoreInfo(storeSelectorDialog.getData(position).storeName,
                            storeSelectorDialog.getData(position).storeLogo);

                    newPasswordEdit.setEnabled(true);
                    confirmPasswordEdit.setEnabled(true);
                }
            });

        }
    }

    private void hideStoreInfo() {
        userStoreLayout.setVisibility(View.GONE);
        userStoreLayout.setTag(false);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.veltavel.microPos.callback.ErrorCallback#Error(java.lang.String, int)
     */
    @Override
    public void Error(String msg, int requestCode) {
        // Runs for any failed request, including store-list and code requests that never showed
        // the dialog; a running code countdown keeps going.
        baseDialog.dismiss();
        ToastUtils.toast(activityContext, msg);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.veltavel.microPos.Activity.BaseActivity#initViews()
     */
    @Override
    protected void initViews() {
        // Only inflates the layout; the view lookups happen in initData.
        setContentView(R.layout.forgetpassword_activity_main);

    }

    /*
     * (non-Javadoc)
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable s) {

        // Fires again each time the length returns to 11, e.g. deleting and retyping the last
        // digit clears the store and starts a fresh lookup.
        if (s.length() == 11) {
            getEmpUserStoreList();
        } else {
            // Resetting the id makes validatePhone refuse code and reset requests until a new
            // lookup picks a store.
            if (selectedStoreId != -1) {
                selectedStoreId = -1;
            }

            // Clearing the password fields does not re-enter this method, because the watcher is
            // registered only on accountEdit.
            newPasswordEdit.setEnabled(false);
            confirmPasswordEdit.setEnabled(false);
            newPasswordEdit.setText("");
            confirmPasswordEdit.setText("");
            if (userStoreLayout.getVisibility() != View.GONE) {
                hideStoreInfo();
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence,
     * int, int, int)
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /*
     * (non-Javadoc)
     * @see com.veltavel.microPos.Activity.BaseActivity#initData()
     */
    @Override
    protected void initData() {

        // initListeners reads login_bg and the role layouts, so it needs these lookups to have run
        // first.
        setupToolbar();

        loginText = (TextView) findViewById(R.id.tv_forget_login);
        loginText.setOnClickListener(this);

        accountEdit = (EditText) findViewById(R.id.et_forget_account);

        graphCodeEdit = (EditText) findViewById(R.id.et_graph_validate_code);
        graphCodeImage = (ImageView) findViewById(R.id.image_graph_code);
        codeEdit = (EditText) findViewById(R.id.et_validate_code);
        codeButton = (Button) findViewById(R.id.btn_reset_verCode_btn);
        codeButton.setOnClickListener(this);

        newPasswordEdit = (EditText) findViewById(R.id.et_new_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_confirm_password);

        resetPasswordText = (TextView) findViewById(R.id.tv_forget_reset_password);
        resetPasswordText.setOnClickListener(this);

        demoLoginText = (TextView) findViewById(R.id.tv_forget_demoLogin);
        demoLoginText.setOnClickListener(this);

        login_bg = (RelativeLayout) findViewById(R.id.rl_login_menu);
        login_bg.setOnClickListener(this);

        bossLayout = (LinearLayout) findViewById(R.id.ly_store_boss);
        bossLayout.setOnClickListener(this);

        shopOwnerLayout = (LinearLayout) findViewById(R.id.ly_store_shopowner);
        shopOwnerLayout.setOnClickListener(this);

        clerkLayout = (LinearLayout) findViewById(R.id.ly_store_clerk);
        clerkLayout.setOnClickListener(this);

        // setFilters replaces any filters set in the layout, so each field keeps only this one
        // filter from InputFilterFactory.
        accountEdit.setFilters(new InputFilter[] {InputFilterFactory.getFileEmptyFilter()});
        codeEdit.setFilters(new InputFilter[] {InputFilterFactory.getFileEmptyFilter()});
        graphCodeEdit.setFilters(new InputFilter[] {InputFilterFactory.getFileEmptyFilter()});
        newPasswordEdit.setFilters(new InputFilter[] {InputFilterFactory.getFileEmptyFilter()});
        confirmPasswordEdit.setFilters(new InputFilter[] {InputFilterFactory.getFileEmptyFilter()});

        userStoreLayout = (RelativeLayout) findViewById(R.id.rl_user_store);
        userStoreLayout.setOnClickListener(this);
        storeNameText = (TextView) findViewById(R.id.tv_user_store);
        storeLogoView = (CircleImageView) findViewById(R.id.iv_user_store);

        accountEdit.addTextChangedListener(this);

        // Initial state: no store panel, and the password fields stay locked until a store is
        // chosen.
        userStoreLayout.setTag(false);
        newPasswordEdit.setEnabled(false);
        confirmPasswordEdit.setEnabled(false);

        // The eye views are optional in the layout, so the listener and icon are set only when
        // they are found.
        eyeLayout = (RelativeLayout) findViewById(R.id.rl_eye_on);

        if (eyeLayout != null) {
            eyeLayout.setOnClickListener(this);
        }

        eyeIcon = (ImageView) findViewById(R.id.image_eye_on);

        if (eyeIcon != null) {
            eyeIcon.setImageResource(R.mipmap.login_eye_off);
        }

    }

    /**
     * 重置密码
     * 
     * @param account
     * @param code
     * @param password
     */
    public void commitResetPassword(String account, String code, String password) {

        // The reply returns under RESET_REQUEST, where success shows a toast and closes the
        // screen.
        ApiRequest.commitResetPassword(this, RESET_REQUEST, account, code, password, String.valueOf(selectedStoreId));

    }

    /*
     * (non-Javadoc)
     * @see com.veltavel.microPos.Activity.BaseActivity#initListeners()
     */
    @Override
    protected void initListeners() {

        // Pushes the background and the three role panels down by the full screen height so they
        // start off-screen.
        screenHeight = DensityUtils.getScreenHeight(activityContext);
        login_bg.setTranslationY(screenHeight);

        bossLayout.setTranslationY(screenHeight);
        shopOwnerLayout.setTranslationY(screenHeight);
        clerkLayout.setTranslationY(screenHeight);

    }

    /*
     * (non-Javadoc)
     * @see com.veltavel.microPos.Activity.BaseActivity#initLogic()
     */
    @Override
    protected void initLogic() {
    }

    /**
     * 通过手机号获取门店列表
     */
    public void getEmpUserStoreList() {
        // Kept so onDestroy or a newer lookup can cancel a lookup still in flight.
        if (storeListTask != null) {
            storeListTask.cancel(true);
        }
        // Looks up the trimmed account text; the reply comes back under STORE_LIST_REQUEST.
        storeListTask = ApiRequest.getEmpUserStoreList(this, STORE_LIST_REQUEST, accountEdit.getText().toString()
                .trim());
    }

    /**
     * 验证码CODE
     * 
     * @param userCode
     */
    public void getForgetCode(String userCode) {

        // The reply under CODE_REQUEST only shows a success toast; the countdown is not tied to
        // it.
        ApiRequest.requestUserCode(this, CODE_REQUEST, userCode, String.valueOf(selectedStoreId));

    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_user_store:

                // Before any store list arrives the dialog is null, so a tap does nothing.
                if (storeSelectorDialog != null) {
                    storeSelectorDialog.showDialog();
                }

                break;
            case R.id.btn_reset_verCode_btn:

                String userCode1 = accountEdit.getText().toString().trim();
                boolean isValidate = validatePhone(userCode1);
                if (isValidate) {
                    // Disabled before the request goes out; only the timer's onFinish enables it
                    // again, whatever the reply.
                    codeButton.setEnabled(false);
                    codeTimer = new CodeCountDownTimer(COUNT_DOWN_MILLIS, ONE_SECOND_MILLIS);

                    codeTimer.start();

                    getForgetCode(userCode1);
                }

                break;
            case R.id.rl_eye_on:
                String text = newPasswordEdit.getText().toString().trim();
                if (passwordVisible) {

                    eyeIcon.setImageResource(R.mipmap.login_eye_off);
                    passwordVisible = false;

                    newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    eyeIcon.setImageResource(R.mipmap.login_eye_on);
                    passwordVisible = true;

                    newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Changing the transformation method moves the cursor, so the view is redrawn and
                // the cursor is set after the trimmed text.
                newPasswordEdit.postInvalidate();
                newPasswordEdit.setSelection(text.length());
                break;
            case R.id.tv_forget_reset_password:
                String account = accountEdit.getText().toString().trim();
                // The passwords are not trimmed, unlike the account and code.
                String newPassword = newPasswordEdit.getText().toString();
                String confirmPassword = confirmPasswordEdit.getText().toString();
                String code = codeEdit.getText().toString().trim();
                if (validateForm(account, code, newPassword, confirmPassword)) {
                    // The progress dialog is shown only for the reset request; requestJsonObject
                    // or Error dismisses it.
                    baseDialog.show();
                    commitResetPassword(account, code, newPassword);

                }

                break;
            case R.id.tv_forget_login:
                openActivity(LoginActivity.class, null);
                finish();
                break;
            // Unlike the other two role panels, this branch does not finish, so this screen stays
            // on the back stack.
            case R.id.ly_store_boss:

                Bundle bossBundle = new Bundle();
                bossBundle.putInt("role", 3);
                openActivity(MainActivity.class, bossBundle);

                break;

            case R.id.ly_store_shopowner:
                Bundle shopOwnerBundle = new Bundle();
                shopOwnerBundle.putInt("role", SHOP_OWNER_ROLE);
                openActivity(MainActivity.class, shopOwnerBundle);
                finish();
                break;

            case R.id.ly_store_clerk:
                Bundle clerkBundle = new Bundle();
                clerkBundle.putInt("role", CLERK_ROLE);
                openActivity(MainActivity.class, clerkBundle);
                finish();
                break;

        }
    }

    /*
     * (non-Javadoc)
     * @see com.veltavel.microPos.Activity.BaseActivity#onDestroy()
     */
    @Override
    protected void onDestroy() {

        // Closes the dialog, cancels the lookup and stops the timer before the base teardown.
        if (storeSelectorDialog != null) {
            storeSelectorDialog.disDialog();
        }
        if (storeListTask != null) {
            storeListTask.cancel(true);
        }
        if (codeTimer != null) {
            codeTimer.cancel();
        }

        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Calling onFinish right after cancel restores the label and enables the button at once,
        // so a user who leaves and comes back can request a new code without waiting.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer.onFinish();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int,
     * int, int)
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /*
     * (non-Javadoc)
     * @see
     * com.veltavel.microPos.callback.ErrorCallback#requestJsonObject(java.lang
     * .String, int)
     */
    @Override
    public void requestJsonObject(String json, int requestCode) {
        baseDialog.dismiss();
        switch (requestCode) {
            case CODE_REQUEST: // code

                ToastUtils.toast(activityContext, getString(R.string.forget_code_success));
                break;

            case RESET_REQUEST:
                ToastUtils.toast(activityContext, getString(R.string.forget_password_change_success));
                finish();
                break;
            case STORE_LIST_REQUEST:
                // Parsed with the shared gson; a null body or null data list is ignored.
                PagedListResponse storeBeans = gson.fromJson(json, PagedListResponse.class);

                if (storeBeans != null && storeBeans.data != null) {
                    if (storeBeans.data.size() == 0) {

                    } else {

                        // Makes sure the dialog exists before it receives the list.
                        initStoreSelector();

                        storeSelectorDialog.setData(storeBeans.data);
                        // A single store is chosen and the fields unlocked with no dialog; with
                        // several, the fields stay locked until the selector listener runs.
                        if (storeBeans.data.size() == 1) {

                            selectedStoreId = storeBeans.data.get(0).storeId;

                            showStoreInfo(storeBeans.data.get(0).storeName, storeBeans.data.get(0).storeLogo);

                            userStoreLayout.setVisibility(View.GONE);
                            newPasswordEdit.setEnabled(true);
                            confirmPasswordEdit.setEnabled(true);

                        } else {
                            storeSelectorDialog.show();
                        }
                    }

                }

                break;
        }
    }

    /**
     * Inner class so it can update codeButton; onTick shows whole seconds left, e.g. 42500 ms
     * shows "42".
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        /*
         * (non-Javadoc)
         * @see android.os.CountDownTimer#onFinish()
         */
        @Override
        public void onFinish() {
            codeButton.setText(getString(R.string.forget_getcode));
            codeButton.setEnabled(true);
        }

        /*
         * (non-Javadoc)
         * @see android.os.CountDownTimer#onTick(long)
         */
        @Override
        public void onTick(long millisUntilFinished) {
            codeButton.setText(String.valueOf(millisUntilFinished / ONE_SECOND_MILLIS));
        }

    }

}
