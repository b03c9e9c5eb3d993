/*
 * Shows recruited members in a recycler list. onCreate inflates a row into RecruitmentHolder, and
 * onBind fills that row from one MemberInfo with the avatar, a labelled phone number, the paid
 * total and a gold count.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.Widget.CircleImageView;
import com.veltavel.microPos.team.MemberInfo;

public class RecruitmentAdapter extends BaseRecyclerAdapter<MemberInfo> {

    private Context context;

    public RecruitmentAdapter(Context context) {
        this.context = context;
    }
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int viewType, MemberInfo entity) {
        // The cast is unchecked, so holder must be a RecruitmentHolder made by onCreate in this
        // class; any other type throws ClassCastException.
        RecruitmentHolder rulHolder = (RecruitmentHolder)holder;
        ImageLoaderHelper.displayImage(entity.headImge,rulHolder.logoView,R.mipmap.default_icon);
        // A mobile value of 0 leaves the phone text empty instead of showing a labelled zero.
        rulHolder.phoneView.setText(entity.mobiel==0?"":"会员手机："+entity.mobiel+"");
        // userPayTotal is divided by 100 before formatting, so a value of 12345 becomes 123.45.
        String money = DeviceIntentUtils.getFloat2Sting(DeviceIntentUtils.formatSt(entity.userPayTotal)/100f);
        // A null or empty gold string is shown as "0" rather than blank.
        String goldNum =  TextUtils.isEmpty(entity.gold)?"0":entity.gold;
        rulHolder.moneyView.setText(money);
        rulHolder.goldView.setText(goldNum);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recrultment_adapter_layout,parent,false);
        RecruitmentHolder holder =  new RecruitmentHolder(view);
        return holder;
    }

    class RecruitmentHolder extends HeaderViewHolder{
        CircleImageView logoView; //logo
        TextView vipTypeView; //vip类型
        TextView phoneView;//会员手机
        TextView moneyView; //贡献金额
        TextView goldView; //带来的家积分
        public RecruitmentHolder(View itemView) {
            super(itemView);
            logoView = (CircleImageView) itemView.findViewById(R.id.imv_recrultment_logo);
            vipTypeView = (TextView) itemView.findViewById(R.id.tv_vip_type);
            phoneView = (TextView) itemView.findViewById(R.id.tv_phone_value);
            moneyView = (TextView) itemView.findViewById(R.id.tv_self_monny);
            goldView = (TextView) itemView.findViewById(R.id.tv_gold_num);
        }
    }
}
