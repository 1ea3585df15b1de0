package com.torrevio.system.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.torrevio.system.util.LibImgFun;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * @ClassName: ZoomImageView
 * @Description: with two touch pointer to zoom
 */

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class ZoomImageView extends View {

	public static final int LONG_PRESS_DELAY_MS = ViewConfiguration.getLongPressTimeout();

	// a shift of 3 px cancels the pending long press
	public static final int TOUCH_SLOP = 3;

	public static final int STATE_NONE_MSG_REDRAW = 0;

	public static final int STATE_FIT = 1;

	public static final int STATE_ZOOM_IN = 2;

	public static final int STATE_ZOOM_OUT = 3;

	public static final int STATE_DRAG = 4;

	// Static, so the state and the bitmaps, circles and buffer canvas below are shared by every
	// instance of this view.
	private static int state;

	private static final String TAG = "ZoomImageView";

	public static final int MAX_SCALE = 12;

	private int viewWidth;
	private int viewHeight;

	static Bitmap currentBitmap;

	private static Bitmap sourceBitmap;

	static final ArrayList<MarkerPoint> circles = new ArrayList<MarkerPoint>();

	static float averageRadius = 0;

	private float midX; // x in relate to 2 pointers center
	private float midY; // y in relate to 2 pointers center

	private float offsetX; // bitmap display x within this view
	private float offsetY; // bitmap display y within this view
	private double lastDistance; // distance between two pointers
	private float scaleDelta; // scale change since the last move
	private float bitmapWidth; // bitmap's actual display width
	private float bitmapHeight; // bitmap's actual display height
	private float scale; // current scale w.r.t source bitmap.
	private float minScale; // current scale of fit screen.
	private float dragDx;
	private float dragDy;

	private static Canvas bufferCanvas; // the canvas to hold circles

	private final int strokeWidth = 8;

	public final int firstPointerIndex = 0;

	public final int secondPointerIndex = 1;

	private WeakReference<ZoomCallback> callbackRef;

	public static interface ZoomCallback {
		/**
		 * Notify the current number of steel circles
		 * 
		 * @param totalCircles
		 *            the number of steel circles
		 */
		public abstract void onCircleCount(int totalCircles);

		/**
		 * Notify that no image has been set yet
		 */
		public abstract void onNeedImage();
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		state = STATE_FIT;

		
		this.context=context;
	}

	/**
	 * Set the call back for this widget
	 * 
	 * @param cb
	 *            an object that implements a callback
	 */
	public void setCallback(ZoomCallback cb) {
		// A null callback is ignored. PipeInit runs only when the callback is new, different, or
		// has been collected.
		if (cb != null) {
			if (callbackRef == null) {
				callbackRef = new WeakReference<ZoomCallback>(cb);
				LibImgFun.PipeInit();
			} else {
				ZoomCallback cbOld = callbackRef.get();
				if ((cbOld == null) || (!cbOld.equals(cb))) {
					callbackRef.clear();
					callbackRef = new WeakReference<ZoomCallback>(cb);
					LibImgFun.PipeInit();
				}
			}
		}
	}

	public void setImageBitmap(Bitmap bmp) {

		currentBitmap = bmp;
		state = STATE_FIT;
		if (currentBitmap != null) {

			// Detection runs on the plain bitmap first. The buffer must be created before
			// drawToBuffer and drawCircles, because both draw onto bufferCanvas.
			loadCircles(currentBitmap);
			sourceBitmap = createBufferBitmap(currentBitmap); // 创建第一个画布
			drawToBuffer(currentBitmap);
			drawCircles(circles);

			redrawHandler.sendEmptyMessage(STATE_NONE_MSG_REDRAW);
		}
	}

    public void setImageWithCircles(Bitmap bmp, int[] circlesArr) {
        currentBitmap = bmp;
        state = STATE_FIT;
        if (currentBitmap != null) {

            loadCirclesFromArray(circlesArr);
            sourceBitmap = createBufferBitmap(currentBitmap); // 创建第一个画布
            drawToBuffer(currentBitmap);
            drawCircles(circles);

            redrawHandler.sendEmptyMessage(STATE_NONE_MSG_REDRAW);
        }
    }

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The view size is only refreshed when the layout actually changed.
		if (changed) {
			viewWidth = getWidth();
			viewHeight = getHeight();
		}
	}

	float downX = -1;

	float downY = -1;

	Runnable longPressRunnable = new MarkerToggleTask(this);

	Context context;

	@Override
	public boolean onTouchEvent(MotionEvent e) {

		switch (e.getActionMasked()) {

		case MotionEvent.ACTION_DOWN:
			downX = e.getX();
			downY = e.getY();

			boolean inBitmap = isPointInBitmap(downX, downY);

			Log.d(TAG, " inBitmap:" + inBitmap);
			// The long press is only armed inside the bitmap and the unblocked band.
			// handlerRelease false means it is still pending.
			if (inBitmap) {
				handlerRelease = false;
				handler.postDelayed(longPressRunnable, LONG_PRESS_DELAY_MS);
			}

			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger cancels the pending long press. The distance baseline is taken only
			// when exactly two pointers are down.
			this.handlerRelease = true;
			this.handler.removeCallbacks(longPressRunnable);
			// spacing and computeMidpoint read pointers 0 and 1, so they need at least two
			// pointers.
			if (e.getPointerCount() == 2) {
				lastDistance = spacing(e);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if (e.getPointerCount() == 2) {
				// When one of two fingers lifts, the drag baseline resets so the remaining finger
				// does not jump the image.
				lastX = -1;
				lastY = -1;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			lastX = -1;
			lastY = -1;

			if (!handlerRelease) {
				Log.d(TAG, "cancle the long click。。。");
				handlerRelease = true;
				this.handler.removeCallbacks(longPressRunnable);

			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (e.getPointerCount() == 1) {
				// if pointer count==1, drag image.
				float x = e.getX();
				float y = e.getY();
				// A -1 baseline marks a fresh drag, so the first move has zero delta.
				if (lastX == -1 && lastY == -1) {
					lastX = x;
					lastY = y;
				}

				if (Math.abs(x - downX) >= TOUCH_SLOP
						|| Math.abs(y - downY) >= TOUCH_SLOP) {

					if (!handlerRelease) {
						Log.d(TAG, "cancle the long click。。。");
						handlerRelease = true;
						this.handler.removeCallbacks(longPressRunnable);
					}
				}

				state = STATE_DRAG;
				dragDx = x - lastX;
				dragDy = y - lastY;

				// within view, taking care of left and top edges
				if (offsetX + dragDx > 0) {
					dragDx = 0;
				} else if (viewWidth - (offsetX + dragDx) > bitmapWidth) {
					dragDx = 0;
				}
				if (offsetY + dragDy > 0) {
					dragDy = 0;
				} else if (viewHeight - (offsetY + dragDy) > bitmapHeight) {
					dragDy = 0;
				}
				invalidate();

				lastX = x;
				lastY = y;
			} else if (e.getPointerCount() == 2) {
				// recalculate middle point
				computeMidpoint(e);

				// calculate current distance between 2 pointers
				double distance = spacing(e);

				if (distance > lastDistance) {
					state = STATE_ZOOM_IN;
				} else {
					state = STATE_ZOOM_OUT;
				}
				// Scale stays within minScale to minScale * MAX_SCALE; with minScale 0.5 the top
				// is 6.
				if ((state == STATE_ZOOM_IN && scale < minScale
						* MAX_SCALE)
						|| ((state == STATE_ZOOM_OUT) && (scale > minScale))) {
					// calculate the larger the distance, the faster the factor
					scaleDelta = (float) (distance / lastDistance);
					scale *= scaleDelta;
					if (scale > minScale * MAX_SCALE) {
						scale = minScale * MAX_SCALE;
					} else if (scale < minScale) {
						scale = minScale;
					}
					invalidate();
					// remember the changed distance.
					lastDistance = distance;
				}
			}
			break;
		}
		// tell the system that we finished dealing with touch event
		return true;
	}

	float toImageX(float x) {
		// Screen to bitmap coordinates. With bitmapLeft 100 and scale 0.5, screen x 300 maps to
		// 400. bitmapLeft is -1 until the first draw.
		return (x - bitmapLeft) / scale;

	}

	float toImageY(float y) {
		return (y - bitmapTop) / scale;

	}

	private boolean isPointInBitmap(float x, float y) {

		boolean isInBitmap = false;

		// A block value of 0 means that side has no limit. The left and top edges of the bitmap
		// are excluded and the right and bottom edges included.
		if (((0 == blockTopY) || (y >= blockTopY))&&((0==blockBottomY)||(y<=blockBottomY))) {
			float x1 = bitmapLeft;
			float x2 = bitmapWidth + x1;

			float y1 = bitmapTop;
			float y2 = bitmapHeight + y1;
			if (x > x1 && x <= x2 && y > y1 && y <= y2)
				isInBitmap = true;
		}

		return isInBitmap;

	}

	/**
	 * Middle point between pointers
	 * 
	 * @param e
	 */
	private void computeMidpoint(MotionEvent e) {
		float x1 = e.getX(0);
		float y1 = e.getY(0);
		float x2 = e.getX(1);
		float y2 = e.getY(1);
		midX = (x1 + x2) / 2;
		midY = (y1 + y2) / 2;
	}

	/**
	 * Calculate the pixel distance between two pointers
	 * 
	 * @param e
	 * @return
	 */
	private double spacing(MotionEvent e) {
		float x = Math.abs(e.getX(0) - e.getX(1));
		float y = Math.abs(e.getY(0) - e.getY(1));
		return Math.sqrt(x * x + y * y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.d("jsmith", "onDraw STATUS_INIT:" + STATE_FIT);
		if (sourceBitmap == null) {
			// With no image yet, this requests another redraw, so onNeedImage is raised on every
			// draw until a bitmap is set.
			redrawHandler.sendEmptyMessage(STATE_NONE_MSG_REDRAW);

			if (callbackRef != null) {
				ZoomCallback cb = callbackRef.get();
				if (cb != null) {
					cb.onNeedImage();
				}
			} else {
				Log.e(TAG, "callback is null");
			}
		} else {
			// Only STATE_FIT reaches the lines after this switch. Zoom and drag return early, so
			// the circle count is reported only on fit draws.
			switch (state) {
			case STATE_FIT:
				drawFit(canvas);
				break;
			case STATE_ZOOM_IN:
			case STATE_ZOOM_OUT:
				drawScaled(canvas);
				return;
			case STATE_DRAG:
				drawDragged(canvas);
				return;
			}

			// draw the source bitmap with transformation.
			canvas.drawBitmap(sourceBitmap, matrix, null);
			notifyCallback();
		}
	}// end onDraw method

	private Bitmap loadAssetBitmap(String assetName) {
		InputStream in;
		Bitmap bmp = null;
		AssetManager am = getResources().getAssets();

		try {
			in = am.open(assetName);
			bmp = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bmp;
	}// end loadAssetBitmap

	private Bitmap createBufferBitmap(Bitmap bmp) {
		Bitmap bufferBitmap = Bitmap.createBitmap(bmp.getWidth(),
				bmp.getHeight(), Bitmap.Config.ARGB_8888);
		// Rebinds the shared canvas, so later circle drawing goes into this new buffer.
		bufferCanvas = new Canvas(bufferBitmap);
		return bufferBitmap;
	}

	final MarkerPoint findCircleAt(float x, float y) {
		if (circles == null || circles.size() == 0) {
			return null;
		}

		// Scans from the end, so when circles overlap the one added last wins.
		for (int i = circles.size() - 1; i >= 0; i--) {
			MarkerPoint st = circles.get(i);

			if (st.isInside(x, y)) {
				return st;
			}
		}
		return null;
	}

	void drawToBuffer(Bitmap bmp) {
		// The destination is the bitmap's own size, so the copy into the buffer is 1:1.
		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();

		Paint paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);

		// build rectangles for canvas
		Rect src = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
		Rect dst = new Rect(0, 0, bmpWidth, bmpHeight);

		// render bmp to canvas
		bufferCanvas.drawBitmap(bmp, src, dst, paint);
	}// end drawToBuffer

	void drawCircles(ArrayList<MarkerPoint> markers) {

		if (markers == null || markers.size() == 0) {
			return;
		}
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);

		for (int i = 0, count = markers.size(); i < count; i++) {

			MarkerPoint st = markers.get(i);

			// 设置 color
			if (st.getType() == MarkerPoint.TYPE_NORMAL) {
				paint.setColor(Color.RED);
			} else {
				paint.setColor(Color.YELLOW);
			}

			Log.e("==========", "x=" + st.getX() + "y=" + st.getY() + "r="
					+ st.getRadius());
			bufferCanvas.drawCircle(st.getX(), st.getY(), st.getRadius(), paint);
		}

		bufferCanvas.save(Canvas.ALL_SAVE_FLAG);
		bufferCanvas.restore();

	}// end drawCircles

	/** The matrix to manage the image transform */
	private Matrix matrix = new Matrix();

	/** To store the previous (last) x and y point */
	private float lastX = -1;
	private float lastY = -1;

	private float bitmapLeft = -1; // 当前View的起始点
	private float bitmapTop = -1; // 当前View的起始点

	private float blockTopY = 0; // 禁止区域
	private float blockBottomY = 0;

	public void setBlockTopY(float blockTopY) {
		this.blockTopY = blockTopY;
	}

	public void setBlockBottomY(float blockBottomY) {
		this.blockBottomY = blockBottomY;
	}

	/**
	 * @method name: drawScaled
	 * @Description: handle the drawing of image when scaled.
	 * @param canvas
	 */
	private void drawScaled(Canvas canvas) {
		matrix.reset();
		matrix.postScale(scale, scale);

		float newWidth = sourceBitmap.getWidth() * scale;
		float newHeight = sourceBitmap.getHeight() * scale;

		float newOffsetX = 0;
		float newOffsetY = 0;

		if (bitmapWidth < viewWidth) {
			// when bmpWidth is smaller, center it
			newOffsetX = (viewWidth - newWidth) / 2;
		} else {
			// otherwise zoom in/out with both pointers at the center.
			newOffsetX = offsetX * scaleDelta + midX * (1 - scaleDelta);
			// Once the image is wider than the view, its left edge stays at or left of 0 and its
			// right edge at or right of viewWidth.
			if (newOffsetX > 0) {
				newOffsetX = 0;
			} else if (viewWidth - newOffsetX > newWidth) {
				newOffsetX = viewWidth - newWidth;
			}
		}

		if (bitmapHeight < viewHeight) {
			// when bmpHeight is smaller, center it
			newOffsetY = (viewHeight - newHeight) / 2;
		} else {
			// otherwise zoom in/out with both pointers
			newOffsetY = offsetY * scaleDelta + midY * (1 - scaleDelta);
			if (newOffsetY > 0) {
				newOffsetY = 0;
			} else if (viewHeight - newOffsetY > newHeight) {
				newOffsetY = viewHeight - newHeight;
			}
		}

		matrix.postTranslate(newOffsetX, newOffsetY);
		offsetX = newOffsetX;
		offsetY = newOffsetY;
		bitmapWidth = newWidth;
		bitmapHeight = newHeight;
		// This pinch step is used; a redraw with no new step keeps the picture where it is.
		scaleDelta = 1;
		canvas.drawBitmap(sourceBitmap, matrix, null);

		setBitmapLeftTopPoint(matrix);
	}// end drawScaled

	/**
	 * @method name: drawDragged
	 * @description: handle the drawing of image when dragged
	 * @param canvas
	 */
	private void drawDragged(Canvas canvas) {
		matrix.reset();
		float newOffsetX = offsetX + dragDx;
		float newOffsetY = offsetY + dragDy;
		matrix.postScale(scale, scale);
		matrix.postTranslate(newOffsetX, newOffsetY);
		offsetX = newOffsetX;
		offsetY = newOffsetY;
		// This drag step is used; a redraw with no new step keeps the picture where it is.
		dragDx = 0;
		dragDy = 0;
		canvas.drawBitmap(sourceBitmap, matrix, null);

		setBitmapLeftTopPoint(matrix);
	}// end drawDragged

	/**
	 * @method name: drawFit
	 * @Description: handle the drawing of image if it's fit to screen
	 */
	private void drawFit(Canvas canvas) {
		if (sourceBitmap != null) {
			matrix.reset();
			int bmpWidth = sourceBitmap.getWidth();
			int bmpHeight = sourceBitmap.getHeight();
			if (bmpWidth <= viewWidth && bmpHeight <= viewHeight) {
				float offsetLeft = (viewWidth - sourceBitmap.getWidth()) / 2.0f;
				float offsetTop = (viewHeight - sourceBitmap.getHeight()) / 2.0f;
				matrix.postTranslate(offsetLeft, offsetTop);
				offsetX = offsetLeft;
				offsetY = offsetTop;
				// A bitmap that already fits is never shrunk below its own size, so zoom runs from
				// 1 to MAX_SCALE.
				minScale = 1;
				scale = 1;
				bitmapWidth = bmpWidth;
				bitmapHeight = bmpHeight;
			} else {
				float scaleH = viewHeight / (float) bmpHeight;
				float scaledWidthH = scaleH * bmpWidth;
				float scaleW = viewWidth / (float) bmpWidth;
				float scaledHeightW = scaleW * bmpHeight;
				// Fits along the axis that needs the smaller scale. A 2000x1000 bitmap in a 1000x800
				// view has scaleW 0.5 and scaleH 0.8, so the image is 1000x500 and newTop is
				// (800 - 500) / 2 = 150.
				if (scaleW < scaleH) {
					matrix.postScale(scaleW, scaleW);
					float newTop = (viewHeight - scaledHeightW) / 2;
					matrix.postTranslate(0, newTop);
					offsetX = 0;
					offsetY = newTop;
					minScale = scaleW;
					scale = minScale;
				} else {
					matrix.postScale(scaleH, scaleH);
					float newLeft = (viewWidth - scaledWidthH) / 2;
					matrix.postTranslate(newLeft, 0);
					offsetX = newLeft;
					offsetY = 0;
					scale = scaleH;
					minScale = scaleH;
				}
				bitmapWidth = minScale * bmpWidth;
				bitmapHeight = minScale * bmpHeight;
			}// end big screen handling
			canvas.drawBitmap(sourceBitmap, matrix, null);

			setBitmapLeftTopPoint(matrix);

		}// end bitmap != null
	}// end drawFit

	private void setBitmapLeftTopPoint(Matrix m) {
		RectF r = new RectF();
		// Mapping the empty rect at the origin gives the matrix translation, which is the bitmap's
		// on-screen top-left.
		m.mapRect(r);
		bitmapLeft = r.left;
		bitmapTop = r.top;
	}

	private class RedrawHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case STATE_NONE_MSG_REDRAW:
				// Invalidates through the message queue of the thread that created this view.
				invalidate();
				break;
			}
		}
	}// end RedrawHandler

	private RedrawHandler redrawHandler = new RedrawHandler();

	private void loadCircles(Bitmap bmp) {
		circles.clear();
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int pix[] = new int[width * height];
		bmp.getPixels(pix, 0, width, 0, 0, width, height);

		int[] steelcircles = LibImgFun.ImgFun(pix, width, height);

		// The result is read as x, y, r triplets. Integer division drops a trailing partial
		// triplet.
		int count = steelcircles.length / 3;

		for (int i = 0; i < count; i++) {

			Log.d(TAG, "Steels x is:" + steelcircles[i * 3] + " change x is:"
					+ toImageX(steelcircles[i * 3])
					+ " y:" + steelcircles[i * 3 + 1] + " change y is:"
					+ toImageY(steelcircles[i * 3 + 1])
					+ " r:" + steelcircles[i * 3 + 2]);

			MarkerPoint st = new MarkerPoint(steelcircles[i * 3 + 0],
					steelcircles[i * 3 + 1], steelcircles[i * 3 + 2],
					MarkerPoint.TYPE_NORMAL);
			circles.add(st);
		}

		// Listeners are told the count before averageRadius is updated.
		notifyCallback();

		int len = circles.size();

		if (len > 0) {

			float rsum = 0;
			for (int i = 0; i < len; i++) {
				rsum += circles.get(i).getRadius();
			}

			averageRadius = rsum / len;
		} else {
			// Falls back to a radius of 5 when nothing was found.
			averageRadius = 5.0f;
		}
	}

	private void loadCirclesFromArray(int[] steelcircles) {
		circles.clear();
		// A null array leaves the list empty.
		if (steelcircles != null) {
			int count = steelcircles.length / 3;

			for (int i = 0; i < count; i++) {

				Log.d(TAG, "Steels x is:" + steelcircles[i * 3] + " change x is:"
						+ toImageX(steelcircles[i * 3])
						+ " y:" + steelcircles[i * 3 + 1] + " change y is:"
						+ toImageY(steelcircles[i * 3 + 1])
						+ " r:" + steelcircles[i * 3 + 2]);

				MarkerPoint st = new MarkerPoint(steelcircles[i * 3 + 0],
						steelcircles[i * 3 + 1], steelcircles[i * 3 + 2],
						MarkerPoint.TYPE_NORMAL);
				circles.add(st);
			}
		}

		notifyCallback();

		int len = circles.size();

		if (len > 0) {

			float rsum = 0;
			for (int i = 0; i < len; i++) {
				rsum += circles.get(i).getRadius();
			}

			averageRadius = rsum / len;
		} else {
			averageRadius = 5.0f;
		}
	}

	public Bitmap getSourceBitmap() {
		return sourceBitmap;
	}

	/*
	 * 获取当前钢材的数量
	 */
	public int getSteelCircles() {
		return this.circles.size();
	}

	// Returns the live shared list, not a copy.
	public ArrayList<MarkerPoint> getAllSteelCircles() {
		return circles;
	}

	/**
	 * The handler that runs the delayed long press
	 */
	private Handler handler = new Handler();

	private boolean handlerRelease = true;

	final void notifyCallback() {
		if (callbackRef != null) {
			ZoomCallback cb = callbackRef.get();
			if (cb != null) {
				cb.onCircleCount(circles.size());
			}
		} else {
			Log.e(TAG, "callback is null");
		}
	}


}
