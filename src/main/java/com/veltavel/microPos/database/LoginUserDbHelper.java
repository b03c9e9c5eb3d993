/*
 * Opens the loginUserMore.db SQLite file at schema version 1 and builds its table from
 * AppConstants.DB_Create_Sql when the file is first created.
 */
package com.veltavel.microPos.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veltavel.microPos.Utils.AppConstants;

/**
 * 登录用户数据库
 */
public class LoginUserDbHelper extends SQLiteOpenHelper {

	public LoginUserDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Used by LoginUserDao; because the version is fixed at 1, onUpgrade runs only if this number
	 * is raised.
	 */
	public LoginUserDbHelper(Context context) {
		this(context, "loginUserMore.db", null, 1);
	}
	
	/**
	 * Runs only when the database file does not exist yet.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(AppConstants.DB_Create_Sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("");
	}

}
