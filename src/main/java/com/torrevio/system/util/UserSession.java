/*
 * Process-wide singleton holding the user's id, phone number and password, plus a list of MenuItem
 * types, each mirrored in private SharedPreferences. saveUser, loadUser and clearUser move the
 * three user fields between disk and memory in USER_INFO_PREFS_NAME. loadTypes and saveTypes do
 * the same for the types in TYPE_INFO_PREFS_NAME, packed into one string joined by "&". The
 * in-memory fields are filled only by loadUser, by the setters, or by a types load or save, so
 * findTypeNameById sees types only after loadTypes or saveTypes has run.
 */
package com.torrevio.system.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrevio.system.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class UserSession {

	public static String sessionId = null;

	// 定义存储用户信息的文件的key
	public final static String USER_INFO_PREFS_NAME = "STEEL_USER_INFO_KEY";
	// 定义存储用户ID的键
	public final static String USER_ID_KEY = "KEY_NAME_STEEL_USERID";
	// 定义存储电话号码的键
	public final static String TELEPHONE_KEY = "KEY_NAME_STEEL_TELEPHONE";
	// 定义存储用户密码的键
	public final static String PASSWORD_KEY = "KEY_NAME_STEEL_PASSWORD";
	// 定义存储类型信息的文件key
	public final static String TYPE_INFO_PREFS_NAME = "KEY_STEEL_TYPE_INFO";
	private String userId;// 用户id
	private String telephone;// 电话
	private String password;// 密码
	private List<MenuItem> types = null;

	// 单例模式
	private static UserSession instance = new UserSession();

	private UserSession() {
	};

	/**
	 * The instance is created when the class loads, so this never returns null.
	 */
	public static UserSession getInstance() {
		return instance;
	}

	/**
	 * 保存用户信息
	 * 
	 * @param context
	 * @param userId
	 * @param telephone
	 * @param password
	 */
	public void saveUser(Context context, String userId, String telephone,
			String password) {
		SharedPreferences userInfo = context.getSharedPreferences(
				USER_INFO_PREFS_NAME, Context.MODE_PRIVATE);
		// Each value is committed separately and synchronously, so this performs three disk writes
		// in order.
		userInfo.edit().putString(USER_ID_KEY, userId).commit();
		userInfo.edit().putString(TELEPHONE_KEY, telephone).commit();
		userInfo.edit().putString(PASSWORD_KEY, password).commit();
	}

	/**
	 * 加载用户信息
	 * 
	 * @param context
	 */
	public void loadUser(Context context) {
		SharedPreferences userInfo = context.getSharedPreferences(
				USER_INFO_PREFS_NAME, Context.MODE_PRIVATE);
		// Keys that are absent load as null.
		this.userId = userInfo.getString(USER_ID_KEY, null);
		this.telephone = userInfo.getString(TELEPHONE_KEY, null);
		this.password = userInfo.getString(PASSWORD_KEY, null);
	}

	/**
	 * 读取本地保存的userId信息
	 * 
	 * @param context
	 * @return
	 */
	public String readSavedUserId(Context context) {
		SharedPreferences userInfo = context.getSharedPreferences(
				USER_INFO_PREFS_NAME, Context.MODE_PRIVATE);
		return userInfo.getString(USER_ID_KEY, null);
	}

	/**
	 * 清楚本地保存的用户信息
	 * 
	 * @param context
	 */
	public void clearUser(Context context) {
		SharedPreferences userInfo = context.getSharedPreferences(
				USER_INFO_PREFS_NAME, Context.MODE_PRIVATE);
		// This removes every key in the user-info file only. Saved types live in a separate file
		// and are kept, and the in-memory fields are left unchanged.
		userInfo.edit().clear().commit();
	}

	public String getTypeName(int typeId) {
		return findTypeNameById(Integer.toString(typeId));
	}

	public String findTypeNameById(String id) {
		if (types != null) {

			for (int i = 0; i < types.size(); i++) {
				// This is a linear search with string equality. getTypeName turns an int such as 7
				// into "7" before searching. Both an unset list and a missing id return the same
				// fallback text.
				if (types.get(i).getId().equals(id)) {
					return types.get(i).getValue();
				}
			}
		} else {
			return "未指定";
		}

		return "未指定";

	}

	// get、set方法

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/********** 添加公司类型方法 ******************/

	/**
	 * 加在公司类型信息
	 * 
	 * @param context
	 * @return
	 */
	public List<MenuItem> loadTypes(Context context) {
		SharedPreferences typesInfo = context.getSharedPreferences(
				TYPE_INFO_PREFS_NAME, Context.MODE_PRIVATE);
		// USER_ID_KEY is reused as the key inside the separate types file, so it does not collide
		// with the user id.
		String str = typesInfo.getString(USER_ID_KEY, null);
		List<MenuItem> lists = new ArrayList<MenuItem>();
		if (str != null) {
			String[] temp = str.split("&");
			// Fields are taken in groups of three. For example, "1&A&x&2&B&y" splits into 6 parts
			// and gives two items. An incomplete trailing group is dropped, and an empty string
			// yields an empty list.
			for (int i = 0; i < temp.length / 3; i++) {
				MenuItem item = new MenuItem();
				item.setId(temp[3 * i]);
				item.setName(temp[3 * i + 1]);
				item.setValue(temp[3 * i + 2]);
				lists.add(item);
			}
		}
		this.types = lists;
		return lists;

	}

	/**
	 * 保存公司类型信息,注意格式为id1 & name1 & value1 & id2 & name2 & value2。。。。
	 * 
	 * @param context
	 * @param types
	 */
	public void saveTypes(Context context, List<MenuItem> types) {
		// The caller's list is kept by reference, so later changes to it affect findTypeNameById
		// without being saved.
		this.types = types;
		SharedPreferences typesInfo = context.getSharedPreferences(
				TYPE_INFO_PREFS_NAME, Context.MODE_PRIVATE);
		String temp = "";
		for (MenuItem item : types) {
			temp += item.getId() + "&" + item.getName() + "&"
					+ item.getValue() + "&";
		}
		if (temp.length() > 0) {
			// Removes the trailing "&" left by the loop. For example, one item gives "1&A&x", and
			// an empty list stores "".
			temp = temp.substring(0, temp.length() - 1);
		}
		typesInfo.edit().putString(USER_ID_KEY, temp).commit();

	}

}
