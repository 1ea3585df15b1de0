/*
 * Builds a three-column waterfall gallery of image files inside a ScrollView, loading paths from
 * ImageFileScanner one page at a time. Each path gets a BitmapLoadTask that reads BitmapCache or
 * decodes a sample sized to the column width and caches it, then on the UI thread scales the image
 * to the column width and appends a new ImageView to the currently shortest column. Each view's
 * top and bottom offsets are stored as tags, which refreshImages uses to give on-screen views
 * their bitmap and off-screen views a placeholder. The first page starts from onLayout once the
 * column views are found, and each touch release posts this view to a static handler.
 */
package com.torrevio.system.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.torrevio.system.R;
import com.torrevio.system.util.BitmapCache;
import com.torrevio.system.util.ImageFileScanner;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("ClickableViewAccessibility")
public class PicturesScrollView extends ScrollView implements View.OnTouchListener {
	
	protected static final String TAG = "PicturesScrollView";
	
	/**
	 * Number of image paths started per loadNextPage call.
	 */
	public static final int PAGE_SIZE = 15;
	
	private LinearLayout firstColumn;
	private LinearLayout secondColumn;
	private LinearLayout thirdColumn;
	/**
	 * Running pixel heights of each column, the sum of the scaled heights placed in it; they
	 * choose the target column and supply the top and bottom tags.
	 */
	private int firstColumnHeight;
	private int secondColumnHeight;
	private int thirdColumnHeight;
	
	/**
	 * Makes the view lookup and first page load in onLayout happen once.
	 */
	private boolean initialized;
	
	/**
	 * Count of pages already started; it only advances when a page had images left to load.
	 */
	private int pageIndex;
	private int columnWidth;
	
	static int lastScrollY = -1;
	
	private List<ImageView> imageViews = new ArrayList<>();
	
	/**
	 * Static and replaced by each constructor; tasks from loadNextPage are added here and removed
	 * in showBitmap.
	 */
	static Set<BitmapLoadTask> loadingTasks;
	
	
	static View contentView;
	/**
	 * Static values set in onLayout; refreshImages uses the viewport height as the visible span
	 * below the scroll offset.
	 */
	static int viewportHeight;
	
	static Handler messageHandler = new ScrollHandler();
	
	private BitmapCache imageCache = BitmapCache.getInstance();
	
	private ImageFileScanner imageScanner;
	
	/**
	 * Holds the callback weakly, so this view does not keep it alive.
	 */
	WeakReference<ImageLoadCallback>callback;
	
	public interface ImageLoadCallback {
		void onImageLoaded(Bitmap bitmap, String path);
	}
	
	public PicturesScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadingTasks = new HashSet<>();
		imageScanner = new ImageFileScanner(context);
		setOnTouchListener(this);
	}
	
	public void setCallback(ImageLoadCallback callback) {
		// A null argument is ignored and any earlier callback is kept; a new reference is made
		// only when the old one was collected or is not equal.
		if (callback != null) {
			if (this.callback == null) {
				this.callback = new WeakReference<>(callback);
			} else {
				ImageLoadCallback old = this.callback.get();
				if (old == null || !old.equals(callback)) {
					this.callback.clear();
					this.callback = new WeakReference<>(callback);
				}
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The column width read here is what every task scales and decodes to, so loading waits
		// until layout has given the columns a size.
		if (changed && !initialized) {
			viewportHeight = getHeight();
			contentView = getChildAt(0);
			firstColumn = findViewById(R.id.first_column);
			secondColumn = findViewById(R.id.second_column);
			thirdColumn = findViewById(R.id.third_column);
			emptyView = findViewById(R.id.empty_view);
			columnWidth = firstColumn.getWidth();
			initialized = true;
			loadNextPage();
		}
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		// Only a finger release posts the message, delayed 5 ms, and false is returned so the
		// ScrollView still handles the scroll itself.
		case MotionEvent.ACTION_UP:
			Message message = new Message();
			message.obj = this;
			messageHandler.sendMessageDelayed(message, 5);
		}
		return false;
	}
	
	public void reload() {
		loadNextPage();
	}
	
	private RelativeLayout emptyView;
	public void loadNextPage() {
		if (isSdCardMounted()) {
			// E.g. pageIndex 2 with 40 images: start 30, end 45 clipped to 40, so tasks load 30 to
			// 39 and pageIndex becomes 3; the next call has start 45 at or past 40 and only shows
			// a toast.
			int start = pageIndex * PAGE_SIZE;
			int end = pageIndex * PAGE_SIZE + PAGE_SIZE;
			ArrayList<String> images = imageScanner.getImagePaths();
			if (images.size() == 0) {
				emptyView.setVisibility(VISIBLE);
			} else {
				emptyView.setVisibility(GONE);
				if (start < images.size()) {
					Toast.makeText(getContext(), "正在加载...", Toast.LENGTH_SHORT).show();
					end = end > images.size() ? images.size() : end;
					for (int i = start; i < end; i++) {
						BitmapLoadTask task = new BitmapLoadTask();
						loadingTasks.add(task);
						// Images land in the order tasks finish, not list order, since placement
						// happens in onPostExecute.
						task.execute(images.get(i));
					}
					pageIndex++;
				} else {
					Toast.makeText(getContext(), "已没有更多图片", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(getContext(), "未发现SD卡", Toast.LENGTH_SHORT).show();
			emptyView.setVisibility(VISIBLE);
		}
	}
	
	class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
		
		final PicturesScrollView scrollView = PicturesScrollView.this;
		private ImageView targetView;
		String imagePath;
		
		/**
		 * Used for new images, which drawImage appends as fresh views.
		 */
		public BitmapLoadTask() {
			;
		}
		
		/**
		 * Used by refreshImages to refill an existing view instead of adding one.
		 */
		public BitmapLoadTask(ImageView currView) {
			this.targetView = currView;
		}
		
		@Override
		protected Bitmap doInBackground(String... params) {
			return loadBitmap(params);
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			showBitmap(result);
		}
		
		protected Bitmap loadBitmap(String... params) {
			// The path is kept for the image tag set in drawImage.
			imagePath = params[0];
			Bitmap bitmap = imageCache.getBitmap(imagePath);
			if (bitmap != null) {
				return bitmap;
			}
			return decodeFile(imagePath);
		}
		
		protected void showBitmap(Bitmap bitmap) {
			if (bitmap != null) {
				// Height keeps the aspect ratio at column width, e.g. a 600x900 bitmap in a 200 px
				// column gives ratio 3 and height 300.
				double ratio = bitmap.getWidth() / (columnWidth * 1.0);
				int scaledHeight = (int) (bitmap.getHeight() / ratio);
				drawImage(bitmap, columnWidth, scaledHeight);
			}
			// Runs even when no bitmap came back, so a failed load still leaves the set.
			loadingTasks.remove(this);
		}
		
		private Bitmap decodeFile(String imagePath) {
			File imageFile = new File(imagePath);
			if (imagePath != null) {
				// Decodes a sample sized to the column width and caches it under the same path
				// that loadBitmap looks up.
				Bitmap bitmap = BitmapCache.decodeSampledBitmap(imageFile.getPath(), columnWidth);
				if (bitmap != null) {
					imageCache.addBitmap(imagePath, bitmap);
					return bitmap;
				}
			}
			return null;
		}
		
		private void drawImage(Bitmap bitmap, int imageWidth, int imageHeight) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
			LinearLayout linearLayout;
			if (targetView != null) {
				// A refilled view keeps its size and tags; only the bitmap changes.
				targetView.setImageBitmap(bitmap);
			} else {
				ImageView newImage = new ImageView(getContext());
				newImage.setLayoutParams(layoutParams);
				newImage.setImageBitmap(bitmap);
				newImage.setScaleType(ImageView.ScaleType.FIT_XY);
				newImage.setPadding(5, 5, 5, 5);
				// The path tag lets refreshImages reload this image later.
				newImage.setTag(R.string.image_url, imagePath);
				newImage.setOnClickListener(new PictureClickListener(this));
				linearLayout = placeInColumn(newImage, imageHeight);
				linearLayout.addView(newImage);
				imageViews.add(newImage);
			}
		}
		
		// Picks the shortest column and records the image's top and bottom in its tags.
		private LinearLayout placeInColumn(ImageView newImage, int imageHeight) {
			// Ties favour the first column, then the second over the third, e.g. heights 300, 200,
			// 200 pick the second.
			LinearLayout col;
			if (firstColumnHeight <= secondColumnHeight) {
				if (firstColumnHeight <= thirdColumnHeight) {
					newImage.setTag(R.string.border_top, firstColumnHeight);
					firstColumnHeight += imageHeight;
					newImage.setTag(R.string.border_bottom, firstColumnHeight);
					col = firstColumn;
				} else {
					newImage.setTag(R.string.border_top, thirdColumnHeight);
					thirdColumnHeight += imageHeight;
					newImage.setTag(R.string.border_bottom, thirdColumnHeight);
					col = thirdColumn;
				}
			} else {
				if (secondColumnHeight <= thirdColumnHeight) {
					newImage.setTag(R.string.border_top, secondColumnHeight);
					secondColumnHeight += imageHeight;
					newImage.setTag(R.string.border_bottom, secondColumnHeight);
					col = secondColumn;
				} else {
					newImage.setTag(R.string.border_top, thirdColumnHeight);
					thirdColumnHeight += imageHeight;
					newImage.setTag(R.string.border_bottom, thirdColumnHeight);
					col = thirdColumn;
				}
			}
			return col;
		}
		
	}
	
	public void refreshImages() {
		for (int i = 0; i < imageViews.size(); i++) {
			ImageView image = imageViews.get(i);
			int borderTop = (Integer) image.getTag(R.string.border_top);
			int borderBottom = (Integer) image.getTag(R.string.border_bottom);
			// A view counts as visible when it overlaps the viewport, e.g. scroll 1000 and
			// viewport 800 include 900 to 1200 but not 1800 to 2100, since its top is not below
			// 1800.
			if (borderBottom > getScrollY() && borderTop < getScrollY() + viewportHeight) {
				String imageUrl = (String) image.getTag(R.string.image_url);
				Bitmap bitmap = imageCache.getBitmap(imageUrl);
				if (bitmap != null) {
					image.setImageBitmap(bitmap);
				} else {
					// A cache miss starts a task bound to this view; it is not added to
					// loadingTasks.
					new BitmapLoadTask(image).execute(imageUrl);
				}
			} else {
				image.setImageResource(R.drawable.empty_photo);
			}
		}
	}
	
	
	private boolean isSdCardMounted() {
		// Compares the external storage state with MEDIA_MOUNTED; any other state counts as no
		// card.
		return Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
	}
	
}
