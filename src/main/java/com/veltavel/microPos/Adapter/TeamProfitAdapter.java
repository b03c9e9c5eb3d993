/*
 * Binds income records to rows of a RecyclerView, with two layouts of the same row chosen by
 * adapterType. In mode 0 every record is shown as order income: gold, income label, order number,
 * member phone, profit ratio, time, sales role, order amount and settlement status. In any other
 * mode, records with incomeType 3 show task name, completion, reward and award type instead. Other
 * records in that mode are shown as in mode 0. getPriftType and getPriftSellType turn the numeric
 * codes into labels.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.task.TaskIncomeResponse;

import java.math.BigDecimal;

public class TeamProfitAdapter extends BaseRecyclerAdapter<TaskIncomeResponse.TaskIncomeData.TaskIncomeRecord> {
    private Context context;
    /**
     * Starts at 0, the order-income layout; only setAdatperType changes it.
     */
    private int adapterType=0;

    public TeamProfitAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns a role label only when incomeType is 1 or 2 and type is 4 or 5. Every other pair,
     * such as incomeType 3 with type 4, gives an empty string.
     */
    public String getPriftSellType(int incomeType, int type) {
        String sellType = "";
        if (incomeType == 1 || incomeType == 2) {
            //绑定会员消费，推荐下单消费
            if (type == 4) {
                sellType = "员工奖励";
            } else if (type == 5) {
                sellType = "队长奖励";
            }
        }

        return sellType;
    }

    /**
     * Codes 1 to 3 have labels; any other code gives an empty string, which leaves the label view
     * blank.
     */
    public String getPriftType(int type) {
        String priftType = "";
        switch (type) {
            case 1:
                priftType = "绑定会员消费";
                break;
            case 2:
                priftType = "推荐下单消费";
                break;
            case 3:
                priftType = "完成任务奖励";
                break;
        }
        return priftType;

    }


    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int i, TaskIncomeResponse.TaskIncomeData.TaskIncomeRecord recharge) {
        if (viewHolder instanceof TeamProfitViewHolder) {
            TeamProfitViewHolder teamProfitViewHolder = (TeamProfitViewHolder) viewHolder;
            if(adapterType==0){
            teamProfitViewHolder.tvGoldsNum.setText("+" + recharge.detailGold);
            teamProfitViewHolder.tvConsumptionType.setText(getPriftType(recharge.incomeType));
            teamProfitViewHolder.tvOrderNumber.setText("订单编号：" + recharge.orderNo);
            teamProfitViewHolder.tvVipPhone.setText("会员手机：" + recharge.memberPhone);
            // Zero in either value skips the division, which also avoids dividing by a zero order
            // amount.
            if (recharge.orderAmount == 0 || recharge.detailGold == 0) {
                teamProfitViewHolder.tvProfitProportion.setText("收益比例：0%");
            } else {
                // The quotient is rounded half up to two places before it is scaled to a
                // percentage. A quotient of 0.125 becomes 0.13 and shows as 13.0%, so the ratio
                // always appears as a whole number of percent.
                BigDecimal priftPer = new BigDecimal(recharge.detailGold / recharge.orderAmount);
                double priftPerDouble = priftPer.setScale(2, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100)).doubleValue();
                teamProfitViewHolder.tvProfitProportion.setText("收益比例：" + priftPerDouble + "%");
            }
            teamProfitViewHolder.tvTime.setText(recharge.createTime);

            teamProfitViewHolder.tvSellType.setText(getPriftSellType(recharge.incomeType, recharge.type));
            teamProfitViewHolder.tvOrderMoney.setText(DeviceIntentUtils.formatMoneyStr(recharge.orderAmount) + "元");
            // Status 0 shows unsettled; every other value shows settled.
            if (recharge.settlementStatus == 0) {
                teamProfitViewHolder.tvTaxationMoney.setText("未结算");
            } else {
                teamProfitViewHolder.tvTaxationMoney.setText("已结算");
            }
            }else {
                teamProfitViewHolder.tvConsumptionType.setText(getPriftType(recharge.incomeType));
                teamProfitViewHolder.tvGoldsNum.setText("+" + recharge.detailGold);
                // Task rewards have no order, so the order-only views get empty text. This matters
                // because the same holders are reused for order rows.
                if(recharge.incomeType==3){
                    teamProfitViewHolder.tvOrderNumber.setText("任务名称：" + recharge.taskName);
                    teamProfitViewHolder.tvVipPhone.setText("任务完成：" + recharge.finishPer+"%");
                    teamProfitViewHolder.tvProfitProportion.setText("任务奖励：" + recharge.taskGold+"金币");
                    teamProfitViewHolder.tvTime.setText(recharge.createTime);
                    teamProfitViewHolder.tvSellType.setText("");
                    teamProfitViewHolder.tvOrderMoney.setText("");
                    // awardType 1 shows target completion and 2 shows by percentage. Any other
                    // value clears the view so text from a previous row does not remain.
                    if(recharge.awardType==1){
                        teamProfitViewHolder.tvTaxationMoney.setText("目标完成");
                    }else if(recharge.awardType==2){
                        teamProfitViewHolder.tvTaxationMoney.setText("按百分比");
                    }else {
                        teamProfitViewHolder.tvTaxationMoney.setText("");
                    }


                }else{
                    teamProfitViewHolder.tvOrderNumber.setText("订单编号：" + recharge.orderNo);
                    teamProfitViewHolder.tvVipPhone.setText("会员手机：" + recharge.memberPhone);
                    // Uses the same zero guard and two-place rounding as the mode 0 branch.
                    if (recharge.orderAmount == 0 || recharge.detailGold == 0) {
                        teamProfitViewHolder.tvProfitProportion.setText("收益比例：0%");
                    } else {
                        BigDecimal priftPer = new BigDecimal(recharge.detailGold / recharge.orderAmount);
                        double priftPerDouble = priftPer.setScale(2, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100)).doubleValue();
                        teamProfitViewHolder.tvProfitProportion.setText("收益比例：" + priftPerDouble + "%");
                    }
                    teamProfitViewHolder.tvTime.setText(recharge.createTime);
                    teamProfitViewHolder.tvSellType.setText(getPriftSellType(recharge.incomeType, recharge.type));
                    teamProfitViewHolder.tvOrderMoney.setText(DeviceIntentUtils.formatMoneyStr(recharge.orderAmount) + "元");
                    if (recharge.settlementStatus == 0) {
                        teamProfitViewHolder.tvTaxationMoney.setText("未结算");
                    } else {
                        teamProfitViewHolder.tvTaxationMoney.setText("已结算");
                    }
                }

            }

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.team_profit_frg_adapter, viewGroup, false);
        return new TeamProfitViewHolder(view);
    }
    /**
     * Only stores the mode and does not notify the adapter. It takes effect for rows bound after
     * the call; rows already on screen keep their old layout until they are bound again.
     */
    public void setAdatperType(int adaterType){
        this.adapterType=adaterType;
    }

    /**
     * Finds the nine text views once per inflated row, and both layouts fill these same views with
     * different content.
     */
    class TeamProfitViewHolder extends BaseRecyclerAdapter<TaskIncomeResponse.TaskIncomeData.TaskIncomeRecord>.HeaderViewHolder {
        private TextView tvGoldsNum, tvConsumptionType, tvOrderNumber, tvVipPhone, tvProfitProportion, tvTime, tvTaxationMoney, tvOrderMoney, tvSellType;
        public TeamProfitViewHolder(View itemView) {
            super(itemView);
            tvGoldsNum = (TextView) itemView.findViewById(R.id.tv_golds_num);
            tvConsumptionType = (TextView) itemView.findViewById(R.id.tv_consumption_type);
            tvOrderNumber = (TextView) itemView.findViewById(R.id.tv_order_number);
            tvVipPhone = (TextView) itemView.findViewById(R.id.tv_vip_phone);
            tvProfitProportion = (TextView) itemView.findViewById(R.id.tv_profit_proportion);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvTaxationMoney = (TextView) itemView.findViewById(R.id.tv_taxation_money);
            tvOrderMoney = (TextView) itemView.findViewById(R.id.tv_order_money);
            tvSellType = (TextView) itemView.findViewById(R.id.tv_sell_type);

        }
    }

}
