/*
 * Drives a screen's empty-state block. The helper looks up the root layout, image, message and
 * refresh text by id, and setNotDataLayout then either hides the block or fills it for one of two
 * cases. One constructor searches the activity's content and the other searches a given view, such
 * as an inflated fragment layout. The activity is kept only for string lookup.
 */
package com.veltavel.microPos.Utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;

/**
 * 无数据界面帮助类
 */
public class NoDataLayoutHelper {

	private Activity activity;
	private LinearLayout noDataLayout;
	private TextView noDataText;
	private TextView noDataRefresh;
	private ImageView noDataImage;

	public NoDataLayoutHelper(Activity activity) {
		super();
		this.activity = activity;
		this.noDataLayout = (LinearLayout) activity
				.findViewById(R.id.ll_not_data_root);
		this.noDataText = (TextView) activity
				.findViewById(R.id.tv_not_data_text);
		this.noDataRefresh = (TextView) activity
				.findViewById(R.id.tv_not_data_refresh);
		this.noDataImage = (ImageView) activity
				.findViewById(R.id.iv_not_data_img);
	}
    public NoDataLayoutHelper(Activity activity,View view) {
        super();
        this.activity = activity;
        this.noDataLayout = (LinearLayout) view
                .findViewById(R.id.ll_not_data_root);
        this.noDataText = (TextView) view
                .findViewById(R.id.tv_not_data_text);
        this.noDataRefresh = (TextView) view
                .findViewById(R.id.tv_not_data_refresh);
        this.noDataImage = (ImageView) view
                .findViewById(R.id.iv_not_data_img);
    }
	/**
	 * 无数据界面设置
	 * 
	 * @param hasLinkNet
	 *            ：是否显示无数据界面
	 * 
	 * @param isMemberDiscount
	 *            :是否为会员折和代金券页面
	 */
	public void setNotDataLayout(boolean hasLinkNet, boolean isMemberDiscount) {
		// Only the root is null-checked, so the image and both text views must exist whenever the
		// root does.
		if (this.noDataLayout == null)
			return;
		// This flag only decides visibility: true shows and fills the block, while false hides it
		// and leaves its contents as they were.
		if (hasLinkNet) {
			this.noDataLayout.setVisibility(View.VISIBLE);// 设置无数据界面布局显示
			if (isMemberDiscount) {// 当前为会员折和代金券页面
				this.noDataImage
						.setBackgroundResource(R.mipmap.miss_task_3x);
				this.noDataText
						.setText(ResourceStringUtils
								.getStringResources(this.activity, R.string.not_data_member_discount));
				// The member-discount variant offers no refresh action, so the refresh text is
				// hidden. The other branch shows it again because the same views are reused across
				// calls.
				this.noDataRefresh.setVisibility(View.GONE);

			} else {
				this.noDataImage
						.setBackgroundResource(R.mipmap.broken_link);// 无网络背景
				this.noDataText
						.setText(ResourceStringUtils.getStringResources(activity, R.string.not_data_text));

				this.noDataRefresh.setVisibility(View.VISIBLE);
				this.noDataRefresh
						.setText(ResourceStringUtils
								.getStringResources(this.activity, R.string.not_data_refresh));
			}
		} else {
			this.noDataLayout.setVisibility(View.GONE);// 设置无数据界面布局隐藏
		}
	}
}
