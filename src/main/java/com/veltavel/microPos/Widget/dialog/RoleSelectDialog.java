/*
 * Shows selectable roles in a three-column vertical grid with confirm and cancel actions. The view
 * tree is built in the constructor, so setData, the listener and setRoleTipVISIBLE can be called
 * before the dialog is shown. setData marks roles that match an already-selected list by roleId
 * and hands them to the adapter. Confirm only notifies the RoleSelectDialogListener, which can
 * then read the adapter's list through getRoleEntities and close the dialog.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.StoreQueueAddAdapter;
import com.veltavel.microPos.Manager.SyGridLayoutManager;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.SpaceItemDecoration;
import com.veltavel.microPos.model2.RoleItem;

import java.util.List;

public class RoleSelectDialog extends Dialog implements View.OnClickListener {


    private Context context;
    private View rootView;

    private RecyclerView roleRecyclerView;
    private TextView confirmText;
    private TextView cancelText;
    private StoreQueueAddAdapter roleAdapter;
    private RelativeLayout roleTipLayout;

    private RoleSelectDialogListener viewClickListener;

    public RoleSelectDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;

        initView();
    }

    private void initView() {

        rootView = LayoutInflater.from(context).inflate(R.layout.role_setting_dialog, null);

        // When isKITKAT() is false, the dialog body is forced to full width with side margins
        // taken from the 16dp dimension resource.
        if (!DeviceIntentUtils.isKITKAT()) {
            int padding = (int) context.getResources().getDimension(R.dimen.common_measure_16dp);
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutparams.setMargins(padding, 0, padding, 0);
            rootView.findViewById(R.id.role_setting_dialog_view).setLayoutParams(layoutparams);
        }

        roleRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_role_setting);
        confirmText = (TextView) rootView.findViewById(R.id.tv_store_queue_editor_confirm);
        cancelText = (TextView) rootView.findViewById(R.id.tv_store_queue_editor_cancel);
        roleTipLayout = (RelativeLayout) rootView.findViewById(R.id.ll_role_setting_check_tip);

        confirmText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        roleAdapter = new StoreQueueAddAdapter(context);
        roleRecyclerView.setAdapter(roleAdapter);
        // Three columns per row, with SpaceItemDecoration given 15 as its spacing argument.
        SyGridLayoutManager gridLayoutManager = new SyGridLayoutManager(context, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        roleRecyclerView.setLayoutManager(gridLayoutManager);
        roleRecyclerView.addItemDecoration(new SpaceItemDecoration(15));

        setContentView(rootView);
    }

    public void showDialog() {
        if (this != null && !this.isShowing()) {
            this.show();
        }
    }

    public void disDialog() {
        if (this != null && this.isShowing()) {
            this.dismiss();
        }
    }

    /**
     * Returns the adapter's current list, or null if no adapter has been created.
     */
    public List<RoleItem> getRoleEntities() {
        return roleAdapter != null ? roleAdapter.getListData() : null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirm does not dismiss; closing is left to the listener through disDialog. Without
            // a listener, confirm does nothing.
            case R.id.tv_store_queue_editor_confirm:
                if (viewClickListener != null) {
                    viewClickListener.itemClick();
                }
                break;
            case R.id.tv_store_queue_editor_cancel:
                this.disDialog();
                break;
            default:
                break;
        }
    }

    public interface RoleSelectDialogListener {
        void itemClick();
    }

    public void setOnViewClickListener(
            RoleSelectDialog.RoleSelectDialogListener mViewClickListener) {

        this.viewClickListener = mViewClickListener;
    }


    /**
     * Marks each role whose non-null roleId equals the roleId of any selected item, changing the
     * passed RoleItem objects, then gives the list to the adapter. Flags that are already true are
     * never cleared here. Example: roles A, B and C with selected [B] leaves only B newly marked.
     * A null or empty selected list skips the marking; a null roleItems list makes the whole call
     * do nothing.
     */
    public void setData(List<RoleItem> roleItems, List<RoleItem> selectedRoleBeans) {
        if (roleItems != null && roleAdapter != null) {
            if (selectedRoleBeans != null && selectedRoleBeans.size() > 0) {
                for (RoleItem roleItem : roleItems) {
                    for (RoleItem selectedRoleBean : selectedRoleBeans) {
                        if (roleItem.roleId != null && selectedRoleBean.roleId != null && roleItem.roleId.equals(selectedRoleBean.roleId))
                            roleItem.isSelector = true;
                    }
                }
            }
            roleAdapter.addReDatas(roleItems);
        }
    }

    /**
     * Reveals the tip row; no method here hides it again.
     */
    public void setRoleTipVISIBLE() {
        roleTipLayout.setVisibility(View.VISIBLE);
    }
}
