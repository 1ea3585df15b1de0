/*
 * Runs the steel-counting app's single activity, where every screen is a child of one FrameLayout
 * and showPage makes exactly one of them visible while tracking the current and previous page in
 * static fields. A photo comes either from the CameraLayout or from a PicturesScrollView and is
 * held in the PrintRecordManager's record view. It can be cropped, sent to the server through
 * ServerApi.processImage, and counted on the result page by BitmapBlockTask, then saved back with
 * updatePicProcess. A separate query flow lists the user's processed records, shows one in detail
 * and shares it to WeChat. Background tasks and server callbacks reach the UI through
 * ResultHandler messages, and each page carries a tag under key_for_used_bitmap recording whether
 * its bitmap or data has been filled, which the click handlers check before acting.
 */
package com.torrevio.system;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.torrevio.system.api.ServerApi;
import com.torrevio.system.api.callback.BitmapCallback;
import com.torrevio.system.api.callback.ItemListCallback;
import com.torrevio.system.api.callback.TripleCallback;
import com.torrevio.system.api.callback.UploadCallback;
import com.torrevio.system.model.UserProfile;
import com.torrevio.system.print.PrintRecordManager;
import com.torrevio.system.util.BitmapUtils;
import com.torrevio.system.util.ItemListAdapter;
import com.torrevio.system.util.TaskRunner;
import com.torrevio.system.util.UserSession;
import com.torrevio.system.view.CameraLayout;
import com.torrevio.system.view.FreehandCropImageView;
import com.torrevio.system.view.MarkerPoint;
import com.torrevio.system.view.MoreMenu;
import com.torrevio.system.view.PicturesScrollView;
import com.torrevio.system.view.SteelDetailRecord;
import com.torrevio.system.view.TreeListView;
import com.torrevio.system.view.TreeNode;
import com.torrevio.system.view.ZoomImageView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Besides being the activity, this class is the single listener for the camera, picture picker,
 * zoom view, tree list and all three ServerApi callback types, so every reply lands in one of its
 * methods.
 */
public class Launcher extends Activity implements AdapterView.OnItemClickListener, UploadCallback, BitmapCallback,
		ItemListCallback, TripleCallback, PicturesScrollView.ImageLoadCallback, ZoomImageView.ZoomCallback,
		CameraLayout.CameraListener, TreeListView.OnNodeSelectedListener {
	private static final String TAG = "Launcher";

	/**
	 * Used as the "no page" value for currentPage and previousPage, which otherwise hold view ids.
	 */
	private static final int MODE_NONE = 0;
	/**
	 * Values stored into steelType by the three steel-type buttons.
	 */
	private static final String STEEL_NONE = "steel_non";
	private static final String STEEL_1 = "steel_1";
	private static final String STEEL_2 = "steel_2";
	private static final String STEEL_3 = "steel_3";

	/**
	 * Values for photoSource; showPage shows the take-photo button row only for MODE_TAKE_PHOTO
	 * and the handle-photo row for any other value.
	 */
	private static final int MODE_NO_PHOTO = 0;
	private static final int MODE_TAKE_PHOTO = 1;
	private static final int MODE_HANDLE_PHOTO = 2;

	/**
	 * What codes handled by ResultHandler; the ones without private are reachable from other
	 * classes in this package.
	 */
	static final int MSG_SHOW_PROGRESS = 0;
	private static final int MSG_HIDE_PROGRESS_REFRESH = 1;
	static final int MSG_SHOW_RESULT_COUNT = 2;
	private static final int MSG_SHOW_BACK_DIALOG = 3;
	private static final int MSG_SET_COUNT = 4;
	private static final int MSG_SHOW_PHOTO = 5;
	static final int MSG_SHOW_QUERY_DETAIL = 6;
	static final int MSG_DISMISS_PROGRESS = 7;
	private static final int MSG_RESERVED_8 = 8;
	private static final int MSG_RESERVED_9 = 9;
	static final int MSG_SHOW_PHOTO_PREVIEW = 10;

	/**
	 * Values stored on page views under R.id.key_for_used_bitmap: TAG_USED_BITMAP once the page
	 * has been filled, TAG_NO_USED_BITMAP otherwise, and the handlers compare them with equals, so
	 * each checked page must get a tag in onCreate first.
	 */
	private static final String TAG_USED_BITMAP = "used_bitmap";
	private static final String TAG_NO_USED_BITMAP = "no_used_bitmap";

	/**
	 * Static, so the visible page survives the activity being recreated in the same process, and
	 * onResume can show it again.
	 */
	private static int currentPage = 0;
	private static int previousPage = 0;

	/**
	 * Static like the page fields; useCroppedImage tells startCalculate to count the record's
	 * result (cropped) bitmap instead of the original image bitmap.
	 */
	private static int photoSource;
	private static boolean useCroppedImage = false;

	/**
	 * Time of the last back press on the camera page, used for the two-second press-again-to-exit
	 * window.
	 */
	private long lastBackTime = 0;
	/**
	 * Material type sent to the server and saved into the record; set from the camera, from a
	 * loaded file's name prefix or from a type selection, with 1 as the fallback.
	 */
	private int materialType = 1;
	private UserSession settings;
	private List<SteelDetailRecord> queryItems = new ArrayList<SteelDetailRecord>();
	/**
	 * showPage records previousPage only while this is true; onResume clears it so the page
	 * re-shown on resume does not overwrite previousPage, and showPage sets it back to true at its
	 * end.
	 */
	private boolean pageChanging = true;
	/**
	 * Hold the crop between calculate() and the server reply, which stores the bitmap in the
	 * record and deletes the file.
	 */
	private Bitmap croppedBitmap = null;
	private String croppedFileName = null;

	private LayoutInflater layoutInflater;
	private FrameLayout container;
	private RelativeLayout mainLayout;
	private RelativeLayout mainHandleLayout;

	private RelativeLayout thumbnailPreviewView;
	private RelativeLayout takePhotoHandleLayout;
	private RelativeLayout handlePhotoHandleLayout;
	private ImageView previewPhoto;

	private RelativeLayout thumbnailCutView;
	private ImageView previewCutPhoto;

	private LinearLayout queryHandleLayout;
	private ListView queryListView;
	private LinearLayout queryDetailLayout;
	private ImageView imgQueryDetailShare;

	private CameraLayout cameraView;
	private PicturesScrollView picturesScrollView;
	private RelativeLayout commonCutLayout;
	private ImageButton calculateButton;
	private MoreMenu commonMoreMenuPopup;
	private ImageButton commonMoreMenuButton;
	private FreehandCropImageView cropImageView;

	RelativeLayout resultLayout;
	RelativeLayout resultTitleBar;
	RelativeLayout resultBottomMenu;
	ZoomImageView resultImageView;
	private ImageButton resultDiscardButton;
	private ImageButton resultMoreMenuButton;
	private MoreMenu resultMoreMenuPopup;
	private ImageButton resultSaveButton;
	private TextView resultGetCountText;
	private TextView resultCountText;

	private ItemListAdapter<SteelDetailRecord> queryAdapter;
	private ProgressDialog progressDialog;
	PrintRecordManager steelRepository;
	private ServerApi uploadService;
	/**
	 * Circle data from the processImage reply; set just before startCalculate on the server path
	 * and reset to null on every other path into a calculation.
	 */
	int[] steelCircleData = null;

	private PopupWindow remarkPopup;
	private TextView remarkDateValue;
	private TextView remarkMaterialValue;
	private RadioButton stockOutRadio;
	private RadioButton stockInRadio;
	private EditText remarkSpecEdit;
	private EditText remarkLengthEdit;
	private EditText remarkEdit;
	/**
	 * Committed stock type: 0 and 1 come from the two radio buttons, 2 means none chosen; the
	 * three fields below are the committed remark values, changed only by the popup's confirm
	 * button or clearRemarkFields.
	 */
	private int remarkType = 2;
	private String remarkSpec = null;
	private String remarkLength = null;
	private String remarkNote = null;

	/**
	 * 注册给微信
	 */
	private IWXAPI wxApi;
	/**
	 * Created in onCreate on the main thread, so its messages run there.
	 */
	ResultHandler handler;
	/**
	 * 钢材类型
	 */
	private String steelType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// View lookups and the tag setup come first, because later handlers call equals on these
		// tags and would throw on a page with no tag.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher);

		// Lifts StrictMode thread checks, so file writes on the main thread such as those in
		// calculate and saveResultToServer are not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		container = findViewById(R.id.container);

		settings = UserSession.getInstance();

		mainLayout = findViewById(R.id.main_layout);
		mainHandleLayout = findViewById(R.id.main_handle_layout);

		thumbnailPreviewView = findViewById(R.id.thumbnail_preview_view);
		thumbnailPreviewView.setTag(R.id.key_for_used_bitmap, TAG_NO_USED_BITMAP);
		takePhotoHandleLayout = thumbnailPreviewView
				.findViewById(R.id.thumbnail_preview_handle_layout_take_photo);
		handlePhotoHandleLayout = thumbnailPreviewView
				.findViewById(R.id.thumbnail_preview_handle_layout_handle_photo);
		previewPhoto = thumbnailPreviewView.findViewById(R.id.preview_photo);
		// A fresh activity treats the next thumbnail as coming from the camera.
		photoSource = MODE_TAKE_PHOTO;

		thumbnailCutView = findViewById(R.id.thumbnail_cut_view);
		thumbnailCutView.setTag(R.id.key_for_used_bitmap, TAG_NO_USED_BITMAP);
		previewCutPhoto = thumbnailCutView.findViewById(R.id.preview_cut_photo);

		queryHandleLayout = findViewById(R.id.query_handle_layout);
		queryHandleLayout.setTag(R.id.key_for_used_bitmap, TAG_NO_USED_BITMAP);

		queryListView = queryHandleLayout.findViewById(R.id.listViewQurey);
		queryListView.setOnItemClickListener(itemClickListener);
		queryAdapter = new ItemListAdapter<SteelDetailRecord>(this, queryItems);
		queryAdapter.setRenderer(new QueryListItemRenderer());
		queryListView.setDivider(null);
		queryListView.setAdapter(queryAdapter);

		queryDetailLayout = findViewById(R.id.query_handle_detial_layout);
		queryDetailLayout.setTag(R.id.key_for_used_bitmap, TAG_NO_USED_BITMAP);
		imgQueryDetailShare = queryDetailLayout.findViewById(R.id.imgQueryDetailShare);

		commonCutLayout = findViewById(R.id.common_cut_layout);
		commonCutLayout.setTag(R.id.key_for_used_bitmap, TAG_NO_USED_BITMAP);
		calculateButton = findViewById(R.id.imgBtnCalculate);
		commonMoreMenuPopup = new MoreMenu(this);
		commonMoreMenuButton = commonCutLayout.findViewById(R.id.imgMoreMenu);
		commonMoreMenuButton.setOnClickListener(new CutPhotoClickListener(this));
		cropImageView = commonCutLayout.findViewById(R.id.common_cut_image);

		resultLayout = findViewById(R.id.result_layout);
		resultLayout.setTag(R.id.key_for_used_bitmap, TAG_NO_USED_BITMAP);
		resultDiscardButton = resultLayout.findViewById(R.id.imgBtnDiscard);
		resultDiscardButton.setVisibility(View.VISIBLE);
		resultDiscardButton.setOnClickListener(new PhotoResultClickListener(this));
		resultSaveButton = findViewById(R.id.imgBtnSave);
		resultMoreMenuPopup = new MoreMenu(this);
		resultTitleBar = resultLayout.findViewById(R.id.layoutCommonTitleBar);
		resultBottomMenu = resultLayout.findViewById(R.id.layoutPhotoResultBottomMenu);
		resultMoreMenuButton = resultLayout.findViewById(R.id.imgMoreMenu);
		resultMoreMenuButton.setOnClickListener(new PhotoResultClickListenerAlt(this));
		resultImageView = resultLayout.findViewById(R.id.result_image);
		// resultImageView reports through onCircleCount and onNeedImage, which open and close the
		// result page's buttons.
		resultImageView.setCallback(this);
		resultGetCountText = resultLayout.findViewById(R.id.get_count_text_value);
		resultGetCountText.setText("0");
		resultCountText = resultLayout.findViewById(R.id.txtResultCount);

		layoutInflater = LayoutInflater.from(this);

		// The camera view is built in code and given a fixed id so showPage and onBackPressed can
		// find it among the container's children like the XML pages.
		cameraView = new CameraLayout(this);
		cameraView.setId(R.id.camera_layout_id);
		cameraView.setCallback(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		container.addView(cameraView, params);

		// Only a fresh process starts on the camera; after recreation currentPage still holds a
		// page id and onResume restores that page instead.
		if (currentPage == MODE_NONE) {
			showPage(cameraView.getId());
		}

		// The handler and the record store are created here, after the first showPage, which uses
		// neither.
		handler = new ResultHandler();
		steelRepository = PrintRecordManager.getInstance(this);
		uploadService = new ServerApi(this);

		// Creates the WeChat client used only by shareDetail.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

	}

	@Override
	protected void onResume() {
		// Pages that display a bitmap are refilled from the record view, because their images are
		// set by code, not by layout; other pages are simply shown again.
		super.onResume();
		com.c.a.g.b(this);
		Log.d(TAG, "onResume");

		// Keeps previousPage intact for the page shown below, so back from the picture list still
		// returns to where it was opened from.
		pageChanging = false;

		if (currentPage == thumbnailPreviewView.getId()) {
			showPhotoThumbnail();
		} else if (currentPage == thumbnailCutView.getId()) {
			showCutPreview();
		} else if (currentPage == commonCutLayout.getId()) {
			showCutPhoto();
		} else if (currentPage == resultLayout.getId()) {
			// Re-sends the current circle count so both count texts match the zoom view after
			// resume.
			Message message = new Message();
			message.what = MSG_SET_COUNT;
			message.arg1 = resultImageView.getSteelCircles();
			handler.sendMessage(message);
			showPage(resultLayout.getId());
		} else {
			showPage(currentPage);
		}

		// Saved index 1 reloads the record store and 2 posts MSG_RESERVED_9; any other value does
		// nothing here.
		switch (BitmapUtils.getSavedIndex()) {
		case 1:
			steelRepository.reload();
			break;
		case 2:
			handler.sendEmptyMessage(MSG_RESERVED_9);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.c.a.g.a(this);
	}

	@Override
	public void onBackPressed() {
		if (cameraView != null && cameraView.getId() == currentPage) {
			long now = System.currentTimeMillis();

			if (now - lastBackTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackTime = now;
			} else {
				finish();
				System.exit(0);
			}
		} else if (picturesScrollView != null && picturesScrollView.getId() == currentPage) {
			// Removing the picture list from the container keeps later showPage loops from seeing
			// it.
			container.removeView(picturesScrollView);
			if (previousPage != MODE_NONE) {
				showPage(previousPage);
			} else {
				showPage(cameraView.getId());
			}
		} else if (queryHandleLayout.getId() == currentPage) {
			showPage(cameraView.getId());
		} else if (queryDetailLayout.getId() == currentPage) {
			if (queryHandleLayout.getTag(R.id.key_for_used_bitmap).equals(TAG_NO_USED_BITMAP)) {
				showPage(queryHandleLayout.getId());
			}
			showPage(queryHandleLayout.getId());
		}

	}

	public void onSteelMainButtonClick(View view) {
		// Receives the clicked view and dispatches on its id; the steel buttons store the type and
		// go to the main handle page.
		int id = view.getId();
		switch (id) {

		case R.id.bt_steel_1:
			selectSteelType(STEEL_1);
			break;
		case R.id.bt_steel_2:
			selectSteelType(STEEL_2);
			break;
		case R.id.bt_steel_3:
			selectSteelType(STEEL_3);
			break;

		case R.id.bt_drop_out:
			System.exit(0);
			break;
		}
	}

	/**
	 * 用户选择钢材类型
	 */
	private void selectSteelType(String type) {
		// Stored for the selected steel type; the page switch is what the user sees.
		this.steelType = type;
		showPage(mainHandleLayout.getId());
	}

	public void onSteelMainHandleButtonClick(View view) {
		// Each button sets photoSource before the page change so a later thumbnail page picks the
		// matching button row.
		int id = view.getId();
		switch (id) {
		case R.id.bt_take_photograph:
			photoSource = MODE_TAKE_PHOTO;
			showPage(cameraView.getId());
			break;

		case R.id.bt_handle_photograph:
			// The picture list is rebuilt on every visit, and any old one is removed first so the
			// container holds at most one.
			if (picturesScrollView != null) {
				container.removeView(picturesScrollView);
				picturesScrollView = null;
			}
			photoSource = MODE_HANDLE_PHOTO;
			picturesScrollView = (PicturesScrollView) layoutInflater.inflate(R.layout.common_pictures_scroll_view, null);
			picturesScrollView.setCallback(this);
			container.addView(picturesScrollView);
			showPage(picturesScrollView.getId());
			break;

		case R.id.bt_handle_qurey:
			startQuery();
			break;

		case R.id.bt_back:
			System.exit(0);
			break;
		}
	}

	private void startQuery() {
		// The list page is shown before the request; the reply arrives in onResult with a profile
		// list or in onQueryError. The first three arguments are passed as null and only the
		// current user id is given.
		showPage(queryHandleLayout.getId());
		uploadService.queryProcessPage(null, null, null, UserSession.getInstance().getUserId(), this);
	}

	public void onSteelQueryButtonClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.query_detial_back:
			// Both returns from the detail page end on the query list.
			if (queryHandleLayout.getTag(R.id.key_for_used_bitmap).equals(TAG_NO_USED_BITMAP)) {
				showPage(queryHandleLayout.getId());
			}
			showPage(queryHandleLayout.getId());
			break;
		case R.id.imgQueryDetailShare:
			shareDetail();
			break;
		case R.id.query_back:
			showPage(cameraView.getId());
			break;
		}
	}

	/**
	 * 分享 到微信
	 */
	private void shareDetail() {
		// 确保图片已经加载，可以分享
		View image = queryDetailLayout.findViewById(R.id.imgDetailImage);
		// Sharing needs the detail image to be visible, which showQueryDetail or onBitmapLoaded
		// set once a bitmap is in place.
		if (image.getVisibility() != View.VISIBLE) {
			showMessage(getResources().getString(R.string.common_image_empty_text));
			return;
		}
		// 获取数据，分享
		SteelDetailRecord obj = steelRepository.getPreviewView();

		// Backslashes become slashes before the path is appended to the server_url string, e.g. a
		// stored path a\b.png is sent as server_url followed by a/b.png; a blank path stops the
		// share with a message.
		String path = null;
		if (obj.getProcessImageNetPath() != null && obj.getProcessImageNetPath().trim().length() > 0) {
			path = obj.getProcessImageNetPath().replace("\\", "/");
		}

		if (path == null || path.trim().length() < 1) {
			showMessage("图片下载地址缺失，无法分享");
			return;
		}

		// The record is shared as a webpage link with a text description built from its fields,
		// sent to the chat-session scene.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = getResources().getString(R.string.server_url) + path;
		Log.e("tag", getResources().getString(R.string.server_url) + path);
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.description = buildShareDescription(obj);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = BitmapUtils.appendTimestamp("webpage");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}

	public void showQueryDetail() {
		// Fills the detail page from the store's preview record, or toasts an error when there is
		// none. A missing spec or length shows the empty text and hides its unit. The image comes
		// from the network for a new record with a net path; otherwise from the local file,
		// falling back to the network, and the empty placeholder is shown only when neither
		// exists. Network results land in onBitmapLoaded or onBitmapError.
		Log.d(TAG, "initQueryDetialPhotoView");
		SteelDetailRecord view = steelRepository.getPreviewView();
		if (view == null) {
			Toast.makeText(getApplicationContext(), R.string.query_detial_error, Toast.LENGTH_SHORT).show();
		} else {
			TextView type = queryDetailLayout.findViewById(R.id.txtSteelType);
			TextView specValue = queryDetailLayout.findViewById(R.id.txtSteelSpecValue);
			TextView specUnit = queryDetailLayout.findViewById(R.id.txtSteelSpecUnit);
			TextView lengthValue = queryDetailLayout.findViewById(R.id.txtSteelLengthValue);
			TextView lengthUnit = queryDetailLayout.findViewById(R.id.txtSteelLengthUnit);
			TextView amountValue = queryDetailLayout.findViewById(R.id.txtSteelAmountValue);
			TextView stock = queryDetailLayout.findViewById(R.id.txtSteelStock);
			TextView remarkDate = queryDetailLayout.findViewById(R.id.txtRemarkDate);
			TextView remark = queryDetailLayout.findViewById(R.id.txtRemarkValue);
			TextView imgEmpty = queryDetailLayout.findViewById(R.id.txtDetailImageEmpty);
			ImageView img = queryDetailLayout.findViewById(R.id.imgDetailImage);

			type.setText(settings.getTypeName(view.getType()));
			if (view.getSpec() != null) {
				specValue.setText(view.getSpec());
				specUnit.setVisibility(View.VISIBLE);
			} else {
				specValue.setText(getResources().getString(R.string.common_empty_text));
				specUnit.setVisibility(View.INVISIBLE);
			}
			if (view.getLength() != null) {
				lengthValue.setText(view.getLength());
				lengthUnit.setVisibility(View.VISIBLE);
			} else {
				lengthValue.setText(getResources().getString(R.string.common_empty_text));
				lengthUnit.setVisibility(View.INVISIBLE);
			}
			amountValue.setText(Integer.toString(view.getAmount()));
			// Stock type 0 and 1 get their two labels; any other value, including the unset 2,
			// gets the third.
			if (view.getStockType() == 0) {
				stock.setText("出库");
			} else if (1 == view.getStockType()) {
				stock.setText("入库");
			} else {
				stock.setText("未指定");
			}
			if (view.getRemarkDate() != null) {
				remarkDate.setText(view.getRemarkDate());
			} else {
				remarkDate.setText(null);
			}
			if (view.getRemark() != null) {
				remark.setText(view.getRemark());
			} else {
				remark.setText(getResources().getString(R.string.common_empty_text));
			}

			// In this branch the image and placeholder visibility stay as they were until
			// onBitmapLoaded runs.
			if (view.isNewRecord() && view.getProcessImageNetPath() != null) {
				uploadService.loadBitmap(view.getProcessImageNetPath(), this);
			} else {
				imgEmpty.setVisibility(View.GONE);
				img.setVisibility(View.VISIBLE);
				Bitmap bitmap = BitmapUtils.decodeBitmapFromFile(view.getLocalPath());
				if (bitmap != null) {
					img.setImageBitmap(bitmap);
				} else {
					if (view.getProcessImageNetPath() != null) {
						uploadService.loadBitmap(view.getProcessImageNetPath(), this);
					} else {
						imgEmpty.setVisibility(View.VISIBLE);
						img.setVisibility(View.GONE);
					}
				}
			}
			
			// Marks the detail page as filled before showing it.
			queryDetailLayout.setTag(R.id.key_for_used_bitmap, TAG_USED_BITMAP);
			showPage(queryDetailLayout.getId());
		}
	}

	public void showPhotoThumbnail() {
		// Without an image bitmap in the record the page is neither filled nor shown, and its tag
		// stays as it was.
		Log.d(TAG, "initPhotoThumbnail");
		Bitmap bitmap = this.steelRepository.getRecordView().getImageBitmap();
		if (bitmap != null) {
			previewPhoto.setImageBitmap(bitmap);
			thumbnailPreviewView.setTag(R.id.key_for_used_bitmap, TAG_USED_BITMAP);
			showPage(thumbnailPreviewView.getId());
		}
	}

	public void onHandleSteelPhotoButtonClick(View view) {
		int id = view.getId();

		// Every button on the thumbnail page is ignored until showPhotoThumbnail has set the
		// image.
		if (!thumbnailPreviewView.getTag(R.id.key_for_used_bitmap).equals(TAG_USED_BITMAP)) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.common_loading_not_ready), Toast.LENGTH_SHORT).show();
			return;
		}

		switch (id) {

		case R.id.handle_photo_back_take_photo:
		case R.id.handle_photo_back_handle_photo:
			// Going back resets photoSource, so the handle-photo row is chosen the next time the
			// thumbnail page is shown.
			photoSource = MODE_NO_PHOTO;
			showPage(mainHandleLayout.getId());
			break;

		// Save returns to the camera keeping the record, while discard also calls release on it.
		case R.id.handle_photo_save_take_photo:
			showPage(cameraView.getId());
			break;

		case R.id.handle_photo_discard_take_photo:
			showPage(cameraView.getId());
			discardPhoto();
			break;

		case R.id.handle_photo_sheared_handle_photo:
			showCutPhoto();
			break;

		case R.id.handle_photo_discard_handle_photo:
			showPage(picturesScrollView.getId());
			break;

		// Counts the original image right away: useCroppedImage false makes startCalculate read
		// getImageBitmap.
		case R.id.handle_photo_directly_take_photo:
		case R.id.handle_photo_directly_handle_photo:
			// Calculates on the original bitmap, not a crop, with no server circles.
			useCroppedImage = false;
			steelCircleData = null;
			startCalculate();
			break;
		}
	}

	public void discardPhoto() {
		// Calls release on the current record view; the callers change page around it.
		this.steelRepository.getRecordView().release();
	}

	public void showCutPhoto() {
		// Loads the record's original image into the freehand crop view and shows the cut page;
		// nothing happens without an image.
		Bitmap bitmap = this.steelRepository.getRecordView().getImageBitmap();
		if (bitmap != null) {
			cropImageView.setDrawable(new BitmapDrawable(bitmap));
			cropImageView.setTag(R.id.key_for_used_bitmap, TAG_USED_BITMAP);
			showPage(commonCutLayout.getId());
			BitmapUtils.showWifiTip(this);
		}
	}

	public void onCutPhotoButtonClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.common_cut_back:
			// The thumbnail is refilled only if it was never filled, then shown.
			if (thumbnailPreviewView.getTag(R.id.key_for_used_bitmap).equals(TAG_NO_USED_BITMAP)) {
				showPhotoThumbnail();
			}
			showPage(thumbnailPreviewView.getId());
			break;

		case R.id.common_cut_handle:
			// getCroppedImage may return null, in which case showCutResult does nothing and the
			// cut page stays.
			showCutResult(cropImageView.getCroppedImage());
			break;
		}
	}

	public void showCutResult(Bitmap bitmap) {
		// The crop is stored as the record's result bitmap, which is what startCalculate counts
		// when useCroppedImage is true.
		if (bitmap != null) {
			this.steelRepository.getRecordView().setResultBitmap(bitmap);
			previewCutPhoto.setImageBitmap(bitmap);
			previewCutPhoto.setTag(R.id.key_for_used_bitmap, TAG_USED_BITMAP);
			showPage(thumbnailCutView.getId());
		}
	}

	public void showCutPreview() {
		// Resume path for the cut preview page, filled from the stored result bitmap.
		Bitmap bitmap = this.steelRepository.getRecordView().getResultBitmap();
		if (bitmap != null) {
			previewCutPhoto.setImageBitmap(bitmap);
			previewCutPhoto.setTag(R.id.key_for_used_bitmap, TAG_USED_BITMAP);
			showPage(thumbnailCutView.getId());
		}
	}

	public void onHandleCutSteelPhotoButtonClick(View view) {
		// cut_handle counts the stored crop locally, while imgBtnCalculate first sends the crop to
		// the server through calculate().
		int id = view.getId();
		switch (id) {
		case R.id.handle_photo_cut_again:
			if (commonCutLayout.getTag(R.id.key_for_used_bitmap).equals(TAG_NO_USED_BITMAP)) {
				showCutPhoto();
			}
			showPage(commonCutLayout.getId());
			break;
		case R.id.handle_photo_cut_back:
			if (thumbnailPreviewView.getTag(R.id.key_for_used_bitmap).equals(TAG_NO_USED_BITMAP)) {
				showPhotoThumbnail();
			}
			showPage(thumbnailPreviewView.getId());
			break;
		case R.id.handle_photo_cut_handle:
			useCroppedImage = true;
			steelCircleData = null;
			startCalculate();
			break;

		case R.id.imgMoreMenu:
			commonMoreMenuPopup.showAsDropDown(view);
			break;

		case R.id.imgBtnReselect:
			cropImageView.invalidate();
			break;

		case R.id.imgBtnRetake:
			showPage(cameraView.getId());
			discardPhoto();
			break;

		case R.id.imgBtnCalculate:
			calculate();
			break;
		}
	}

	private void calculate() {
		// Sends the current crop to the server before counting. The calculate button is disabled
		// against repeat taps and re-enabled on each early return here and in both server
		// callbacks. The crop is written as a PNG in CROP_TEMP_DIR named crop_ plus a
		// yyyyMMdd_HHmmss timestamp, and croppedFileName is set only after that write succeeds.
		setButtonEnabled(calculateButton, false);
		useCroppedImage = true;
		steelCircleData = null;
		croppedFileName = null;
		croppedBitmap = cropImageView.getCroppedImage();
		if (croppedBitmap == null) {
			setButtonEnabled(calculateButton, true);
			return;
		}
		handler.sendEmptyMessage(MSG_SHOW_PROGRESS);

		String timestamp = BitmapUtils.formatCurrentTime("yyyyMMdd_HHmmss");
		String fileName = BitmapUtils.CROP_TEMP_DIR + "crop_" + timestamp + ".png";
		File imgFile = null;
		try {
			imgFile = BitmapUtils.saveBitmapAndGetFile(croppedBitmap, fileName);
			croppedFileName = fileName;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			handler.sendEmptyMessage(MSG_HIDE_PROGRESS_REFRESH);
			showMessage("保存处理图片出错");
			setButtonEnabled(calculateButton, true);
			return;
		}

		// The user id is loaded on demand so the request carries one.
		if (settings.getUserId() == null) {
			settings.loadUser(this);
		}
		// The reply comes back in the five-argument onResult or in onProcessImageError.
		uploadService.processImage(false, settings.getUserId(), Integer.toString(materialType), imgFile, this);
	}

	private void setButtonEnabled(ImageButton button, boolean enabled) {
		// Both enabled and clickable are changed; a null button is skipped.
		if (button != null) {
			button.setEnabled(enabled);
			button.setClickable(enabled);
		}
	}

	public void onResultRemarkItemClick(View view) {
		// Handles the remark popup. The radios are set by hand to keep them exclusive. Confirm
		// copies the popup into the committed fields: spec and note only when not blank, so
		// blanking them keeps the old values, while length is copied even when empty. Cancel
		// clears only the note box and keeps the committed values, which fillRemarkFields puts
		// back next time.
		int id = view.getId();
		switch (id) {

		case R.id.radioBtnRemarkStockOut:
			stockOutRadio.setChecked(true);
			stockInRadio.setChecked(false);
			break;

		case R.id.radioBtnRemarkStockIn:
			stockOutRadio.setChecked(false);
			stockInRadio.setChecked(true);
			break;

		case R.id.btnConfirm:
			if (stockOutRadio.isChecked()) {
				remarkType = 0;
			} else if (stockInRadio.isChecked()) {
				remarkType = 1;
			}
			if (remarkSpecEdit.getText() != null && remarkSpecEdit.getText().toString().trim().length() > 0) {
				remarkSpec = remarkSpecEdit.getText().toString();
			}
			if (remarkLengthEdit != null) {
				remarkLength = remarkLengthEdit.getText().toString();
			}
			if (remarkEdit.getText() != null && remarkEdit.getText().toString().trim().length() > 0) {
				remarkNote = remarkEdit.getText().toString();
			}
			remarkPopup.dismiss();
			break;

		case R.id.btnCancel:
			remarkEdit.getText().clear();
			remarkPopup.dismiss();
			break;
		}
	}

	public void startCalculate() {
		// Counts the crop or the original per useCroppedImage; with no bitmap nothing happens.
		// Otherwise it shows progress and the result page, makes sure the remark popup exists, and
		// runs BitmapBlockTask in the background.
		Bitmap bitmap = null;
		if (useCroppedImage) {
			bitmap = this.steelRepository.getRecordView().getResultBitmap();
		} else {
			bitmap = this.steelRepository.getRecordView().getImageBitmap();
		}

		if (bitmap != null) {
			handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
			showPage(this.resultLayout.getId());
			initRemarkPopup();
			// 算法处理逻辑
			TaskRunner.execute(new BitmapBlockTask(this, bitmap));
		}
	}

	private void initRemarkPopup() {
		// Built once, lazily; later calls keep the same popup and its views. Focusable lets the
		// edit boxes take input.
		if (remarkPopup == null) {
			remarkPopup = new PopupWindow(this);
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View contentView = layoutInflater.inflate(R.layout.photo_result_layout_remark_view, null);
			remarkDateValue = contentView.findViewById(R.id.txtRemarkDateValue);
			remarkMaterialValue = contentView.findViewById(R.id.txtRemarkMaterialValue);
			stockOutRadio = contentView.findViewById(R.id.radioBtnRemarkStockOut);
			stockInRadio = contentView.findViewById(R.id.radioBtnRemarkStockIn);
			remarkSpecEdit = contentView.findViewById(R.id.edtRemarkSpecValue);
			remarkLengthEdit = contentView.findViewById(R.id.edtRemarkLengthValue);
			remarkEdit = contentView.findViewById(R.id.edtRemark);

			remarkPopup.setContentView(contentView);
			remarkPopup.setWidth(LayoutParams.MATCH_PARENT);
			remarkPopup.setHeight(LayoutParams.WRAP_CONTENT);
			remarkPopup.setFocusable(true);

			// Runs only on first creation, so the committed remark values are reset just then.
			clearRemarkFields();
		}
	}

	private void fillRemarkFields() {
		// The date is always now; the radios come from remarkType, so the unset 2 checks neither.
		remarkDateValue.setText(BitmapUtils.formatCurrentTime("yyyy-MM-dd HH:mm"));
		remarkMaterialValue.setText(settings.findTypeNameById(Integer.toString(materialType)));
		stockOutRadio.setChecked(remarkType == 0);
		stockInRadio.setChecked(1 == remarkType);
		remarkSpecEdit.setText(remarkSpec);
		remarkLengthEdit.setText(remarkLength);
		remarkEdit.setText(remarkNote);
	}

	private String buildRemarkString() {
		// Builds key|value pairs joined by commas from the popup's views, not the committed
		// fields, so the popup must exist (startCalculate ensures it). Empty edit boxes still add
		// their keys: type 1, date d, stock 1, spec 12, empty length and note give
		// materialType|1,remarkDate|d,stockType|1,steelSpec|12,steelLength|,remark|. materialType
		// is always added, so the trailing comma is cut and null is never returned.
		String date = null;
		if (remarkDateValue.getText() != null) {
			date = remarkDateValue.getText().toString();
		}
		String type = Integer.toString(materialType);
		String stockType = null;
		if (stockOutRadio.isChecked()) {
			stockType = Integer.toString(0);
		} else if (stockInRadio.isChecked()) {
			stockType = Integer.toString(1);
		}
		String spec = null;
		if (remarkSpecEdit.getText() != null) {
			spec = remarkSpecEdit.getText().toString();
		}
		String length = null;
		if (remarkLengthEdit.getText() != null) {
			length = remarkLengthEdit.getText().toString();
		}
		String note = null;
		if (remarkEdit.getText() != null) {
			note = remarkEdit.getText().toString();
		}

		StringBuilder buffer = new StringBuilder();
		buffer.append("materialType|" + type);
		buffer.append(',');
		if (date != null) {
			buffer.append("remarkDate|" + date);
			buffer.append(',');
		}
		if (stockType != null) {
			buffer.append("stockType|" + stockType);
			buffer.append(',');
		}
		if (spec != null) {
			buffer.append("steelSpec|" + spec);
			buffer.append(',');
		}
		if (length != null) {
			buffer.append("steelLength|" + length);
			buffer.append(',');
		}
		if (note != null) {
			buffer.append("remark|" + note);
			buffer.append(',');
		}

		return buffer.length() > 1 ? buffer.substring(0, buffer.length() - 1) : null;
	}

	private String buildShareDescription(SteelDetailRecord view) {
		// Joins the type name, labelled spec with unit, labelled length with unit and labelled
		// date, each when present, then the stock label. The stock label is always appended, so
		// after the last comma is cut the result is never null.
		String processDate = null;
		if (view.getRemarkDate() != null) {
			processDate = view.getRemarkDate();
		}
		String type = Integer.toString(view.getType());
		int stockType = view.getStockType();
		String spec = view.getSpec();
		String length = view.getLength();
		StringBuilder buffer = new StringBuilder();
		Resources r = this.getResources();

		buffer.append(settings.findTypeNameById(type));
		buffer.append(',');

		if (spec != null) {
			buffer.append(r.getString(R.string.result_remark_spec_text));
			buffer.append(spec);
			buffer.append(r.getString(R.string.result_remark_spec_unit_text));
			buffer.append(',');
		}
		if (length != null) {
			buffer.append(r.getString(R.string.result_remark_length_text));
			buffer.append(length);
			buffer.append(r.getString(R.string.result_remark_length_unit_text));
			buffer.append(',');
		}
		if (processDate != null) {
			buffer.append(r.getString(R.string.result_remark_date_text));
			buffer.append(processDate);
			buffer.append(',');
		}
		if (1 == stockType) {
			buffer.append("入库");
		} else if (stockType == 0) {
			buffer.append("出库");
		} else {
			buffer.append("未指定");
		}
		buffer.append(',');

		return buffer.length() > 1 ? buffer.substring(0, buffer.length() - 1) : null;
	}

	private void clearRemarkFields() {
		// Resets both the popup's views and the committed values, with remarkType back to the
		// unset 2.
		remarkDateValue.setText(null);
		remarkMaterialValue.setText(null);
		stockOutRadio.setChecked(false);
		stockInRadio.setChecked(false);
		remarkSpecEdit.setText(null);
		remarkLengthEdit.setText(null);
		remarkEdit.setText(null);

		remarkType = 2;
		remarkSpec = null;
		remarkLength = null;
		remarkNote = null;
	}

	public void onSteelPhotoResultButtonClick(View view) {
		// Every result button waits until onCircleCount has marked the page ready. Next and print
		// report show progress and run their tasks in the background.
		int id = view.getId();
		if (!resultLayout.getTag(R.id.key_for_used_bitmap).equals(TAG_USED_BITMAP)) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.common_loading_not_ready), Toast.LENGTH_SHORT).show();
			return;
		}

		switch (id) {

		case R.id.imgBtnDiscard:
			discardResult();
			break;

		case R.id.imgMoreMenu:
			resultMoreMenuPopup.showAsDropDown(view);
			break;

		case R.id.result_discard:
			if (thumbnailPreviewView.getTag(R.id.key_for_used_bitmap).equals(TAG_NO_USED_BITMAP)) {
				showPhotoThumbnail();
			}
			showPage(thumbnailPreviewView.getId());
			break;

		case R.id.imgBtnRemark:
			fillRemarkFields();
			remarkPopup.showAtLocation(container, Gravity.CENTER, 0, 0);
			break;

		case R.id.imgBtnSave:
			saveResultToServer();
			break;

		case R.id.result_next:
			handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
			TaskRunner.execute(new LauncherRefreshTaskAlt(this));
			break;

		case R.id.result_print_report:
			handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
			TaskRunner.execute(new FinishLauncherTask(this));
			break;
		}
	}

	/**
	 * Order matters: the record is saved from the remark values before they are cleared. This runs
	 * on a background task, so the clearing, which writes to the popup's views, is posted to the
	 * main thread. MSG_HIDE_PROGRESS_REFRESH with arg1 set to the camera id both hides progress and
	 * returns to the camera.
	 */
	public void resetAfterSave() {
		saveResultData();
		runOnUiThread(this::clearRemarkFields);
		Message message = new Message();
		message.what = MSG_HIDE_PROGRESS_REFRESH;
		message.arg1 = cameraView.getId();
		handler.sendMessage(message);
	}

	/**
	 * Writes the current result into the record and closes it through saveAndClose; a missing or
	 * already saved record is left alone. Remark fields come from the committed values, not the
	 * popup views, and the date is stamped now.
	 */
	public void saveResultData() {
		SteelDetailRecord view = this.steelRepository.getRecordView();
		if (view == null || view.isSaved()) {
			return;
		}

		view.setAmount(resultImageView.getSteelCircles());
		view.setPreviewBitmap(resultImageView.getSourceBitmap());

		view.setType(materialType);
		view.setStockType(remarkType);
		view.setSpec(remarkSpec);
		view.setLength(remarkLength);
		view.setRemarkDate(BitmapUtils.formatCurrentTime("yyyy-MM-dd HH:mm"));
		view.setRemark(remarkNote);

		// Normal circles and user-marked circles are stored as two separate strings.
		String result = buildCircleText(MarkerPoint.TYPE_NORMAL);
		String customResult = buildCircleText(MarkerPoint.TYPE_MARKED);

		view.setProcessResult(result);
		view.setCustomResult(customResult);

		steelRepository.saveAndClose();
	}

	private String buildCircleText(int type) {
		// Flattens the zoom view's circles of one marker type to x|y|radius triples: markers
		// (10,20,5) and (30,40,6) give 10|20|5|30|40|6. Null when there are no circles or none of
		// that type.
		ArrayList<MarkerPoint> circles = resultImageView.getAllSteelCircles();
		if (circles == null || circles.isEmpty()) {
			return null;
		}
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < circles.size(); i++) {
			MarkerPoint marker = circles.get(i);
			if (type == marker.getType()) {
				buffer.append(marker.getX());
				buffer.append("|");
				buffer.append(marker.getY());
				buffer.append("|");
				buffer.append(marker.getRadius());
				buffer.append("|");
			}
		}
		return buffer.length() > 0 ? buffer.substring(0, buffer.length() - 1) : null;
	}

	private void discardResult() {
		// Releases the record and returns to the camera.
		discardPhoto();
		showPage(cameraView.getId());
	}

	public void showPage(int layoutId) {
		// Shows the child whose id matches and hides every other; currentPage changes only on a
		// match, so an unknown id hides all pages and leaves currentPage as it was.
		if (pageChanging == true) {
			previousPage = currentPage;
		}
		int count = container.getChildCount();
		for (int i = 0; i < count; i++) {
			View wrapperView = container.getChildAt(i);
			int id = wrapperView.getId();
			if (id == layoutId) {
				wrapperView.setVisibility(View.VISIBLE);
				currentPage = id;
			} else {
				wrapperView.setVisibility(View.GONE);
			}
		}

		// The thumbnail page shares one layout for both sources and picks its button row here.
		if (thumbnailPreviewView.getId() == layoutId) {
			if (photoSource == MODE_TAKE_PHOTO) {
				takePhotoHandleLayout.setVisibility(View.VISIBLE);
				handlePhotoHandleLayout.setVisibility(View.GONE);
			} else {
				takePhotoHandleLayout.setVisibility(View.GONE);
				handlePhotoHandleLayout.setVisibility(View.VISIBLE);
			}
		} else if (resultLayout.getId() == layoutId) {
			// The zoom view gets the title bar's height and the bottom menu's y as its limits;
			// before the first layout both read as 0.
			resultImageView.setBlockTopY(resultTitleBar.getHeight());
			resultImageView.setBlockBottomY(resultBottomMenu.getY());
		}

		pageChanging = true;
	}

	public void removePage(int layoutId) {
		int count = container.getChildCount();
		// iterate backwards so removing a child does not shift the ones still to visit
		for (int i = count - 1; i >= 0; i--) {
			View wrapperView = container.getChildAt(i);
			if (wrapperView.getId() == layoutId) {
				container.removeView(wrapperView);
			}
		}
	}

	private void showProgress(String title, String message) {
		// One dialog is reused and cannot be cancelled by the user; an empty title keeps any
		// earlier title.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		if (title != null && title.length() > 0) {
			progressDialog.setTitle(title);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	private boolean dismissProgress() {
		// Returns true only when a showing dialog was dismissed; an IllegalArgumentException from
		// dismiss is ignored and reported as false.
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
				return true;
			} catch (IllegalArgumentException e) {
				// ignored
			}
		}
		return false;
	}

	@Override
	public void onPictureSaved(Bitmap bitmap, String path, int type) {
		Log.d(TAG, "takePhotoResult");
		if (bitmap != null) {
			this.materialType = type;
			TaskRunner.execute(new SaveBitmapTask(this, bitmap, path));
		} else {
			// Closes the progress dialog that onPictureProcessing opened.
			handler.sendEmptyMessage(MSG_DISMISS_PROGRESS);
			Toast.makeText(getApplicationContext(), R.string.take_photo_fail_string, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String path) {
		if (bitmap != null) {
			try {
				String[] array = path.split("/");
				if (array != null && array.length > 0) {
					String fileName = array[array.length - 1];
					int end = fileName.indexOf("_");
					fileName = fileName.substring(0, end);
					materialType = Integer.parseInt(fileName);
				}
			} catch (Exception e) {
				// Ignore, set to default.
				materialType = 1;
			}

			steelRepository.showRecord(bitmap, path);
			if (steelRepository.getRecordView().isExists()) {
				handler.sendEmptyMessage(MSG_SHOW_PHOTO_PREVIEW);
			} else {
				showCutPhoto();
			}
		} else {
			Toast.makeText(getApplicationContext(), R.string.take_photo_fail_string, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPreviewReady() {
		// Called by the camera view; moves to the main handle page.
		showPage(mainHandleLayout.getId());
	}

	@Override
	public void onPictureProcessing() {
		handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
	}

	@Override
	public void onSteelTypeSelected(int type) {
		if (picturesScrollView != null) {
			container.removeView(picturesScrollView);
			picturesScrollView = null;
		}
		photoSource = MODE_HANDLE_PHOTO;
		picturesScrollView = (PicturesScrollView) layoutInflater.inflate(R.layout.common_pictures_scroll_view, null);
		picturesScrollView.setCallback(this);
		container.addView(picturesScrollView);
		showPage(picturesScrollView.getId());
		materialType = type;
	}

	@Override
	public void onQueryRecord() {
		startQuery();
	}

	@Override
	public void onCircleCount(int count) {
		Message message = new Message();
		message.what = MSG_SET_COUNT;
		message.arg1 = count;
		handler.sendMessage(message);
		resultLayout.setTag(R.id.key_for_used_bitmap, TAG_USED_BITMAP);
	}

	@Override
	public void onNeedImage() {
		resultLayout.setTag(R.id.key_for_used_bitmap, TAG_NO_USED_BITMAP);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * 点击 TreeItem event
	 */
	@Override
	public void onNodeSelected(TreeNode node) {
		// The tapped node's record is handed to AddItemTaskAlt in the background with progress
		// shown.
		handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
		SteelDetailRecord view = node.getDetail();
		TaskRunner.execute(new AddItemTaskAlt(this, view));
	}

	// 保存圈注
	private void saveResultToServer() {
		// The save button is disabled until a server callback or the file-write failure re-enables
		// it. The zoom view's source bitmap overwrites the record's local file, then the circles,
		// the popup's remark string and that file are sent with the record's process id; the reply
		// lands in the three-argument onResult or in onError.
		setButtonEnabled(resultSaveButton, false);
		handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
		SteelDetailRecord view = steelRepository.getRecordView();
		String processId = view.getProcessId();
		String result = buildCircleText(MarkerPoint.TYPE_NORMAL);
		String customResult = buildCircleText(MarkerPoint.TYPE_MARKED);
		String remark = buildRemarkString();

		Bitmap bitmap = resultImageView.getSourceBitmap();
		String path = view.getLocalPath();
		File imgFile = null;
		try {
			imgFile = BitmapUtils.saveBitmapAndGetFile(bitmap, path);
		} catch (Exception e) {
			handler.sendEmptyMessage(MSG_HIDE_PROGRESS_REFRESH);
			showMessage(getResources().getString(R.string.common_process_file_save_error_text) + e.getMessage());
			setButtonEnabled(resultSaveButton, true);
			return;
		}

		uploadService.updatePicProcess(false, processId, result, customResult,
				imgFile, remark, this);
	}

	/**
	 * 处理图片更新完成
	 */
	@Override
	public void onResult(boolean success, String message, String processId, String netPath, int[] result) {
		// Re-enables the calculate button and closes progress. On success the crop, id, net path
		// and returned circles go into the record, and startCalculate counts the crop because
		// calculate() set useCroppedImage.
		setButtonEnabled(calculateButton, true);
		handler.sendEmptyMessage(MSG_HIDE_PROGRESS_REFRESH);
		// The temporary crop file is deleted on success, failure and error. The bitmap stays in
		// memory as the record's result bitmap.
		BitmapUtils.deleteBitmapFile(croppedFileName);
		if (!success) {
			showMessage(message);
		} else {
			steelRepository.getRecordView().setResultBitmap(croppedBitmap);
			steelRepository.getRecordView().setProcessId(processId);
			steelRepository.getRecordView().setImageNetPath(netPath);

			steelCircleData = result;
			startCalculate();
		}
	}

	/**
	 * 处理图片更新异常
	 */
	@Override
	public void onProcessImageError(VolleyError e) {
		// Same cleanup as a failed reply: button, progress and temporary crop file.
		setButtonEnabled(calculateButton, true);
		handler.sendEmptyMessage(MSG_HIDE_PROGRESS_REFRESH);
		BitmapUtils.deleteBitmapFile(croppedFileName);
		showMessage(getResources().getString(R.string.common_network_error_text) + e.getMessage());
	}

	/**
	 * 分析结果保存完
	 */
	@Override
	public void onResult(boolean success, String message, String processUrl) {
		// On success the saved image URL is recorded and LauncherRefreshTask runs in the
		// background under a new progress dialog.
		setButtonEnabled(resultSaveButton, true);
		handler.sendEmptyMessage(MSG_HIDE_PROGRESS_REFRESH);
		if (!success) {
			showMessage(message);
		} else {
			steelRepository.getRecordView().setProcessImageNetPath(processUrl);
			handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
			TaskRunner.execute(new LauncherRefreshTask(this));
		}
	}

	/**
	 * 分析结果保存异常
	 */
	@Override
	public void onError(VolleyError e) {
		// Only the button and progress are restored; the record stays as it was.
		setButtonEnabled(resultSaveButton, true);
		handler.sendEmptyMessage(MSG_HIDE_PROGRESS_REFRESH);
		showMessage(getResources().getString(R.string.common_network_error_text) + e.getMessage());
	}

	public void showMessage(String message) {
		// A plain dialog whose single button is handled by DismissDialogListener.
		new AlertDialog.Builder(this).setMessage(message)
				.setPositiveButton("确定", new DismissDialogListener(this)).show();
	}

	@Override
	public void onResult(boolean success, String message, List<UserProfile> profiles) {
		// A failure shows the message; an empty or null list keeps the old items and leaves the
		// page unmarked.
		if (!success) {
			showMessage(message);
			return;
		}

		if (profiles == null || profiles.isEmpty()) {
			return;
		}
		// The page is marked filled and the list rebuilt before filtering, so a reply where every
		// entry is skipped leaves the list empty.
		queryHandleLayout.setTag(R.id.key_for_used_bitmap, TAG_USED_BITMAP);
		queryItems.clear();

		for (int i = 0; i < profiles.size(); i++) {
			UserProfile profile = profiles.get(i);
			// Entries with no processed picture path are skipped.
			if (profile.getProcessPicPath() == null) {
				continue;
			}
			SteelDetailRecord view = new SteelDetailRecord(this);
			view.loadFromProcess(profile);
			queryItems.add(view);
		}

		queryAdapter.notifyDataSetChanged();
	}

	@Override
	public void onQueryError(VolleyError e) {
		showMessage(getResources().getString(R.string.common_network_error_text) + e.getMessage());
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		TextView imgEmpty = queryDetailLayout.findViewById(R.id.txtDetailImageEmpty);
		ImageView img = queryDetailLayout.findViewById(R.id.imgDetailImage);

		imgEmpty.setVisibility(View.GONE);
		img.setVisibility(View.VISIBLE);
		img.setImageBitmap(bitmap);
	}

	@Override
	public void onBitmapError(VolleyError e) {
		showMessage(getResources().getString(R.string.common_network_error_text) + e.getMessage());
	}

	/**
	 * Field initialisers run before onCreate, so this listener exists when onCreate attaches it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	/**
	 * Row renderer for the query list, using the view-holder pattern: a new row gets its text
	 * views cached in the tag, and a recycled row has its texts cleared first. The unit visibility
	 * rules match showQueryDetail. A null record yields a null row.
	 */
	class QueryListItemRenderer implements ItemListAdapter.ItemRenderer<SteelDetailRecord> {

		@Override
		public View render(Context context, List<SteelDetailRecord> list, int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			QueryItemViewHolder holder;
			Resources r = getResources();
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.photo_handle_query_list_item, null);
				holder = new QueryItemViewHolder();
				holder.typeText = view.findViewById(R.id.txtSteelType);
				holder.specText = view.findViewById(R.id.txtSteelSpecValue);
				holder.specUnitText = view.findViewById(R.id.txtSteelSpecUnit);
				holder.lengthText = view.findViewById(R.id.txtSteelLengthValue);
				holder.lengthUnitText = view.findViewById(R.id.txtSteelLengthUnit);
				holder.amountText = view.findViewById(R.id.txtSteelAmountValue);
				holder.stockText = view.findViewById(R.id.txtSteelStock);
				holder.dateText = view.findViewById(R.id.txtRemarkDate);

				view.setTag(holder);
			} else {
				holder = (QueryItemViewHolder) view.getTag();
				holder.typeText.setText(null);
				holder.specText.setText(null);
				holder.lengthText.setText(null);
				holder.amountText.setText(null);
				holder.stockText.setText(null);
				holder.dateText.setText(null);
			}

			SteelDetailRecord record = list.get(position);

			if (record != null) {
				String type = settings.getTypeName(record.getType());
				holder.typeText.setText(type);
				// Unit visibility is set on both branches because rows are recycled.
				if (record.getSpec() != null) {
					holder.specText.setText(record.getSpec());
					holder.specUnitText.setVisibility(View.VISIBLE);
				} else {
					holder.specText.setText(r.getString(R.string.common_empty_text));
					holder.specUnitText.setVisibility(View.INVISIBLE);
				}
				if (record.getLength() != null) {
					holder.lengthText.setText(record.getLength());
					holder.lengthUnitText.setVisibility(View.VISIBLE);
				} else {
					holder.lengthText.setText(r.getString(R.string.common_empty_text));
					holder.lengthUnitText.setVisibility(View.INVISIBLE);
				}
				holder.amountText.setText(Integer.toString(record.getAmount()));
				if (record.getStockType() == 0) {
					holder.stockText.setText("出库");
				} else if (1 == record.getStockType()) {
					holder.stockText.setText("入库");
				} else {
					holder.stockText.setText("未指定");
				}
				// The date text was cleared above, so a record without a date shows none.
				if (record.getRemarkDate() != null) {
					holder.dateText.setText(record.getRemarkDate());
				}
			} else {
				view = null;
			}
			return view;
		}

	}

	/**
	 * Caches one row's text views so recycled rows skip the findViewById calls.
	 */
	private static class QueryItemViewHolder {
		TextView typeText;
		TextView specText;
		TextView specUnitText;
		TextView lengthText;
		TextView lengthUnitText;
		TextView amountText;
		TextView stockText;
		TextView dateText;
	}

	/**
	 * Runs on the main thread, letting background tasks and callbacks change dialogs and pages by
	 * message.
	 */
	class ResultHandler extends Handler {

		final Launcher launcher = Launcher.this;

		private ResultHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Resources r = getResources();
			switch (msg.what) {
			case MSG_SHOW_PROGRESS:
				showProgress(null, getResources().getString(R.string.result_handling_string));
				break;

			// sendEmptyMessage leaves arg1 at 0, so only a message with a positive page id, like
			// the one from resetAfterSave, also switches page; the query list is redrawn if it is
			// showing.
			case MSG_HIDE_PROGRESS_REFRESH:
				dismissProgress();
				int layoutId = msg.arg1;
				if (layoutId > 0) {
					showPage(layoutId);
				}
				if (queryHandleLayout.getId() == currentPage) {
					queryAdapter.notifyDataSetChanged();
				}
				break;

			// Closes progress, shows the count and moves to the result page.
			case MSG_SHOW_RESULT_COUNT:
				dismissProgress();
				int count = msg.arg1;
				resultCountText.setText(Integer.toString(count));
				showPage(resultLayout.getId());
				break;

			// The confirm button goes to DialogConfirmListener; the cancel button has no listener
			// and just closes the dialog.
			case MSG_SHOW_BACK_DIALOG:
				new AlertDialog.Builder(Launcher.this)
						.setTitle(r.getString(R.string.handle_back_dialog_title_message))
						.setMessage(r.getString(R.string.handle_back_dialog_main_message))
						.setPositiveButton(r.getString(R.string.handle_back_dialog_positive_button),
								new DialogConfirmListener(this))
						.setNegativeButton(r.getString(R.string.handle_back_dialog_negative_button), null).show();
				break;

			// Keeps both count texts in step.
			case MSG_SET_COUNT:
				int nval = msg.arg1;
				resultGetCountText.setText(String.valueOf(nval));
				resultCountText.setText(String.valueOf(nval));
				break;

			case MSG_SHOW_PHOTO:
				dismissProgress();
				showPhotoThumbnail();
				break;

			case MSG_SHOW_QUERY_DETAIL:
				dismissProgress();
				showQueryDetail();
				break;

			case MSG_DISMISS_PROGRESS:
				dismissProgress();
				break;

			// Used by onImageLoaded for records that already exist, closing progress before the
			// cut page.
			case MSG_SHOW_PHOTO_PREVIEW:
				dismissProgress();
				showCutPhoto();
				break;
			}
		}
	}

}
