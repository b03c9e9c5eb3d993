/*
 * Explains, with the app name filled in from resources, how to let the app start itself so push
 * messages still arrive while it runs in the background. It marks the explanation as seen when it
 * closes. The only button dismisses it, and the overridden dismiss stores
 * MESSAGE_PUSH_SETTING_FIRST as true in shared preferences.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.PreferencesUtil;
import com.veltavel.microPos.Utils.ResourceStringUtils;

//自定义Dialog
public class MessagePushSettingDialog extends Dialog implements
		View.OnClickListener {

	private Context context;

	public MessagePushSettingDialog(Context context) {
		super(context, R.style.message_setting_dialog);
		this.context = context;
		View view = LayoutInflater.from(getContext()).inflate(R.layout.message_push_setting, null);
		TextView tv_setting_Content = (TextView) view.findViewById(R.id.tv_setting_Content);
		TextView tv_topContent = (TextView) view.findViewById(R.id.tv_top);
		tv_topContent.setText("注: 当" + ResourceStringUtils.getStringResources(context, R.string.app_name)+"在后台运行时,因Android手机系统限制,存在不能接受消息通知的问题");
		tv_setting_Content.setText("1、侧滑点击\"消息推送\"进入\"消息提醒\"界面;\n" +
				"2、点击\"推送自启动设置\"条目进入\"设置\"或\"智能管理器\"界面;\n" +
				"3、将\"" + ResourceStringUtils.getStringResources(context, R.string.app_name) + "\"设置为自启动应用程序。");
		TextView tv_Know = (TextView) view.findViewById(R.id.tv_message_know);
		tv_Know.setOnClickListener(this);
		setContentView(view);
	}

	@Override
	public void dismiss() {
		// The flag is written on every dismissal routed through this method, not only the button
		// press, since the base Dialog's cancel also ends in dismiss.
		super.dismiss();
		//记录,下次不在显示
		PreferencesUtil.setSharedPreferences(context, "MESSAGE_PUSH_SETTING_FIRST", true);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.tv_message_know:
				dismiss();
				break;
			default:
				break;
		}
	}
}
