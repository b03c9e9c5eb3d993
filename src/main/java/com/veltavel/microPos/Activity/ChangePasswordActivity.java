/*
 * Lets the user change the login password. A confirm click reads the three fields, checks them
 * with isCorrectData and only then shows the progress dialog and sends the request. The reply
 * comes back in requestJsonObject and a failure in Error, and both dismiss the dialog. On a
 * successful reply the new password is saved in UserPrefs and the screen closes.
 */
package com.veltavel.microPos.Activity;

import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.InputFilterFactory;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.model.BaseResponse;
import com.veltavel.microPos.network.ApiConstants;
import com.veltavel.microPos.network.ApiRequest;

import org.apache.commons.lang.StringUtils;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener,ErrorCallback {
    /**
     * Request code used to match the reply in requestJsonObject.
     */
    private static final int changePasswordRequestCode = 0x73;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText repeatPasswordEdit;

    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.change_change_password));
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

    /**
     * Kept so that onDestroy can cancel a request that is still running.
     */
    private ApiRequest changeTask;

    /**
     * On failure the dialog is dismissed and the message shown; the fields stay filled, so the
     * user can retry.
     */
    @Override
    public void Error(String errMessage, int code) {
        baseDialog.dismiss();
        ToastUtils.toast(activityContext,errMessage);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.change_password_layout);
    }

    @Override
    protected void initData() {
        setupToolbar();
        oldPasswordEdit = (EditText) findViewById(R.id.edit_pwd_old_password);
        newPasswordEdit = (EditText) findViewById(R.id.edit_pwd_new_password);
        repeatPasswordEdit = (EditText) findViewById(R.id.edit_pwd_repeat_password);
        Button confirmButton = (Button)findViewById(R.id.btn_pwd_confirm);
        if (confirmButton != null) confirmButton.setOnClickListener(this);

        // setFilters replaces the whole filter array, so any filters set in the layout are dropped
        // and each field keeps only this one.
        oldPasswordEdit.setFilters(new InputFilter[]{InputFilterFactory.getFileEmptyFilter()});
        newPasswordEdit.setFilters(new InputFilter[]{InputFilterFactory.getFileEmptyFilter()});
        repeatPasswordEdit.setFilters(new InputFilter[]{InputFilterFactory.getFileEmptyFilter()});
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initLogic() {

    }

    /**
     * 修改密码
     */
    public void changeUserPassword(String originalPassword,String newPassword){
        // The reply arrives in requestJsonObject with changePasswordRequestCode, or in Error on
        // failure.
        changeTask = ApiRequest.changeUserPassword(this,changePasswordRequestCode,originalPassword,newPassword);
    }

    /**
     * Checks run in order (old, new and confirmation not empty, then new equals confirmation), and
     * the first failure shows its toast and returns false. StringUtils.isEmpty treats both null
     * and "" as empty. For example, ("", "a", "a") fails on the old password, and ("x", "abc",
     * "abd") fails on the mismatch.
     */
    public boolean isCorrectData(String oldPwd, String newPwd, String replayPwd) {
        if (StringUtils.isEmpty(oldPwd)) {
            ToastUtils.toast(activityContext, getString(R.string.change_input_old_password));
            return false;
        }
        if (StringUtils.isEmpty(newPwd)) {
            ToastUtils.toast(activityContext, getString(R.string.change_input_new_password));
            return false;
        }
        if (StringUtils.isEmpty(replayPwd)) {
            ToastUtils.toast(activityContext, getString(R.string.change_input_confirm_password));
            return false;
        }
        if (!newPwd.equals(replayPwd)) {
            ToastUtils.toast(activityContext, getString(R.string.change_input_repeat_password));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pwd_confirm://确定
                // The raw field text is used without trimming.
                String oldPwd = oldPasswordEdit.getText().toString(),
                        newPwd = newPasswordEdit.getText().toString(),replayPwd = repeatPasswordEdit.getText().toString();

                if (isCorrectData(oldPwd,newPwd,replayPwd)) {
                    // The dialog appears only after validation passes, so an invalid input never
                    // leaves it showing.
                    baseDialog.show();
                    changeUserPassword(oldPwd,newPwd);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A request still running is cancelled after the base class teardown.
        if(changeTask!=null)
            changeTask.cancel(true);
    }

    @Override
    public void requestJsonObject(String response, int request) {
        BaseResponse baseResponse;
        switch (request) {
            case changePasswordRequestCode:
                baseDialog.dismiss();
                baseResponse = gson.fromJson(response, BaseResponse.class);
                // Success needs a parsed reply with code equal to ApiConstants.SUCCESS. Any other
                // reply only dismisses the dialog, with no message, and the screen stays open.
                if (null != baseResponse && baseResponse.code == ApiConstants.SUCCESS) {
                    ToastUtils.toast(activityContext, getString(R.string.change_password_success));
                    // The saved password is read from the field again when the reply arrives.
                    UserPrefs.setUserLoginPassword(activityContext,newPasswordEdit.getText().toString());
                    finish();
                }
                break;
        }
    }
}
