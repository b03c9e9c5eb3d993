/*
 * Handles JPush notification broadcasts whose JSON extra parses into an OrderTypeInfo. Both
 * actions first raise a pending-push flag in UserPrefs. A received notification of a known order
 * type is re-broadcast as "jpush_massage", stored as an unread MessagePush row and may trigger an
 * alert sound chosen from tray preferences. An opened notification stops the player and, when the
 * app is not recorded as in the foreground, clears the flag, saves the type under "index" and
 * launches the splash activity.
 */
package com.veltavel.microPos.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.veltavel.microPos.Activity.MicroApplication;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.PreferencesUtil;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.database.MessagePushDao;
import com.veltavel.microPos.database.MessagePush;
import com.veltavel.microPos.share.OrderTypeInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class JpushReceiver extends BroadcastReceiver {
	
	/*任务订单*/
	private static final int TYPE_TASK = 1;
	
	/*线上订单*/
	private static final int TYPE_ONLINE = 2;
	
	/*指派订单*/
	private static final int TYPE_ORDER_ASSIGN = 3;

	
	/**
	 * Class name launched when a notification is opened while the app is in the background;
	 * openAppActivity pairs it with the app's own package name.
	 */
	private static final String SPLASH_ACTIVITY = "com.veltavel.microPos.Activity.SplashActivity";
	
	
	/**
	 * 判断程序是否已被记录为在前台（"isActive" 暂停时为 "1"，恢复时为 "0"）
	 */
	private boolean isAppInForeground(Context context)
	{
		// Starts false, so a missing or empty "isActive" counts as background; only a non-empty
		// value other than "1" gives true, e.g. "0" gives true and "1" gives false.
		boolean inForeground = false;
		
		String isActive = PreferencesUtil.getSharePreferencesTrayStr(context, "isActive");
		
		if(!StringUtils.isEmpty(isActive))
    	{
    		if(!isActive.equals("1"))
    		{
    			inForeground = true;
    		}
    	}
		
		return inForeground;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		
		// JSON custom payload of the push; if it is null or empty, extroData stays null and
		// nothing else happens.
		String data = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);
		
		OrderTypeInfo extroData = null;
		
		if(data != null && !"".equals(data)){
			
			Gson gson = new Gson();
		
			try {
				extroData = gson.fromJson(data, OrderTypeInfo.class);
				
			} catch (JsonSyntaxException e) {
				// Malformed JSON is only printed; extroData stays null, so the push is ignored.
				e.printStackTrace();
			}
			
		}
		
		if(extroData != null){
			LogUtils.e("收到推送内容："+data);
			
			// The flags are raised for every delivery of these types, whether received or opened;
			// the opened branch lowers them again when it launches the app.
			if(extroData.type == TYPE_ONLINE || extroData.type == TYPE_ORDER_ASSIGN){
				UserPrefs.setOnlinePush(context, true);
			}else if(extroData.type == TYPE_TASK){
				UserPrefs.setTaskPush(context, true);
			}
			
			
			if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {	
				
				// Only the three known types are broadcast with their type and stored with a local
				// timestamp and status 0; onReceiveMessage still runs for other types but plays
				// nothing for them.
				if(extroData.type == TYPE_ONLINE || extroData.type == TYPE_TASK || extroData.type == TYPE_ORDER_ASSIGN){
					Intent intentNew = new Intent();
					intentNew.putExtra("type", extroData.type);
					intentNew.setAction("jpush_massage");
					context.sendBroadcast(intentNew);
					MessagePush messagePush = new MessagePush();
					messagePush.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
					if(extroData.type == TYPE_ORDER_ASSIGN){
						messagePush.content = "您有一笔新的指派订单，请及时处理。";
					}else{
						messagePush.content = "您有一笔新的订单，请及时处理。";
					}
					
					messagePush.status = 0;
					messagePush.orderType = extroData.type;
					messagePush.orderNumber = extroData.orderNo;
					MessagePushDao.getInstance(context).insertData(messagePush);
				}
				
      			
      			onReceiveMessage(extroData);
      			
			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {	
				
				if(extroData.type == TYPE_ONLINE || extroData.type == TYPE_TASK || extroData.type == TYPE_ORDER_ASSIGN){

					// Stops any alert as soon as the user opens a notification, including a
					// looping one started by onReceiveMessage.
					MicroApplication.getMediaPlayer().onStopPlayer();
					
					// The app is launched only when it is not recorded as in the foreground;
					// otherwise nothing opens and the pending flag stays set.
					if((extroData.type == TYPE_TASK 
						|| extroData.type == TYPE_ONLINE
						||extroData.type == TYPE_ORDER_ASSIGN)
						&& (!isAppInForeground(context) ))
					{
						if(extroData.type == TYPE_ONLINE || extroData.type == TYPE_ORDER_ASSIGN){
							UserPrefs.setOnlinePush(context, false);
						}else{
							UserPrefs.setTaskPush(context, false);
						}
						
						// Saves the order type as text under "index", e.g. type 3 becomes "3",
						// before the splash activity starts.
						PreferencesUtil.setSharePreferencesTrayStr(context, "index", String.valueOf(extroData.type));
						
						openAppActivity(context , context.getPackageName(), SPLASH_ACTIVITY);
					
					}
				}
			}
		}
		
	}
	
	/**
	 * Until "bln_message_first" is true, all four switches keep their default of true, so a fresh
	 * install plays beep once for online, assigned and task orders.
	 */
	public void onReceiveMessage(OrderTypeInfo extroData)
	{
		boolean blnAll = true, blnSystem = true, blnOnce = true, blnTask = true;
		
		if(PreferencesUtil.getSharePreferencesTray(MicroApplication.getInstance(), "bln_message_first"))
		{
    		blnAll = PreferencesUtil.getSharePreferencesTray(MicroApplication.getInstance(), "bln_message_push");
    		
    		blnSystem = PreferencesUtil.getSharePreferencesTray(MicroApplication.getInstance(), "bln_message_system");
    		
    		blnOnce = PreferencesUtil.getSharePreferencesTray(MicroApplication.getInstance(), "bln_message_one");
    		
    		blnTask = PreferencesUtil.getSharePreferencesTray(MicroApplication.getInstance(), "bln_message_task");
    	}
		
		// blnAll is the master switch; for online and assigned orders blnSystem picks beep over
		// abc and blnOnce picks one play over a loop, e.g. system false and one false loops abc
		// until stopped; task orders check only blnTask.
		if(blnAll)
		{
			if(extroData.type == TYPE_ONLINE || extroData.type == TYPE_ORDER_ASSIGN){
				
				if(blnSystem)
				{
					
					if(blnOnce)
					{
						MicroApplication.getMediaPlayer().onPlayerOnlyOne(R.raw.beep);
					}
					else
					{
						MicroApplication.getMediaPlayer().onPlayerLoop(R.raw.beep);
					}
				}
				else
				{
					if(blnOnce)
					{
						MicroApplication.getMediaPlayer().onPlayerOnlyOne(R.raw.abc);
					}
					else
					{
						MicroApplication.getMediaPlayer().onPlayerLoop(R.raw.abc);
					}
				}
				
			}else if(extroData.type == TYPE_TASK){
				if(blnTask)
				{
					MicroApplication.getMediaPlayer().onPlayerOnlyOne(R.raw.beep);
				}
			}
			
		}
	}
	
	/**
	 * Starts the named activity as a launcher entry in a new task, which a receiver's context
	 * needs because it is not an Activity; returns false instead of throwing when startActivity
	 * fails, e.g. for an unknown class name.
	 */
	public boolean openAppActivity(Context mContext, String package_name, String activity_name)
    {
		boolean result = false;
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		ComponentName cn = new ComponentName(package_name, activity_name);
		
		intent.setComponent(cn);
		try {
			mContext.startActivity(intent);
			
			result = true;
		} catch (Exception e) {
			
		}
		
		return result;
		
    }
	
	
	
	
}
