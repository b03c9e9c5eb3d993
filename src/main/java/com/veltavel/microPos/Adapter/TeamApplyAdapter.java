/*
 * Lists join applications in one of two modes chosen by bottomHide. In selection mode, tapping a
 * row flips its isSelected flag. In button mode, each row's reject and approve buttons open a
 * confirm dialog. The buttons first store the chosen action in actionType, then setRejectDialog
 * builds one shared StatusDialog from it. The dialog's left button reports the application id and
 * that action to the RejectApplyCallback given at construction. isMemberBeyond checks the
 * selection-mode picks against the spare places carried by the first item.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.callback.RejectApplyCallback;
import com.veltavel.microPos.team.ApplyListResponse.ApplyItem;
import com.veltavel.microPos.Widget.dialog.StatusDialog;

import org.apache.commons.lang.StringUtils;

public class TeamApplyAdapter extends BaseRecyclerAdapter<ApplyItem> {

    /**
     * Created on the first setRejectDialog call and reused afterwards, so its texts and listener
     * are replaced on each call.
     */
    private StatusDialog dialog;
    private boolean bottomHide;         // 是否隐藏底部按钮并显示选择框
    /**
     * Shared by all rows and holds the action of the last pressed button. It is read when the
     * dialog is built and again when its left button is pressed. While it is 0, setRejectDialog
     * sets no title or button texts.
     */
    private int actionType = 0;         // 编辑类型,1-通过 2-拒绝
    private Context context;
    /**
     * Formatted into the no-places tip shown when an approval is tried with no places left.
     */
    private String limitText = "";

    private RejectApplyCallback applyCallback;

    public TeamApplyAdapter(Context context, RejectApplyCallback applyCallback) {
        this.context = context;
        this.applyCallback = applyCallback;
    }

    /**
     * Closes the shared dialog if one was ever created; before the first button press it does
     * nothing.
     */
    public void dismissAdapterDialog() {
        if (dialog != null) {
            dialog.disDialog();
        }
    }

    /**
     * 判断选择的职员的个数
     * @return 职员个数
     */
    public int getTeamSelectorChildCount() {
        // Counts applications with isSelected set; the dialog's left button also sets this flag on
        // the item it acts on.
        int count = 0;
        for (ApplyItem item : getListData()) {
            if (item.isSelected) {
                count++;
            }
        }
        return count;
    }

    /**
     * 判断所选择的成员是否超出了剩余的名额
     * @return true:超出了 false:没有超出
     */
    public boolean isMemberBeyond() {
        // Needs a non-empty list, since get(0) throws on an empty one. With 3 picked and a diffNum
        // of 2 it returns true; with 2 picked it returns false.
        int mCount = getTeamSelectorChildCount();
        return mCount > getListData().get(0).getDiffNum();
    }

    @Override
    public void onBind(RecyclerView.ViewHolder mHolder, final int position, final ApplyItem item) {
        if (mHolder instanceof ApplyViewHolder) {
            ((ApplyViewHolder) mHolder).nameText.setText(StringUtils.isEmpty(item.empName) ? "" : item.empName);
            ((ApplyViewHolder) mHolder).phoneText.setText(StringUtils.isEmpty(item.mobile) ? "" : item.mobile);
            ((ApplyViewHolder) mHolder).timeText.setText(StringUtils.isEmpty(item.applyTime) ? "" : item.applyTime);
            ((ApplyViewHolder) mHolder).noteText.setText(StringUtils.isEmpty(item.remark) ? "" : item.remark);
            ((ApplyViewHolder) mHolder).checkIcon.setVisibility(bottomHide ? View.VISIBLE : View.GONE);
            ((ApplyViewHolder) mHolder).buttonLayout.setVisibility(bottomHide ? View.GONE : View.VISIBLE);
            ((ApplyViewHolder) mHolder).checkIcon.setImageResource(item.isSelected ? R.mipmap.team_check_press : R.mipmap.radio_normal);
            // A toggle redraws this row at its bound position with no offset and makes no
            // callback; callers read the picks through getTeamSelectorChildCount.
            if (bottomHide) {
                ((ApplyViewHolder) mHolder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.isSelected = !item.isSelected;
                        notifyItemChanged(position);
                    }
                });
            } else {
                ((ApplyViewHolder) mHolder).cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionType = 2;
                        setRejectDialog(item, false);
                    }
                });
                ((ApplyViewHolder) mHolder).confirmText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionType = 1;
                        // Approval switches to the single-button no-places dialog when this
                        // applicant's diffNum is 0 or below; with diffNum 1 the normal confirm
                        // dialog opens.
                        setRejectDialog(item, item.getDiffNum() > 0 ? false : true);
                    }
                });
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.team_member_apply_item, parent, false);
        return new ApplyViewHolder(view);
    }

    class ApplyViewHolder extends BaseRecyclerAdapter<ApplyItem>.HeaderViewHolder {
        private ImageView checkIcon;
        private RelativeLayout memberLayout;
        private TextView nameText;
        private RelativeLayout phoneLayout;
        private ImageView phoneIcon;
        private TextView phoneText;
        private TextView timeTitle;
        private TextView timeText;
        private TextView noteTitle;
        private TextView noteText;
        private TextView cancelText;
        private TextView confirmText;
        private LinearLayout buttonLayout;

        public ApplyViewHolder(View itemView) {
            super(itemView);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_team_member_check);
            memberLayout = (RelativeLayout) itemView.findViewById(R.id.rl_team_member);
            nameText = (TextView) itemView.findViewById(R.id.tv_team_member_name);
            phoneLayout = (RelativeLayout) itemView.findViewById(R.id.rl_team_member_phone);
            phoneIcon = (ImageView) itemView.findViewById(R.id.iv_team_member_phone);
            phoneText = (TextView) itemView.findViewById(R.id.tv_team_member_phone);
            timeTitle = (TextView) itemView.findViewById(R.id.tv_team_member_time_title);
            timeText = (TextView) itemView.findViewById(R.id.tv_team_member_time);
            noteTitle = (TextView) itemView.findViewById(R.id.tv_team_member_note_title);
            noteText = (TextView) itemView.findViewById(R.id.tv_team_member_note);
            cancelText = (TextView) itemView.findViewById(R.id.tv_team_member_cancel);
            confirmText = (TextView) itemView.findViewById(R.id.tv_team_member_confirm);
            buttonLayout = (LinearLayout) itemView.findViewById(R.id.ll_team_member_btn);
        }
    }

    public void setBottomHide(boolean mBottomHide) {
        bottomHide = mBottomHide;
    }

    /**
     * 设置对话框
     *
     * @param limit       true-名额不足 false-成员剩余空余
     */
    public void setRejectDialog(final ApplyItem item, boolean limit) {
        // The dialog is built from actionType, so a button handler must set it first. A value of 2
        // gives a reject confirm with the applicant's name. A value of 1 gives either the
        // no-places tip or an approve confirm, depending on limit.
        if (dialog == null) {
            dialog = new StatusDialog(context);
        }
        if (actionType == 2) {
            dialog.setTitleText(String.format(context.getString(R.string.employee_apply_reject_hint), item.empName));
            dialog.setLeftText(R.string.team_member_check_cancel);
            dialog.setRightText(R.string.store_queue_details_dialog_store_cancel);
            dialog.showDoubleSelectorDialog();
        } else if (actionType == 1) {
            if (limit) {
                dialog.setTitleText(String.format(context.getString(R.string.member_selector_title_num_single_limit_tips), limitText));
                dialog.setMiddleText(R.string.store_queue_details_dialog_online_confirm);
                dialog.showSingleSelectorDialog();
            } else {
                dialog.setTitleText(String.format(context.getString(R.string.employee_apply_pass_hint), item.empName));
                dialog.setLeftText(R.string.team_member_check_confirm);
                dialog.setRightText(R.string.store_queue_details_dialog_store_cancel);
                dialog.showDoubleSelectorDialog();
            }
        }
        // Replaces any earlier listener, so the left button acts on the item from this call. It
        // marks the item selected, then passes its id as a string, the current actionType and
        // false to the callback. The right button only closes the dialog.
        dialog.setOnStatusClickListener(new StatusDialog.SelectorDialogListener() {
            @Override
            public void leftClick() {
                if (applyCallback != null) {
                    item.isSelected = true;
                    applyCallback.rejectApplyCallback(String.valueOf(item.id), actionType, false);
                }
            }

            @Override
            public void rightClick() {
                dialog.disDialog();
            }
        });
        dialog.showDialog();
    }

}
