/*
 * Shows one employee's details, loaded by the "userId" extra, and lets the user edit or delete
 * that employee from a popup menu in the title bar. initListeners sends a detail request and a
 * team-leader check. requestJsonObject routes each JSON reply by its request code: it fills the
 * header views and the read-only role grid, reloads after an edit, or finishes after a delete. The
 * edit and delete dialogs are built on first use and reused after that. The edit dialog needs the
 * detail reply to have arrived first, and the delete dialog's hint depends on the leader check.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.RoleGridAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.PreferencesUtil;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.CircleImageView;
import com.veltavel.microPos.Widget.EmployeeGridView;
import com.veltavel.microPos.Widget.dialog.EmployeeEditDialog;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.network.ApiConstants;
import com.veltavel.microPos.network.ApiRequest;
import com.veltavel.microPos.model.BaseResponse;
import com.veltavel.microPos.employee.EmployeeInfo;
import com.veltavel.microPos.employee.LeaderPage;
import com.veltavel.microPos.employee.RoleInfo;
import com.veltavel.microPos.employee.RoleListPage;

import java.util.ArrayList;

public class EmployeeDetailActivity extends BaseActivity implements View.OnClickListener, ErrorCallback{

    /**
     * Null until the first popup is built, and set back to null whenever code here dismisses it,
     * so the next toggle inflates a fresh one.
     */
    PopupWindow popupWindow;

    private ImageView rightImage, storeImage;
    private TextView nameText, storeNameText, phoneText;
    private RelativeLayout editLayout, deleteLayout;

    private EmployeeGridView gridView, roleGrid;
    private CircleImageView logoImage;
    private ArrayList<RoleInfo> roleList;
    private RoleGridAdapter roleAdapter;

    private EmployeeInfo employeeInfo;

    private EmployeeEditDialog editDialog,deleteDialog;

    /**
     * Each code is passed to ApiRequest and comes back in requestJsonObject or Error to say which
     * reply arrived, so the four values must stay distinct.
     */
    private final int deleteRequest = 3,editRequest = 2,detailRequest = 1,leaderCheckRequest = 4;

    /**
     * Read from the launching Intent in initViews and sent with every request; it is also the
     * employee the edit and delete calls change.
     */
    private String userId;
    /**
     * A type of 1 selects the store label and radio button, and any other value selects the maker
     * one; the edit dialog's buttons set it to 1 or 2 and confirmEmployeeInfo sends it. A
     * leaderFlag of 1 (set from the leader check) switches the delete dialog to the leader hint.
     */
    private int employeeType = 1,leaderFlag = 0;


    /**
     * A popup closed by back or an outside touch stays non-null, so isShowing decides whether it is
     * open. Nulling it after dismiss makes the next toggle build a new popup.
     */
    private void togglePopupWindow(View v) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            showPopupWindow(v);
        }
    }

    /**
     * The left area finishes the activity, and the right area opens or closes the edit/delete
     * popup anchored on rightImage.
     */
    private void initTitleBar(){
        rightImage = (ImageView) findViewById(R.id.task_title_bar_right_img);
        logoImage = (CircleImageView) findViewById(R.id.iv_store_details_circle);

        findViewById(R.id.task_title_bar_line).setVisibility(View.GONE);

        findViewById(R.id.rl_task_title_bar_Left).setOnClickListener(this);
        ((ImageView)findViewById(R.id.task_title_bar_Left_img)).setImageResource(R.mipmap.come_back_white);
        TextView name = (TextView)findViewById(R.id.tv_task_title_bar_name);
        name.setTextColor(getResources().getColor(R.color.text_color_white));

        name.setText(ResourceStringUtils.getStringResources(activityContext,R.string.employee_detail));

        RelativeLayout right = (RelativeLayout)findViewById(R.id.rl_task_title_bar_right);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
    }

    /**
     * Called for a failed request of any kind; the request code isn't checked, so the progress
     * dialog is always dismissed and the message is shown as a toast.
     */
    @Override
    public void Error(String str, int request) {
        baseDialog.dismiss();
        ToastUtils.toast(this,str);

    }
    /**
     * Inflates a new popup on every call. Its edit and delete rows send clicks to onClick, and
     * focusable=true lets back or an outside touch close it.
     */
    protected void showPopupWindow(View view) {
        View contentView = getLayoutInflater().inflate(
                R.layout.employee_detail_popwind, null, false);

        editLayout = (RelativeLayout) contentView.findViewById(R.id.pop_edit);
        editLayout.setOnClickListener(this);
        deleteLayout = (RelativeLayout)contentView.findViewById(R.id.pop_delete);
        deleteLayout.setOnClickListener(this);
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        // Touching the popup content closes the popup
        contentView.setOnTouchListener((v, event) -> {
            // Clearing the field here matches togglePopupWindow, so the next title-bar tap builds
            // a new popup instead of reusing a dismissed one.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            return false;
        });
        // Drops the popup below the anchor, shifted 15 px to the right.
        popupWindow.showAsDropDown(view,15,0);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.employee_details_activity);
        Bundle bundle = getIntent().getExtras();
        // The launching Intent must carry extras with a "userId" string; every request made by
        // this screen uses it.
        userId = bundle.getString("userId");
    }

    @Override
    protected void initData() {
        initTitleBar();
        gridView = (EmployeeGridView)findViewById(R.id.gv_make_info);
        nameText = (TextView)findViewById(R.id.tv_details_name);
        storeNameText = (TextView)findViewById(R.id.tv_details_store_name);
        phoneText = (TextView)findViewById(R.id.tv_details_phone);
        storeImage = (ImageView)findViewById(R.id.iv_store_details);
        storeImage.setOnClickListener(this);
        roleList = new ArrayList<>();
        // The grid keeps this exact list, so the detail reply refills it in place and does not
        // replace it.
        gridView.setAdapter(this,roleList);
    }
    /**
     * Joins the roleId of each checked role with commas in adapter order; for example, checked
     * roles 3 and 7 give "3,7", and none checked gives "". It then sends the dialog's name and the
     * current employeeType, and shows the progress dialog until the edit reply or Error dismisses
     * it.
     */
    public void confirmEmployeeInfo(){
        ArrayList<RoleInfo> roleList = roleAdapter.getList();
        StringBuilder roles = new StringBuilder();
        for (int i = 0 ; i < roleList.size() ; i++ ){
            if(roleList.get(i).isOK){
                if (roles.length() > 0){
                    roles.append(",");
                }
                roles.append(roleList.get(i).roleId);
            }
        }


        ApiRequest.editEmployeeInfo(this,editRequest,userId,editDialog.et_dialog_name.getText().toString(),employeeType,
        roles.toString());
        baseDialog.show();
    }
    @Override
    protected void initListeners() {
        // It is also called again after a successful edit, so both the details and the leader flag
        // are reloaded.
        ApiRequest.getEmployeeDetail(this,detailRequest,userId);
        ApiRequest.getCheckIsTeamLeader(this,leaderCheckRequest,userId);
    }

    @Override
    protected void initLogic() {

    }
    /**
     * Parses the cached role list stored under "employee_store" and marks each role whose roleId
     * matches one of the employee's roles, so the dialog opens with the current roles checked. The
     * JSON is parsed again on each call, so marks from an earlier build can't carry over. It runs
     * only from setDialogData after employeeInfo has loaded.
     */
    protected void initRoleGrid(){
        String roleList = PreferencesUtil.getSharedPreferences(this,"employee_store");
        RoleListPage roleListPage = gson.fromJson(roleList,RoleListPage.class);
        for (RoleInfo roleInfo:employeeInfo.employeeRoles){
            for (RoleInfo info : roleListPage.data){
                if (info.roleId == roleInfo.roleId){
                    info.isOK = true;
                }
            }
        }
        if (employeeType == 1){
            editDialog.et_dialog_store.setChecked(true);
        }else {
            editDialog.et_dialog_maker.setChecked(true);
        }
        // Looks up the grid inside the dialog's own layout, which reuses the id of the activity's
        // read-only role grid.
        roleGrid = editDialog.getGridView(R.id.gv_make_info);
        roleAdapter = new RoleGridAdapter(this,roleListPage.data);
        roleGrid.setAdapter(roleAdapter);
    }

    /**
     * Handles title-bar, popup-row and phone-image clicks, plus the edit dialog's cancel and save
     * buttons, which setDialogData registers with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pop_edit:
                setDialogData();
                break;
            case R.id.pop_delete:
                setPopwindowDelete();
                break;
            case R.id.iv_store_details:
                // Dials whatever number the last detail reply put into phoneText.
                DeviceIntentUtils.dialPhoneNumber(this,phoneText.getText().toString());
                break;
            case R.id.btn_cancel:
                editDialog.dialogDismiss();
                break;
            case R.id.btn_save:
                confirmEmployeeInfo();
                break;
            case R.id.rl_task_title_bar_Left:
                finish();
                break;
            case R.id.rl_task_title_bar_right:
                togglePopupWindow(rightImage);
                break;
            default:
                break;
        }
    }

    /**
     * A null body is ignored for every request code.
     */
    @Override
    public void requestJsonObject(String str, int request) {
        LogUtils.e("员工详情："+str);
        if(str != null){
            switch (request){
                case detailRequest:
                    employeeInfo = gson.fromJson(str,EmployeeInfo.class);
                    if(employeeInfo != null){
                        nameText.setText(employeeInfo.employeeName);
                        ImageLoaderHelper.disPlayImage(employeeInfo.employeeLogo,logoImage);
                        // Overwritten on each detail reply, so a type picked in the edit dialog
                        // and then cancelled lasts only until the next reload.
                        employeeType = employeeInfo.employeeType;
                        if (employeeInfo.employeeType == 1){
                            storeNameText.setText(getResources().getString(R.string.employee_store));
                        }else {
                            storeNameText.setText(getResources().getString(R.string.employee_maker));
                        }
                        phoneText.setText(employeeInfo.employeePhone);
                        // Clearing and refilling in place keeps the list object that the grid's
                        // adapter holds.
                        roleList.clear();
                        roleList.addAll(employeeInfo.employeeRoles);
                        gridView.refreshPage();
                        gridView.setNotSelect(true);
                    }

                    break;
                case editRequest:
                    baseDialog.dismiss();
                    BaseResponse response = gson.fromJson(str,BaseResponse.class);
                    if(response.code == ApiConstants.SUCCESS){
                        editDialog.dialogDismiss();
                        // Dropping the dialog makes the next edit rebuild it from the freshly
                        // reloaded details and roles.
                        editDialog = null;
                        initListeners();
                    }

                    break;
                case deleteRequest:
                    baseDialog.dismiss();
                    BaseResponse res = gson.fromJson(str,BaseResponse.class);
                    if(res.code == ApiConstants.SUCCESS){
                        ToastUtils.toast(this,"删除成功");
                        deleteDialog.dialogDismiss();
                        initListeners();
                        // RESULT_OK reports the deletion to whichever activity started this one
                        // for a result.
                        setResult(RESULT_OK);
                        this.finish();
                    }
                    break;
                case leaderCheckRequest:
                    baseDialog.dismiss();
                    LeaderPage leaderPage = gson.fromJson(str,LeaderPage.class);
                    if(leaderPage.code == ApiConstants.SUCCESS){
                        // Read only when the delete dialog is first built, so a flag that arrives
                        // after that doesn't change its hint.
                        leaderFlag = leaderPage.data.isLeader;
                    }
                    break;
            }
        }
    }

    @Override
    public void setTheme() {
        is_white_font_stutar = false;
        setTheme(R.style.AppTheme_DisSetting);
        super.setTheme();
    }

    /**
     * The dialog is built only once the details have loaded; a tap before then opens nothing.
     * Later taps show the existing dialog again.
     */
    public void setDialogData(){
        if(editDialog == null && employeeInfo != null){
            editDialog = new EmployeeEditDialog(this,R.layout.employee_edit_dialog);
            editDialog.setInitView();
            editDialog.setOnListener(R.id.btn_cancel,this);
            editDialog.setOnListener(R.id.btn_save,this);
            if (employeeType == 1){
                editDialog.et_dialog_store.setChecked(true);
            }else {
                editDialog.et_dialog_maker.setChecked(true);
            }
            editDialog.et_dialog_name.setText(employeeInfo.employeeName);
            // The radio buttons change employeeType as soon as they are tapped, before save, and
            // cancel does not undo the change.
            editDialog.et_dialog_store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    employeeType = 1;
                }
            });
            editDialog.et_dialog_maker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    employeeType = 2;
                }
            });
            initRoleGrid();
        }else if(editDialog != null){
            editDialog.dialogShow();
        }
        // The popup is open when its edit row is tapped, so this toggle closes it.
        togglePopupWindow(rightImage);
    }

    /**
     * Built once, so the leader hint reflects leaderFlag as it stood at the first delete tap.
     * Confirming shows the progress dialog and sends a status change tagged with deleteRequest,
     * and requestJsonObject handles the reply.
     */
    public void setPopwindowDelete(){
        if(deleteDialog == null){
            deleteDialog = new EmployeeEditDialog(this,R.layout.employee_delete_dialog);
            deleteDialog.setLayoutWidth(this,getResources().getDimensionPixelOffset(R.dimen.common_measure_360dp));
            TextView hint = (TextView)deleteDialog.getView(R.id.iv_delete_hint);
            if (leaderFlag == 1){
                hint.setText(getResources().getString(R.string.employee_detail_leader));
            }
            deleteDialog.setOnListener(R.id.btn_delete_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dialogDismiss();
                }
            });
            deleteDialog.setOnListener(R.id.btn_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    baseDialog.show();
                    ApiRequest.editEmployeeStatusInfo(EmployeeDetailActivity.this,deleteRequest,userId,1);
                }
            });
        }else {
            deleteDialog.dialogShow();
        }
        togglePopupWindow(rightImage);
    }

}
