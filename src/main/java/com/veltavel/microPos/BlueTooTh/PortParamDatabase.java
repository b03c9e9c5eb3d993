/*
 * Stores one row of port parameters per printer id in a SQLite table and reads it back as a
 * PrinterPortParam. Each method opens the database, does one query, delete or insert, and closes
 * it again.
 */
package com.veltavel.microPos.BlueTooTh;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 打印机端口参数表，每个打印机 id 一行
 */
public class PortParamDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "portparam";

    public PortParamDatabase(Context context) {
        super(context, "printerPortParam.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // printerId is a text key, so insertPortParam turns the int id into a string and lookups
        // pass the id as a string.
        db.execSQL("create table " + TABLE + " (printerId text primary key, portType integer, bluetoothAddr text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 没有记录时返回端口类型 0、地址为空的参数
     */
    public PrinterPortParam queryPortParamDataBase(String printerId) {
        PrinterPortParam param = new PrinterPortParam();
        SQLiteDatabase db = getReadableDatabase();
        // Matches on the text key, so "1" finds the row written by insertPortParam(1, ...).
        Cursor cursor = db.query(TABLE, new String[]{"portType", "bluetoothAddr"}, "printerId = ?",
                new String[]{printerId}, null, null, null);
        // With no matching row the fresh param keeps port type 0 and its initial address.
        if (cursor.moveToFirst()) {
            param.setPortType(cursor.getInt(0));
            param.setBluetoothAddr(cursor.getString(1));
        }
        cursor.close();
        db.close();
        return param;
    }

    public void deleteDataBase(String printerId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE, "printerId = ?", new String[]{printerId});
        db.close();
    }

    public void insertPortParam(int printerId, PrinterPortParam param) {
        ContentValues values = new ContentValues();
        values.put("printerId", String.valueOf(printerId));
        values.put("portType", param.getPortType());
        values.put("bluetoothAddr", param.getBluetoothAddr());
        SQLiteDatabase db = getWritableDatabase();
        // The id is the primary key, so inserting an id that already has a row is refused and the
        // old row stays; delete it first to replace it.
        db.insert(TABLE, null, values);
        db.close();
    }
}
