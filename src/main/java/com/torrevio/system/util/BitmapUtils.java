/*
 * Static helpers for images and device state. They decode bitmaps from bytes or files, with or
 * without downsampling, write bitmaps to disk as PNG, delete or test image files, format the
 * current time, and check orientation and Wi-Fi. The directory constants are built from the
 * external storage root once, when the class loads. The sampled decoders work in two passes: they
 * read only the bounds, pick a sample factor from the shorter side through calculateSampleSize,
 * and then decode the pixels. savedIndex is a single static value that all callers share through
 * its getter and setter.
 */
package com.torrevio.system.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.torrevio.system.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapUtils {
	public final static String HANDLE_SUFFIX = "_handle";
	public final static int CODE_0 = 0;
	public final static int CODE_1 = 1;
	public final static int CODE_2 = 2;
	public final static int CODE_3 = 3;
	public final static int CODE_4 = 4;
	public final static int CODE_5 = 5;

	/**
	 * Each path ends with a slash, so a file name can be appended directly.
	 */
	public final static String CAMERA_DIR = Environment.getExternalStorageDirectory()
			+ "/Steel/Camera/";
	public final static String TEMP_DIR = Environment.getExternalStorageDirectory()
			+ "/Steel/Temp/";
	public final static String CROP_TEMP_DIR = Environment.getExternalStorageDirectory()
			+ "/Steel/CropTemp/";
	public final static String WEIXIN_DIR = Environment.getExternalStorageDirectory()
			+ "/Tencent/MicroMsg/Weixin/";
	public final static String QQ_IMAGES_DIR = Environment.getExternalStorageDirectory()
			+ "/Tencent/QQ_Images/";
	
	/**
	 * This value lives only in a static field. It is shared across the process and starts at 0
	 * again whenever the process starts.
	 */
	private static int savedIndex = 0;
	
	
	
	private final static String LOG_TAG = "Utiles";

	/**
	 * decode byte[] to bitmap
	 * 
	 * @param bytes
	 *            the byte[] which will be convented to bitmap;
	 * @return decode bitmap. if bytes are not effective,return null;
	 */
	public static Bitmap decodeBitmapFromBytes(byte[] bytes) {
		Bitmap bitmap = null;
		// An empty array returns null without calling the decoder. A null array throws
		// NullPointerException on the length check.
		if (bytes.length != 0) {
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		return bitmap;
	}

	/**
	 * decode file to bitmap
	 * 
	 * @param path
	 *            the file path which will be convented to bitmap
	 * @return decode bitmap. if bytes are not effective,return null
	 */
	public static Bitmap decodeBitmapFromFile(String path) {
		Bitmap bitmap = null;
		// A null or empty path returns null. A path that exists but cannot be decoded also returns
		// null, from BitmapFactory.
		if (path != null && path.length() > 0) {
			bitmap = BitmapFactory.decodeFile(path);
		}
		return bitmap;
	}

	/**
	 * save bitmap to file. if it is exsit,then delete it.
	 * 
	 * @param bitmap
	 *            will be saved
	 * @param path
	 *            svaed path
	 * @throws IOException
	 */
	public static void saveBitmap(Bitmap bitmap, String path)
			throws IOException {
		Log.d(LOG_TAG, "saveBitmapToFile start------------");
		BufferedOutputStream os = null;
		try {
			File file = new File(path);
			// Any existing file is removed first, so createNewFile below starts the write from an
			// empty file.
			if (file.exists()) {
				file.delete();
				Log.d(LOG_TAG, "saveBitmapToFile has have bitmap so delete it!");
			}
			Log.d(LOG_TAG, "saveBitmapToFile bitmapPath:" + path);
       
			// For example, "/sdcard/a/b.png" gives "/sdcard/a". A path with no separator makes
			// lastIndexOf return -1, and substring then throws StringIndexOutOfBoundsException.
			String dirPath = path.substring(0, path.lastIndexOf(File.separator));
			File dir = new File(dirPath);
			if(!dir.exists()){
				dir.mkdirs();
			}
			file.createNewFile();
			os = new BufferedOutputStream(new FileOutputStream(file));
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} finally {
			// The stream is closed even when file creation or compression throws. An error during
			// close is only logged, so only earlier IOExceptions reach the caller.
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					Log.e(LOG_TAG, e.getMessage(), e);
				}
			}
		}

		Log.d(LOG_TAG, "saveBitmapToFile end------------");
	}
	
	/**
	 * save bitmap to file. if it is exsit,then delete it.
	 * 
	 * @param bitmap
	 *            will be saved
	 * @param path
	 *            svaed path
	 * @throws IOException
	 */
	public static File saveBitmapAndGetFile(Bitmap bitmap, String path)
			throws IOException {
		Log.d(LOG_TAG, "saveBitmapToFile start------------");
		BufferedOutputStream bos = null;
		File file;
		try {
			 // Works the same way as saveBitmap, except that the File is kept so it can be
			 // returned after the stream is closed.
			 file = new File(path);
			if (file.exists()) {
				file.delete();
				Log.d(LOG_TAG, "saveBitmapToFile has have bitmap so delete it!");
			}
			Log.d(LOG_TAG, "saveBitmapToFile bitmapPath:" + path);
       
			String dirPath = path.substring(0, path.lastIndexOf(File.separator));
			File dir = new File(dirPath);
			if(!dir.exists()){
				dir.mkdirs();
			}
			file.createNewFile();
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					Log.e(LOG_TAG, e.getMessage(), e);
				}
			}
		}

		Log.d(LOG_TAG, "saveBitmapToFile end------------");
		// This is reached only when nothing escaped the try block, so the returned File names a
		// freshly written PNG.
		return file;
	}

	/**
	 * delete bitmap file form system.
	 * 
	 * @param path
	 *            which is deleted
	 */
	public static void deleteBitmapFile(String path) {
		Log.d(LOG_TAG, "deleteBitmapFromFile");
		// A null path or a missing file is a silent no-op.
		if (path != null) {
			File bitmapFile = new File(path);
			if (bitmapFile.exists()) {
				bitmapFile.delete();
			}
		}
	}

	/**
	 * judge whether have bitmap file from path.
	 * 
	 * @param path
	 *            will be judged
	 * @return if have returns true,else return false.
	 */
	public static boolean bitmapFileExists(String path) {
		boolean hasFile = false;
		// Reports existence only. A directory at this path also counts as true, and a null path
		// throws from the File constructor.
		File file = new File(path);
		if (file.exists()) {
			Log.d(LOG_TAG, "have saveBitmap file!");
			hasFile = true;
		} else {
			Log.d(LOG_TAG, "no saveBitmap file!");
		}
		return hasFile;
	}

	/***************************************************************************
	 * @description 将当前系统时间转换成字符串
	 * @param dateFormat
	 *            日期显示格式
	 * @return formated date string
	 **************************************************************************/
	public static String formatCurrentTime(String dateFormat) {
		long currentTime = System.currentTimeMillis();
		// A new formatter is built on each call with the default locale, so no formatter instance
		// is shared between calls. An invalid pattern throws IllegalArgumentException.
		return new SimpleDateFormat(dateFormat)
				.format(new Date(currentTime));
	}
	
	public static String getCurrentDate() {
		long currentTime = System.currentTimeMillis();
		return new SimpleDateFormat("yyyy-MM-dd")
				.format(new Date(currentTime));
	}
	
	public static String getCurrentDateTime(){
		long currentTime = System.currentTimeMillis();
		return new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒 ")
				.format(new Date(currentTime));
	}
	
	public static String getTimestampForFile() {
		long currentTime = System.currentTimeMillis();
		// The pattern produces only digits and one underscore, and it orders by time to the
		// second. Two calls within the same second give the same string.
		return new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date(currentTime));
	}
	
	public static boolean isPortrait(Context context){
	     int orientation= context.getResources().getConfiguration().orientation;
	     return (orientation==Configuration.ORIENTATION_PORTRAIT);
	}
	
	public static int getSavedIndex() {
		return savedIndex;
	}

	public static void setSavedIndex(int savedIndex) {
		BitmapUtils.savedIndex = savedIndex;
	}

	/*******************************************************************************
	 * 将bitmap转换为png字节数组
	 * 
	 * @param bitmap
	 * @param needRecycle
	 *            是否需要回收bitmap ，true:回收，false:不回收
	 * @return
	 ****************************************************************************/
	public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The bitmap must be compressed before the optional recycle below, because a recycled
		// bitmap can no longer be compressed.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		if (needRecycle) {
			bitmap.recycle();
		}
		byte[] pngBytes = baos.toByteArray();
		try {
			// Closing a ByteArrayOutputStream has no effect, so the bytes already copied out are
			// unaffected by any failure here.
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pngBytes;
	}
	
	
	public static String appendTimestamp(String base) {
		if (base == null) {
			// A null base gives just the millisecond count. Otherwise the count is appended with
			// no separator, so "img" becomes "img" followed by the digits.
			return String.valueOf(System.currentTimeMillis());
		} else {
			return base + System.currentTimeMillis();
		}
	}
	

	/*********************************************************************************
	 * 根据输入的图片文件绝对路径进行取样并生成一张图片
	 * 
	 * @param path
	 * @param reqSize
	 * @return
	 ********************************************************************************/
	public static Bitmap decodeSampledFile(String path, int reqSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates
		// no pixels. The flag must be cleared before the second call, or that call returns no
		// bitmap.
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateSampleSize(options, reqSize);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/*********************************************************************************
	 * 根据输入的图片数据并根据计算得到的取样倍数生成一张图片
	 * 
	 * @param bytes
	 * @param reqSize
	 * @return
	 ********************************************************************************/
	public static Bitmap decodeSampledBytes(byte[] bytes, int reqSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This is the same two-pass pattern as decodeSampledFile. A null array throws on
		// bytes.length.
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		options.inSampleSize = calculateSampleSize(options, reqSize);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}

	/*********************************************************************************
	 * 计算取样率
	 * 
	 * @param ops
	 * @param reqSize
	 * @return
	 ********************************************************************************/
	private static int calculateSampleSize(BitmapFactory.Options ops,
			int reqSize) {
		int height = ops.outHeight;
		int width = ops.outWidth;
		// The shorter side drives the factor. For example, with a 3000x2000 image and a reqSize of
		// 500, min is 2000 and round(4.0) gives 4, so the result is about 750x500. The decoder may
		// round the factor down to a power of two.
		int min = (width <= height) ? width : height;

		int sampleSize = 1;
		// When the shorter side is already at or below reqSize, the factor stays 1, so images are
		// never upscaled. Failed bounds decoding reports -1 sizes, which also leaves the factor at
		// 1.
		if (min > reqSize) {
			int ratio = Math.round(min * 1.0f / reqSize);
			sampleSize = sampleSize * ratio;
		}
		return sampleSize;
	}
	
	

	/***************************************************************************
	 * 如果没有使用wifi则提醒用户可以使用wifi
	 * **************************************************************************/
	public static void showWifiTip(Context context) {
		// Any exception, such as a null context, is swallowed, so in that case the tip is simply
		// not shown.
		try {
			if (!isWifiConnected(context)) {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.common_network_use_wifi_tip),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
		}
	}

	/***************************************************************************
	 * 判断当前网络是否为WIFI
	 * @param context
	 * @return true:是
	 * ****************************************************************************/
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		boolean isWifiConn = false;
		if (connMgr != null) {
			// Stops at the first network whose type name is exactly "WIFI" and is connected. A
			// missing service, a null array or no match all give false.
			NetworkInfo[] networkInfos = connMgr.getAllNetworkInfo();
			if (networkInfos != null) {
				for (int i = 0; i < networkInfos.length; i++) {
					if (networkInfos[i].getTypeName().equals("WIFI")
							&& networkInfos[i].isConnected()) {
						isWifiConn = true;
						break;
					}
				}
			}
		}
		return isWifiConn;
	}

}
