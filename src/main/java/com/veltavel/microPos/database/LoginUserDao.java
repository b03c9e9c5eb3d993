/*
 * Stores and reads saved login accounts in the loginusermore table through one shared instance
 * backed by LoginUserDbHelper. Callers get that instance from getInstance. Each public method
 * opens the database, does a single insert, delete, query or update, and closes the database
 * before returning. Rows map to LoginUser in a fixed column order (phone, password, store id,
 * store name, store logo), and the cursor index reads rely on that order. Phone is the key for the
 * single-row delete, the lookup, the prefix search and the update. The query methods return an
 * empty list or false when a SQLException is thrown.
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
 * 登录账户表
 */
public class LoginUserDao {
	
	/**
	 * Every method opens the same loginUserMore.db file through this one helper.
	 */
	private LoginUserDbHelper dbHelper;
	/**
	 * Keeps only the application context, so the singleton holds no reference to the Activity or
	 * Service that first asked for it.
	 */
	private LoginUserDao(Context context){
		dbHelper=new LoginUserDbHelper(context.getApplicationContext());
	}
	
	/**
	 * Opens a writable database, runs one statement that returns nothing, then closes it;
	 * deleteDatas uses it for the bulk delete.
	 */
	private void executeSql(String sql){
		SQLiteDatabase myDB=dbHelper.getWritableDatabase();
		myDB.execSQL(sql);
		myDB.close();
	}
	
	/**
	 * volatile lets the double-checked locking in getInstance hand a fully built instance to other
	 * threads.
	 */
	private static volatile LoginUserDao instance;
	
	/**
	 * Only the first caller's context is used; once the instance exists, later contexts are
	 * ignored.
	 */
	public static LoginUserDao getInstance(Context context){
		if(instance==null){
			synchronized (LoginUserDao.class) {
				if (instance==null) {
					instance=new LoginUserDao(context);
				}
			}
		}
		return instance;
	}
	
	/*----------------------------------loginuser表相关操作----------------------------------------------*/

	/**
	 * 新增登录用户
	 */
	public void insertData(LoginUser loginUser){
		//获得一个可写的sqlite数据库
    	SQLiteDatabase myDB=dbHelper.getWritableDatabase();
    	//实例化ContentValue
    	ContentValues values=new ContentValues();
    	// The queries read these five columns back in this same order by index.
    	values.put(AppConstants.LOGINPHONE, loginUser.phone);
    	values.put(AppConstants.LOGINPASSWORD, loginUser.password);
    	values.put(AppConstants.STOREID, loginUser.storeId);
    	values.put(AppConstants.STORENAME, loginUser.storeName);
    	values.put(AppConstants.STORELOGO, loginUser.storeLogo);
    	// No check for an existing phone is made here; queryDatas(String) answers that. insert
    	// returns the new row id, or -1 on failure, and the value is only logged.
    	long l=myDB.insert("loginusermore", null, values);
		LogUtils.error(l+"");
    	//关闭sqlite数据库
    	myDB.close();
	}
	
	/**
	 * 根据手机号删除一条记录
	 */
	public int deleteData(String phone){
		StringBuffer buffer=new StringBuffer();
		buffer.append(AppConstants.LOGINPHONE).append(" = ").append("?");
		SQLiteDatabase myDB=dbHelper.getWritableDatabase();
		// String.valueOf turns a null phone into the text "null", so SQL NULL is never bound. The
		// return value is the number of rows removed, 0 if none matched.
		int l=myDB.delete("loginusermore", buffer.toString(), new String[]{String.valueOf(phone)});
		
    	//关闭sqlite数据库
    	myDB.close();
    	return l;
	}
	
	/**
	 * 删除全部登录用户
	 */
	public void deleteDatas(){
		String sql="delete from loginusermore";
		executeSql(sql);
	}
	
	/**
	 * 查询所有的登录数据
	 */
	public List<LoginUser> queryDatas(){
		// The cursor indexes 0 to 4 below follow this array's order.
		String[] columns={AppConstants.LOGINPHONE, AppConstants.LOGINPASSWORD, AppConstants.STOREID, AppConstants.STORENAME, AppConstants.STORELOGO};
		SQLiteDatabase myDB=dbHelper.getReadableDatabase();
		Cursor cursor=null;
		List<LoginUser> list=new ArrayList<LoginUser>();
		try {
			// No selection is given, so every row comes back in SQLite's order; an empty table
			// gives an empty list.
			cursor=myDB.query("loginusermore", columns, null , null, null, null, null);
			
			while(cursor.moveToNext()){
				LoginUser user=new LoginUser();
				user.phone=cursor.getString(0);
				user.password=cursor.getString(1);
				user.storeId=cursor.getString(2);
				user.storeName=cursor.getString(3);
				user.storeLogo=cursor.getString(4);
				list.add(user);
			}
			if (cursor!=null) {
				cursor.close();
			}
		} catch (SQLException e) {
		}
		
		
		myDB.close();
		return list;
	}
	
	/**
	 * 查询单个登录数据
	 */
	public boolean queryDatas(String phone){
		boolean isExists=false;
		StringBuffer buffer=new StringBuffer();
		buffer.append(AppConstants.LOGINPHONE).append(" = ").append("?");
		String[] columns={AppConstants.LOGINPHONE, AppConstants.LOGINPASSWORD, AppConstants.STOREID, AppConstants.STORENAME, AppConstants.STORELOGO};
		SQLiteDatabase myDB=dbHelper.getReadableDatabase();
		Cursor cursor=null;
		try {
			cursor=myDB.query("loginusermore", columns, buffer.toString() , new String[]{String.valueOf(phone)}, null, null, null);
			while(cursor.moveToNext()){
				// The WHERE clause already filters by phone; this check makes the result true only
				// when a returned row's phone equals the argument exactly.
				if (cursor.getString(0).equals(phone)) {
					isExists=true;
				}
			}
			
			cursor.close();
		} catch (SQLException e) {
		}
		
		
		myDB.close();
		return isExists;
	}
	
	/**
	 * 按手机号前缀查询登录数据
	 */
	public List<LoginUser> queryDatasSearch(String phone){
		StringBuffer buffer=new StringBuffer();
		// LIKE with a trailing % gives a prefix match: "138" is bound as "138%" and matches
		// "13812345678" but not "01380". Any % or _ inside the argument also acts as a wildcard.
		buffer.append(AppConstants.LOGINPHONE).append(" like ").append("?");
		String[] columns={AppConstants.LOGINPHONE, AppConstants.LOGINPASSWORD, AppConstants.STOREID, AppConstants.STORENAME, AppConstants.STORELOGO};
		SQLiteDatabase myDB=dbHelper.getReadableDatabase();
		Cursor cursor=null;
		List<LoginUser> list=new ArrayList<LoginUser>();
		try {
			cursor=myDB.query("loginusermore", columns, buffer.toString() , new String[]{phone+"%"}, null, null,  null, null);
			while(cursor.moveToNext()){
				LoginUser user=new LoginUser();
				user.phone=cursor.getString(0);
				user.password=cursor.getString(1);
				user.storeId=cursor.getString(2);
				user.storeName=cursor.getString(3);
				user.storeLogo=cursor.getString(4);
				list.add(user);
			}
			cursor.close();
		} catch (SQLException e) {
		}
		myDB.close();
		return list;
	}
	
	/**
	 * 修改登录用户
	 */
	public void updateData(LoginUser loginUser){
		StringBuffer buffer=new StringBuffer();
		buffer.append(AppConstants.LOGINPHONE).append(" = ").append("?");
		
		ContentValues values=new ContentValues();
		values.put(AppConstants.LOGINPHONE, loginUser.phone);
    	values.put(AppConstants.LOGINPASSWORD, loginUser.password);
    	values.put(AppConstants.STOREID, loginUser.storeId);
    	values.put(AppConstants.STORENAME, loginUser.storeName);
    	values.put(AppConstants.STORELOGO, loginUser.storeLogo);
		SQLiteDatabase myDB=dbHelper.getWritableDatabase();
    	// Phone is both the key and a written value, so an update cannot change a row's phone.
    	// Only rows whose phone equals loginUser.phone receive the new password and store fields,
    	// and the logged count is 0 when none match.
    	int l=myDB.update("loginusermore", values, buffer.toString(), new String[]{String.valueOf(loginUser.phone)});
    	LogUtils.error(l+"");
    	myDB.close();
	}
	
	
}
