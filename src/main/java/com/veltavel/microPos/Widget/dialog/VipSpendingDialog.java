/*
 * Shows a customer's consumption figures as label and value rows. initView reuses one row layout
 * several times: it finds each include by id, sets the left label, and keeps the right TextView
 * for later. setData fills those views from a CustomerStatsResponse, adding unit suffixes. The
 * rate row also carries separate day, month and year count views.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.model2.CustomerStatsResponse;

public class VipSpendingDialog extends Dialog {

    private Context context;

    private TextView totalAmountText;

    private TextView totalCountText;

    private TextView avgAmountText;

    private TextView nearbyText;

    private TextView rateText;

    private TextView dayCountText;

    private TextView monthCountText;

    private TextView yearCountText;

    public VipSpendingDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.vip_details_speding, null);
        ImageView dismissImage = (ImageView) view.findViewById(R.id.iv_dismiss);
        dismissImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Every include has the same child ids, so each lookup starts from its include view.
        // Searching from the root would return the first row's views every time.
        View priceLayout = view.findViewById(R.id.in_spending_price);
        TextView priceLeftText = (TextView) priceLayout.findViewById(R.id.tv_vip_customer_left);
        totalAmountText = (TextView) priceLayout.findViewById(R.id.tv_vip_customer_right);
        priceLeftText.setText("累计消费：");

        View numLayout = view.findViewById(R.id.in_spending_num);
        TextView numLeftText = (TextView) numLayout.findViewById(R.id.tv_vip_customer_left);
        totalCountText = (TextView) numLayout.findViewById(R.id.tv_vip_customer_right);
        numLeftText.setText("消费次数：");

        View averageLayout = view.findViewById(R.id.in_spending_average);
        TextView averageLeftText = (TextView) averageLayout.findViewById(R.id.tv_vip_customer_left);
        avgAmountText = (TextView) averageLayout.findViewById(R.id.tv_vip_customer_right);
        averageLeftText.setText("单均价：");

        View nearbyLayout = view.findViewById(R.id.in_spending_nearby);
        TextView nearbyLeftText = (TextView) nearbyLayout.findViewById(R.id.tv_vip_customer_left);
        nearbyText = (TextView) nearbyLayout.findViewById(R.id.tv_vip_customer_right);
        nearbyLeftText.setText("最近消费：");

        // Besides the shared left and right pair, this row has three extra count views that
        // setData fills.
        View rateLayout = view.findViewById(R.id.rl_spending_rate);
        TextView rateLeftText = (TextView) rateLayout.findViewById(R.id.tv_vip_customer_left);
        rateText = (TextView) rateLayout.findViewById(R.id.tv_vip_customer_right);
        rateLeftText.setText("消费频率：");
        dayCountText = (TextView) rateLayout.findViewById(R.id.tv_vip_customer_day);
        monthCountText = (TextView) rateLayout.findViewById(R.id.tv_vip_customer_month);
        yearCountText = (TextView) rateLayout.findViewById(R.id.tv_vip_customer_year);

        setContentView(view);
    }

    public void setData(CustomerStatsResponse statsResponse){
        // Values are joined as strings, so a total of 12.5 is shown as "12.5元". statsResponse is
        // read directly and must not be null.
        totalAmountText.setText(statsResponse.totalConsumeAmount + "元");
        totalCountText.setText(statsResponse.totalConsumeNums + "次");
        avgAmountText.setText(statsResponse.avgOrderAmount + "元");
        // The time is shown exactly as received, with no unit or formatting.
        nearbyText.setText(statsResponse.newConsumeTime);
        dayCountText.setText("月均" + statsResponse.monthCount + "次/月");
        monthCountText.setText("日均" + statsResponse.dayCount + "次/日");
        yearCountText.setText("年均" + statsResponse.yearCount + "次/年");
    }
}
