/*
 * Collects the paths of image files found directly inside TEMP_DIR, WEIXIN_DIR and QQ_IMAGES_DIR,
 * always scanning them in that order. The constructor runs the three scans, and refresh empties
 * the list and runs them again. scanDirectory creates the shared list on first use and only ever
 * appends to it, so getImagePaths returns that live list. Subdirectories are never descended into.
 */
package com.torrevio.system.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class ImageFileScanner {
	private ArrayList<String> imagePaths;
	private Context context;

	public ImageFileScanner(Context context) {
		this.context = context;
		// 先扫描temp
		scanDirectory(BitmapUtils.TEMP_DIR);
		// 再扫描微信目录
		scanDirectory(BitmapUtils.WEIXIN_DIR);
		// 再扫描QQ目录
		scanDirectory(BitmapUtils.QQ_IMAGES_DIR);

	}

	public ArrayList<String> getImagePaths() {

		return imagePaths;
	}

	/**
	 * 重新扫描temp、微信和QQ目录
	 */
	public void refresh() {
		// Clearing first is needed because scanDirectory only appends, so a rescan would otherwise
		// duplicate every path.
		imagePaths.clear();
		scanDirectory(BitmapUtils.TEMP_DIR);
		scanDirectory(BitmapUtils.WEIXIN_DIR);
		scanDirectory(BitmapUtils.QQ_IMAGES_DIR);
	}

	/**
	 * 扫描图片指定目录
	 */
	private void scanDirectory(String path) {
		// The list is created here because the field has no initializer and the constructor
		// reaches this method before anything else touches imagePaths.
		if (imagePaths == null) {
			imagePaths = new ArrayList<String>();
		}
		File[] files = new File(path).listFiles();
		// listFiles returns null for a missing path or a non-directory, so absent folders just add
		// nothing.
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			if (file.isFile()) {
				// The dot is searched in the full path, not just the name. For example,
				// ".../photo.JPG" gives ".JPG", which matches after lowercasing, while a file with
				// no dot in its path is skipped by the index check.
				int indx = file.getPath().lastIndexOf(".");
				if (indx > 0) {
					String str = file.getPath().substring(indx);
					if (str.toLowerCase().equals(".jpg")
							|| str.toLowerCase().equals(".jpeg")
							|| str.toLowerCase().equals(".bmp")
							|| str.toLowerCase().equals(".png")
							|| str.toLowerCase().equals(".gif")) {
						imagePaths.add(file.getPath());
						Log.d("ImageScan", "add file:" + file.getPath());
					}
				}
			}
		}

	}

}
