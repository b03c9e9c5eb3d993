/*
 * Shows one store's details and figures for the period chosen on the report list, with a zooming
 * header and a button that dials the store's phone. The store id, time type and date range arrive
 * as intent extras in initViews, initData builds the header and list, and initListeners shows the
 * loading dialog and sends the single detail request. requestJsonObject or Error then closes the
 * dialog, and a successful reply fills the texts and stores the phone number that the call button
 * uses.
 */
package com.veltavel.microPos.Activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DateUtils;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.PullToZoomListView;
import com.veltavel.microPos.model.task.StoreDetailPage;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.network.ApiRequest;

public class RptStoreDdtailsActivity extends BaseActivity implements View.OnClickListener, ErrorCallback {

    private String storeId;
    private TextView phoneText;
    private TextView addressText;
    private TextView timeText;
    private TextView sellText;
    private TextView indentText;
    private TextView vipText;
    private TextView staffText;
    private TextView nameText;
    private TextView storeNameText;
    private ImageView logoImage;
    private ImageView phoneIcon;
    private ImageView backIcon;
    private String phone;
    /**
     * Time type from the list screen; it stays 1 when the extra is missing.
     */
    private int type = defaultType;
    private static final int defaultType = 1;
    private RelativeLayout headerLayout;
    private String startDate;
    private String endDate;

    @Override
    protected void initViews() {
        setContentView(R.layout.store_details_activity);
        // The dates are null when their extras are absent, which makes requestJsonObject take the
        // date-range label rather than the type label.
        type = getIntent().getIntExtra("type", defaultType);
        storeId = getIntent().getStringExtra("storeId");
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
    }

    @Override
    protected void initData() {

        backIcon = (ImageView) findViewById(R.id.img_toolbar_goback);
        backIcon.setOnClickListener(this);
        // Inflated without a parent because it is added to the list as a header further down.
        View headView = LayoutInflater.from(activityContext).inflate(R.layout.store_details_head, null);
        phoneText = (TextView) headView.findViewById(R.id.tv_details_phone);
        addressText = (TextView) headView.findViewById(R.id.tv_details_address);
        timeText = (TextView) headView.findViewById(R.id.tv_store_detail_time);
        sellText = (TextView) headView.findViewById(R.id.tv_details_sell);
        indentText = (TextView) headView.findViewById(R.id.tv_details_indent);
        vipText = (TextView) headView.findViewById(R.id.tv_details_vip);
        staffText = (TextView) headView.findViewById(R.id.tv_details_staff);

        PullToZoomListView listview = (PullToZoomListView) findViewById(R.id.pullto_listview);
        logoImage = (ImageView) findViewById(R.id.iv_store_details_circle);
        phoneIcon = (ImageView) findViewById(R.id.iv_store_details);
        nameText = (TextView) findViewById(R.id.tv_details_name);
        storeNameText = (TextView) findViewById(R.id.tv_details_store_name);
        listview.setImageHead(logoImage);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_head_detail);
        listview.setRlDetails(headerLayout);
        listview.setActionButton(phoneIcon);
        phoneIcon.setOnClickListener(this);
        // A one-item adapter holding an empty string gives the list a single row beneath the
        // header.
        String[] contents = new String[]{""};
        ListAdapter adapter = new ArrayAdapter<String>(activityContext, R.layout.store_details_adapter, contents);
        listview.setAdapter(adapter);
        listview.addHeaderView(headView);
        listview.getHeaderView().setImageResource(R.mipmap.store_details_top);
        listview.getHeaderView().setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void initListeners() {
        baseDialog.show();
        // Request code 1; the reply arrives in requestJsonObject or Error, and both dismiss the
        // dialog shown just above.
        ApiRequest.getReportStoreDetail(this, 1, MicroApplication.getLoginUserId(),
                storeId, type, startDate, endDate);
    }

    @Override
    protected void initLogic() {
    }

    @Override
    public void setTheme() {
        is_white_font_stutar = false;
        this.setTheme(R.style.AppTheme_DisSetting);
        super.setTheme();
    }

    @Override
    public void Error(String msg, int requestCode) {
        baseDialog.dismiss();
        LogUtils.e("门店详情:"+msg);
        ToastUtils.toast(this, msg);
    }

    @Override
    public void requestJsonObject(String jsonObj, int requestCode) {
        baseDialog.dismiss();
        LogUtils.e("门店详情:"+jsonObj);
        StoreDetailPage storedetailPage = gson.fromJson(jsonObj, StoreDetailPage.class);
        if (storedetailPage != null) {
            StoreDetailPage.StoreDetail storeDetail = storedetailPage.data;
            // A reply without data has already dismissed the dialog but leaves every view
            // unchanged.
            if (storeDetail == null) {
                return;
            }
            ImageLoaderHelper.disPlayImage(storeDetail.logoUrl, logoImage);
            nameText.setText(storeDetail.shortName);
            storeNameText.setText(getFormatData(R.string.store_details_shop_manager, storeDetail.linkMan));
            phoneText.setText(getFormatData(R.string.store_details_phone, storeDetail.linkPhone));
            addressText.setText(getFormatData(R.string.store_details_adderss, storeDetail.linkAddress));
            sellText.setText(storeDetail.salesAmount);
            indentText.setText(storeDetail.orderNums);
            vipText.setText(storeDetail.customerNums);
            staffText.setText(storeDetail.employeeNums);
            // Until this runs phone is null, and onClick passes it to the dialer unchanged.
            phone = storeDetail.linkPhone;
            // Both dates empty means a preset period, labelled by type: 1 uses
            // DateUtils.getOrderStatisTime(), 2 shows 7 days, 3 shows 30 days, and any other type
            // leaves the label unset. If either date is non-empty, the formatted start–end range
            // is shown instead.
            if ("".equals(startDate) && "".equals(endDate)) {
                switch (type) {
                    case 1:
                        timeText.setText("数据时间:" + DateUtils.getOrderStatisTime());
                        break;
                    case 2:
                        timeText.setText("数据时间:7天");
                        break;
                    case 3:
                        timeText.setText("数据时间:30天");
                        break;
                }
            } else {
                timeText.setText(getFormatData(R.string.store_details_time, startDate, endDate));
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_goback:
                finish();
                break;
            case R.id.iv_store_details:
                // Dials whatever number the last successful reply supplied.
                DeviceIntentUtils.dialPhoneNumber(this, phone);
                break;
        }
    }
}
