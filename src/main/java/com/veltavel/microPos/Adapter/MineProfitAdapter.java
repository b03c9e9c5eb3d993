/*
 * Binds gold income and deduction records to rows of a RecyclerView through the
 * BaseRecyclerAdapter hooks onCreate and onBind. onCreate inflates one row layout per holder, and
 * onBind fills that row from a record. The row shows a label chosen from incomeType by getType,
 * the detail name, the time, the remaining gold and a settlement label. It also shows the detail
 * gold prefixed with a sign that getTypeMothod picks from type.
 */
package com.veltavel.microPos.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.team.GoldDetailResponse;

public class MineProfitAdapter extends BaseRecyclerAdapter<GoldDetailResponse.GoldDetailData.GoldDetailRecord> {
    /**
     * Skips holders of any other type, so only rows made by onCreate are filled.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int i, GoldDetailResponse.GoldDetailData.GoldDetailRecord goldDetailRecord) {
       if(viewHolder instanceof  MineProfitViewHolder){
           MineProfitViewHolder mineProfitViewHolder = (MineProfitViewHolder)viewHolder;
           mineProfitViewHolder.tvMemberName.setText(getType(goldDetailRecord.incomeType));
           mineProfitViewHolder.tvTaskName.setText(goldDetailRecord.detaiName);
           mineProfitViewHolder.tvTime.setText(goldDetailRecord.createTime);

           mineProfitViewHolder.tvMoney.setText(goldDetailRecord.surplusGold + "");

           // A status of 0 sets the unsettled text but hides the view, and any other status shows
           // the settled text. Visibility is set in both branches because holders are reused
           // between records.
           if (goldDetailRecord.settlementStatus == 0) {
               mineProfitViewHolder.tvTaxation.setText("未结算");
               mineProfitViewHolder.tvTaxation.setVisibility(View.GONE);
           } else {
               mineProfitViewHolder.tvTaxation.setText("已结算");
               mineProfitViewHolder.tvTaxation.setVisibility(View.VISIBLE);
           }
           // The sign and the amount are joined as text. For example, type 7 with a detailGold
           // that prints as 50 shows "-50", and type 2 shows "+50".
           mineProfitViewHolder.tvCount.setText(getTypeMothod(goldDetailRecord.type)+goldDetailRecord.detailGold);
       }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
        View mView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.team_mineprofit_items, viewGroup, false);
        return new MineProfitViewHolder(mView);
    }

    /* 类型6、7、8为扣减（-），其余为增加（+） */
    public String getTypeMothod(int type) {

        // The chain tests the values one at a time, so 1 to 5 and every unknown value end in "+".
        return type == 1 ? "+" : type == 2 ? "+" : type == 3 ?  "+"   : type == 4 ? "+" : type == 5 ? "+" : type==6?"-":type== 7?"-": type==8?"-":"+";
    }

    /* 收入类型:1-绑定会员消费,2-推荐下单消费,3-完成任务奖励 */
    public String getType(int type) {
        // Any type outside 1 to 3, including 0, leaves the label empty.
        String typestr = "";
        switch (type) {
            case 1:
                typestr = "绑定会员消费";
                break;
            case 2:
                typestr = "推荐下单消费";
                break;
            case 3:
                typestr = "完成任务奖励";
                break;

        }
        return typestr;
    }

    /**
     * Looks up the six text views once per inflated row, so onBind only has to set their contents.
     */
    class MineProfitViewHolder extends BaseRecyclerAdapter.HeaderViewHolder{
        private TextView tvMemberName,tvTaskName,tvTime,tvCount,tvMoney,tvTaxation;
        public MineProfitViewHolder(View itemView) {
            super(itemView);
            tvMemberName = (TextView)itemView.findViewById(R.id.tv_member_Name);
            tvTaskName = (TextView)itemView.findViewById(R.id.tv_mineProfit_taskName);
            tvTime = (TextView)itemView.findViewById(R.id.tv_mineProfit_Time);
            tvCount = (TextView)itemView.findViewById(R.id.tv_MineProfit_count);
            tvMoney = (TextView)itemView.findViewById(R.id.tv_mineProfit_money);
            tvTaxation = (TextView)itemView.findViewById(R.id.tv_taxation_money);
        }
    }
}
