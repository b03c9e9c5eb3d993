/*
 * Shows one paged list of employee applications for the employeeType given to getInstance, and
 * lets the user pass or reject them one at a time or in batches. List pages of 10 come back
 * through requestJsonObject under REQUEST_LIST. Pass and reject calls come back under
 * REQUEST_OPERATE; on success the returned user ids are stored and the list reloads from page 1.
 * Role saves come back under REQUEST_CONFIG. Selection mode is driven by broadcasts on the
 * employee_apply_broadcast action, and PushBroadcastInterface acts on one only when its type extra
 * equals this fragment's employeeType. After a batch pass, a dialog sends the chosen role ids for
 * the stored user ids.
 */
package com.veltavel.microPos.Fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.MemberApplyAdapter;
import com.veltavel.microPos.Adapter.RoleGridAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.PreferencesUtil;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Widget.dialog.EmployeeEditDialog;
import com.veltavel.microPos.Widget.dialog.StatusDialog;
import com.veltavel.microPos.model.BaseResponse;
import com.veltavel.microPos.employee.EmployeeApplyPage;
import com.veltavel.microPos.employee.EmployeeApplyPage.ApplyItem;
import com.veltavel.microPos.employee.ResultInfo;
import com.veltavel.microPos.employee.RoleListPage;
import com.veltavel.microPos.employee.RoleInfo;
import com.veltavel.microPos.network.ApiConstants;
import com.veltavel.microPos.network.ApiRequest;
import com.veltavel.microPos.callback.BroadcastCallback;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.ItemClickListener;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RejectApplyCallback;
import com.veltavel.microPos.receiver.PushBroadcastReceiver;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class EmployeeApplyFragment extends BaseFragment implements View.OnClickListener,
        RejectApplyCallback, ErrorCallback, RefreshListener, BroadcastCallback {
    /**
     * Set by a refresh and by a successful operation, so that the next list response clears
     * applyList before appending to it; that response then clears the flag.
     */
    private boolean isRefreshing;
    private ApiRequest request;
    private List<ApplyItem> applyList;
    private PullLoadMoreRecyclerView listView;
    private MemberApplyAdapter adapter;
    private RoleGridAdapter roleAdapter;
    private NoDataLayoutHelper notDataLayout;
    private PushBroadcastReceiver receiver;
    /**
     * Set by getInstance before the view is created. It is sent as the list filter and matched
     * against broadcast extras, and a value of 2 turns on the adapter's setDispalyTeam flag.
     */
    public int employeeType;
    private LinearLayout bottomMenu;
    private StatusDialog statusDialog;
    private EmployeeEditDialog rejectDialog, batchDialog;
    /**
     * One-based page number sent with each list request. It is reset to 1 on refresh and after a
     * successful operation, and Error steps it back when a later page fails.
     */
    private int page = 1;
    /**
     * 请求申请列表
     */
    private static final int REQUEST_LIST = 1;
    /**
     * 统一操作接口
     */
    private static final int REQUEST_OPERATE = 2;
    /**
     * Request code for saving the roles chosen in the batch dialog.
     */
    private static final int REQUEST_CONFIG = 3;

    private final int defaultType = 1;

    /**
     * A new instance is created on every response in requestJsonObject, and loadCachedRoles reuses
     * it, so a response must have arrived before the batch dialog is first built.
     */
    private Gson gson;
    /**
     * True while the open confirm dialog is a pass-all. Once the pass request is sent, it opens
     * the batch role dialog a single time and is then reset.
     */
    private boolean isAllPass;
    /**
     * User ids returned by the last successful operation; the batch dialog's save button sends
     * roles for these ids.
     */
    private String userIds;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and the adapter are set up before the receiver registers, because
        // PushBroadcastInterface uses bottomMenu and the adapter.
        View view = inflater.inflate(R.layout.employee_aly_fragment, null);
        initViews(view);
        initList();
        initBroadcast();
        return view;
    }

    protected void initViews(View view) {
        bottomMenu = (LinearLayout) view.findViewById(R.id.ll_bottom_menu);
        Button btnAllReject = (Button) view.findViewById(R.id.btn_all_reject);
        Button btnAllPass = (Button) view.findViewById(R.id.btn_all_pass);
        btnAllReject.setOnClickListener(this);
        btnAllPass.setOnClickListener(this);
        listView = (PullLoadMoreRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        listView.setLinearLayout();
        listView.onDoInRefresh();
        adapter = new MemberApplyAdapter(getActivity(), this);
        if (employeeType == 2) {
            adapter.setDispalyTeam(true);
        }
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
            }
        });
        listView.setOnPullLoadMoreListener(this);
        notDataLayout = new NoDataLayoutHelper(getActivity(), view);
        notDataLayout.setNotDataLayout(true, true);
    }

    protected void initList() {
        applyList = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initBroadcast registered.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the most recent list request, which getStoreCouponList keeps in request.
        request.cancel(true);
    }

    @Override
    public void onRefresh() {
        // Marks the next list response to replace the list rather than append to it, then requests
        // page 1 again.
        isRefreshing = true;
        page = 1;
        getStoreCouponList();
    }

    @Override
    public void onLoadMore() {
        // Advances the page before requesting. If the request fails, Error moves the page back.
        page++;
        getStoreCouponList();
    }

    @Override
    public void Error(String message, int requestCode) {
        progressDialog.dismiss();
        listView.setPullLoadMoreCompleted();
        // Only a failed list page after the first is undone. For example, if page 3 fails, page
        // goes back to 2, so the next load-more asks for page 3 again.
        if (requestCode == REQUEST_LIST && page > 1) {
            page--;
        }
        adapter.notifyDataSetChanged();
        ToastUtils.toast(context, message);
    }

    @Override
    public void rejectApplyCallback(String id, int type, boolean isFull) {
        LogUtils.e("Item点击回调方法");
        progressDialog.show();
        ApiRequest.buildEmployeeApplyInfo(this, REQUEST_OPERATE, id, type);
        if (type == 1 && isFull) {
            setBatchConfiguration(true);
        }
    }

    public void initBroadcast() {
        // The null check keeps the receiver from being registered more than once for this
        // fragment.
        if (receiver == null) {
            receiver = new PushBroadcastReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("employee_apply_broadcast");
            context.registerReceiver(receiver, filter);
        }
    }

    public void cancelSelect() {
        // Sends isBatchOperation set to true, which EmployeeApplyManagerFragment reads to unlock
        // paging. This fragment's own receiver also gets the broadcast and handles it by comparing
        // employeeString with its resource strings.
        Intent intent = new Intent();
        intent.putExtra("employeeType", employeeType);
        intent.putExtra("isBatchOperation", true);
        intent.putExtra("employeeString", "取消");
        intent.setAction("employee_apply_broadcast");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reject-all confirms with type 2, and only when at least one item is selected.
            case R.id.btn_all_reject:
                if (!hasSelectedItem()) {
                    ToastUtils.toast(context, getString(R.string.team_member_selector_member));
                } else {
                    showBatchConfirm(2, R.string.employee_apply_all_reject_hint,
                            getResources().getString(R.string.employee_manager_all_reject));
                }
                break;
            case R.id.btn_all_pass:
                if (!hasSelectedItem()) {
                    ToastUtils.toast(context, getString(R.string.team_member_selector_member));
                } else {
                    // When the adapter reports team members in the selection, a two-button dialog
                    // is shown instead, and its left button submits through submitSelected.
                    if (adapter.isContainTeamMember()) {
                        showAllPassConfirm();
                    } else {
                        showBatchConfirm(1, R.string.employee_apply_all_pass_hint,
                                getResources().getString(R.string.employee_manager_all_pass));
                    }
                }
                break;
            // This is the later button in the batch role dialog, which setBatchConfiguration wires
            // to this listener.
            case R.id.btn_employee_later_configuration:
                batchDialog.dialogDismiss();
                break;
        }
    }

    /**
     * Builds the confirm dialog for the selected items. For example, with users 7 and 9 selected,
     * ids becomes "7,9," (keeping the trailing comma) and the hint is formatted with a count of 2.
     */
    private void showBatchConfirm(final int type, int formatText, String clickType) {
        // The flag comes from the button label, so only the pass-all label opens the batch role
        // dialog after the request is sent.
        isAllPass = getResources().getString(R.string.employee_manager_all_pass).equals(clickType);
        List<ApplyItem> data = adapter.getListData();
        StringBuilder builder = new StringBuilder();
        int size = 0;
        for (ApplyItem item : data) {
            if (item.isSelected) {
                size++;
                builder.append(item.userId);
                builder.append(",");
            }
        }
        final String ids = builder.toString();
        setRejectDialog(ids, type);
        TextView tvRejectHint = (TextView) rejectDialog.getView(R.id.iv_delete_hint);
        String hintString = getFormatData(formatText, String.valueOf(size));
        tvRejectHint.setText(hintString);
        Button btnAction = (Button) rejectDialog.getView(R.id.btn_delete);
        btnAction.setText(clickType);
    }

    private void showAllPassConfirm() {
        if (statusDialog == null) {
            statusDialog = new StatusDialog(context);
        }
        statusDialog.setOnStatusClickListener(new StatusDialog.SelectorDialogListener() {
            @Override
            public void leftClick() {
                submitSelected();
            }

            @Override
            public void rightClick() {

            }
        });
        statusDialog.setTitleText(R.string.member_selector_title_reload_tips);
        statusDialog.setLeftText(R.string.employee_manager_all_pass);
        statusDialog.setRightText(R.string.employee_manager_cancel);
        statusDialog.showDoubleSelectorDialog();
        statusDialog.showDialog();
    }

    /**
     * Reuses one dialog. Its listeners are set again on every call, so the click sends the latest
     * ids, and the type travels on the button's tag and is read back on click.
     */
    public void setRejectDialog(final String ids, final int type) {
        if (rejectDialog == null) {
            rejectDialog = new EmployeeEditDialog(context, R.layout.employee_delete_dialog);
        }
        rejectDialog.setOnListener(R.id.btn_delete_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectDialog.dialogDismiss();
            }
        });
        Button btnDelete = (Button) rejectDialog.getView(R.id.btn_delete);
        btnDelete.setTag(type);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int t = (int) v.getTag();
                rejectDialog.dialogDismiss();
                progressDialog.show();
                ApiRequest.buildEmployeeApplyInfo(EmployeeApplyFragment.this, REQUEST_OPERATE, ids, t);
                // After a confirmed pass-all, opens the batch role dialog and clears the flag so
                // later actions do not open it.
                if (isAllPass) {
                    setBatchConfiguration(false);
                    isAllPass = false;
                }
                // Leaves selection mode by broadcasting the batch-end signal.
                cancelSelect();
            }
        });
        rejectDialog.dialogShow();
    }

    /**
     * Stops at the first selected item; an empty list gives false.
     */
    private boolean hasSelectedItem() {
        boolean has = false;
        List<ApplyItem> data = adapter.getListData();
        for (ApplyItem item : data) {
            if (item.isSelected) {
                has = true;
                break;
            }
        }
        return has;
    }

    private void submitSelected() {
        if (statusDialog == null) {
            statusDialog = new StatusDialog(context);
        }
        // A non-null result shows a single-button limit message instead of sending anything. Its
        // title uses the team name of the first returned entry and getDiffNum of the first list
        // item.
        List<ApplyItem> selectedItem = adapter.getMemberFullEntity();
        if (selectedItem != null) {
            statusDialog.setMiddleText(R.string.store_queue_details_dialog_online_confirm);
            statusDialog.showSingleSelectorDialog();
            statusDialog.setTitleText(String.format(context.getString(R.string.member_selector_title_num_double_limit_tips),
                    selectedItem.get(0).teamName, adapter.getListData().get(0).getDiffNum()));
            statusDialog.showDialog();
        } else {
            progressDialog.show();
            List<ApplyItem> data = adapter.getListData();
            StringBuilder selectedBuilder = new StringBuilder();
            for (ApplyItem item : data) {
                if (item.isSelected) {
                    selectedBuilder.append(item.userId);
                    selectedBuilder.append(",");
                }
            }
            // Drops the final comma, so "7,9," becomes "7,9". The check keeps deleteCharAt from
            // running on an empty builder.
            if (!TextUtils.isEmpty(selectedBuilder.toString())) {
                selectedBuilder.deleteCharAt(selectedBuilder.lastIndexOf(","));
            }
            if (!StringUtils.isEmpty(selectedBuilder.toString())) {
                // Type 1 is the pass action, matching the pass-all branch in onClick.
                ApiRequest.buildEmployeeApplyInfo(this, REQUEST_OPERATE, selectedBuilder.toString(), 1);
                if (isAllPass) {
                    setBatchConfiguration(false);
                    isAllPass = false;
                }
                cancelSelect();
            }
        }
    }

    @Override
    public void PushBroadcastInterface(Intent intent) {
        // An intent without the extra gets type 0, which matches only a fragment created with type
        // 0.
        int type = intent.getIntExtra("employeeType", 0);
        String name = intent.getStringExtra("employeeString");
        if (type == employeeType) {
            // The all command selects every loaded item. The cancel command hides the bottom menu
            // and clears every selection. Any other name enters selection mode by showing the
            // bottom menu and setting isShow on the first item.
            if (name.equals(getResources().getString(R.string.employee_manager_all))) {
                for (ApplyItem item : applyList) {
                    item.isSelected = true;
                }
                adapter.setBottomHide(true);
                adapter.notifyDataSetChanged();
            } else if (name.equals(getResources().getString(R.string.employee_manager_cancel))) {
                bottomMenu.setVisibility(View.GONE);
                adapter.setBottomHide(false);
                for (ApplyItem item : applyList) {
                    item.isSelected = false;
                }
                adapter.notifyDataSetChanged();
            } else {
                bottomMenu.setVisibility(View.VISIBLE);
                adapter.setBottomHide(true);
                if (applyList != null && applyList.size() > 0) {
                    ApplyItem applyItem = applyList.get(0);
                    applyItem.isShow = true;
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 请求申请列表
     */
    public void getStoreCouponList() {
        // Requests 10 items of the current page for this employeeType, keeping the request so
        // onDestroyView can cancel it.
        request = ApiRequest.getEmployeeApplyList(this, REQUEST_LIST, employeeType, 10, page);
    }

    public static EmployeeApplyFragment getInstance(int type) {
        EmployeeApplyFragment fragment = new EmployeeApplyFragment();
        fragment.employeeType = type;
        return fragment;
    }

    @Override
    public void requestJsonObject(String result, int flag) {
        gson = new Gson();
        switch (flag) {
            case REQUEST_LIST:
                EmployeeApplyPage applyPage = gson.fromJson(result, EmployeeApplyPage.class);
                if (applyPage != null) {
                    List<ApplyItem> list = applyPage.data;
                    if (list != null) {
                        // On a refresh, the old items are dropped only once a non-null page has
                        // arrived, so a failed or empty response keeps the current list.
                        if (isRefreshing) {
                            applyList.clear();
                            isRefreshing = false;
                        }
                        applyList.addAll(list);
                        // The adapter receives the whole accumulated list, not only the new page.
                        adapter.addDatas(applyList);
                    }
                    // The empty placeholder appears only when nothing is loaded and the adapter's
                    // blnDataBind reports true. Otherwise it is hidden.
                    if (applyList.size() == 0 && adapter.blnDataBind()) {
                        notDataLayout.setNotDataLayout(true, true);
                    } else {
                        notDataLayout.setNotDataLayout(false, true);
                    }
                    listView.setPullLoadMoreCompleted();
                }
                break;
            case REQUEST_OPERATE:
                progressDialog.dismiss();
                ResultInfo info = gson.fromJson(result, ResultInfo.class);
                // On success, the returned ids are kept for role setup and the list is reloaded
                // from page 1 with the refresh flag set, so handled items disappear.
                if (info.code == ApiConstants.SUCCESS) {
                    userIds = info.userIds;
                    isRefreshing = true;
                    page = 1;
                    getStoreCouponList();
                } else {
                    ToastUtils.toast(getActivity(), "操作失败!");
                }
                break;
            case REQUEST_CONFIG:
                BaseResponse baseResponse = gson.fromJson(result, BaseResponse.class);
                // A successful role save closes the batch dialog. A failure closes the progress
                // dialog and shows a toast.
                if (baseResponse.code == ApiConstants.SUCCESS) {
                    batchDialog.dialogDismiss();
                } else {
                    progressDialog.dismiss();
                    ToastUtils.toast(getActivity(), "角色配置失败!");
                }
                break;
        }
    }

    /**
     * The first call builds the dialog, wires its buttons and loads the cached roles. Later calls
     * show the existing dialog. isAction only relabels the buttons while the dialog is being
     * built, so the labels set by that first call stay.
     */
    public void setBatchConfiguration(boolean isAction) {
        if (batchDialog == null) {
            batchDialog = new EmployeeEditDialog(getActivity(), R.layout.employee_batch_dialog);
            Button btnLater = (Button) batchDialog.getView(R.id.btn_employee_later_configuration);
            btnLater.setOnClickListener(this);
            Button btnBatch = (Button) batchDialog.getView(R.id.btn_employee_batch_configuration);
            if (isAction) {
                btnLater.setText(getResources().getString(R.string.employee_detail_cancel));
                btnBatch.setText(getResources().getString(R.string.employee_detail_save));
            }
            btnBatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joins the ids of the roles marked isOK with a trailing comma (for example
                    // "3,5,") and sends them for the user ids from the last successful operation.
                    ArrayList<RoleInfo> roleList = roleAdapter.getList();
                    StringBuilder builder = new StringBuilder();
                    for (RoleInfo info : roleList) {
                        if (info.isOK) {
                            builder.append(info.roleId);
                            builder.append(",");
                        }
                    }
                    ApiRequest.editEmployeeRoleInfo(EmployeeApplyFragment.this, REQUEST_CONFIG, userIds, builder.toString());
                }
            });
            loadCachedRoles();
        } else {
            batchDialog.dialogShow();
        }
    }

    protected void loadCachedRoles() {
        // Reads the role list JSON cached in preferences under "employee_store" and binds its data
        // to the dialog's grid.
        String json = PreferencesUtil.getSharedPreferences(getActivity(), "employee_store");
        RoleListPage page = gson.fromJson(json, RoleListPage.class);
        GridView gvMakeInfo = batchDialog.getGridView(R.id.gv_make_info);
        roleAdapter = new RoleGridAdapter(getActivity(), page.data);
        gvMakeInfo.setAdapter(roleAdapter);
    }
}
