/*
 * Shows team members with their daily sale and task counts, a type badge and a leader label. In
 * status mode it also shows a check icon that reflects each MemberRank's isSelector flag. No row
 * click handling is set here. setAllChecked sets the flags in bulk, getSelectSize and
 * getSelectorData read them back, and removeSelectorData drops the picked rows. setIsStatus
 * switches the icons on or off and redraws every row.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.Activity.MicroApplication;
import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.Widget.CircleImageView;
import com.veltavel.microPos.team.MemberRankResponse.MemberRank;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

public class TeamMemberAdapter extends BaseRecyclerAdapter<MemberRank> {

    private Context context;
    private boolean statusMode = false; // 是否为状态模式
    private int teamId;

    public TeamMemberAdapter(Context context) {
        this.context = context;
    }

    /**
     * 判断已经选择的成员个数
     * @return 选择成员的个数
     */
    public int getSelectSize() {
        // A null or empty list gives 0 rather than throwing.
        int size = 0;
        if (getListData() != null && getListData().size() != 0) {
            for (MemberRank member : getListData()) {
                if (member.isSelector) {
                    size++;
                }
            }
        }
        return size;
    }

    /**
     * Joins each picked member's id field, not userId, with commas and cuts the trailing comma:
     * ids 12 and 30 give "12,30". With no picks or no list the result is "".
     */
    public String getSelectorData() {
        String mString = "";
        if (getListData() != null && getListData().size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (MemberRank adapter : getListData()) {
                if (adapter.isSelector) {
                    builder.append(adapter.id).append(",");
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
     * Every view's text and visibility is set on each bind because holders are reused across rows.
     * The sale and task labels pass three values to DeviceIntentUtils.setTextForeground: the full
     * label, the count alone as a string, and a resolved color. For example, todayGold 5 gives the
     * label text ending in "5 个", with "5" as the second argument.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder mHolder, int position, MemberRank item) {
        if (mHolder instanceof TeamMemberViewHolder) {
            ((TeamMemberViewHolder) mHolder).checkIcon.setVisibility(statusMode ? View.VISIBLE : View.GONE);
            if (statusMode) {
                ((TeamMemberViewHolder) mHolder).checkIcon.setImageResource(item.isSelector ? R.mipmap.team_check_press : R.mipmap.radio_normal);
            }
            ((TeamMemberViewHolder) mHolder).nameText.setText(item.userName);
            ((TeamMemberViewHolder) mHolder).saleText.setVisibility(View.VISIBLE);
            ((TeamMemberViewHolder) mHolder).numText.setVisibility(View.VISIBLE);
            ((TeamMemberViewHolder) mHolder).phoneIcon.setVisibility(View.GONE);
            ((TeamMemberViewHolder) mHolder).saleText.setText(DeviceIntentUtils.setTextForeground(
                    context.getString(R.string.store_team_mine_rank_today_sale) + item.todayGold
                            + " 个", item.todayGold + "", context.getResources()
                            .getColor(R.color.bg_color_ff8208)));
            ((TeamMemberViewHolder) mHolder).numText.setText(DeviceIntentUtils.setTextForeground(
                    context.getString(R.string.store_team_mine_rank_today_task) + item.totalGold
                            + " 个", item.totalGold + "", context.getResources()
                            .getColor(R.color.bg_color_ff8208)));
            ((TeamMemberViewHolder) mHolder).phoneText.setText(item.mobile);
            ImageLoaderHelper.disPlayImage(item.logo, ((TeamMemberViewHolder) mHolder).headImage);
            // 2 and 3 each set an icon; any other userType clears it.
            if (item.userType == 2) {
                ((TeamMemberViewHolder) mHolder).typeIcon.setImageResource(R.mipmap.employee_item_store);
            } else if (item.userType == 3) {
                ((TeamMemberViewHolder) mHolder).typeIcon.setImageResource(R.mipmap.employee_item_chuang);
            } else {
                ((TeamMemberViewHolder) mHolder).typeIcon.setImageDrawable(null);
            }
            // Only isLeader equal to 1 shows the leader label; any other value hides it, so a
            // reused row does not keep the label of an earlier member.
            if (item.isLeader == 1) {
                ((TeamMemberViewHolder) mHolder).leaderText.setVisibility(View.VISIBLE);
            } else {
                ((TeamMemberViewHolder) mHolder).leaderText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new TeamMemberViewHolder(LayoutInflater.from(context).inflate(R.layout.member_list_item, parent, false));
    }

    /**
     * 移除选中状态的item
     */
    public void removeSelectorData() {
        // Removes picked members through the iterator so the loop does not throw
        // ConcurrentModificationException, then redraws all rows since positions move.
        if (getListData() != null && getListData().size() != 0) {
            Iterator<MemberRank> iterator = getListData().iterator();
            while (iterator.hasNext()) {
                MemberRank member = iterator.next();
                if (member.isSelector) {
                    iterator.remove();
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 全选或都不选
     *
     * @param selected true:全选 false:都不选
     */
    public void setAllChecked(boolean selected) {
        // The logged-in user's row is set to false even when selecting all. The check uses equals
        // on userId, and members with a null userId take the value of selected.
        if (getListData() != null && getListData().size() != 0) {
            for (MemberRank member : getListData()) {
                if (member.userId != null && member.userId.equals(MicroApplication.getLoginUserId())) {
                        member.isSelector = false;
                } else {
                    member.isSelector = selected;
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    class TeamMemberViewHolder extends RecyclerView.ViewHolder {
        ImageView checkIcon;
        CircleImageView headImage;
        TextView nameText;
        TextView saleText;
        TextView phoneText;
        TextView leaderText;
        TextView numText;
        ImageView typeIcon;
        ImageView phoneIcon;

        public TeamMemberViewHolder(View itemView) {
            super(itemView);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check_member_list);
            headImage = (CircleImageView) itemView.findViewById(R.id.iv_member_list_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_member_list_name);
            saleText = (TextView) itemView.findViewById(R.id.tv_member_list_sale);
            phoneText = (TextView) itemView.findViewById(R.id.tv_member_list_phone);
            leaderText = (TextView) itemView.findViewById(R.id.tv_leader);
            numText = (TextView) itemView.findViewById(R.id.tv_member_list_num);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_member_list_type);
            phoneIcon = (ImageView) itemView.findViewById(R.id.iv_member_list_phone);
        }
    }

    /**
     * 设置是否为选择模式
     */
    public void setIsStatus(boolean isStatusMode) {
        // Redraws every row at once so the check icons appear or vanish across the whole list; the
        // selection flags stay as they were.
        statusMode = isStatusMode;
        notifyDataSetChanged();
    }

}
