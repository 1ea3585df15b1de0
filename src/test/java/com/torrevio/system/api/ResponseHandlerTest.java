/*
 * Feeds hand-written JSON replies straight to ResponseHandler and records what reaches the
 * callbacks. got holds the arguments of the most recent callback, so each assertion reads the
 * reply just handled. org.json's lenient parser accepts the unquoted keys and single-quoted
 * strings used here.
 */
package com.torrevio.system.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.android.volley.VolleyError;
import com.torrevio.system.api.callback.ItemListCallback;
import com.torrevio.system.api.callback.UploadCallback;
import com.torrevio.system.model.UserProfile;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {

	/**
	 * Overwritten by every callback call; holds onResult's arguments in order.
	 */
	private Object[] got;

	/** processImage: "x|y|r|…" becomes its ints with id and picture; blank, "null" or no data leave them null. */
	@Test
	public void processResultTriples() throws Exception {
		upload("{success:true,message:'',data:{id:7,picRelativePath:'/files/7.png',processResult:'3|0|12|40|41|5'}}");
		assertArrayEquals(new Object[] { true, "", "7", "/files/7.png" }, new Object[] { got[0], got[1], got[2], got[3] });
		// Six numbers parse in order into one int array, that is two triples.
		assertArrayEquals(new int[] { 3, 0, 12, 40, 41, 5 }, (int[]) got[4]);
		upload("{success:true,data:{id:7,processResult:' '}}");
		assertNull(got[4]);
		upload("{success:true,data:{id:7,processResult:null}}");
		assertNull(got[4]);
		upload("{success:false,message:'失败'}");
		// On failure the message is passed on and every data argument is null.
		assertArrayEquals(new Object[] { false, "失败", null, null, null }, got);
	}

	/** query4Page: records count 3 fields each, the remark's pairs fill the details, blanks and "null" read as absent. */
	@Test
	public void processPageRecords() throws Exception {
		List<UserProfile> list = page("{success:true,data:{result:["
				+ "{id:1,materialType:3,processResult:'1|2|3|4|5|6',customResult:'7|8|9|1',picRelativePath:'null',processPicRelativePath:' ',"
				+ "remark:'materialType|2,remarkDate|2024-01-02 10:00,stockType|0,steelSpec|20,steelLength|9,remark|note'},"
				+ "{id:2,materialType:3,processResult:'1|2|',customResult:null,remark:'no pairs'},"
				+ "{id:3,materialType:' ',remark:'stockType| ,steelSpec|,steelLength|null'}]}}");
		UserProfile a = list.get(0), b = list.get(1), c = list.get(2);
		// Record a: six numbers make a record count of 2, the remark's materialType 2 overrides
		// the column's 3, and the 'null' and ' ' picture paths both become null.
		assertArrayEquals(new Object[] { "1", 3, 2, 0, "20", "9", "note", "2024-01-02 10:00", null, null, "1|2|3|4|5|6" },
				new Object[] { a.getProcessId(), a.getRecordCount(), a.getMaterialType(), a.getStockType(), a.getSpec(), a.getLength(), a.getRemark(),
						a.getRemarkDate(), a.getPicPath(), a.getProcessPicPath(), a.getProcessResult() });
		// Record b: "1|2|" is not a full triple, so the count is 0; a remark with no pairs keeps
		// the column's material type 3 and stock type 0.
		assertArrayEquals(new Object[] { 0, 3, 0, null }, new Object[] { b.getRecordCount(), b.getMaterialType(), b.getStockType(), b.getCustomResult() });
		// Record c: a blank material type reads as 1 and a blank stockType as 2, while an empty or
		// "null" spec and length read as null.
		assertArrayEquals(new Object[] { 0, 1, 2, null, null }, new Object[] { c.getRecordCount(), c.getMaterialType(), c.getStockType(), c.getSpec(), c.getLength() });
		page("{success:false,message:'未登录'}");
		assertArrayEquals(new Object[] { false, "未登录", null }, got);
	}

	private void upload(String json) throws Exception {
		ResponseHandler.handleProcessImageResponse(new JSONObject(json), new UploadCallback() {
			public void onResult(boolean result, String message, String id, String picUrl, int[] circles) {
				got = new Object[] { result, message, id, picUrl, circles };
			}

			public void onProcessImageError(VolleyError ex) {
			}
		});
	}

	@SuppressWarnings("unchecked")
	private List<UserProfile> page(String json) throws Exception {
		ResponseHandler.handleProcessPageResponse(new JSONObject(json), new ItemListCallback() {
			public void onResult(boolean result, String message, List<UserProfile> profiles) {
				got = new Object[] { result, message, profiles };
			}

			public void onQueryError(VolleyError ex) {
			}
		});
		// The list passed to the callback; null when the reply failed.
		return (List<UserProfile>) got[2];
	}
}
