/*
 * Drives the app's result screen under Robolectric: picking a generated photo, calculating, adding
 * a remark, saving, browsing history and sharing. Every test starts with calculated, which opens
 * the app once per test instance and runs a three-circle picture through gallery, crop and
 * calculate. The remarkPopup, saved, queried and detail helpers then click through the screens and
 * wait with AppDriver.idleUntil. Results are checked in two places: in the local SteelDatabase
 * through field, and on the test server through sent, both matched by image name.
 */
package com.torrevio.system;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrevio.system.print.SteelDatabase;
import com.torrevio.system.util.BitmapUtils;
import com.torrevio.system.view.ZoomImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultJobsTest {

	/**
	 * Created by the first calculated call of a test and reused by its later steps, so one test
	 * runs several pictures through one app instance.
	 */
	private Launcher launcher;

	/** The remark popup keeps the confirmed values, and a cancel drops the changes made since. */
	@Test
	public void remark() throws Exception {
		calculated("2_remark.png");
		View popup = remarkPopup("12", "9", "north");
		// The material row is filled without input, since remarkPopup never sets it.
		assertEquals("钢筋", text(popup, R.id.txtRemarkMaterialValue));
		popup.findViewById(R.id.btnConfirm).performClick();
		assertFalse(shadowOf(launcher.getApplication()).getLatestPopupWindow().isShowing());
		// Opens the popup again, changes every value and picks stock-out, then cancels; the
		// reopened popup must still show stock-in, 12, 9 and north.
		remarkPopup("99", "1", "south").findViewById(R.id.radioBtnRemarkStockOut).performClick();
		popup.findViewById(R.id.btnCancel).performClick();
		assertFalse(shadowOf(launcher.getApplication()).getLatestPopupWindow().isShowing());
		launcher.findViewById(R.id.imgBtnRemark).performClick();
		// The checks read through the view returned by the first opening, so they rely on the
		// popup showing that same content view again.
		assertTrue(((CompoundButton) popup.findViewById(R.id.radioBtnRemarkStockIn)).isChecked());
		assertFalse(((CompoundButton) popup.findViewById(R.id.radioBtnRemarkStockOut)).isChecked());
		assertEquals("12 9 north", text(popup, R.id.edtRemarkSpecValue) + " " + text(popup, R.id.edtRemarkLengthValue)
				+ " " + text(popup, R.id.edtRemark));
	}

	/** Save uploads the processed picture, stores the record with its confirmed remark and returns to the camera. */
	@Test
	public void save() throws Exception {
		calculated("2_save.png");
		View popup = remarkPopup("12", "9", "north");
		popup.findViewById(R.id.btnConfirm).performClick();
		saved();
		// The amount is the three circles counted in calculated, and the spec is the confirmed 12.
		assertEquals("3 12", field("2_save.png", SteelDatabase.COL_AMOUNT) + " " + field("2_save.png", SteelDatabase.COL_SPEC));
		// After the save the popup's fields are cleared for the next picture.
		assertEquals("", text(popup, R.id.edtRemarkSpecValue));
		// Links the two stores: the processed-picture path kept locally must equal
		// processPicRelativePath on the server record with the same process id.
		assertEquals(field("2_save.png", SteelDatabase.COL_PROCESS_IMAGE_NET_PATH),
				sent("2_save.png").getString("processPicRelativePath"));
		// The processed copy is written to CAMERA_DIR under the picture's name with "_handle"
		// added.
		assertTrue(new File(BitmapUtils.CAMERA_DIR, "2_save_handle.png").isFile());
	}

	/** Next photo stores the record and returns to the camera; print report stores it too. */
	@Test
	public void nextAndReport() throws Exception {
		calculated("2_next.png");
		remarkPopup("12", "9", "north").findViewById(R.id.btnConfirm).performClick();
		// result_next stores the record just as save does, then returns to the camera.
		launcher.findViewById(R.id.result_next).performClick();
		View camera = launcher.findViewById(R.id.camera_layout_id);
		AppDriver.idleUntil(() -> camera.isShown());
		assertEquals("3 12", field("2_next.png", SteelDatabase.COL_AMOUNT) + " " + field("2_next.png", SteelDatabase.COL_SPEC));
		calculated("2_report.png");
		launcher.findViewById(R.id.imgBtnRemark).performClick();
		// The new picture starts with an empty remark, so the 12 confirmed for 2_next.png is not
		// carried over.
		assertEquals("", text(shadowOf(launcher.getApplication()).getLatestPopupWindow().getContentView(), R.id.edtRemarkSpecValue));
		launcher.findViewById(R.id.result_print_report).performClick();
		// Print report runs behind a dialog; waiting for the dialog to close lets the record be
		// stored before its amount is read.
		AppDriver.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("3", field("2_report.png", SteelDatabase.COL_AMOUNT));
	}

	/**
	 * The history lists the saved records; the local copy gone, the detail loads the processed picture from the
	 * server. The units hidden for a record with no spec or length show again for the next one, in a reused row and in
	 * the detail.
	 */
	@Test
	public void history() throws Exception {
		calculated("2_history.png");
		saved();
		// processResult holds "x|y|r|…" triples; the first triple gives the first circle, which is
		// used below to find a pixel on its outline.
		String[] circle = field("2_history.png", SteelDatabase.COL_PROCESS_RESULT).split("\\|");
		// Without the local processed copy, the detail has to load the picture from the server.
		new File(BitmapUtils.CAMERA_DIR, "2_history_handle.png").delete();
		calculated("2_history16.png");
		remarkPopup("16", "9", "north").findViewById(R.id.btnConfirm).performClick();
		saved();
		ListView list = queried();
		// The two newest rows are this test's records: count - 2 is the one with no remark, count
		// - 1 is the 16 mm one.
		int plain = list.getCount() - 2;
		View item = list.getAdapter().getView(plain, null, list);
		assertEquals("钢筋 3", text(item, R.id.txtSteelType) + " " + text(item, R.id.txtSteelAmountValue));
		// With no spec, the unit label is made invisible, not removed.
		assertEquals(View.INVISIBLE, item.findViewById(R.id.txtSteelSpecUnit).getVisibility());
		// Passing the plain row back as convertView checks that the adapter shows the units again
		// when a row is reused.
		assertEquals("16 毫米 9 米", units(list.getAdapter().getView(plain + 1, item, list)));
		ImageView image = detail(list, plain);
		AppDriver.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
		// The pixel at (x + r, y), the circle's rightmost point, must be red; for the triple
		// 266.0|103.0|30.0 that is (296, 103).
		assertEquals(Color.RED, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(
				(int) (Float.parseFloat(circle[0]) + Float.parseFloat(circle[2])), (int) Float.parseFloat(circle[1])));
		launcher.findViewById(R.id.query_detial_back).performClick();
		// Opening the second detail after going back checks that the detail page also shows its
		// units again.
		detail(list, plain + 1);
		assertEquals("16 毫米 9 米", units(launcher.findViewById(R.id.query_handle_detial_layout)));
	}

	/** Spec and length with their units, a unit left out where it is not shown. */
	private static String units(View parent) {
		// Each visible view adds a space and its text, and hidden ones add nothing; the final trim
		// drops the leading space, giving for example "16 毫米 9 米".
		String units = "";
		for (int id : new int[] { R.id.txtSteelSpecValue, R.id.txtSteelSpecUnit, R.id.txtSteelLengthValue, R.id.txtSteelLengthUnit }) {
			TextView view = parent.findViewById(id);
			units += view.getVisibility() == View.VISIBLE ? " " + view.getText() : "";
		}
		return units.trim();
	}

	/** Sharing a record from its detail starts WeChat with the picture's url, to a chat session. */
	@Test
	public void share() throws Exception {
		calculated("2_share.png");
		saved();
		ListView list = queried();
		// The last row is the record just saved.
		detail(list, list.getCount() - 1);
		Intent intent = shared();
		assertEquals("com.tencent.mm", intent.getPackage());
		// The url is server_url followed by the locally stored path of the processed picture.
		assertEquals(launcher.getString(R.string.server_url) + field("2_share.png", SteelDatabase.COL_PROCESS_IMAGE_NET_PATH),
				intent.getStringExtra("webpageUrl"));
		// The default of -1 makes a missing scene extra fail rather than pass as 0.
		assertEquals(0, intent.getIntExtra("scene", -1));
	}

	/** The remark string, circle texts and share description a save sends, without and with a remark and a marker. */
	@Test
	public void sentTexts() throws Exception {
		calculated("2_plain.png");
		saved();
		calculated("2_marked.png");
		View popup = remarkPopup("12", "9", "north");
		// The date is read before confirming so it can be compared with what the save sends.
		String date = text(popup, R.id.txtRemarkDateValue);
		popup.findViewById(R.id.btnConfirm).performClick();
		View zoom = launcher.findViewById(R.id.result_image);
		AppDriver.draw(zoom);
		// Down at (10, 300), then the main looper idles for LONG_PRESS_DELAY_MS before the up;
		// this long press adds a marker at that point.
		zoom.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ZoomImageView.LONG_PRESS_DELAY_MS));
		zoom.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 300, 0));
		saved();
		// The circles the detector reports for the picture from calculated, the same for both
		// saves.
		String circles = "266.0|103.0|30.0|63.0|123.0|37.0|170.0|247.0|52.0";
		JSONObject plain = sent("2_plain.png");
		// With no remark every value is empty and stockType is left out, but materialType is
		// always sent.
		assertEquals("materialType|2,remarkDate|,steelSpec|,steelLength|,remark|", plain.getString("remark"));
		assertEquals(circles + " ", plain.getString("processResult") + " " + plain.getString("customResult"));
		JSONObject marked = sent("2_marked.png");
		assertEquals("materialType|2,remarkDate|" + date + ",stockType|1,steelSpec|12,steelLength|9,remark|north",
				marked.getString("remark"));
		// The marker is sent as customResult "x|y|r"; its radius 39.666668 equals (30 + 37 + 52) /
		// 3, the mean of the three detected radii.
		assertEquals(circles + " 10.0|300.0|39.666668", marked.getString("processResult") + " " + marked.getString("customResult"));
		ListView list = queried();
		// count - 2 is 2_plain.png and count - 1 is 2_marked.png.
		detail(list, list.getCount() - 2);
		// With no spec, length or stock type, the description keeps only the material and the date
		// and ends in "未指定".
		assertEquals("钢筋,日期" + field("2_plain.png", SteelDatabase.COL_REMARK_DATE) + ",未指定",
				shared().getStringExtra("description"));
		launcher.findViewById(R.id.query_detial_back).performClick();
		detail(list, list.getCount() - 1);
		assertEquals("钢筋,规格12毫米,长度9米,日期" + field("2_marked.png", SteelDatabase.COL_REMARK_DATE) + ",入库",
				shared().getStringExtra("description"));
	}

	/**
	 * Leaves the app on the result screen of a new 300×200 PNG with three circles: the picture is
	 * written to TEMP_DIR, picked from the gallery, cropped and calculated, and the count must be
	 * 3.
	 */
	private void calculated(String name) throws Exception {
		if (launcher == null) {
			// Set before the app opens, so it starts with external storage mounted.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			launcher = GalleryJobTest.open();
		}
		File file = new File(BitmapUtils.TEMP_DIR, name);
		// TEMP_DIR may not exist yet in a fresh test environment.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			AppDriver.photo(300, 200, new int[] { 60, 60, 25 }, new int[] { 160, 120, 35 }, new int[] { 250, 50, 20 })
					.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		launcher.findViewById(R.id.bt_handle_photograph).performClick();
		ViewGroup column = launcher.findViewById(R.id.first_column);
		// The gallery fills its column asynchronously; the first thumbnail is clicked once at
		// least one is there.
		AppDriver.idleUntil(() -> column.getChildCount() > 0);
		column.getChildAt(0).performClick();
		file.delete();
		View crop = launcher.findViewById(R.id.common_cut_image);
		// A width above zero means the crop view is laid out; it is drawn before calculating.
		AppDriver.idleUntil(() -> crop.isShown() && crop.getWidth() > 0);
		AppDriver.draw(crop);
		launcher.findViewById(R.id.imgBtnCalculate).performClick();
		// The calculation runs behind a progress dialog, and the dialog closing marks the result
		// as ready.
		AppDriver.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("3", ((TextView) launcher.findViewById(R.id.txtResultCount)).getText().toString());
	}

	/**
	 * Opens the popup, idles the main looper and draws it, then picks stock-in and fills spec,
	 * length and note; it does not confirm, so the caller chooses confirm or cancel.
	 */
	private View remarkPopup(String spec, String length, String note) {
		launcher.findViewById(R.id.imgBtnRemark).performClick();
		PopupWindow popup = shadowOf(launcher.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View view = popup.getContentView();
		shadowOf(getMainLooper()).idle();
		AppDriver.draw(view);
		view.findViewById(R.id.radioBtnRemarkStockIn).performClick();
		((EditText) view.findViewById(R.id.edtRemarkSpecValue)).setText(spec);
		((EditText) view.findViewById(R.id.edtRemarkLengthValue)).setText(length);
		((EditText) view.findViewById(R.id.edtRemark)).setText(note);
		return view;
	}

	/**
	 * The save ends back on the camera screen; once that screen shows, the caller's checks of the
	 * stored record and the server run.
	 */
	private void saved() {
		launcher.findViewById(R.id.imgBtnSave).performClick();
		View camera = launcher.findViewById(R.id.camera_layout_id);
		AppDriver.idleUntil(() -> camera.isShown());
	}

	/**
	 * Opens the history and waits until the list has at least one row.
	 */
	private ListView queried() {
		launcher.findViewById(R.id.bt_handle_qurey).performClick();
		ListView list = launcher.findViewById(R.id.listViewQurey);
		AppDriver.idleUntil(() -> list.getCount() > 0);
		return list;
	}

	private ImageView detail(ListView list, int position) {
		// A null view is enough: the click reaches the item-click listener with the position also
		// used as the id.
		list.performItemClick(null, position, position);
		View page = launcher.findViewById(R.id.query_handle_detial_layout);
		AppDriver.idleUntil(() -> page.isShown());
		return launcher.findViewById(R.id.imgDetailImage);
	}

	/**
	 * Installs the share target's package so the share can find it, then takes the started intent;
	 * each call consumes one intent.
	 */
	private Intent shared() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(launcher.getPackageManager()).installPackage(wechat);
		launcher.findViewById(R.id.imgQueryDetailShare).performClick();
		return shadowOf(launcher).getNextStartedActivity();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Reads one column from the first TABLE_DETAILED row with that image name, and fails when
	 * there is no such row.
	 */
	private static String field(String imageName, String column) {
		Cursor c = SteelDatabase.getInstance(AppDriver.context()).query(SteelDatabase.TABLE_DETAILED, null,
				SteelDatabase.COL_IMAGE_NAME + " = ?", new String[] { imageName }, null);
		assertTrue(c.moveToFirst());
		return c.getString(c.getColumnIndex(column));
	}

	/**
	 * Posts user 1's filter to query4Page and returns the server record whose id equals the
	 * locally stored process id; throws AssertionError when none matches.
	 */
	private static JSONObject sent(String imageName) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(
				AppDriver.context().getString(R.string.server_url) + "/pic/process/query4Page").openConnection();
		http.setDoOutput(true);
		http.getOutputStream().write("{\"userId\":\"1\"}".getBytes());
		JSONArray all = new JSONObject(new String(http.getInputStream().readAllBytes(), "UTF-8"))
				.getJSONObject("data").getJSONArray("result");
		String id = field(imageName, SteelDatabase.COL_PROCESS_ID);
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("id").equals(id)) {
				return all.getJSONObject(i);
			}
		}
		throw new AssertionError("not on the server: " + imageName);
	}
}
