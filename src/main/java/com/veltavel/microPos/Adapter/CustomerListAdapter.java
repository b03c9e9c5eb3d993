/*
 * Fills customer list rows with member records. onCreate inflates a row into CustomerViewHolder,
 * and onBind writes the avatar, nickname, phone, total spending, gold contribution and a state
 * flag. Both amounts are tinted with one colour through DeviceIntentUtils.setTextForeground, which
 * gets the full label and the part of it to colour.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.Widget.CircleImageView;
import com.veltavel.microPos.team.MemberInfo;

public class CustomerListAdapter extends BaseRecyclerAdapter<MemberInfo> {
    private Context context;

    public CustomerListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, MemberInfo memberInfo) {
        if (holder instanceof CustomerViewHolder) {
            CustomerViewHolder mViewHolder = (CustomerViewHolder) holder;
            ImageLoaderHelper.displayImage(memberInfo.headImge, mViewHolder.customerHeadView, R.mipmap.default_icon);
            mViewHolder.customerNameView.setText(memberInfo.nickname);
            // A phone value of 0 counts as absent and shows as blank; any other value is printed
            // as its digits.
            mViewHolder.customerPhoneView.setText(memberInfo.mobiel == 0L ? "" : String.valueOf(memberInfo.mobiel));
            // formatSt's result is divided by 100f, so the stored total is in hundredths; for
            // example 12345 becomes 123.45f before getFloat2Sting formats it.
            String total = DeviceIntentUtils.getFloat2Sting(DeviceIntentUtils.formatSt(memberInfo.userPayTotal) / 100f);
            // The formatted number is passed again as the target, so only that number inside the
            // label gets the colour.
            SpannableString spendingStr = DeviceIntentUtils.setTextForeground("消费金额：" + total + "元", total, context.getResources().getColor(R.color.text_color_ff8f28));
            // A null or empty gold value shows as "0", and that "0" is also the coloured part.
            String gold = TextUtils.isEmpty(memberInfo.gold) ? "0" : memberInfo.gold;
            SpannableString goldStr = DeviceIntentUtils.setTextForeground("贡献收益：" + gold + "金币", gold, context.getResources().getColor(R.color.text_color_ff8f28));
            mViewHolder.customerSpendingView.setText(spendingStr);
            mViewHolder.customerBonusView.setText(goldStr);
            // Only state 2 shows the flag. INVISIBLE keeps the flag's space in the layout, so rows
            // line up whether or not the flag is shown.
            mViewHolder.customerFlagView.setVisibility(memberInfo.state == 2 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
        return new CustomerViewHolder(LayoutInflater.from(context).inflate(R.layout.customer_list_item, viewGroup, false));
    }

    class CustomerViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView customerHeadView;
        private TextView customerNameView, customerSpendingView, customerPhoneView, customerBonusView;
        private ImageView customerFlagView;

        public CustomerViewHolder(View view) {
            super(view);
            customerHeadView = (CircleImageView) view.findViewById(R.id.iv_customer_head);
            customerNameView = (TextView) view.findViewById(R.id.tv_customer_name);
            customerSpendingView = (TextView) view.findViewById(R.id.tv_customer_spending);
            customerPhoneView = (TextView) view.findViewById(R.id.tv_customer_phone);
            customerBonusView = (TextView) view.findViewById(R.id.tv_customer_bonus);
            customerFlagView = (ImageView) view.findViewById(R.id.iv_customer_flag);
        }
    }
}
