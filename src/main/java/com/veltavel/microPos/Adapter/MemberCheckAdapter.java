/*
 * Shows employees as rows with a check icon, name, phone, avatar and type badge, and stores which
 * ones are picked in each item's isSelector flag. A row tap first passes the leader check and the
 * maximum-count check. It then toggles that flag, redraws the row and calls the registered
 * ItemClickListener. setLeader and setMaxMemberNum set those two limits. getCheckItemCount and
 * getSelectorData read the picks back, and setAllChecked and removeSelectorData change them in
 * bulk. setCheckHide is read only when rows bind, so it takes effect on the next bind.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.CircleImageView;
import com.veltavel.microPos.team.EmployeeListResponse.EmployeeItem;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MemberCheckAdapter extends BaseRecyclerAdapter<EmployeeItem> {

    /**
     * Called after every accepted tap that changes a pick; when null, the tap still changes the
     * flag but no one is told.
     */
    public ItemClickListener OnItemClickListener;
    private Context context;
    private boolean hideCheck = false;
    /**
     * Checked only when a tap would add a pick; taking a pick away is not limited by it.
     */
    private int maxMemberNum = Integer.MAX_VALUE;       // 最大可选择的员工数量
    /**
     * Compared with each item's userId; while it is -1 the leader check in the click handler is
     * skipped.
     */
    private int leaderId = -1;                          // 队长的id, 未设置时为-1

    public MemberCheckAdapter(Context context) {
        this.context = context;
    }

    /**
     * 清除选择的领导
     */
    private void clearLeaderSelection() {
        // Unticks the member whose userId equals leaderId and redraws that row at the list index
        // plus one, the same offset the click handler uses.
        List<EmployeeItem> mList = getListData();
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            EmployeeItem item = getListData().get(i);
            if (item.userId == leaderId && item.isSelector) {
                item.isSelector = false;
                notifyItemChanged(i + 1);
            }
        }
    }

    /**
     * Walks the whole list on each call; the click handler calls it on every tap that would add a
     * pick.
     */
    public int getCheckItemCount() {
        int count = 0;
        for (EmployeeItem item : getListData()) {
            if (item.isSelector) {
                count++;
            }
        }
        return count;
    }

    /**
     * Joins the userId of each picked item with commas in list order, then cuts the trailing
     * comma: picks with ids 5 and 9 give "5,9". A null or empty list, or no picks, gives "".
     */
    public String getSelectorData() {
        String mString = "";
        if (getListData() != null && getListData().size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (EmployeeItem item : getListData()) {
                if (item.isSelector) {
                    builder.append(item.userId).append(",");
                }
            }
            if (StringUtils.isEmpty(builder.toString())) {
                mString = "";
            } else {
                mString = builder.deleteCharAt(builder.length() - 1).toString();
            }

        }
        return mString;
    }

    /**
     * A new click listener is installed on every bind, so it always holds the item and position of
     * the latest bind for this holder.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder mHolder, final int position, final EmployeeItem item) {
        if (mHolder instanceof CheckMemberViewHolder) {
            ((CheckMemberViewHolder) mHolder).checkIcon.setVisibility(hideCheck ? View.GONE : View.VISIBLE);
            if (!hideCheck) {
                ((CheckMemberViewHolder) mHolder).checkIcon.setImageResource(item.isSelector ? R.mipmap.team_check_press : R.mipmap.radio_normal);
            }
            ((CheckMemberViewHolder) mHolder).nameText.setText(item.employeeName);
            ((CheckMemberViewHolder) mHolder).saleText.setVisibility(View.GONE);
            ((CheckMemberViewHolder) mHolder).numText.setVisibility(View.GONE);
            ((CheckMemberViewHolder) mHolder).phoneIcon.setVisibility(View.VISIBLE);
            ((CheckMemberViewHolder) mHolder).phoneText.setText(item.employeePhone);
            ImageLoaderHelper.disPlayImage(item.employeeLogo, ((CheckMemberViewHolder) mHolder).headImage);
            ((CheckMemberViewHolder) mHolder).typeIcon.setImageResource(item.employeeType == 2 ? R.mipmap.employee_item_chuang : R.mipmap.employee_item_store);
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current leader cannot be picked as a member; the tap is refused with a
                    // toast and nothing changes.
                    if (leaderId != -1 && leaderId == item.userId) {
                        ToastUtils.toast(context, "该队员已经成为队长,请重新选择!");
                        return;
                    }
                    // Only adding is limited: with maxMemberNum 3 and three picked, tapping an
                    // unpicked row shows a toast, while tapping a picked row still clears it.
                    if (!item.isSelector && getCheckItemCount() >= maxMemberNum) {
                        ToastUtils.toast(context, "您选择的员工人数已达到最大限制");
                        return;
                    }
                    item.isSelector = !item.isSelector;
                    // Redraws only this row, at the bound position plus one.
                    notifyItemChanged(position + 1);
                    // 选择的数据发生变化时回调
                    if (OnItemClickListener != null) {
                        OnItemClickListener.itemClick();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new CheckMemberViewHolder(LayoutInflater.from(context).inflate(R.layout.member_list_item, parent, false));
    }

    /**
     * 移除选中状态的item
     */
    public void removeSelectorData() {
        if (getListData() != null && getListData().size() != 0) {
            Iterator<EmployeeItem> iterator = getListData().iterator();
            while (iterator.hasNext()) {
                EmployeeItem member = iterator.next();
                if (member.isSelector) {
                    iterator.remove();
                }
            }
            // Removes picked items through the iterator so the loop does not throw
            // ConcurrentModificationException, then redraws all rows because positions shift.
            notifyDataSetChanged();
        }
    }

    /**
     * 全选或都不选
     *
     * @param selected true:全选 false:都不选
     */
    public void setAllChecked(boolean selected) {
        // Sets every item to the same value without the leader or maxMemberNum checks that taps go
        // through, and without calling the ItemClickListener.
        if (getListData() != null && getListData().size() != 0) {
            for (EmployeeItem member : getListData()) {
                member.isSelector = selected;
            }
            notifyDataSetChanged();
        }
    }

    class CheckMemberViewHolder extends RecyclerView.ViewHolder {
        ImageView checkIcon;
        CircleImageView headImage;
        TextView nameText;
        TextView saleText;
        TextView phoneText;
        TextView numText;
        ImageView typeIcon;
        ImageView phoneIcon;

        public CheckMemberViewHolder(View itemView) {
            super(itemView);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check_member_list);
            headImage = (CircleImageView) itemView.findViewById(R.id.iv_member_list_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_member_list_name);
            saleText = (TextView) itemView.findViewById(R.id.tv_member_list_sale);
            phoneText = (TextView) itemView.findViewById(R.id.tv_member_list_phone);
            numText = (TextView) itemView.findViewById(R.id.tv_member_list_num);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_member_list_type);
            phoneIcon = (ImageView) itemView.findViewById(R.id.iv_member_list_phone);
        }
    }

    public void setCheckHide(boolean mHide) {
        hideCheck = mHide;
    }

    /**
     * 选择状态变化时的回调接口
     */
    public interface ItemClickListener {
        void itemClick();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.OnItemClickListener = itemClickListener;
    }

    public void setMaxMemberNum(int memberNum) {
        maxMemberNum = memberNum;
    }

    /**
     * Records the new leader and at once unticks that member if picked, so the leader is not left
     * counted among the picks.
     */
    public void setLeader(int leaderId) {
        this.leaderId = leaderId;
        clearLeaderSelection();
    }

}
