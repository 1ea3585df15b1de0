/*
 * Shows one BitmapDrawable stretched over the whole view and returns that drawable's bitmap
 * resized to the size it was last drawn at. onDraw sets the drawable's bounds to the view's width
 * and height, and getCroppedImage reads those same bounds to work out the output size, so it
 * depends on a prior draw.
 */
package com.torrevio.system.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class FreehandCropImageView extends View {
	
	private BitmapDrawable drawable;
	
	public FreehandCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}
	
	public FreehandCropImageView(Context context) {
		super(context);
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}
	
	public void setDrawable(BitmapDrawable drawable) {
		this.drawable = drawable;
		invalidate();
	}
	
	public Drawable getDrawable() {
		return drawable;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawable.setBounds(0, 0, getWidth(), getHeight());
		drawable.draw(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is consumed, so the gesture stays with this view, but nothing is done with
		// the event.
		return true;
	}
	
	public Bitmap getCroppedImage() {
		BitmapDrawable drawable = this.drawable;
		Bitmap bitmap = drawable.getBitmap();
		
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int newWidth = drawable.getBounds().right - drawable.getBounds().left;
		int newHeight = drawable.getBounds().bottom - drawable.getBounds().top;
		
		// Scale factors map the bitmap onto its bounds, e.g. an 800x600 bitmap drawn into 400x300
		// bounds gives 0.5 on each axis.
		float scaleWidth = newWidth / (float) width;
		float scaleHeight = newHeight / (float) height;
		
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// An immutable ARGB_8888 copy is transformed over its full area, so the 0.5 example yields
		// a 400x300 bitmap.
		return Bitmap.createBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false), 0, 0, width, height, matrix, false);
	}
	
}
