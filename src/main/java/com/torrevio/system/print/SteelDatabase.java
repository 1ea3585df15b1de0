/*
 * Singleton wrapper around one SQLite file with two tables. steel_detailed holds one row per steel
 * image in a group; steel_recording holds one row per record, keyed by its id, with a handled
 * flag. Each public read or write takes the same instance lock and uses the helper's writable
 * database, so calls through this wrapper run one at a time. Cursors from query stay open for the
 * caller to close.
 */
package com.torrevio.system.print;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SteelDatabase {
    /**
     * steel_detailed  -- 钢材信息表
     */
    // 表名
    public static final String TABLE_DETAILED = "steel_detailed";
    // 群组ID
    public static final String COL_GROUP = "steel_group";
    // 钢材数量
    public static final String COL_AMOUNT = "steel_amount";
    // 钢材备注
    public static final String COL_REMARK = "steel_remark";
    // 钢材名 ，钢材图片的存储名
    public static final String COL_IMAGE_NAME = "steel_image_name";
    // 处理时间
    public static final String COL_HANDLE_DATE = "handle_date";
    // 钢材类型
    public static final String COL_TYPE = "steel_type";
    // 出入库类型
    public static final String COL_STOCK_TYPE = "steel_stock_type";
    // 钢材规格
    public static final String COL_SPEC = "steel_spec";
    // 钢材长度
    public static final String COL_LENGTH = "steel_length";
    // 备注时间
    public static final String COL_REMARK_DATE = "steel_remark_date";
    // 处理ID
    public static final String COL_PROCESS_ID = "steel_processid";
    // 钢材图片的网络地址
    public static final String COL_IMAGE_NET_PATH = "steel_image_net_path";
    // 钢材处理图片的网络地址
    public static final String COL_PROCESS_IMAGE_NET_PATH = "steel_process_image_net_path";
    // 钢材处理结果
    public static final String COL_PROCESS_RESULT = "steel_process_result";
    // 钢材定制结果
    public static final String COL_CUSTOM_RESULT = "steel_custom_result";

    /**
     * steel_recording -- 出入库表
     */
    // 表名
    public static final String TABLE_RECORDING = "steel_recording";
    // 记录ID
    public static final String COL_RECORD_ID = "steel_id";
    // 记录类型
    public static final String COL_RECORD_TYPE = "typ";
    // 钢材数量
    public static final String COL_RECORD_AMOUNT = "amount";
    // 处理状态
    public static final String COL_HANDLED = "handled";
    // 记录时间
    public static final String COL_RECORD_DATE = "record_date";

    private SteelDatabaseHelper dbHelper;
    private static SteelDatabase instance = null;
    private Object lock = new Object();
    private Context context;

    private SteelDatabase(Context context) {
        this.context = context;
        this.dbHelper = new SteelDatabaseHelper(this.context);
    }

    /**
     * The first caller's context is kept for as long as the static instance lives. Later calls
     * return it whatever context they pass.
     */
    public static SteelDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new SteelDatabase(context);
        }
        return instance;
    }

    /**
     * Grouping and having are always null. Placeholders in selection are filled from selectionArgs
     * in order, and null columns fetch every column.
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        synchronized (lock) {
            return this.dbHelper.getWritableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);
        }
    }

    /**
     * Returns the number of rows changed, which is 0 when the where clause matches nothing.
     */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        synchronized (lock) {
            return this.dbHelper.getWritableDatabase().update(table, values, whereClause, whereArgs);
        }
    }

    /**
     * A null whereClause deletes every row and returns how many were removed.
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
        synchronized (lock) {
            return this.dbHelper.getWritableDatabase().delete(table, whereClause, whereArgs);
        }
    }

    /**
     * Reads every row only to count them, so the cost grows with table size. Returns true for zero
     * rows.
     */
    public boolean isEmpty(String table) {
        synchronized (lock) {
            Cursor cursor = this.dbHelper.getWritableDatabase().query(table, null, null, null, null, null, null);
            boolean empty = cursor.getCount() <= 0;
            cursor.close();
            return empty;
        }
    }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, for example on a
     * duplicate steel_image_name.
     */
    public long insert(String table, ContentValues values) {
        synchronized (lock) {
            return this.dbHelper.getWritableDatabase().insert(table, null, values);
        }
    }

    /**
     * Creates steel.db at version 1 on first open. onUpgrade only logs, so raising VERSION would
     * leave the existing tables unchanged.
     */
    private class SteelDatabaseHelper extends SQLiteOpenHelper {

        private static final int VERSION = 1;
        private static final String TAG = "DatabaseHelper";
        private static final String DB_NAME = "steel.db";

        public SteelDatabaseHelper(Context context) {
            super(context, DB_NAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.d(TAG, "create a Database");
            // 创建钢材信息表
            String sql = "CREATE TABLE " + TABLE_DETAILED + " ( "
                         + " _id INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_GROUP + " TEXT NOT NULL, " + COL_REMARK + " TEXT, " + COL_TYPE + " INTEGER, " + COL_STOCK_TYPE
                         + " INTEGER, " + COL_SPEC + " TEXT, " + COL_LENGTH + " TEXT, " + COL_AMOUNT + " INTEGER, " + COL_IMAGE_NAME + " TEXT UNIQUE NOT NULL, "
                         + COL_PROCESS_ID + " TEXT, " + COL_IMAGE_NET_PATH + " TEXT, " + COL_PROCESS_IMAGE_NET_PATH + " TEXT, " + COL_PROCESS_RESULT + " TEXT, "
                         + COL_CUSTOM_RESULT + " TEXT, " + COL_REMARK_DATE + " DATE, " + COL_HANDLE_DATE + " DATE "
                         + ");";
            // steel_image_name is UNIQUE NOT NULL and steel_group is NOT NULL, so every detail row
            // needs both and no two rows share an image name. _id autoincrements.
            db.execSQL(sql);
            // 出入库数据表
            sql = "CREATE TABLE " + TABLE_RECORDING + " ( "
                  + COL_RECORD_ID + " TEXT PRIMARY KEY, " + COL_RECORD_TYPE + " BOOLEAN NOT NULL DEFAULT 0, " + COL_RECORD_AMOUNT + " INTEGER NOT NULL  DEFAULT 0, "
                  + COL_HANDLED + " BOOLEAN NOT NULL DEFAULT 0, " + COL_RECORD_DATE + " DATE "
                  + ");";
            // steel_id is the text primary key. typ, amount and handled default to 0, so a fresh
            // record counts as unhandled, which is what buildRecordView selects.
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.d(TAG, "update a Database");
        }
    }
}
