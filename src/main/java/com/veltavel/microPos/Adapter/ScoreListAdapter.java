/*
 * Shows points records in a recycler list, one row per PointsRecord with a channel label, the
 * credit value, the order number and the operation time. onBind turns the numeric pointChannel
 * into text through getcreditOperFormat and shows the other fields as given.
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
import com.veltavel.microPos.model2.PointsRecordResponse.PointsRecord;

public class ScoreListAdapter extends BaseRecyclerAdapter<PointsRecord> {
    private Context context;

    public ScoreListAdapter(Context context){
        this.context = context;
    }


    @Override
    public void onBind(RecyclerView.ViewHolder u, int i, PointsRecord pointsRecord) {
        if (u instanceof ScoreViewHolder) {
            ScoreViewHolder holder = (ScoreViewHolder) u;
            holder.title.setText(getcreditOperFormat(pointsRecord.pointChannel));
            holder.content.setText(pointsRecord.credit);
            holder.orderNo.setText(pointsRecord.orderNo);
            holder.operTime.setText(pointsRecord.operTime);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
        // The row is inflated against the list with attachToRoot false, so score_list_item keeps
        // its own layout params.
        return new ScoreViewHolder(LayoutInflater.from(context).inflate(R.layout.score_list_item,viewGroup,false));
    }

    class ScoreViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView content;
        private TextView operTime;
        private TextView orderNo;
        public ScoreViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_score_title);
            content = (TextView) view.findViewById(R.id.tv_score_content);
            operTime = (TextView) view.findViewById(R.id.tv_score_time);
            orderNo = (TextView) view.findViewById(R.id.tv_score_num);
        }
    }

    /**
     * Maps a points channel code to a fixed Chinese label, and never returns null. Each code from
     * 0 to 15 has its own label. Code 20 and any unlisted code, such as 16 or a negative value,
     * get the same "other" label. For example, 7 gives the offline POS purchase label and 15 the
     * check-in label.
     */
    public String getcreditOperFormat(int creditOper){
        String string ;
        switch (creditOper){
            case 0:
                string = "注册";
                break;
            case 1:
                string = "关注公众号";
                break;
            case 2:
                string = "微信绑定";
                break;
            case 3:
                string = "线上购物赠送";
                break;
            case 4:
                string = "完善信息";
                break;
            case 5:
                string = "领取优惠券";
                break;
            case 6:
                string = "积分礼包赠送";
                break;
            case 7:
                string = "线下购物赠送(POS)";
                break;
            case 8:
                string = "线上消费使用";
                break;
            case 9:
                string = "线下购物赠送";
                break;
            case 10:
                string = "线下消费扣减";
                break;
            case 11:
                string = "订单退款扣积分";
                break;
            case 12:
                string = "订单退款返积分";
                break;
            case 13:
                string = "活动扣减积分";
                break;
            case 14:
                string = "活动赠送积分";
                break;
            case 15:
                string = "签到";
                break;
            // Code 20 is listed separately but yields the same text as the default branch.
            case 20:
                string = "其他";
                break;
            default:
                string = "其他";
                break;
        }
        return  string;
    }
}
