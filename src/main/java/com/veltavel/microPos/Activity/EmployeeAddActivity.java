/*
 * Form for adding an employee: name, phone, a role chosen by two radio buttons (selectedRole 1 for
 * store, 2 for maker), and extra roles picked in a grid loaded from the cached "employee_store"
 * JSON. Submitting checks for empty fields, joins the checked grid roles, and sends one request
 * with code 1 while a progress dialog shows. Both the reply and the error callback dismiss the
 * dialog; on success the activity returns RESULT_OK and finishes.
 */
package com.veltavel.microPos.Activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.RoleGridAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.PreferencesUtil;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.model.BaseResponse;
import com.veltavel.microPos.employee.RoleInfo;
import com.veltavel.microPos.employee.RoleListPage;
import com.veltavel.microPos.network.ApiConstants;
import com.veltavel.microPos.network.ApiRequest;

import java.util.ArrayList;

public class EmployeeAddActivity extends BaseActivity implements View.OnClickListener, ErrorCallback {

    private GridView infoGridView;
    private RoleGridAdapter employeeAdapter;
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView storeNameText;

    /**
     * Starts at 1 to match storeButton, which initData checks by default.
     */
    private int selectedRole = 1;

    @Override
    public void Error(String json, int requestCode) {
        // Closes the dialog that onClick opened before the request was sent.
        baseDialog.dismiss();
        ToastUtils.toast(this, json);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.employee_add_activity);
    }

    @Override
    protected void initData() {
        infoGridView = (GridView) findViewById(R.id.gv_make_info);
        setupToolbar();
        RadioButton makerButton = (RadioButton) findViewById(R.id.rb_role_maker);
        RadioButton storeButton = (RadioButton) findViewById(R.id.rb_role_store);
        nameEdit = (EditText) findViewById(R.id.et_add_name);
        phoneEdit = (EditText) findViewById(R.id.et_add_phone);
        storeNameText = (TextView) findViewById(R.id.tv_add_store_name);
        Button button = (Button) findViewById(R.id.btn_add_employee);
        if (button != null) {
            button.setOnClickListener(this);
        }
        if (makerButton != null) {
            makerButton.setOnClickListener(this);
        }
        if (storeButton != null) {
            storeButton.setOnClickListener(this);
            storeButton.setChecked(true);
        }
    }

    @Override
    protected void initListeners() {
        String roleJson = PreferencesUtil.getSharedPreferences(this, "employee_store");
        RoleListPage roles = gson.fromJson(roleJson, RoleListPage.class);
        // The grid is built from the role list cached under "employee_store"; the RoleInfo
        // objects' isOK flags are read back when submitting.
        employeeAdapter = new RoleGridAdapter(this, roles.data);
        infoGridView.setAdapter(employeeAdapter);
        storeNameText.setText(UserPrefs.getUserStoreName(this));
    }

    @Override
    protected void initLogic() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_employee:
                String name = nameEdit.getText().toString().trim();
                if (name.equals("")) {
                    ToastUtils.toast(activityContext, "请输入员工姓名");
                    return;
                }
                // Unlike the name, the phone is not trimmed, so only a completely empty field is
                // rejected here.
                String phone = phoneEdit.getText().toString();
                if (phone.equals("")) {
                    ToastUtils.toast(activityContext, "请输入员工手机号");
                    return;
                }
                ArrayList<RoleInfo> list = employeeAdapter.getList();
                StringBuilder proxyRole = new StringBuilder();
                // Joins the ids of checked roles with commas. A comma precedes each checked id
                // except the first one appended, e.g. [1✓, 2✗, 3✓] gives
                // "1,3".
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isOK) {
                        if (proxyRole.length() > 0) {
                            proxyRole.append(",");
                        }
                        proxyRole.append(list.get(i).roleId);
                    }
                }
                // When no grid role is checked, proxyRole is sent as an empty string.
                ApiRequest.addEmployeeInfo(this, 1, name, phone, selectedRole, proxyRole.toString());
                baseDialog.show();
                break;
            case R.id.rb_role_store:
                selectedRole = 1;
                break;
            case R.id.rb_role_maker:
                selectedRole = 2;
                break;
            default:
                break;
        }
    }

    @Override
    public void requestJsonObject(String json, int requestCode) {
        baseDialog.dismiss();
        if (json != null) {
            BaseResponse response = gson.fromJson(json, BaseResponse.class);
            // Any code other than ApiConstants.SUCCESS shows the failure toast and keeps the form
            // open; success returns RESULT_OK to the caller.
            if (response.code == ApiConstants.SUCCESS) {
                ToastUtils.toast(this, "添加员工成功!");
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtils.toast(this, "添加员工失败!");
            }
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext,
                R.string.employee_add));
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

}
