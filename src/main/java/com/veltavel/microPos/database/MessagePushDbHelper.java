/*
 * Opens MessagePush.db at schema version 1 and builds its table from
 * AppConstants.DB_Messagepush_Sql when the file is first created. MessagePushDao uses the
 * one-argument constructor.
 */
package com.veltavel.microPos.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veltavel.microPos.Utils.AppConstants;

/**
 * 消息推送数据库
 */
public class MessagePushDbHelper extends SQLiteOpenHelper {

	public MessagePushDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public MessagePushDbHelper(Context context) {
		this(context, "MessagePush.db", null, 1);
	}
	
	/**
	 * Runs only when the database file does not exist yet.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(AppConstants.DB_Messagepush_Sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("");
	}

}
