/*
 * Runs the form that creates a new store of the type passed to getInstance. The role list for that
 * type loads on start into a three-column grid. The confirm click validates the account and the
 * shared StoreQueueCommonLayout, builds a StoreForm from the fields, switches and selected roles,
 * hands it to the common layout and submits it. On success the hosting activity is finished with
 * RESULT_OK.
 */
package com.veltavel.microPos.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.StoreQueueAddAdapter;
import com.veltavel.microPos.Manager.SyGridLayoutManager;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.InputFilterFactory;
import com.veltavel.microPos.Utils.SpaceItemDecoration;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.StoreQueueCommonLayout;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.model.BaseResponse;
import com.veltavel.microPos.model2.RoleItem;
import com.veltavel.microPos.model2.RoleListResponse;
import com.veltavel.microPos.model2.StoreForm;
import com.veltavel.microPos.network.ApiConstants;
import com.veltavel.microPos.network.ApiRequest;
import com.google.gson.Gson;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class StoreQueueAddFragment extends BaseFragment implements View.OnClickListener, ErrorCallback {

    /**
     * Request codes distinguish the two responses in requestJsonObject; Error receives them too
     * but ignores them.
     */
    private static final String ARG_STORE_TAG = "storeTag";
    private static final int REQ_ADD_STORE = 111;
    private static final int REQ_ROLE_LIST = 112;

    private int storeType;
    private StoreQueueCommonLayout commonLayout;
    private EditText accountEdit;
    private EditText noteEdit;
    private ImageView onlineSwitch;//线上状态开关
    private ImageView stockSwitch;//商品库存开关
    private TextView confirmButton;
    private RecyclerView roleRecycler;
    private LinearLayout onlineLayout;
    private LinearLayout stockLayout;

    /**
     * Switch states start off, matching the off images set in initViews.
     */
    private boolean isOnlineOn = false;
    private boolean isStockOn = false;

    private StoreQueueAddAdapter roleAdapter;

    private ApiRequest addStoreTask;
    private ApiRequest roleListTask;

    /**
     * The type goes into arguments, which initData reads back with a default of 1 when absent.
     */
    public static StoreQueueAddFragment getInstance(int storeTag) {
        StoreQueueAddFragment fragment = new StoreQueueAddFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_STORE_TAG, storeTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.store_queue_add_fragment, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The common layout receives every result, so its picker screens can return their data
        // through this fragment.
        commonLayout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_store_queue_bottom_confirm://确定
                // Validation shows its own message, so a failed check simply stops here.
                if (!validateInput())
                    return;

                StoreForm storeForm = new StoreForm();
                storeForm.account = accountEdit.getText().toString().trim();
                storeForm.remark = noteEdit.getText().toString().trim();
                storeForm.storeType = storeType;
                storeForm.roleIds = getSelectedRoleIds();
                // Type 1 stores always send isOffline 0 because their online switch is hidden.
                // Other types send 1 when the switch is on.
                if (storeType == 1) {
                    storeForm.isOffline = 0;
                } else {
                    storeForm.isOffline = isOnlineOn ? 1 : 0;
                }
                // Non-type-1 stores hide the stock switch, so they always send "n".
                if (isStockOn) {
                    storeForm.isPrivateStock = "y";
                } else {
                    storeForm.isPrivateStock = "n";
                }

                commonLayout.setData(storeForm);

                progressDialog.show();
                submitStore(storeForm);

                break;
            // Each tap flips the flag and its checkbox image together so they never disagree.
            case R.id.im_store_OnOff//线上状态开关
                    :
                if (!isOnlineOn) {
                    onlineSwitch.setBackgroundResource(R.mipmap.menu_checkbox_on);
                    isOnlineOn = true;
                } else {
                    onlineSwitch.setBackgroundResource(R.mipmap.menu_checkbox_off);
                    isOnlineOn = false;
                }
                break;
            case R.id.im_store_StockOnOff//商品库存开关
                    :
                if (!isStockOn) {
                    stockSwitch.setBackgroundResource(R.mipmap.menu_checkbox_on);
                    isStockOn = true;
                } else {
                    stockSwitch.setBackgroundResource(R.mipmap.menu_checkbox_off);
                    isStockOn = false;
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled so no response reaches the fragment after it is
        // destroyed.
        if (addStoreTask != null)
            addStoreTask.cancel(true);

        if (roleListTask != null)
            roleListTask.cancel(true);
    }

    @Override
    public void requestJsonObject(String result, int requestCode) {
        // The dismiss is guarded because the role list loads without the progress dialog shown.
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        Gson gson = new Gson();

        switch (requestCode) {
            case REQ_ROLE_LIST:
                RoleListResponse roleList = gson.fromJson(result, RoleListResponse.class);

                // An empty or missing role list leaves the adapter untouched.
                if (roleList.data != null && roleList.data.size() > 0) {
                    roleAdapter.addReDatas(roleList.data);
                }

                break;
            case REQ_ADD_STORE:
                BaseResponse baseResponse = gson.fromJson(result, BaseResponse.class);

                String msg = "门店新建失败";

                // Success needs a parsed response whose code equals ApiConstants.SUCCESS; anything
                // else keeps the failure message.
                if (baseResponse != null && baseResponse.code == ApiConstants.SUCCESS) {
                    if (context != null) {
                        // The context is cast to Activity to report RESULT_OK and close the
                        // screen; the toast below still shows afterwards.
                        msg = "门店新建成功";
                        ((Activity) context).setResult(Activity.RESULT_OK);
                        ((Activity) context).finish();
                    } else {
                        msg = "门店新建成功";
                    }
                }

                ToastUtils.toast(context, msg);

                break;
            default:
                break;
        }
    }

    @Override
    public void Error(String msg, int errorTag) {
        // Failures show no message; only the progress dialog is closed.
        if (progressDialog.isShowing())
            progressDialog.dismiss();

    }

    private void initData() {
        storeType = getArguments().getInt(ARG_STORE_TAG, 1);
        // Type 1 hides the online switch, and every other type hides the stock switch.
        if (storeType == 1) {
            onlineLayout.setVisibility(View.GONE);
        } else {
            stockLayout.setVisibility(View.GONE);
        }

        roleAdapter = new StoreQueueAddAdapter(context);
        roleRecycler.setAdapter(roleAdapter);
        SyGridLayoutManager layoutManager = new SyGridLayoutManager(context, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        roleRecycler.setLayoutManager(layoutManager);
        roleRecycler.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension
                (R.dimen.common_measure_8dp)));

        loadRoles();
    }

    private void initViews(View view) {
        roleRecycler = (RecyclerView) view.findViewById(R.id.rv_store_add_role);
        accountEdit = (EditText) view.findViewById(R.id.et_store_add_account);
        noteEdit = (EditText) view.findViewById(R.id.et_store_add_note);
        commonLayout = (StoreQueueCommonLayout) view.findViewById(R.id.rl_common_layout);
        confirmButton = (TextView) view.findViewById(R.id.tv_store_queue_bottom_confirm);
        onlineLayout = (LinearLayout) view.findViewById(R.id.ll_store_add_online);
        stockLayout = (LinearLayout) view.findViewById(R.id.ll_store_add_stock);
        onlineSwitch = (ImageView) view.findViewById(R.id.im_store_OnOff);//线上状态开关
        onlineSwitch.setBackgroundResource(R.mipmap.menu_checkbox_off);
        stockSwitch = (ImageView) view.findViewById(R.id.im_store_StockOnOff);//商品库存开关
        stockSwitch.setBackgroundResource(R.mipmap.menu_checkbox_off);

        // The account is limited to 19 characters and the note to 20, each with extra filters from
        // the shared utilities.
        accountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)
                , InputFilterFactory.getEmptyInputFilter(), DeviceIntentUtils.getSpecialHyphenFilter()});
        noteEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), InputFilterFactory.getEmptyInputFilter()});

        // One watcher serves both fields, so a change in either realigns both.
        accountEdit.addTextChangedListener(accountTextWatcher);
        noteEdit.addTextChangedListener(accountTextWatcher);

        confirmButton.setOnClickListener(this);
        onlineSwitch.setOnClickListener(this);
        stockSwitch.setOnClickListener(this);
    }

    private void submitStore(StoreForm storeForm) {
        addStoreTask = ApiRequest.addStoreInfo(this, REQ_ADD_STORE, storeForm);
    }

    TextWatcher accountTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            adjustGravity(accountEdit, noteEdit);
        }
    };

    private void adjustGravity(EditText... editTexts) {
        for (EditText editText : editTexts) {
            // One line is right-aligned and more than one left-aligned. A line count of 0, as
            // before layout, matches neither branch, so the gravity stays unchanged. The gravity
            // is compared first so it is set only when it changes.
            if (editText.getLineCount() == 1) {
                if (editText.getGravity() != (Gravity.CENTER_VERTICAL | Gravity.RIGHT))
                    editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            } else if (editText.getLineCount() >= 1) {
                if (editText.getGravity() != (Gravity.CENTER_VERTICAL | Gravity.LEFT))
                    editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            }
        }
    }

    private boolean validateInput() {
        boolean allComplete = false;

        String account = accountEdit.getText().toString().trim();
        // An empty account gives a message. Otherwise the result depends on judgeDataIsComplete in
        // the common layout.
        if (StringUtils.isEmpty(account)) {
            ToastUtils.toast(context, getResources().getString(R.string.store_queue_new_input_account));
        } else if (commonLayout.judgeDataIsComplete()) {
            allComplete = true;
        }

        return allComplete;
    }

    private void loadRoles() {
        // The store type is passed so the roles offered match the store being created.
        roleListTask = ApiRequest.getRoleList(this, REQ_ROLE_LIST, 1, storeType);
    }

    /**
     * Selected role ids are joined with commas. For example, roles 4, 5 and 6 with 4 and 6
     * selected give "4,6". No selection, or no data, gives "".
     */
    private String getSelectedRoleIds() {
        List<RoleItem> roles = roleAdapter.getListData();

        if (roles == null)
            return "";

        StringBuilder roleIds = new StringBuilder();
        for (RoleItem role : roles) {
            if (role.isSelector)
                roleIds.append(role.roleId).append(",");
        }

        return roleIds.length() > 0 ? roleIds.deleteCharAt(roleIds.length() - 1).toString() : "";
    }

}
