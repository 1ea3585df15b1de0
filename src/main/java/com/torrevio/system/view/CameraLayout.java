/*
 * Builds a camera screen as a RelativeLayout: a full-size camera preview, with a centred progress
 * view, a top title bar and a bottom menu (a type wheel and three buttons) stacked over it. Button
 * taps arrive in onClick. A shutter tap disables the button and asks the inner preview to capture.
 * The preview's picture callback saves a bitmap into the temporary directory, reports it to the
 * host and restarts the preview. The host gets every event through a CameraListener held only
 * weakly, so it must keep its own strong reference. Both the shutter flow and the type button read
 * the wheel's current item to get a numeric type id.
 */
package com.torrevio.system.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.a.c;

import com.torrevio.system.R;
import com.torrevio.system.model.MenuItem;
import com.torrevio.system.util.BitmapUtils;
import com.torrevio.system.util.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("ClickableViewAccessibility")
public class CameraLayout extends RelativeLayout implements View.OnClickListener {

	private static final String TAG = "CameraLayout";

	/**
	 * Added first in init, so every overlay added after it draws on top of it.
	 */
	private CameraPreview preview;
	private LinearLayout bottomMenu;
	private RelativeLayout titleBar;
	private LinearLayout progressDialog;
	// 钢材类型选择拖动转轮
	private AbstractWheel steelTypeWheel;
	// 选择钢材类型
	private ImageButton btnSelectPhoto;
	// 实时拍照
	private ImageButton btnTakePhoto;
	// 查询钢材记录
	private ImageButton btnQueryRecord;
	// 更多
	private ImageButton btnMoreMenu;

	/**
	 * Anchored to the title bar's more button when that button is tapped.
	 */
	private MoreMenu moreMenu;
	private PopupMenu popupMenu;

	private Context context;
	// 摄像头预览分辨率
	private int previewWidth = 1440;
	/**
	 * These are only defaults: surfaceChanged overwrites both with the screen size in the camera's
	 * landscape orientation before choosing a camera size.
	 */
	private int previewHeight = 720;
	// 保存事件触发对象的弱引用
	private WeakReference<CameraListener> callback;

	/**
	 * Every call goes through the weak reference, so none arrives once the listener has been
	 * garbage-collected. onPictureSaved with a null bitmap, a null path and type 0 marks a failed
	 * capture, sent either from onPictureTaken's catch or from takePicture when there is no
	 * camera.
	 */
	public interface CameraListener {
		/* 摁下拍照按钮开始是准备 */
		void onPictureProcessing();

		/* 照片保存结束操作 */
		void onPictureSaved(Bitmap bitmap, String imagePath, int steelType);

		/* 选择钢材类型 */
		void onSteelTypeSelected(int steelType);

		/* 查询历史记录 */
		void onQueryRecord();

		void onPreviewReady();
	}

	/**
	 * All three constructors funnel into init, so layouts built from XML or from code get the same
	 * child views.
	 */
	public CameraLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CameraLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CameraLayout(Context context) {
		super(context);
		init(context);
	}

	/**
	 * A null listener is ignored, leaving any earlier one in place. A different listener replaces
	 * the reference, and so does any listener once the old referent has been collected. Comparison
	 * uses equals, so registering an equal listener again keeps the existing reference.
	 */
	public void setCallback(CameraListener listener) {
		if (listener != null) {
			if (callback == null) {
				callback = new WeakReference<CameraListener>(listener);
			} else {
				CameraListener current = callback.get();
				if (current == null || !current.equals(listener)) {
					callback.clear();
					callback = new WeakReference<CameraListener>(listener);
				}
			}
		}
	}

	/**
	 * Children are added in a fixed order because later children draw over earlier ones: preview,
	 * progress view, title bar, bottom menu. The bottom menu must be inflated before
	 * initSteelTypeWheel, which looks up the wheel inside it.
	 */
	private void init(Context context) {
		this.context = context;
		// 使用SurfaceView加载摄像头预览画面
		preview = new CameraPreview(this.context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		this.addView(preview, lp);
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 初始化进度条窗口
		initProgressDialog(inflater);
		// 初始标题栏菜单
		titleBar = (RelativeLayout) inflater.inflate(
				R.layout.common_titlebar_layout, null);
		btnMoreMenu = this.titleBar
				.findViewById(R.id.imgMoreMenu);
		btnMoreMenu.setOnClickListener(this);
		moreMenu = new MoreMenu(this.context);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		this.addView(titleBar, lp2);
		// 初始化底部拍照和钢材类型选择菜单
		bottomMenu = (LinearLayout) inflater.inflate(
				R.layout.camera_layout_bottom_menu, null);
		initSteelTypeWheel();
		btnSelectPhoto = bottomMenu
				.findViewById(R.id.imgBtnSelectPhoto);
		btnSelectPhoto.setOnClickListener(this);
		btnTakePhoto = bottomMenu
				.findViewById(R.id.imgBtnTakePhoto);
		btnTakePhoto.setOnClickListener(this);
		btnQueryRecord = bottomMenu
				.findViewById(R.id.imgBtnQueryRecord);
		btnQueryRecord.setOnClickListener(this);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		this.addView(bottomMenu, lp3);

		// 校验是否存在保存图片所需的文件目录
		File dir1 = new File(BitmapUtils.CAMERA_DIR);
		if (!dir1.exists()) {
			dir1.mkdirs();
		}
		// onPictureTaken writes under TEMP_DIR, so this directory must exist before the first
		// capture; mkdirs also creates missing parents.
		File dir2 = new File(BitmapUtils.TEMP_DIR);
		if (!dir2.exists()) {
			dir2.mkdirs();
		}
	}

	/**
	 * Added before the title bar and bottom menu, so those draw above it wherever they overlap.
	 */
	private void initProgressDialog(LayoutInflater inflater) {
		progressDialog = (LinearLayout) inflater.inflate(
				R.layout.common_progress_dialog, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		this.addView(progressDialog, lp);
	}

	/**
	 * Falls back to one entry with text 钢管 and id 1 when UserSession returns no list. A non-null
	 * list replaces both arrays with one entry per MenuItem, so an empty list gives zero-length
	 * arrays.
	 */
	private void initSteelTypeWheel() {
		steelTypeWheel = bottomMenu
				.findViewById(R.id.wheelViewSteelType);
		String[] steelTypeTexts = new String[] { "钢管" };
		String[] steelTypeIdAry = new String[] { "1" };
		List<MenuItem> types = UserSession.getInstance().loadTypes(context);
		if (types != null) {
			steelTypeTexts = new String[types.size()];
			steelTypeIdAry = new String[types.size()];
			for (int i = 0; i < types.size(); i++) {
				// Values are shown on the wheel. Ids go into the parallel id array.
				steelTypeTexts[i] = types.get(i).getValue();
				steelTypeIdAry[i] = types.get(i).getId();
			}
		}
		c textAdapter = new c(context, steelTypeTexts,
				steelTypeIdAry);
		textAdapter.e(R.layout.camera_layout_bottom_menu_text_item);
		textAdapter.f(R.id.text);
		textAdapter.a(context.getResources().getColor(
				R.color.steel_picture_type_selected));
		steelTypeWheel.setViewAdapter(textAdapter);
		// 转轮滚动监听
		steelTypeWheel.a(new SteelTypeWheelListener(this));
	}

	/**
	 * Dispatches by comparing view ids, so the four buttons need distinct ids in their layouts.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == btnSelectPhoto.getId()) {
			if (callback != null) {
				CameraListener callbackRef = callback.get();
				if (callbackRef != null) {
					// The type id is the tag of the first child of the view returned by
					// c(currentItem), parsed as an int. The casts require a FrameLayout wrapping a
					// TextView, and a non-numeric tag throws NumberFormatException.
					int currentItem = steelTypeWheel.getCurrentItem();
					FrameLayout frame = (FrameLayout) steelTypeWheel
							.c(currentItem);
					TextView selectedView = (TextView) frame.getChildAt(0);
					callbackRef.onSteelTypeSelected(Integer
							.parseInt(selectedView.getTag().toString()));
				}
			} else {
				Log.e(TAG, "callback is null");
			}
		} else if (view.getId() == btnTakePhoto.getId()) {
			// The button stays disabled until onPictureTaken (or takePicture, with no camera)
			// re-enables it, so a second tap cannot start another capture meanwhile.
			btnTakePhoto.setEnabled(false);
			btnTakePhoto.setClickable(false);
			preview.takePicture();
		} else if (view.getId() == btnQueryRecord.getId()) {
			if (callback != null) {
				CameraListener callbackRef = callback.get();
				if (callbackRef != null) {
					callbackRef.onQueryRecord();
				}
			} else {
				Log.e(TAG, "callback is null");
			}
		} else if (view.getId() == btnMoreMenu.getId()) {
			// The popup opens as a drop-down anchored to the tapped button.
			moreMenu.showAsDropDown(view);
		}
	}

	// 摄像头预览组件
	private class CameraPreview extends SurfaceView implements Camera.PictureCallback,
			SurfaceHolder.Callback {
		/**
		 * Null until surfaceCreated opens it, and null again after surfaceDestroyed releases it.
		 * surfaceChanged, surfaceDestroyed, onTouchEvent and takePicture check for null before
		 * using it.
		 */
		private Camera camera;
		private SoundPool soundPool;
		private int soundId;
		/**
		 * Milliseconds that takePicture blocks after starting an autofocus it requested itself.
		 */
		private final int focusDelay = 500;
		/**
		 * True once a focus has been requested since the last capture, by a tap or by takePicture.
		 * autoFocus gets no callback, so this means requested, not finished.
		 */
		private boolean focusLocked;
		/**
		 * True from the start of a capture until onPictureTaken finishes; tap-to-focus is ignored
		 * meanwhile.
		 */
		private boolean isCapturing = false;
		private SurfaceHolder holder;

		public CameraPreview(Context context) {
			super(context);
			holder = getHolder();
			holder.addCallback(this);
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			// Up to 10 simultaneous streams on the system stream. load returns soundId at once
			// while the sample is decoded in the background.
			soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
			soundId = soundPool.load(context, R.raw.take_photo, 1);
		}

		/**
		 * Opens the first back-facing camera and binds it to this surface; the preview starts only
		 * in surfaceChanged, after a size has been chosen.
		 */
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				// If opening fails, camera stays null: the preview stays dark and the shutter reports
				// a failed picture.
				camera = Camera.open();
				camera.setPreviewDisplay(holder);
			} catch (Exception e) {
				Log.e(TAG, "Exception:" + e);
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			// The platform calls this at least once after surfaceCreated, so parameters are set
			// and the preview started here. The width and height arguments are not used; the
			// screen size is.
			if (camera == null) {
				return;
			}
			int deviceWidth = getResources().getDisplayMetrics().widthPixels;
			int deviceHeight = getResources().getDisplayMetrics().heightPixels;
			// Camera sizes are given in landscape, so in portrait the display is rotated 90
			// degrees and the target swapped: a 720x1440 portrait screen targets 1440x720.
			if (BitmapUtils.isPortrait(CameraLayout.this.context)) {
				camera.setDisplayOrientation(90);
				previewWidth = deviceHeight;
				previewHeight = deviceWidth;
			} else {
				previewWidth = deviceWidth;
				previewHeight = deviceHeight;
			}
			Camera.Parameters parameters = camera.getParameters();
			// 尽可能地通过摄像头支持的预览分辨率设置去接近屏幕分辨率
			List<Camera.Size> supportList = parameters.getSupportedPreviewSizes();
			Camera.Size fitSize = null;
			// Picks the supported size with the closest width, and among those the closest height.
			// For example, with a 1440x720 target, 1440x1080 and 1440x720 yield 1440x720.
			int min = 10000;
			int minHeight = 10000;
			for (int i = 0; i < supportList.size(); i++) {
				Camera.Size size = supportList.get(i);
				int minW = Math.abs(size.width - previewWidth);
				int minH = Math.abs(size.height - previewHeight);
				if (minW < min) {
					min = minW;
					minHeight = minH;
					fitSize = size;
				} else if (minW == min) {
					if (minH < minHeight) {
						minHeight = minH;
						fitSize = size;
					}
				}
			}
			// If no size was picked, the camera's current sizes are kept; the picture size is set
			// only when the camera supports it for pictures too.
			if (fitSize != null) {
				if (parameters.getSupportedPictureSizes().contains(fitSize)) {
					parameters.setPictureSize(fitSize.width, fitSize.height);
				}
				parameters.setPreviewSize(fitSize.width, fitSize.height);
			}
			// Parameters are written back even when no size was picked, and the preview then
			// starts with them.
			camera.setParameters(parameters);
			camera.startPreview();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (camera == null) {
				return;
			}
			// The preview callback is cleared and the preview stopped before release. Afterwards
			// camera is null, so taps and the shutter see no camera until the surface is created
			// again.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}

		// 监控触屏事件，点击预览窗口进行对焦
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Only a finger-down requests focus, and not during a capture or without a camera.
			// Returning true for every event keeps the rest of the gesture coming to this view.
			if (event.getAction() == MotionEvent.ACTION_DOWN && !isCapturing && camera != null) {
				camera.autoFocus(null);
				focusLocked = true;
			}
			return true;
		}

		@Override
		public void onPictureTaken(byte[] bytes, Camera camera) {
			// The listener is read once, so the same object gets both the processing call and the
			// saved call.
			CameraListener processCallback = callback == null ? null : callback.get();
			try {
				if (callback == null) {
					Log.e(TAG, "callback is null");
				}
				if (processCallback != null) {
					processCallback.onPictureProcessing();
				}

				// 获取选中的钢材类型
				int currentItem = steelTypeWheel.getCurrentItem();
				FrameLayout frame = (FrameLayout) steelTypeWheel
						.c(currentItem);
				TextView selectedView = (TextView) frame.getChildAt(0);

				// 照片命名规则：钢材类型_当前系统日期和时间.png
				String typeId = selectedView.getTag().toString();
				// Second resolution: two captures of one type within the same second get the same
				// file name.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss",
						Locale.CHINA);
				long systemTime = System.currentTimeMillis();
				String date = sdf.format(new Date(systemTime));
				// 将照片保存到临时目录
				String fileName = BitmapUtils.TEMP_DIR + typeId + "_" + date
						+ ".png";
				Bitmap bitmap = BitmapUtils.decodeSampledBytes(bytes, 720);
				if (BitmapUtils.isPortrait(context)) {
					Matrix matrix = new Matrix();
					// 竖屏时将图像绕中心旋转90度
					matrix.setRotate(90, bitmap.getWidth() / 2f,
							bitmap.getHeight() / 2f);
					// createBitmap sizes the result to the rotated bounds, so a 960x720 bitmap
					// becomes 720x960; true turns on filtering.
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				}
				// storage
				BitmapUtils.saveBitmap(bitmap, fileName);
				// callback after saving.
				if (processCallback != null) {
					processCallback.onPictureSaved(bitmap, fileName,
							Integer.parseInt(typeId));
				}
			} catch (Exception e) {
				Log.e(TAG, "Exception:" + e);
				// A null bitmap tells the host the picture failed.
				if (processCallback != null) {
					processCallback.onPictureSaved(null, null, 0);
				}
			}
			try {
				// The camera stops its preview after taking a picture, so it is rebound and
				// restarted here whether saving worked or not. Only after that are the shutter
				// button and tap-to-focus released.
				camera.setPreviewDisplay(holder);
			} catch (IOException ex) {
				Log.e(TAG, "Exception:" + ex);
			}
			camera.startPreview();
			btnTakePhoto.setEnabled(true);
			btnTakePhoto.setClickable(true);
			isCapturing = false;
		}

		private boolean saveFile(byte[] result, String fileNameSaved)
				throws Exception {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(fileNameSaved);
				fos.write(result);
				fos.close();
				return true;
			} catch (Exception ex) {
				if (fos != null) {
					fos.close();
				}
				Log.e(TAG, "Exception :" + ex);
				return false;
			}
		}

		/**
		 * With no camera, reports a failed picture at once and re-enables the shutter that onClick
		 * disabled.
		 */
		public void takePicture() {
			if (camera == null) {
				CameraListener listener = callback == null ? null : callback.get();
				if (listener != null) {
					listener.onPictureSaved(null, null, 0);
				}
				btnTakePhoto.setEnabled(true);
				btnTakePhoto.setClickable(true);
				return;
			}
			isCapturing = true;
			// A focus already requested by a tap skips this step. Otherwise focus is started and
			// the calling thread blocks for focusDelay before the capture.
			if (!focusLocked) {
				camera.autoFocus(null);
				focusLocked = true;
				try {
					Thread.sleep(focusDelay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// onPictureTaken receives the result. The sound plays as the capture is requested, and
			// focusLocked is cleared so the next capture focuses again unless a tap does it first.
			camera.takePicture(null, null, this);
			soundPool.play(soundId, 1, 1, 0, 0, 1f);
			focusLocked = false;
		}
	}
}
