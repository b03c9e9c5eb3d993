/*
 * Stores push messages in the messagepush table through one shared instance backed by
 * MessagePushDbHelper. Each method opens the database, does one insert, bulk delete, full query or
 * update by id, and closes it. Every database access in this class runs under the instance's lock.
 * Because of that lock, one call's close() cannot run while another call in this class is still
 * using the database. Rows map to MessagePush by column index, and queryDatas logs failures and
 * returns whatever rows it had read.
 */
package com.veltavel.microPos.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.veltavel.microPos.Utils.AppConstants;
import com.veltavel.microPos.Utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息推送表
 */
public class MessagePushDao {
	
	private MessagePushDbHelper dbHelper;
	private MessagePushDao(Context context){
		dbHelper=new MessagePushDbHelper(context.getApplicationContext());
	}
	
	/**
	 * synchronized like the public methods, so deleteDatas, which is not itself synchronized,
	 * still runs its statement under the instance lock.
	 */
	private synchronized void executeSql(String sql){
		SQLiteDatabase myDB=dbHelper.getWritableDatabase();
		myDB.execSQL(sql);
		myDB.close();
	}
	
	private static volatile MessagePushDao instance;
	
	public static MessagePushDao getInstance(Context context){
		if(instance==null){
			synchronized (MessagePushDao.class) {
				if (instance==null) {
					instance=new MessagePushDao(context);
				}
			}
		}
		return instance;
	}
	
	/*----------------------------------messagepush表相关操作----------------------------------------------*/

	/**
	 * 新增推送消息
	 */
	public synchronized void insertData(MessagePush messagePush){
		//获得一个可写的sqlite数据库
    	SQLiteDatabase myDB=dbHelper.getWritableDatabase();
    	//实例化ContentValue
    	ContentValues values=new ContentValues();
    	values.put(AppConstants.ORDERNUMBER, messagePush.orderNumber);
    	values.put(AppConstants.ORDERTYPE, messagePush.orderType);
    	values.put(AppConstants.STATUS, messagePush.status);
    	values.put(AppConstants.CONTENT, messagePush.content);
    	values.put(AppConstants.TIME, messagePush.time);
    	// id is not put, so the stored id is never taken from the object; the insert result is
    	// discarded.
    	myDB.insert("messagepush", null, values);
    	//关闭sqlite数据库
    	myDB.close();
	}
	
	
	/**
	 * 删除全部消息
	 */
	public void deleteDatas(){
		String sql="delete from messagepush";
		executeSql(sql);
	}
	
	/**
	 * 查询所有的推送消息
	 */
	public synchronized List<MessagePush> queryDatas(){
		// id is read first so that a later updateData call can target this row.
		String[] columns={"id", AppConstants.ORDERNUMBER, AppConstants.ORDERTYPE, AppConstants.STATUS, 
				AppConstants.CONTENT, AppConstants.TIME};
		SQLiteDatabase myDB=dbHelper.getReadableDatabase();
		Cursor cursor=null;
		List<MessagePush> list=new ArrayList<MessagePush>();
		try {
			// No orderBy is passed, so rows come back in whatever order SQLite yields.
			cursor=myDB.query("messagepush", columns, null , null, null, null, null);
			
			while(cursor.moveToNext()){
				MessagePush push=new MessagePush();
				push.id=cursor.getInt(0);
				push.orderNumber=cursor.getString(1);
				push.orderType=cursor.getInt(2);
				push.status=cursor.getInt(3);
				push.content=cursor.getString(4);
				push.time=cursor.getString(5);
				list.add(push);
			}
			if (cursor!=null) {
				cursor.close();
			}
		} catch (SQLException e) {
			LogUtils.error("查询推送消息失败="+e);
		}
		
		
		myDB.close();
		return list;
	}
	
	/**
	 * 修改消息状态
	 */
	public synchronized void updateData(MessagePush messagePush){
		StringBuffer buffer=new StringBuffer();
		// id is an int, so appending it directly gives a clause such as "id = 42" that needs no
		// quoting.
		buffer.append("id").append(" = ").append(messagePush.id);
		
		ContentValues values=new ContentValues();
		// Every column, id included, is overwritten with the object's values. Pass a fully filled
		// MessagePush, for example one read from queryDatas with only status changed.
		values.put("id", messagePush.id);
    	values.put(AppConstants.ORDERNUMBER, messagePush.orderNumber);
    	values.put(AppConstants.ORDERTYPE, messagePush.orderType);
    	values.put(AppConstants.STATUS, messagePush.status);
    	values.put(AppConstants.CONTENT, messagePush.content);
    	values.put(AppConstants.TIME, messagePush.time);
		SQLiteDatabase myDB=dbHelper.getWritableDatabase();
    	int l=myDB.update("messagepush", values, buffer.toString(), null);
    	LogUtils.error("修改消息状态数量="+l);
    	myDB.close();
	}
	
	
}
