/*
 * Edits the member-pool filter: a registration time range, a spending range, a price range and a
 * set of member tags, and returns the result to the caller. Each range is shown as "start至end"
 * text, and its raw ends are stored as view tags under R.id.start and R.id.end. getFilterData
 * reads those tags and the adapter's selected tags into a new CustomerFilter, which is returned
 * under the "filter" extra. A filter passed in under the same extra pre-fills the ranges, and its
 * tag ids are re-selected once the tag list has loaded.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.SelectorAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.ToolbarHelper;
import com.veltavel.microPos.Widget.dialog.PriceRangeDialog;
import com.veltavel.microPos.Widget.dialog.TimeRangeDialog;
import com.veltavel.microPos.model2.CustomerFilter;
import com.veltavel.microPos.model2.TagSelectResponse;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.network.ApiRequest;

/**
 * 会员池赛选
 */
public class StoreVipSelectorActivity extends BaseActivity implements View.OnClickListener, ErrorCallback {

	private RecyclerView tagListView;
	TextView flagSelectorView;
	SelectorAdapter tagAdapter;

	private RelativeLayout timeLayout;
	private RelativeLayout expendLayout;
	private RelativeLayout priceLayout;

	private TextView timeSelectorView;// 注册时间筛选
	private TextView expendSelectorView;// 累计消费额度
	private TextView restartView;
	TextView priceSelectorView;

	private TimeRangeDialog timeRangeDialog;
	private PriceRangeDialog priceRangeDialog;

	@Override
	protected void initViews() {
		setContentView(R.layout.store_vip_selector_layout);
	}

	@Override
	protected void initData() {
		tagListView = (RecyclerView) findViewById(R.id.tv_flag_list);

		timeLayout = (RelativeLayout) findViewById(R.id.rl_time);
		timeLayout.setOnClickListener(this);

		expendLayout = (RelativeLayout) findViewById(R.id.rl_expend);
		expendLayout.setOnClickListener(this);

		priceLayout = (RelativeLayout) findViewById(R.id.rl_price);
		priceLayout.setOnClickListener(this);

		timeSelectorView = (TextView) findViewById(R.id.tv_time_selector);
		expendSelectorView = (TextView) findViewById(R.id.tv_expend_selector);
		priceSelectorView = (TextView) findViewById(R.id.tv_price_selector);
		flagSelectorView = (TextView) findViewById(R.id.tv_flag_selector);
		restartView = (TextView) findViewById(R.id.tv_restart);
		restartView.setOnClickListener(this);

		ToolbarHelper toolbarHelper = new ToolbarHelper(this);
		// The title view is inflated without a parent and then handed to ToolbarHelper as the
		// custom toolbar view.
		View view = LayoutInflater.from(activityContext).inflate(R.layout.store_vip_selector_title, null);
		TextView leftText = (TextView) view.findViewById(R.id.tv_left);
		TextView rightText = (TextView) view.findViewById(R.id.tv_right);
		leftText.setOnClickListener(v -> finish());
		rightText.setOnClickListener(v -> {
			// 返回筛选条件
			Intent intent = new Intent();
			// The filter is built from the views at the moment of the tap, so any range or tag
			// that was changed and not reset is included.
			intent.putExtra("filter", getFilterData());
			setResult(RESULT_OK, intent);
			finish();
		});
		toolbarHelper.setCustomView(view);
	}

    /**
     * 展示时间日期筛选弹窗
     */
    private void showTimeDialog(TextView textView) {

		// One TimeRangeDialog is shared by both the registration-time row and the spending row.
		if (timeRangeDialog == null) {
			timeRangeDialog = new TimeRangeDialog(activityContext);
		}
		String start = null;
		String end = null;
		// The stored ends are passed back to the dialog only when the view shows text. Otherwise
		// the dialog gets null for both ends.
		if (!TextUtils.isEmpty(textView.getText().toString().trim())) {
			start = (String) textView.getTag(R.id.start);
			end = (String) textView.getTag(R.id.end);
		}
		timeRangeDialog.setStartTime(start);
		timeRangeDialog.setEndTime(end);
		// The listener is replaced on each call, so a confirmed range is written to whichever view
		// opened the dialog this time.
		timeRangeDialog.setOnItemClickListener((startTime, endTime) -> {
			textView.setText(startTime + "至" + endTime);
			textView.setTag(R.id.start, startTime);
			textView.setTag(R.id.end, endTime);
		});
		timeRangeDialog.show();
	}

	/**
	 * 清除筛选信息
	 */
	private void resetTextViews(TextView... textView) {
		// Tags are reset to empty strings rather than null. A reset field therefore reads back as
		// "" in getFilterData, while a field that was never set reads back as null from getTag.
		for (TextView item : textView) {
			item.setText("");
			item.setTag(R.id.start, "");
			item.setTag(R.id.end, "");
		}
	}

    /**
     * 显示价格筛选
     */
    private void showPriceDialog() {
		if (priceRangeDialog == null) {
			priceRangeDialog = new PriceRangeDialog(activityContext);
		}
		// As with the time ranges, the previous bounds are passed to the dialog only when the
		// price text is not empty.
		if (!TextUtils.isEmpty(priceSelectorView.getText().toString().trim())) {
			priceRangeDialog.setBeyondPrice((String) priceSelectorView.getTag(R.id.start), (String) priceSelectorView
					.getTag(R.id.end));
		}
		priceRangeDialog.setOnItemClickListener((start, end) -> {
			priceSelectorView.setText(start + "至" + end);
			priceSelectorView.setTag(R.id.start, start);
			priceSelectorView.setTag(R.id.end, end);
		});
		priceRangeDialog.show();
	}

    /**
     * 会员标签数据
     */
    private static final int VIP_FLAG_REQUEST_CODE = 111;

    private void requestVipFlags() {
		// The returned task is kept so that onDestroy can cancel it.
		vipFlagTask = ApiRequest.getVipFlagDataFromAll(this, VIP_FLAG_REQUEST_CODE, 1, 1, 10000);
	}

	private ApiRequest vipFlagTask;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the outstanding tag request when the screen is torn down.
		if (null != vipFlagTask)
			vipFlagTask.cancel(true);
	}

	@Override
	protected void initListeners() {
		tagAdapter = new SelectorAdapter(activityContext);
		// Tags are laid out three per row.
		tagListView.setLayoutManager(new GridLayoutManager(activityContext, 3));
		tagListView.setAdapter(tagAdapter);
		// The "已选" label is recomputed from the adapter's selection count on every change.
		tagAdapter.setOnItemChangeListener(() -> flagSelectorView.setText("已选：" + tagAdapter.getSelectorCount() + "个"));
		// 获取筛选数据
		if (getIntent().hasExtra("filter")) {
			filter = (CustomerFilter) getIntent().getSerializableExtra("filter");
		}
		if (filter != null) {
			// A range is pre-filled only when both of its ends are non-empty; a range with one end
			// set stays blank.
			if (!TextUtils.isEmpty(filter.register_start) && !TextUtils.isEmpty(filter.register_end)) {
				timeSelectorView.setText(filter.register_start + "至" + filter.register_end);
				timeSelectorView.setTag(R.id.start, filter.register_start);
				timeSelectorView.setTag(R.id.end, filter.register_end);
			}

			if (!TextUtils.isEmpty(filter.spending_start) && !TextUtils.isEmpty(filter.spending_end)) {
				expendSelectorView.setText(filter.spending_start + "至" + filter.spending_end);
				expendSelectorView.setTag(R.id.start, filter.spending_start);
				expendSelectorView.setTag(R.id.end, filter.spending_end);
			}

			if (!TextUtils.isEmpty(filter.price_start) && !TextUtils.isEmpty(filter.price_end)) {
				priceSelectorView.setText(filter.price_start + "至" + filter.price_end);
				priceSelectorView.setTag(R.id.start, filter.price_start);
				priceSelectorView.setTag(R.id.end, filter.price_end);
			}
		}
		// The loading dialog is dismissed in both Error and requestJsonObject, so either outcome
		// of the tag request closes it.
		baseDialog.show();
		requestVipFlags();

	}

	@Override
	protected void initLogic() {

	}

	/**
	 * Holds the filter passed in by the caller. It is used to restore tag selection after loading,
	 * and getFilterData's local variable of the same name hides it.
	 */
	private CustomerFilter filter;

	public CustomerFilter getFilterData() {

		// A fresh object is always returned; the incoming filter field is not modified.
		CustomerFilter filter = new CustomerFilter();

		filter.register_start = (String) timeSelectorView.getTag(R.id.start);
		filter.register_end = (String) timeSelectorView.getTag(R.id.end);

		filter.spending_start = (String) expendSelectorView.getTag(R.id.start);
		filter.spending_end = (String) expendSelectorView.getTag(R.id.end);

		filter.price_start = (String) priceSelectorView.getTag(R.id.start);
		filter.price_end = (String) priceSelectorView.getTag(R.id.end);

		filter.tagIds = tagAdapter.getSelectorChild();

		return filter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_time:
			showTimeDialog(timeSelectorView);
			break;
		case R.id.rl_expend:
			showTimeDialog(expendSelectorView);
			break;
		case R.id.rl_price:
			showPriceDialog();
			break;
		case R.id.tv_restart:
			// Reset clears the tag selection, its label and all three ranges, and does not reload
			// the tag list.
			flagSelectorView.setText("已选：0个");
			tagAdapter.removeSelector();
			resetTextViews(timeSelectorView, expendSelectorView, priceSelectorView);
			break;
		default:
			break;
		}
	}

	@Override
	public void Error(String str, int requestCode) {
		baseDialog.dismiss();
	}

	@Override
	public void requestJsonObject(String str, int requestCode) {
		baseDialog.dismiss();
		LogUtils.e("会员池：" + str);
		switch (requestCode) {
		case VIP_FLAG_REQUEST_CODE:
			TagSelectResponse tResponse = gson.fromJson(str, TagSelectResponse.class);
			if (tResponse.data != null) {
				tagAdapter.addReDatas(tResponse.data);
			}
			// The saved tag ids are applied only after the loaded tags have been added to the
			// adapter.
			if (filter != null && !TextUtils.isEmpty(filter.tagIds)) {
				tagAdapter.setChildSelector(filter.tagIds);
			}
			break;

		default:
			break;
		}
	}
}
