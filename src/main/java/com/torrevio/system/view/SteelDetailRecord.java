/*
 * Holds one row of the steel_detailed table together with its image bitmaps, and reads, writes and
 * deletes that row through SteelDatabase. Two constructors look the row up by image name at once.
 * The context-only constructor leaves loading to loadFromProcess, which looks up by process id and
 * fills the fields from a UserProfile when no row exists. The exists flag set by these lookups
 * decides whether save updates or inserts. Updates and deletes match group plus image name, and a
 * preview image is kept at a path derived from the image name.
 */
package com.torrevio.system.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.torrevio.system.model.UserProfile;
import com.torrevio.system.print.SteelDatabase;
import com.torrevio.system.util.BitmapUtils;

import java.io.IOException;

public class SteelDetailRecord {
	
	/**
	 * group and imageName together form the key used by save's update and by deleteRecord.
	 */
	private String group, imageName, imageNetPath, processImageNetPath, processResult, customResult;
	private String processId, handleDate, remarkDate, spec, length, remark;
	/**
	 * exists is true only after a load found a row. saved is set once save has run. newRecord is
	 * set by loadFromProcess when no row or no process image path was found.
	 */
	private boolean exists, saved, newRecord;
	/**
	 * setResultBitmap and setPreviewBitmap recycle the bitmap they replace; setImageBitmap does
	 * not. recycleBitmaps recycles all three.
	 */
	private Bitmap previewBitmap, imageBitmap, resultBitmap;
	private String imagePath, localPath;
	/**
	 * Defaults are type 1 and stockType 2; a loaded row overrides both.
	 */
	private int amount, type, stockType;
	private Context context;

	/**
	 * The group comes from the caller and is never read back from the row. So a later update or
	 * delete matches on this passed group.
	 */
	public SteelDetailRecord(Context context, String group, String imageName) {
		amount = 0;
		processId = null;
		imageNetPath = null;
		processImageNetPath = null;
		processResult = null;
		customResult = null;
		newRecord = false;
		
		this.group = group;
		this.context = context;
		this.imageName = imageName;
		this.exists = false;
		previewBitmap = null;
		localPath = null;
		type = 1;
		stockType = 2;
		saved = false;
		loadByImageName();
	}

	public SteelDetailRecord(Context context, String group, Bitmap imageBitmap,
			String imagePath) {
		amount = 0;
		processId = null;
		imageNetPath = null;
		processImageNetPath = null;
		processResult = null;
		customResult = null;
		newRecord = false;
		
		this.group = group;
		this.imageBitmap = imageBitmap;
		this.imagePath = imagePath;
		this.context = context;
		// The image name is the last '/'-separated segment, so "/sdcard/a/b.jpg" gives "b.jpg".
		String[] imagePathSplits = imagePath.split("/");
		if (imagePathSplits != null && imagePathSplits.length > 0) {
			this.imageName = imagePathSplits[imagePathSplits.length - 1];
		}
		this.exists = false;
		previewBitmap = null;
		localPath = null;
		type = 1;
		stockType = 2;
		saved = false;		
		loadByImageName();
	}
	
	/**
	 * Runs no query. Fields stay at their defaults until loadFromProcess or the setters fill them.
	 */
	public SteelDetailRecord(Context context) {
		amount = 0;
		processId = null;
		imageNetPath = null;
		processImageNetPath = null;
		processResult = null;
		customResult = null;
		newRecord = false;
		
		this.context = context;
		this.exists = false;
		previewBitmap = null;
		localPath = null;
		type = 1;
		stockType = 2;
		saved = false;		
	}
	
	/**
	 * Copies the first row matching imageName into the fields and decodes the preview from the
	 * local path. With no match only the cursor is closed and the defaults remain. The group and
	 * image name columns are not read back.
	 */
	private void loadByImageName() {
		// 查询数据库中是否有该记录
		Cursor c = SteelDatabase.getInstance(context).query(
				"steel_detailed", null,
				"steel_image_name = ?",
				new String[] { imageName }, null);
		if (c.getCount() > 0) {
			exists = true;
			c.moveToFirst();
			amount = c.getInt(c.getColumnIndex("steel_amount"));
			imageNetPath = c.getString(c.getColumnIndex("steel_image_net_path"));
			processImageNetPath = c.getString(c.getColumnIndex("steel_process_image_net_path"));
			processId = c.getString(c.getColumnIndex("steel_processid"));
			processResult = c.getString(c.getColumnIndex("steel_process_result"));
			customResult = c.getString(c.getColumnIndex("steel_custom_result"));
			handleDate =  c.getString(c.getColumnIndex("handle_date"));
			type = c.getInt(c.getColumnIndex("steel_type"));
			spec = c.getString(c.getColumnIndex("steel_spec"));
			length = c.getString(c.getColumnIndex("steel_length"));
			remarkDate = c.getString(c.getColumnIndex("steel_remark_date"));
			remark = c.getString(c.getColumnIndex("steel_remark"));
			stockType = c.getInt(c.getColumnIndex("steel_stock_type"));
			// The local path is derived once and then kept, even if imageName changes later.
			if(localPath == null){
				buildLocalPath();
			}
			previewBitmap = BitmapUtils.decodeBitmapFromFile(localPath);
		}
		c.close();
	}
	
	/**
	 * Does nothing when the profile has no process id. Unlike loadByImageName, it reads group and
	 * image name from the row and does not decode a preview bitmap.
	 */
	public void loadFromProcess(UserProfile profile) {
		if (profile.getProcessId() != null) {
			Cursor c = SteelDatabase.getInstance(context).query(
					"steel_detailed", null,
					"steel_processid = ?",
					new String[] { profile.getProcessId()}, null);
			if (c.getCount() > 0) {
				exists = true;
				c.moveToFirst();
				group = c.getString(c.getColumnIndex("steel_group"));
				imageName = c.getString(c.getColumnIndex("steel_image_name"));
				amount = c.getInt(c.getColumnIndex("steel_amount"));
				imageNetPath = c.getString(c.getColumnIndex("steel_image_net_path"));
				processImageNetPath = c.getString(c.getColumnIndex("steel_process_image_net_path"));
				processId = c.getString(c.getColumnIndex("steel_processid"));
				processResult = c.getString(c.getColumnIndex("steel_process_result"));
				customResult = c.getString(c.getColumnIndex("steel_custom_result"));
				handleDate =  c.getString(c.getColumnIndex("handle_date"));
				type = c.getInt(c.getColumnIndex("steel_type"));
				spec = c.getString(c.getColumnIndex("steel_spec"));
				length = c.getString(c.getColumnIndex("steel_length"));
				remarkDate = c.getString(c.getColumnIndex("steel_remark_date"));
				remark = c.getString(c.getColumnIndex("steel_remark"));
				stockType = c.getInt(c.getColumnIndex("steel_stock_type"));
				if(localPath == null){
					buildLocalPath();
				}
			} else {
				// No row was found, so exists stays false and a later save() inserts one, named
				// after the last segment of the picture's path.
				this.newRecord = true;
				setProcessId(profile.getProcessId());
				setImageNetPath(profile.getPicPath());
				if (profile.getPicPath() != null) {
					// Keeps the text after the last '/', so "x/y/p.jpg" gives "p.jpg". With no
					// '/', lastIndexOf is -1 and the whole path is kept.
					imageName = profile.getPicPath().substring(profile.getPicPath().lastIndexOf('/') + 1);
				}
				setProcessImageNetPath(profile.getProcessPicPath());
				setProcessResult(profile.getProcessResult());
				setCustomResult(profile.getCustomResult());
				setAmount(profile.getRecordCount());
				setType(profile.getMaterialType());
				setStockType(profile.getStockType());
				setSpec(profile.getSpec());
				setLength(profile.getLength());
				setRemark(profile.getRemark());
				setRemarkDate(profile.getRemarkDate());
			}
			c.close();
			// Runs after either branch. A stored row with a blank process image path is also
			// marked newRecord and takes the profile's path, which may itself be null.
			if(this.processImageNetPath == null || this.processImageNetPath.trim().length() < 1){
				this.newRecord = true;
				setProcessImageNetPath(profile.getProcessPicPath());
			}
		}
	}
	
	private void refreshPreview(){
		this.previewBitmap = BitmapUtils.decodeBitmapFromFile(localPath);
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getImageName() {
		return imageName;
	}

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}

	public void setImageBitmap(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	
	/**
	 * Derives the path on first use. It stays null while imageName is null.
	 */
	public String getLocalPath() {
		if(this.localPath == null){
			buildLocalPath();
		}
		return this.localPath;
	}

	public Bitmap getResultBitmap() {
		return resultBitmap;
	}

	/**
	 * The old bitmap is recycled before it is replaced, so no caller may keep drawing with it.
	 */
	public void setResultBitmap(Bitmap resultBitmap) {
		if(this.resultBitmap != null){
			this.resultBitmap.recycle();
		}
		this.resultBitmap = resultBitmap;
	}

	public Bitmap getPreviewBitmap() {
		return previewBitmap;
	}
	
	public void setPreviewBitmap(Bitmap previewBitmap) {
		if(this.previewBitmap != null){
			this.previewBitmap.recycle();
		}
		this.previewBitmap = previewBitmap;
	}

	public boolean isNewRecord() {
		return newRecord;
	}

	public void setNewRecord(boolean newRecord) {
		this.newRecord = newRecord;
	}
	
	public String getHandleDate() {
		return handleDate;
	}

	public boolean isExists() {
		return exists;
	}

	public int getAmount() {
		return this.amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
	
	public String getRemarkDate() {
		return remarkDate;
	}

	public void setRemarkDate(String remarkDate) {
		this.remarkDate = remarkDate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getStockType() {
		return stockType;
	}

	/**
	 * 0 and 1 are kept as given. Any other value, such as -1 or 7, becomes 2, the same as the
	 * constructor default.
	 */
	public void setStockType(int stockType) {
		if(stockType == 0){
			this.stockType = stockType;
		} else if(stockType == 1){
			this.stockType = stockType;
		} else {
			this.stockType = 2;
		}
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getImageNetPath() {
		return imageNetPath;
	}

	public void setImageNetPath(String imageNetPath) {
		this.imageNetPath = imageNetPath;
	}

	public String getProcessImageNetPath() {
		return processImageNetPath;
	}

	public void setProcessImageNetPath(String processImageNetPath) {
		this.processImageNetPath = processImageNetPath;
	}

	public String getProcessResult() {
		return processResult;
	}

	public void setProcessResult(String processResult) {
		this.processResult = processResult;
	}

	public String getCustomResult() {
		return customResult;
	}

	public void setCustomResult(String customResult) {
		this.customResult = customResult;
	}
	
	public boolean isSaved() {
		return saved;
	}

	/**
	 * The fields are left set, so after this the getters return bitmaps that have been recycled.
	 */
	public void recycleBitmaps(){
		if(this.imageBitmap != null) {
			this.imageBitmap.recycle();
		}
		if(this.resultBitmap != null) {
			this.resultBitmap.recycle();
		}
		if(this.previewBitmap != null) {
			this.previewBitmap.recycle();
		}
	}
	
	/**
	 * A name with exactly one dot gets "_handle" before its extension, so "b.jpg" becomes
	 * "b_handle.jpg". Any other name gets a "save_" prefix, so "a.b.jpg" becomes "save_a.b.jpg"
	 * and "b" becomes "save_b". A null imageName leaves localPath null.
	 */
	private void buildLocalPath(){
		if(imageName != null){
			String[] parts = imageName.split("[.]");
			String fileName;
			if(parts != null && parts.length == 2){
				fileName = parts[0] + "_handle" + "." + parts[1];
			} else {
				fileName = "save_" + imageName;
			}
			localPath = BitmapUtils.CAMERA_DIR + fileName;
		}
	}

	/**
	 * Deletes the row by group and image name, then the original image file at imagePath and the
	 * saved preview at the derived local path. String.valueOf turns a null group into the text
	 * "null".
	 */
	public void deleteRecord() {
		SteelDatabase.getInstance(context).delete(
				"steel_detailed",
				"steel_group = ? AND steel_image_name =? ",
				new String[] { String.valueOf(group), imageName });
		BitmapUtils.deleteBitmapFile(imagePath);
		if(localPath == null){
			buildLocalPath();
		}
		BitmapUtils.deleteBitmapFile(localPath);
	}

	public void deleteImageFile() {
		BitmapUtils.deleteBitmapFile(imagePath);
	}
	
	/**
	 * Writes every field to one row, with handle_date set to the current date rather than the
	 * loaded handleDate. The row is updated by group and image name when a load found it, and
	 * inserted otherwise.
	 */
	public void save() {
		SteelDatabase db = SteelDatabase.getInstance(context);
		ContentValues values = new ContentValues();
		values.put("steel_group", this.group);
		values.put("steel_amount", this.amount);
		values.put("steel_image_name", this.imageName);
		values.put("steel_image_net_path", this.imageNetPath);
		values.put("steel_process_image_net_path", this.processImageNetPath);
		values.put("steel_processid", this.processId);
		values.put("steel_process_result", this.processResult);
		values.put("steel_custom_result", this.customResult);
		values.put("handle_date", BitmapUtils.getCurrentDate());
		values.put("steel_remark_date", this.remarkDate);
		values.put("steel_type", this.type);
		values.put("steel_stock_type", this.stockType);
		values.put("steel_spec", this.spec);
		values.put("steel_length", this.length);
		values.put("steel_remark", this.remark);

		if (this.exists) {
			db.update("steel_detailed", values,
					"steel_group = ? AND steel_image_name =? ",
					new String[] { String.valueOf(this.group), imageName });
		} else {
			db.insert("steel_detailed", values);
		}
		
		if(this.localPath == null){
			buildLocalPath();
		}
		// The preview is written to the local path after the row. An IOException is only printed,
		// and saved is set to true either way.
		try {
			BitmapUtils.saveBitmap(previewBitmap, localPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.saved = true;
	}
	
	public void release(){
		recycleBitmaps();
	}
}
