/*
 * Loads the employee's Alipay and bank account details in initLogic, fills the six bound fields
 * from the reply, and lets the user edit and save them. The title button toggles between edit and
 * save, and its own text is the only record of which mode is active. In edit mode the button
 * unlocks the fields; in save mode it validates them, locks them and sends the save request.
 * ButterKnife binds both the views and the clicks, and onDestroy cancels any request still
 * pending.
 */
package com.veltavel.microPos.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.model.login.BankAccountPage;
import com.veltavel.microPos.network.ApiRequest;

/**
 * 类描述：员工-绑定支付宝、银行卡账号
 */
public class PerCenterPayActivity extends BaseActivity implements View.OnClickListener, ErrorCallback {

    /**
     * Request codes that route each JSON reply in requestJsonObject.
     */
    private final int getPayInfoRequestCode = 1;
    private final int savePayInfoRequestCode = 2;

    @BindView(R.id.et_alipay)
    EditText et_alipay;
    @BindView(R.id.et_alipay_name)
    EditText et_alipay_name;
    @BindView(R.id.et_bank_account)
    EditText et_bank_account;
    @BindView(R.id.et_bank_branch)
    EditText et_bank_branch;
    @BindView(R.id.et_bank_cardnumber)
    EditText et_bank_cardnumber;
    @BindView(R.id.et_beneficiary_name)
    EditText et_beneficiary_name;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.tv_title_save)
    TextView tv_title_save;

    private ApiRequest payInfoTask;
    private ApiRequest saveTask;

    public PerCenterPayActivity() {
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.store_percenter_pay_activity);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        toolbar_title.setText(ResourceStringUtils.getStringResources(activityContext, R.string.store_percenter_paysetting_title));
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initLogic() {
        // Fetches the stored details; the reply fills the fields in requestJsonObject.
        payInfoTask = ApiRequest.getEmployeePayInfo(this, getPayInfoRequestCode);

    }

    @Override
    @OnClick({R.id.ll_back, R.id.ll_title_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:{
                finish();
            }
            break;
            case R.id.ll_title_save: {
                // Edit mode is detected by comparing the trimmed button text with the edit string
                // resource, so the label must match that resource exactly.
                if (tv_title_save.getText().toString().trim().equals(ResourceStringUtils.getStringResources(activityContext, R.string.store_percenter_title_edit))) {
                    setEditState(et_alipay, true);
                    setEditState(et_alipay_name, true);
                    setEditState(et_bank_account, true);
                    setEditState(et_bank_branch, true);
                    setEditState(et_bank_cardnumber, true);
                    setEditState(et_beneficiary_name, true);
                    tv_title_save.setText(ResourceStringUtils.getStringResources(activityContext, R.string.store_percenter_title_save));
                } else {
                    String et_alipay_str = getEidtTextStr(et_alipay);
                    String et_alipay_name_str = getEidtTextStr(et_alipay_name);
                    String et_bank_account_str = getEidtTextStr(et_bank_account);
                    String et_bank_branch_str = getEidtTextStr(et_bank_branch);
                    String et_bank_cardnumber_str = getEidtTextStr(et_bank_cardnumber);
                    String et_beneficiary_name_str = getEidtTextStr(et_beneficiary_name);
                    // Each group is all or nothing. Because && binds tighter than ||, this reads
                    // as (both empty) or (both filled). For example, a filled account with an
                    // empty name shows the incomplete Alipay toast.
                    if (et_alipay_str.equals("") && et_alipay_name_str.equals("") || !et_alipay_str.equals("") && !et_alipay_name_str.equals("")) {
                        // The same rule applies to the four bank fields: all empty or all filled.
                        // For example, bank name and card number filled but branch empty fails.
                        if (et_bank_account_str.equals("") && et_bank_branch_str.equals("") && et_bank_cardnumber_str.equals("") && et_beneficiary_name_str.equals("") || !et_bank_account_str.equals("") && !et_bank_branch_str.equals("") && !et_bank_cardnumber_str.equals("") && !et_beneficiary_name_str.equals("")) {
                            // Fields are locked and the label switched back before the save reply
                            // arrives, so a failed save still leaves the screen out of edit mode,
                            // with the error shown by toast.
                            setEditState(et_alipay, false);
                            setEditState(et_alipay_name, false);
                            setEditState(et_bank_account, false);
                            setEditState(et_bank_branch, false);
                            setEditState(et_bank_cardnumber, false);
                            setEditState(et_beneficiary_name, false);
                            tv_title_save.setText(ResourceStringUtils.getStringResources(activityContext, R.string.store_percenter_title_edit));
                            // Trimmed strings are sent, so empty groups are saved as empty
                            // strings.
                            saveTask=ApiRequest.saveEmployeePayInfo(this,savePayInfoRequestCode,et_alipay_str, et_alipay_name_str, et_bank_account_str, et_bank_branch_str, et_bank_cardnumber_str, et_beneficiary_name_str);
                        } else {
                            ToastUtils.toast(activityContext, "银行卡信息不完整");
                        }

                    } else {
                        ToastUtils.toast(activityContext, "支付宝信息不完整");
                    }

                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Returns trimmed text, so input made only of spaces counts as empty in the checks above.
     */
    public String getEidtTextStr(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Focusable, enabled and touch focus are switched together, so a locked field can neither take
     * focus nor be edited.
     */
    public void setEditState(EditText editText, boolean b) {
        editText.setFocusable(b);
        editText.setEnabled(b);
        editText.setFocusableInTouchMode(b);
    }

    @Override
    public void Error(String errorCode, int requestCode) {
        ToastUtils.toast(activityContext, errorCode);
    }

    @Override
    public void requestJsonObject(String json, int requestCode) {
        switch (requestCode) {
            case getPayInfoRequestCode: {

                // A missing reply object or data block leaves the fields as they are, and each
                // null field is skipped individually.
                BankAccountPage bankAccountPage = gson.fromJson(json, BankAccountPage.class);
                if (bankAccountPage != null) {
                    BankAccountPage.BankAccount bankAccount = bankAccountPage.data;
                    if (bankAccount != null) {
                        if (bankAccount.aliapyNo != null) {
                            et_alipay.setText(bankAccount.aliapyNo);
                        }
                        if (bankAccount.aliapyName != null) {
                            et_alipay_name.setText(bankAccount.aliapyName);
                        }
                        if (bankAccount.bankName != null) {
                            et_bank_account.setText(bankAccount.bankName);
                        }
                        if (bankAccount.bankBranchName != null) {
                            et_bank_branch.setText(bankAccount.bankBranchName);
                        }
                        if (bankAccount.bankNo != null) {
                            et_bank_cardnumber.setText(bankAccount.bankNo);
                        }
                        if (bankAccount.bankUserName != null) {
                            et_beneficiary_name.setText(bankAccount.bankUserName);
                        }

                    }
                }
            }
            break;
            case savePayInfoRequestCode:{
                // The save reply body is not parsed; receiving a reply at all is shown as success.
                ToastUtils.toast(activityContext,"保存成功");
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels either request that is still running when the screen is destroyed.
        if(payInfoTask!=null){
            payInfoTask.cancel(true);
        }
        if(saveTask!=null){
            saveTask.cancel(true);
        }
    }
}
