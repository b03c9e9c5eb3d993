/*
 * Lists employee applications and lets the user approve or reject each one, or, in batch mode,
 * tick rows instead. The approve and reject buttons set rejectType and open one shared
 * EmployeeEditDialog through setRejectDialog. Its confirm button passes userId, rejectType and
 * whether teamName is empty to RejectApplyCallback. Approval is refused with a StatusDialog when
 * the applicant's team has fewer than one remaining slot. getMemberFullEntity and
 * isContainTeamMember scan the whole list and ignore items whose teamId is empty or "0".
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.callback.RejectApplyCallback;
import com.veltavel.microPos.employee.EmployeeApplyPage.ApplyItem;
import com.veltavel.microPos.Widget.dialog.EmployeeEditDialog;
import com.veltavel.microPos.Widget.dialog.StatusDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class MemberApplyAdapter extends BaseRecyclerAdapter<ApplyItem> {

	private Context context;
	/**
	 * When true, rows show a checkbox and hide the approve/reject bar.
	 */
	private boolean hideBottom;

	private Button confirmButton = null;
	/**
	 * Created on the first approve or reject tap and reused afterwards; its confirm listener is
	 * replaced on each open.
	 */
	private EmployeeEditDialog dialog;

	private StatusDialog limitDialog;
	private RejectApplyCallback callback;

	/**
	 * Written by a button handler just before the dialog opens and read when confirm is pressed,
	 * so it reflects the last button tapped.
	 */
	private int rejectType = 0; /* 0:null,1:agree,2:reject */

	public MemberApplyAdapter(Context context, RejectApplyCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * 显示单个团队名额不足
	 */
	private void showLimitTips(String teamName) {
		// The StatusDialog is built and configured once; later calls only change the title to name
		// the new team.
		if (limitDialog == null) {
			limitDialog = new StatusDialog(context);
			limitDialog.setMiddleText(R.string.store_queue_details_dialog_online_confirm);
			limitDialog.showSingleSelectorDialog();
		}
		limitDialog.setTitleText(String.format(context.getString(R.string.member_selector_title_num_single_limit_tips), teamName));
		limitDialog.showDialog();
	}


	/**
	 * 获取列表中成员数大于该团队剩余名额的团队成员
	 * @return 超出剩余名额的团队成员集合，若没有返回null
     */
	public List<ApplyItem> getMemberFullEntity(){
		Map<String, List<ApplyItem>> teamMap = new HashMap<>();

		// Only items with a non-empty teamId other than "0" are grouped; the rest count as having
		// no team.
		for (ApplyItem item : getListData()) {
			if (!StringUtils.isEmpty(item.teamId) && !item.teamId.equals("0")) {
				if (!teamMap.containsKey(item.teamId)) {
					List<ApplyItem> ls = new ArrayList<>();
					teamMap.put(item.teamId, ls);
				}
				teamMap.get(item.teamId).add(item);
			}
		}
		//判断是否大于剩余成员数
		for(Map.Entry<String,List<ApplyItem>> item:teamMap.entrySet()){
			// The first member's getDiffNum is taken as the team's remaining slots. For example,
			// three applicants of team "5" with diffNum 2 give 3 > 2, so that team's list is
			// returned. If several teams are over, which one is returned depends on HashMap
			// iteration order.
			if(item.getValue().size()>item.getValue().get(0).getDiffNum()){
				return item.getValue();
			}
		}
		return null;
	}

	/**
	 * 判断列表中是否有团队成员
     */
	public boolean isContainTeamMember(){
		for (ApplyItem item : getListData()) {
			if (!StringUtils.isEmpty(item.teamId) && !item.teamId.equals("0")) {
				return true;
			}
		}
		return false;
	}


	@Override
	public void onBind(RecyclerView.ViewHolder viewHolder, int i, final ApplyItem item) {
		if (viewHolder instanceof ApplyViewHolder) {
			final ApplyViewHolder vh = (ApplyViewHolder) viewHolder;

			vh.tv_apply_name.setText(item.employeeName);
			vh.tv_apply_phone.setText(item.employeePhone);
			vh.tv_apply_time.setText(item.applyTime);
			vh.tv_apply_remark.setText(item.applyRemark);

			// In batch mode, tapping the row root toggles isSelected on the item and mirrors it
			// into the checkbox.
			if (hideBottom) {
				vh.ck_check.setVisibility(View.VISIBLE);
				vh.rl_bottom.setVisibility(View.GONE);
				vh.root.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						item.isSelected = !item.isSelected;
						vh.ck_check.setChecked(item.isSelected);
					}
				});
			} else {
				vh.ck_check.setVisibility(View.GONE);
				vh.rl_bottom.setVisibility(View.VISIBLE);
			}

			// Runs in both modes so a recycled checkbox always matches the current item.
			vh.ck_check.setChecked(item.isSelected);

			if (displayTeam) {
				vh.rl_apply_team.setVisibility(View.VISIBLE);
				// A null or empty teamName clears the text so a recycled row does not show another
				// applicant's team.
				if (item.teamName != null && item.teamName.length() > 0)
					vh.tv_apply_time_team.setText(item.teamName);
				else
					vh.tv_apply_time_team.setText("");
			}

			vh.btn_apply_reject.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Must be set before the dialog is opened because the confirm click reads this
					// field, not a captured value.
					rejectType = 2;
					// Reject passes an empty teamName, so the callback's third argument is always
					// true for rejects.
					setRejectDialog(item.userId, "");
					((Button) dialog.getView(R.id.btn_delete)).setText(context.getResources().getString(R.string.employee_apply_reject));
					((TextView) dialog.getView(R.id.iv_delete_hint)).setText(getFormatData(context, R.string.employee_apply_reject_hint, item.employeeName));
				}
			});

			vh.btn_apply_pass.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Only an empty teamId bypasses the check, so teamId "0" counts as a team
					// here, unlike in getMemberFullEntity.
					if((item.getDiffNum() < 1) && (!StringUtils.isEmpty(item.teamId))) {
						showLimitTips(item.teamName);
					} else {
						rejectType = 1;
						setRejectDialog(item.userId, item.teamName);
						((Button) dialog.getView(R.id.btn_delete)).setText(context.getResources().getString(R.string.employee_apply_pass));
						((TextView) dialog.getView(R.id.iv_delete_hint)).setText(getFormatData(context, R.string.employee_apply_pass_hint,
								item.employeeName));
					}

				}
			});
		}
	}

	class ApplyViewHolder extends HeaderViewHolder {

		public TextView tv_apply_name, tv_apply_phone, tv_apply_time;
		public Button btn_apply_reject;
		public Button btn_apply_pass;
		public TextView tv_apply_time_team;
		public RelativeLayout rl_apply_team;
		public TextView tv_apply_remark;
		public RelativeLayout rl_bottom;
		public CheckBox ck_check;
		public RelativeLayout root;

		public ApplyViewHolder(View itemView) {
			super(itemView);

			tv_apply_name = (TextView) itemView.findViewById(R.id.tv_apply_name);
			tv_apply_phone = (TextView) itemView.findViewById(R.id.tv_apply_phone);
			tv_apply_time = (TextView) itemView.findViewById(R.id.tv_apply_time);
			tv_apply_remark = (TextView) itemView.findViewById(R.id.tv_apply_remark);
			root = (RelativeLayout) itemView.findViewById(R.id.root);
			rl_bottom = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
			btn_apply_reject = (Button) itemView.findViewById(R.id.btn_apply_reject);
			btn_apply_pass = (Button) itemView.findViewById(R.id.btn_apply_pass);
			ck_check = (CheckBox) itemView.findViewById(R.id.ck_check);
			rl_apply_team = (RelativeLayout) itemView.findViewById(R.id.rl_apply_team);
			tv_apply_time_team = (TextView) itemView.findViewById(R.id.tv_apply_time_team);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(context).inflate(R.layout.employee_apply_item, viewGroup, false);
		return new ApplyViewHolder(view);
	}

	/**
	 * Affects rows on their next bind; it does not refresh the list itself.
	 */
	public void setBottomHide(boolean hide) {
		this.hideBottom = hide;
	}

	private boolean displayTeam;

	public void setDispalyTeam(boolean displayTeam) {
		this.displayTeam = displayTeam;
	}

	/**
	 * On the first call it builds the dialog and wires cancel; later calls re-show the existing
	 * dialog with dialogShow. Either way, the confirm listener is installed again at the end, so
	 * userId and teamName always come from the row just tapped.
	 */
	public void setRejectDialog(final String userId,final String teamName) {
		if (dialog == null) {
			dialog = new EmployeeEditDialog(context, R.layout.employee_delete_dialog);
			confirmButton = (Button) dialog.getView(R.id.btn_delete);
			dialog.setOnListener(R.id.btn_delete_cancel, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dialogDismiss();
				}
			});
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dialogDismiss();
					// The third argument is true when no team name was given.
					callback.rejectApplyCallback(userId, rejectType,StringUtils.isEmpty(teamName));
				}
			});
		} else {
			dialog.dialogShow();
		}
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dialogDismiss();
				callback.rejectApplyCallback(userId, rejectType,StringUtils.isEmpty(teamName));
			}
		});
	}
}
