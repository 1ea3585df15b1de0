/*
 * Turns server replies into callback calls. Each handleXResponse method reads the reply envelope's
 * success flag, message and data. It maps the data into strings, an int array, or MenuItem or
 * UserProfile lists, then calls the callback with them. Each handleXError method passes the
 * VolleyError straight to the callback's error method. The listener classes in this package call
 * these methods after dismissing the ServerApi progress dialog. Every method is static, and the
 * class keeps no state.
 */
package com.torrevio.system.api;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.torrevio.system.api.callback.ActionCallback;
import com.torrevio.system.api.callback.BitmapCallback;
import com.torrevio.system.api.callback.ItemListCallback;
import com.torrevio.system.api.callback.ListCallback;
import com.torrevio.system.api.callback.ModelCallback;
import com.torrevio.system.api.callback.PairCallback;
import com.torrevio.system.api.callback.SimpleCallback;
import com.torrevio.system.api.callback.StatusCallback;
import com.torrevio.system.api.callback.StringCallback;
import com.torrevio.system.api.callback.TripleCallback;
import com.torrevio.system.api.callback.UploadCallback;
import com.torrevio.system.model.MenuItem;
import com.torrevio.system.model.UserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHandler {
	
	/**
	 * optBoolean yields false and optString yields "" when a key is absent, so a reply without
	 * these fields reads as a failure with an empty message. userId stays null unless data is a
	 * JSON object, and such an object without userId gives "".
	 */
	public static void handleRegisterResponse(JSONObject response, ActionCallback callback) {
		if (response == null || response.toString().trim().length() == 0) {
			callback.onRegisterResult(false, "注册失败", null);
		}
		boolean success = response.optBoolean("success");
		String msg = response.optString("message");
		String userId = null;
		JSONObject responseData = response.optJSONObject("data");
		if (responseData != null) {
			userId = responseData.optString("userId");
		}
		callback.onRegisterResult(success, msg, userId);
	}

	public static void handleRegisterError(VolleyError ex, ActionCallback callback) {
		callback.onRegisterError(ex);
	}
	
	/**
	 * Reads the envelope the same way as handleRegisterResponse. For
	 * {"success":true,"data":{"userId":"7"}} it passes true, "" and "7" to PairCallback.onResult.
	 */
	public static void handleLoginResponse(JSONObject response, final PairCallback callback) {
		if (response == null || response.toString().trim().length() == 0) {
			callback.onResult(false, "登陆失败", null);
		}
		boolean success = response.optBoolean("success");
		String msg = response.optString("message");
		String userId = null;
		JSONObject responseData = response.optJSONObject("data");
		if (responseData != null) {
			userId = responseData.optString("userId");
		}
		callback.onResult(success, msg, userId);
	}
	
	public static void handleLoginError(VolleyError ex, final PairCallback callback) {
		callback.onLoginError(ex);
	}
	
	/**
	 * data is read as a string, so a number or nested object arrives as its JSON text, and a
	 * missing data key arrives as "".
	 */
	public static void handleGetCodeResponse(JSONObject response, final StringCallback callback) {
		if (response == null || response.toString().trim().length() == 0) {
			callback.onCodeResult(false, "获取验证码失败", null);
		}
		boolean success = response.optBoolean("success");
		String msg = response.optString("message");
		String data = response.optString("data");
		callback.onCodeResult(success, msg, data);
	}
	
	public static void handleGetCodeError(VolleyError ex, final StringCallback callback) {
		callback.onCodeError(ex);
	}
	
	/**
	 * Only the success flag and message are read; any data in the reply is ignored.
	 */
	public static void handleCheckCodeResponse(JSONObject response, final StatusCallback callback) {
		if (response == null || response.toString().trim().length() == 0) {
			callback.onCheckResult(false, "验证码验证失败");
		}
		boolean success = response.optBoolean("success");
		String msg = response.optString("message");
		callback.onCheckResult(success, msg);
	}
	
	public static void handleCheckCodeError(VolleyError ex, final StatusCallback callback) {
		callback.onCheckError(ex);
	}
	
	/**
	 * Like handleCheckCodeResponse, it reports only success and message, here through
	 * ModelCallback.onResult.
	 */
	public static void handleUpdatePasswordResponse(JSONObject response, final ModelCallback callback) {
		if (response == null || response.toString().trim().length() == 0) {
			callback.onResult(false, "修改失败");
		}
		boolean success = response.optBoolean("success");
		String msg = response.optString("message");
		callback.onResult(success, msg);
	}
	
	public static void handleUpdatePasswordError(VolleyError ex, final ModelCallback callback) {
		callback.onError(ex);
	}
	
	/**
	 * Builds one MenuItem per element of the data array from its id, materialName and
	 * materialValue. Each blank or "null" value becomes null. A missing data array delivers a null
	 * list, and an empty array delivers an empty list. On a JSONException the callback gets false
	 * with the exception message and the method returns, so the partial list is never delivered.
	 */
	public static void handleMaterialTypesResponse(JSONObject response, final ListCallback callback) {
		if (response == null || response.toString().trim().length() == 0) {
			callback.onResult(false, "获取钢材类型失败，请重新登录重试", null);
		}
		boolean success = response.optBoolean("success");
		String msg = response.optString("message");
		JSONArray array = response.optJSONArray("data");
		List<MenuItem> data = null;
		if (array != null) {
			data = new ArrayList<MenuItem>();
			for (int i = 0; i < array.length(); ++i) {
				try {
					JSONObject object = (JSONObject) array.get(i);
					MenuItem item = new MenuItem();
					item.setId(nullIfBlank(object.optString("id")));
					item.setName(nullIfBlank(object.optString("materialName")));
					item.setValue(nullIfBlank(object.optString("materialValue")));
					data.add(item);
				} catch (JSONException e) {
					callback.onResult(false, "获取钢材类型失败， " + e.getMessage(), null);
					return;
				}
			}
		}
		callback.onResult(success, msg, data);
	}
	
	/**
	 * org.json's optString gives "" for a missing key and "null" for a JSON null, so both, and
	 * whitespace-only text, map to null. Other values come back untrimmed, e.g. " 5 " stays " 5 ".
	 */
	private static String nullIfBlank(String value) {
		return value == null || value.trim().length() == 0 || "null".equals(value.trim()) ? null : value;
	}
	
	public static void handleMaterialTypesError(VolleyError ex, final ListCallback callback) {
		callback.onError(ex);
	}
	
	/**
	 * processResult is a "|"-separated list of integers, e.g. "3|0|12" becomes {3, 0, 12}. A blank
	 * or literal "null" result leaves the array null. id and picUrl are taken raw, so a missing
	 * key gives "" rather than null.
	 */
	public static void handleProcessImageResponse(JSONObject response, final UploadCallback callback) {
		if (response == null || response.toString().trim().length() == 0) {
			callback.onResult(false, "处理失败", null, null, null);
		}
		boolean success = response.optBoolean("success");
		String msg = response.optString("message");
		JSONObject data = null;
		int[] processResult = null;
		String id = null;
		String picUrl = null;
		if ((data = response.optJSONObject("data")) != null) {
			id = data.optString("id");
			picUrl = data.optString("picRelativePath");
			String result = data.optString("processResult");
			if (result != null && result.trim().length() > 0 && !"null".equals(result)) {
				// The bar is escaped because split takes a regex. split drops trailing empty
				// pieces, so "3|0|" gives two entries.
				String[] tmp = result.split("\\|");
				processResult = new int[tmp.length];
				for (int i = 0; i < tmp.length; ++i) {
					processResult[i] = Integer.parseInt(tmp[i]);
				}
			}
		}
		callback.onResult(success, msg, id, picUrl, processResult);
	}
	
	public static void handleProcessImageError(VolleyError ex, final UploadCallback callback) {
		callback.onProcessImageError(ex);
	}
	
	/**
	 * Unlike handleProcessImageResponse, this passes the picture path through nullIfBlank, so a
	 * missing or null processPicRelativePath arrives as null.
	 */
	public static void handlePicProcessResponse(JSONObject response, final TripleCallback callback) {
		if (response == null || response.toString().trim().length() == 0) {
			callback.onResult(false, "处理失败", null);
		}
		boolean success = response.optBoolean("success");
		String msg = response.optString("message");
		JSONObject data = response.optJSONObject("data");
		String picUrl = null;
		if (data != null) {
			picUrl = nullIfBlank(data.optString("processPicRelativePath"));
		}
		callback.onResult(success, msg, picUrl);
	}
	
	public static void handlePicProcessError(VolleyError ex, final TripleCallback callback) {
		callback.onError(ex);
	}
	
	/**
	 * Each element of data.result becomes a UserProfile, with blank or "null" fields stored as
	 * null. recordCount is computed from the two result strings, and the remark may then override
	 * materialType and fill the stock type, spec, length and remark fields. A JSONException stops
	 * the loop and reports false with its message.
	 */
	public static void handleProcessPageResponse(JSONObject response, final ItemListCallback callback) {
		if (response == null || response.toString().trim().length() == 0) {
			callback.onResult(false, "处理失败", null);
		}
		boolean success = response.optBoolean("success");
		String msg = response.optString("message");
		JSONObject data = response.optJSONObject("data");
		// data must be an object that holds a result array. A missing data value, or data that is
		// itself an array, gives a null list.
		JSONArray array = data == null ? null : data.optJSONArray("result");
		List<UserProfile> datas = null;
		if (array != null) {
			datas = new ArrayList<UserProfile>();
			for (int i = 0 ; i < array.length(); ++i) {
				try {
					JSONObject object = (JSONObject) array.get(i);
					UserProfile item = new UserProfile();
					// A blank materialType means 1. fillMaterialDetails may overwrite this
					// from the remark below.
					String materialType = nullIfBlank(object.optString("materialType"));
					if (materialType == null) {
						item.setMaterialType(1);
					} else {
						item.setMaterialType(Integer.parseInt(materialType));
					}
					item.setPicPath(nullIfBlank(object.optString("picRelativePath")));
					item.setProcessPicPath(nullIfBlank(object.optString("processPicRelativePath")));
					item.setProcessId(nullIfBlank(object.optString("id")));
					item.setProcessResult(nullIfBlank(object.optString("processResult")));
					item.setCustomResult(nullIfBlank(object.optString("customResult")));
					// Runs after the two setters, so it counts the cleaned strings; a null string
					// adds nothing.
					item.setRecordCount(countRecords(item.getProcessResult(), item.getCustomResult()));
					String remark = nullIfBlank(object.optString("remark"));
					fillMaterialDetails(item, remark);
					datas.add(item);
				} catch (JSONException e) {
					callback.onResult(false, "处理失败, " + e.getMessage(), null);
					return;
				}
			}
		}
		callback.onResult(success, msg, datas);
	}
	
    /**
     * Each record spans three "|"-separated fields, so the piece count is divided by three with
     * integer division. "1|2|3|4|5|6" counts 2, "1|2|3|4" counts 1, and the counts of both strings
     * are summed. Trailing empty pieces are dropped by split, so "1|2|3|" still counts 1.
     */
    private static int countRecords(String processResult, String customResult) {
    	int records = 0;
    	if (processResult != null) {
    		records += processResult.split("\\|").length / 3;
    	}
    	if (customResult != null) {
    		records += customResult.split("\\|").length / 3;
    	}
    	return records;
	}
    
    /**
     * remark is a comma-separated list of key|value pairs;
     * "materialType|2,stockType|1,steelSpec|20" gives materialType 2, stockType 1 and spec "20".
     * Pairs without a value are skipped, parts after the second are ignored, and a repeated key
     * keeps its last value. If no pair is found the profile is left unchanged. Otherwise a missing
     * materialType sets 1 and a missing stockType sets 2.
     */
    private static void fillMaterialDetails(UserProfile profile, String remark) {
    	if (remark == null) {
    		return;
    	}
    	String[] tmp = remark.split(",");
    	if (tmp == null || tmp.length <= 0) {
    		return;
    	}
    	Map<String, String> details = new HashMap<String, String>();
    	for (int i = 0; i < tmp.length; ++i) {
    		String[] value = tmp[i].split("\\|");
    		if (value != null && value.length >= 2) {
    			details.put(value[0], value[1]);
    		}
    	}
    	if (!details.isEmpty()) {
    		String materialType = nullIfBlank(details.get("materialType"));
    		if (materialType == null) {
    			profile.setMaterialType(1);
    		} else {
    			// Only a plain integer string is accepted here, e.g. "2" sets type 2.
    			profile.setMaterialType(Integer.parseInt(materialType));
    		}
    		String stockType = nullIfBlank(details.get("stockType"));
    		if (stockType == null) {
    			profile.setStockType(2);
    		} else {
    			profile.setStockType(Integer.parseInt(stockType));
    		}
    		// A value cannot contain "," or "|", because both act as separators. For example,
    		// "remark|a,b" stores remark "a", and "remark|a|b" also stores "a".
    		profile.setSpec(nullIfBlank(details.get("steelSpec")));
    		profile.setLength(nullIfBlank(details.get("steelLength")));
    		profile.setRemark(nullIfBlank(details.get("remark")));
    		profile.setRemarkDate(nullIfBlank(details.get("remarkDate")));
    	}
	}
    
	/**
	 * The error goes to ItemListCallback.onQueryError, not to onResult.
	 */
	public static void handleProcessPageError(VolleyError ex, final ItemListCallback callback) {
		callback.onQueryError(ex);
	}
	
	/**
	 * The decoded Bitmap is passed on unchanged.
	 */
	public static void handleBitmapResponse(Bitmap bitmap, BitmapCallback callback) {
		callback.onBitmapLoaded(bitmap);
	}
	
	public static void handleBitmapError(VolleyError ex, BitmapCallback callback) {
		callback.onBitmapError(ex);
	}
	
	/**
	 * Only success and message are reported; any data in the reply is ignored.
	 */
	public static void handleSendMailResponse(JSONObject response, final SimpleCallback callback) {
		if (response == null || response.toString().trim().length() == 0) {
			callback.onResult(false, "处理失败");
		}
		boolean success = response.optBoolean("success");
		String msg = response.optString("message");
		callback.onResult(success, msg);
	}
	
	public static void handleSendMailError(VolleyError ex, final SimpleCallback callback) {
		callback.onError(ex);
	}
}
