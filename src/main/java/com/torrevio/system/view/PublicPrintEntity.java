/*
 * Holds one steel record, a steel_recording row keyed by steel_id, and keeps it in step with its
 * detail rows in steel_detailed, which point back through steel_group. A record is created with
 * initNewSteelRecord or filled from a query with loadFromCursor. updateAmount recomputes the total
 * from the details; saveResultData marks the record handled once and deletes the details'
 * temporary images. deleteRecord removes the details and then the record. Every database method
 * calls SteelDatabase.getInstance with the stored context, which the no-argument constructor
 * leaves null.
 */
package com.torrevio.system.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.torrevio.system.print.SteelDatabase;
import com.torrevio.system.util.BitmapUtils;

/**
 * 钢材制品记录实体信息类（视图层）
 */
public class PublicPrintEntity {

	private static final String TAG = "PublicPrintEntity";

	// 钢材记录的类型标识
	private boolean type;
	/**
	 * Key of the steel_recording row, and the steel_group value of its detail rows.
	 */
	private String steelId;
	// 钢材数量
	private int amount;
	// 该记录是否结束处理
	private boolean handled;
	// 记录处理完成的日期
	private String recordDate;
	// 记录是否被创建
	private boolean isNew;

	// 程序应用上下文
	private Context context;

	/**
	 * Starts as an unhandled, not-new record with amount 0; the constructor does not touch the
	 * database.
	 */
	public PublicPrintEntity(Context context, String steelId) {
		this.steelId = steelId;
		type = false;
		amount = 0;
		handled = false;
		isNew = false;
		this.context = context;
	}

	public PublicPrintEntity() {
	}

	public String getSteelId() {
		return steelId;
	}

	public boolean getType() {
		return type;
	}

	public void setType(boolean type) {
		this.type = type;
	}

	public int getAmount() {
		return amount;
	}

	/**
	 * Runs a fresh query on each call instead of caching the count.
	 */
	public int getDetailCount() {
		return countDetails();
	}

	public boolean isHandled() {
		return handled;
	}

	public String getRecordDate() {
		return recordDate;
	}

	public boolean isNew() {
		return isNew;
	}

	/**
	 * Reads the cursor's current row without moving it, so the caller must position it first.
	 * Integer flags become true when greater than 0. When isQueried is false or the cursor is null
	 * or empty, only isNew changes.
	 */
	public void loadFromCursor(boolean isNew, boolean isQueried, Cursor cursor) {
		this.isNew = isNew;
		if (isQueried) {
			if (cursor != null && cursor.getCount() > 0) {
				String idValue = cursor.getString(cursor
						.getColumnIndex("steel_id"));
				int typeInt = cursor.getInt(cursor.getColumnIndex("typ"));
				int amountValue = cursor.getInt(cursor.getColumnIndex("amount"));
				int handledInt = cursor.getInt(cursor.getColumnIndex("handled"));
				String date = cursor.getString(cursor
						.getColumnIndex("record_date"));

				this.steelId = idValue;
				this.type = (typeInt > 0);
				this.amount = amountValue;
				this.handled = (handledInt > 0);
				this.recordDate = date;
			}
		}
	}

	/**
	 * Inserts a row with the given amount and both flags false; record_date stays unset until
	 * saveResultData.
	 */
	public void initNewSteelRecord(int amount) {
		Log.d(TAG, "initNewSteelRecord.");

		SteelDatabase database = SteelDatabase.getInstance(context);
		ContentValues values = new ContentValues();
		values.put("steel_id", steelId);
		values.put("typ", false);
		values.put("amount", amount);
		values.put("handled", false);
		database.insert("steel_recording", values);
		isNew = true;
	}

	public void saveResultData() {
		// The handled check makes this run at most once per object. The update writes the type,
		// the handled flag and the current date. The detail rows stay in their table; only their
		// temporary images are deleted.
		if (!handled) {
			SteelDatabase database = SteelDatabase.getInstance(context);
			String date = BitmapUtils.getCurrentDate();
			ContentValues values = new ContentValues();
			values.put("typ", type);
			values.put("handled", true);
			values.put("record_date", date);
			database.update("steel_recording", values, "steel_id = ?",
					new String[] { steelId });

			handled = true;
			recordDate = date;

			// 处理同组明细在临时目录里的照片
			Cursor cursor = database.query("steel_detailed", null,
					"steel_group = ?", new String[] { steelId }, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					String imageName = cursor.getString(cursor
							.getColumnIndex("steel_image_name"));
					SteelDetailRecord detailRecord = new SteelDetailRecord(
							context, steelId, null, BitmapUtils.TEMP_DIR
									+ imageName);
					detailRecord.deleteImageFile();
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
	}

	private String queryRecordField(String field) {
		SteelDatabase database = SteelDatabase.getInstance(context);
		Cursor cursor = database.query("steel_recording", null,
				"steel_id = ?", new String[] { String.valueOf(steelId) }, null);
		if (cursor != null) {
			return cursor.getString(cursor.getColumnIndex(field));
		}
		return null;
	}

	/**
	 * Returns 0 when the query yields no cursor.
	 */
	private int countDetails() {
		SteelDatabase database = SteelDatabase.getInstance(context);
		Cursor cursor = database.query("steel_detailed", null,
				"steel_group = ?", new String[] { String.valueOf(steelId) },
				null);
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.close();
			return count;
		}
		return 0;
	}

	/**
	 * Sums steel_amount over the detail rows and writes the sum to both the table and the field.
	 * For example, details of 3 and 5 give 8, and no details give 0.
	 */
	public int updateAmount() {
		SteelDatabase database = SteelDatabase.getInstance(context);
		int amount = 0;
		Cursor cursor = database.query("steel_detailed", null,
				"steel_group = ?", new String[] { String.valueOf(steelId) },
				null);
		// 计算同组下所有制品之和
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				int eachAmount = cursor.getInt(cursor
						.getColumnIndex("steel_amount"));
				amount += eachAmount;
			} while (cursor.moveToNext());
		}
		cursor.close();
		ContentValues values = new ContentValues();
		values.put("amount", amount);
		database.update("steel_recording", values, "steel_id = ?",
				new String[] { String.valueOf(steelId) });
		this.amount = amount;
		return amount;
	}

	public void deleteRecord() {
		// 在删除钢管记录前需要先删除明细数据
		SteelDatabase database = SteelDatabase.getInstance(context);
		Cursor cursor = database.query("steel_detailed", null,
				"steel_group = ?", new String[] { steelId }, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				String imageName = cursor.getString(cursor
						.getColumnIndex("steel_image_name"));
				SteelDetailRecord detailRecord = new SteelDetailRecord(context,
						steelId, null, BitmapUtils.TEMP_DIR + imageName);
				detailRecord.deleteRecord();
			} while (cursor.moveToNext());
		}
		cursor.close();
		// The record row is deleted last, after the loop has processed every detail in the group.
		database.delete("steel_recording", "steel_id = ?",
				new String[] { String.valueOf(steelId) });
	}
}
