/*
 * Shows a bitmap that the user can pan and zoom by touch or with the directional keys. The
 * transform on screen is baseMatrix, which fits the bitmap into the view at layout, followed by
 * suppMatrix, which holds the user's zoom and pan; getDisplayMatrix combines them and each change
 * takes effect through setImageMatrix. The edge tests and delta clamps map the bitmap bounds
 * through that combined matrix, so scrolling stops at the image borders, and centerImage
 * re-centres any axis on which the image is smaller than the view. A bitmap set before the first
 * layout is held as a pending runnable, which onLayout runs once the view has a size.
 */
package com.alvoria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

public class KXImageView extends KXBaseImageView {
	/**
	 * Fit-to-view transform, rebuilt by fitImageToView on every layout that has a bitmap.
	 */
	protected Matrix baseMatrix = new Matrix();
	/**
	 * User zoom and pan, applied after baseMatrix; getScale reads its scale, so 1 means the fitted
	 * size.
	 */
	protected Matrix suppMatrix = new Matrix();
	/**
	 * Buffer reused by getDisplayMatrix: every caller gets this same instance, and the next call
	 * overwrites it.
	 */
	private final Matrix displayMatrix = new Matrix();
	/**
	 * Scratch array shared by every getMatrixValue call.
	 */
	private final float[] matrixValues = new float[9];
	protected final RotatedBitmap imageState = new RotatedBitmap(null);
	/**
	 * Set from the layout bounds in onLayout; -1 until the first layout.
	 */
	int viewWidth = -1;
	int viewHeight = -1;
	/**
	 * Upper bound for zoomTo, relative to the fitted size.
	 */
	float maxScale = 3;
	private OnBitmapReadyListener bitmapRecycler;

	public KXImageView(Context context) {
		super(context);
		initView();
	}

	public KXImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * ImageView applies setImageMatrix only when the scale type is MATRIX.
	 */
	private void initView() {
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	
	/**
	 * Reads suppMatrix alone, so the result is the zoom relative to the fitted image, not the
	 * total on-screen scale.
	 */
	protected float getScale() {
		return getScale(suppMatrix);
	}

	/**
	 * suppMatrix only ever gets postScale and postTranslate, so its MSCALE_X is its uniform scale.
	 */
	protected float getScale(Matrix matrix) {
		return getMatrixValue(matrix, Matrix.MSCALE_X);
	}

	protected float getMatrixValue(Matrix matrix, int whichValue) {
		matrix.getValues(matrixValues);
		return matrixValues[whichValue];
	}

	/**
	 * ds is an absolute target scale, not a factor, because zoomTo divides it by the current
	 * scale.
	 */
	public void zoomAtCenter(float ds) {
		zoomTo(ds, getWidth() / 2F, getHeight() / 2F);
	}

	/**
	 * Positive deltas reveal content to the right or below. An axis already at that edge gets 0;
	 * otherwise its delta is clamped so it cannot scroll past the border.
	 */
	public void scrollBy(float dx, float dy) {
		boolean horiz = false;
		boolean verti = false;
		if (dx > 0 && !isAtRightEdge() || dx < 0 && !isAtLeftEdge())
			horiz = true;
		if (dy > 0 && !isAtBottomEdge() || dy < 0 && !isAtTopEdge())
			verti = true;
		if (!horiz)
			dx = 0;
		else
			dx = clampHorizontalDelta(dx);
		if (!verti)
			dy = 0;
		else
			dy = clampVerticalDelta(dy);
		if (dx != 0 || dy != 0) {
			// Negated because showing content further right means moving the image left.
			translateAndRefresh(-dx, -dy);
		}
	}

	/**
	 * Turns the absolute scale into the factor postScale needs. Example: current 2, requested 5,
	 * maxScale 3 gives 3, so a factor of 1.5 about (x, y); centerImage then pulls any gap at the
	 * edges back.
	 */
	protected void zoomTo(float scale, float x, float y) {
		float currentScale = getScale();
		if (scale > maxScale) {
			scale = maxScale;
		}
		float newScale = scale / currentScale;
		suppMatrix.postScale(newScale, newScale, x, y);
		setImageMatrix(getDisplayMatrix());
		centerImage(true, true);
	}

	protected void animateZoom(float targetScale, float zoomCenterX,
			float zoomCenterY, float secondsForZoom) {
		// Rate of scale change per second: going from 1 to 3 over 0.5 s gives 4 per second.
		final float totalDeltaScale = (targetScale - getScale())
				/ secondsForZoom;
		final float startScale = getScale();
		long startTime = System.currentTimeMillis();
		Runnable zoomRunnable = new ZoomAnimationRunnable(this, secondsForZoom,
				startTime, startScale, totalDeltaScale, zoomCenterX,
				zoomCenterY);
		// Runs on the looper of the thread that built this view, since that is where handler was
		// created.
		handler.post(zoomRunnable);
	}

	/**
	 * For each requested axis: if the mapped image is shorter than the view it is centred;
	 * otherwise a gap at the start edge or the end edge is closed. Example: view height 800, image
	 * height 600 at top 50 gives top = 100 - 50 = 50, moving it to 150. Does nothing without a
	 * bitmap.
	 */
	protected void centerImage(boolean horiz, boolean verti) {
		if (imageState.getBitmap() == null) {
			return;
		}
		Matrix m = getDisplayMatrix();

		float deltaX = 0, deltaY = 0;

		if (verti) {
			RectF rect = new RectF(0, 0, imageState.getBitmap().getWidth(),
					imageState.getBitmap().getHeight());
			m.mapRect(rect);

			float height = rect.height();
			float top = 0;
			int viewHeight = getHeight();
			if (height < viewHeight) {
				top = (viewHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				top = -rect.top;
			} else if (rect.bottom < viewHeight) {
				top = getHeight() - rect.bottom;
			}
			deltaY = top;
		}
		if (horiz) {
			RectF rect = new RectF(0, 0, imageState.getBitmap().getWidth(),
					imageState.getBitmap().getHeight());
			m.mapRect(rect);
			float width = rect.width();
			float left = 0;
			int viewWidth = getWidth();
			if (width < viewWidth) {
				left = (viewWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				left = -rect.left;
			} else if (rect.right < viewWidth) {
				left = viewWidth - rect.right;
			}
			deltaX = left;
		}
		translateBy(deltaX, deltaY);
		setImageMatrix(getDisplayMatrix());
	}

	protected Matrix getDisplayMatrix() {
		// Base first, then supp, so the user's zoom and pan act in view coordinates after the fit.
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	public void animateZoomTo(float scale, float secondsForZoom) {
		animateZoom(scale, getWidth() / 2F, getHeight() / 2F, secondsForZoom);
	}

	protected void translateBy(float dx, float dy) {
		// Changes suppMatrix only; the screen updates when setImageMatrix is called, as
		// translateAndRefresh does.
		suppMatrix.postTranslate(dx, dy);

	}

	/**
	 * True when the image fits within the padded width, or when its left edge, read from the image
	 * matrix last applied, is at or right of 0. Returns false without a bitmap.
	 */
	public boolean isAtLeftEdge() {
		boolean ret = false;
		if (imageState == null || imageState.getBitmap() == null) {
			return false;
		}
		Matrix m = getDisplayMatrix();
		float tran = getMatrixValue(getImageMatrix(),
				Matrix.MTRANS_X);

		RectF rect = new RectF(0, 0, imageState.getBitmap().getWidth(),
				imageState.getBitmap().getHeight());
		m.mapRect(rect);
		float width = rect.width();
		if (width <= getWidth() - getPaddingLeft() - getPaddingRight())
			ret = true;
		else if (tran >= 0)
			ret = true;
		return ret;
	}

	protected void translateAndRefresh(float dx, float dy) {
		translateBy(dx, dy);
		setImageMatrix(getDisplayMatrix());
	}

	/**
	 * tran is the image's left x. Moving toward the left edge, the delta is cut so the left edge
	 * stops at 0: tran -30 with dx -50 gives dx -30. Moving right, it is cut so the right edge
	 * stops at the view width: width 1000, view 600, tran -350 and dx 100 give 1000 - 600 - 350 =
	 * 50.
	 */
	private float clampHorizontalDelta(float dx) {
		Matrix m = getDisplayMatrix();
		float tran = getMatrixValue(getImageMatrix(),
				Matrix.MTRANS_X);
		RectF rect = new RectF(0, 0, imageState.getBitmap().getWidth(),
				imageState.getBitmap().getHeight());
		m.mapRect(rect);
		float width = rect.width();
		int viewWidth = getWidth();
		if (dx < 0) {
			if (!(tran - dx < 0)) {
				dx = tran;
			}
		} else {
			if (!(viewWidth - tran + dx < width)) {
				dx = width - viewWidth + tran;
			}
		}
		return dx;
	}

	/**
	 * True when the image fits the view width, or when its right edge, tran + width, is at or left
	 * of the view's right side.
	 */
	public boolean isAtRightEdge() {
		boolean ret = false;
		if (imageState != null && imageState.getBitmap() != null) {
			Matrix m = getDisplayMatrix();
			float tran = getMatrixValue(getImageMatrix(),
					Matrix.MTRANS_X);
			RectF rect = new RectF(0, 0, imageState.getBitmap().getWidth(),
					imageState.getBitmap().getHeight());
			m.mapRect(rect);
			float width = rect.width();
			int viewWidth = getWidth();
			if (width <= viewWidth)
				ret = true;
			else if (tran <= viewWidth - width)
				ret = true;
		}
		return ret;
	}

	/**
	 * Vertical counterpart of isAtLeftEdge, without the padding or the bitmap check.
	 */
	public boolean isAtTopEdge() {
		boolean ret = false;
		Matrix m = getDisplayMatrix();
		float tran = getMatrixValue(getImageMatrix(),
				Matrix.MTRANS_Y);
		RectF rect = new RectF(0, 0, imageState.getBitmap().getWidth(),
				imageState.getBitmap().getHeight());
		m.mapRect(rect);
		float height = rect.height();
		if (height <= getHeight())
			ret = true;
		else if (tran >= 0)
			ret = true;
		return ret;
	}

	/**
	 * True when the image fits the view height, or when its bottom, tran + height, is at or above
	 * the view's bottom.
	 */
	public boolean isAtBottomEdge() {
		boolean ret = false;
		Matrix m = getDisplayMatrix();
		float tran = getMatrixValue(getImageMatrix(),
				Matrix.MTRANS_Y);
		RectF rect = new RectF(0, 0, imageState.getBitmap().getWidth(),
				imageState.getBitmap().getHeight());
		m.mapRect(rect);
		float height = rect.height();
		int viewHeight = getHeight();
		if (height <= viewHeight)
			ret = true;
		else {
			if (tran <= viewHeight - height) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Same rule as clampHorizontalDelta, applied to y and heights.
	 */
	private float clampVerticalDelta(float dy) {
		Matrix m = getDisplayMatrix();
		float tran = getMatrixValue(getImageMatrix(),
				Matrix.MTRANS_Y);
		RectF rect = new RectF(0, 0, imageState.getBitmap().getWidth(),
				imageState.getBitmap().getHeight());
		m.mapRect(rect);
		float height = rect.height();
		int viewHeight = getHeight();
		if (dy < 0) {
			if (!(tran - dy < 0)) {
				dy = tran;
			}
		} else {
			if (!(viewHeight - tran + dy < height)) {
				dy = height - viewHeight + tran;
			}
		}
		return dy;
	}
	/**
	 * Decides whether touch drags also pan vertically.
	 */
	public boolean isOverflowingVertically() {
		boolean ret = false;
	
		if (imageState != null && imageState.getBitmap() != null) {
			Matrix m = getDisplayMatrix();
			RectF rect = new RectF(0, 0, imageState.getBitmap().getWidth(),
					imageState.getBitmap().getHeight());
			m.mapRect(rect);
			ret = rect.height() > getHeight();
		}
	    	
		return ret;
	}

	/**
	 * D-pad keys pan by 20 px and re-centre the moved axis. The finally block re-centres both axes
	 * for every key, including keys handed to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		try {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// at normal scale, a first press only arms the key timer
				if(this.getScale() <= 1.0f && event.getEventTime() >= lastKeyTime)
				{	lastKeyTime = event.getEventTime()+500;
					break ;
				}
				// A positive x shift moves the image right, showing more of its left side.
				translateAndRefresh(20f, 0f);
				centerImage(true, false);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if(this.getScale() <= 1.0f && event.getEventTime() >= lastKeyTime)
				{	lastKeyTime = event.getEventTime()+500;
					break ;
				}
				translateAndRefresh(-20f, 0f);
				
				centerImage(true, false);
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				// A positive y shift moves the image down, showing more of its top.
				translateAndRefresh(0f, 20f);
				centerImage(false, true);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				translateAndRefresh(0f, -20f);
				centerImage(false, true);
				break;
			default:
				ret = super.onKeyDown(keyCode, event);
				break;
			}
		} finally {
			centerImage(true, true);
		}
		return ret;
	}
    /**
     * Event time until which the current 500 ms window lasts; it is shared by key presses and
     * touch moves.
     */
    private long lastKeyTime  ;
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		viewWidth = right - left;
		System.out.println("right=" + right + "left=" + left + "mThisWidth="
				+ viewWidth);
		viewHeight = bottom - top;
		// Runs the setup deferred by setBitmapWithRotation now that the view has a size; the field
		// is cleared first so it runs only once.
		final Runnable r = pendingRunnable;
		if (r != null) {
			pendingRunnable = null;
			r.run();
		}
		// Refits baseMatrix to the new size while suppMatrix is kept, so the user's zoom and pan
		// carry over.
		if (imageState.getBitmap() != null) {
			fitImageToView(imageState, baseMatrix);
			setImageMatrix(getDisplayMatrix());
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * touchMode states: IDLE between gestures, TOUCH_MOVE for a one-finger drag, ZOOM for a
	 * two-finger pinch.
	 */
	private static final int TOUCH_MOVE = 1;
	private static final int IDLE = 0;
	private static final int ZOOM = 2;
	private int touchMode = IDLE;
	/**
	 * lastTouch is the point the next drag delta is measured from; downTouch is the press point
	 * used to tell a tap from a drag.
	 */
	private PointF lastTouch = new PointF();
	private PointF downTouch = new PointF();
	private boolean moved = false;
	/**
	 * Pinch baseline, captured when the second finger goes down.
	 */
	private float startSpan;
	private float startScale = 1;

	/**
	 * Distance between the first two pointers; the event must carry at least two.
	 */
	private float pointerSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * A one-finger drag pans while zoomed in. A second finger starts a pinch if the fingers are
	 * more than 10 px apart. Up events that moved are consumed so that super does not see a click.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret;
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		final int pointCount = event.getPointerCount();
		if (getDrawable() == null)
			ret = false;
		else {
			System.out.println("in onTouchEvent");
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				downTouch.set(event.getX(), event.getY());
				lastTouch.set(event.getX(), event.getY());
				moved = false;
				touchMode = TOUCH_MOVE;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				startScale = getScale();
				startSpan = pointerSpacing(event);
				if (startSpan > 10)
				{
					touchMode = ZOOM;
				}
				break;
			case MotionEvent.ACTION_MOVE: {
                if( touchMode == TOUCH_MOVE){
                
                    // Panning happens only above the fitted scale.
                    if (this.getScale() > 1.0f) {
                    	// A move that arrives after the window has lapsed only re-arms it for 500
                    	// ms; moves inside the window pan.
                    	if(event.getEventTime() >= lastKeyTime)
                    	{
                    		lastKeyTime = event.getEventTime()+500;
                    	}
                    	else
                    	{
                        moved = true;
                        // Without vertical overflow only x pans, and lastTouch.y is kept.
                        if (isOverflowingVertically()) {
                            this.scrollBy(lastTouch.x - event.getX(),
                                    lastTouch.y - event.getY());
                                 
                            lastTouch.set(event.getX(), event.getY());
                        } else {
                            this.scrollBy(lastTouch.x - event.getX(), 0);
                            lastTouch.set(event.getX(), lastTouch.y);
                        }
                    	}
                    }
                    // At either horizontal edge the move also goes to super; otherwise it is
                    // consumed here.
                    if(  isAtLeftEdge() || isAtRightEdge())
                        return super.onTouchEvent(event);
                    return true;
                    
                }else if(touchMode == ZOOM){
                   { 	 		
                		float ds = 0;
                      float span = pointerSpacing(event);
                       
                          if( span > 10){
                               moved = true;
                               // Target scale follows the finger spread: startSpan 100, startScale
                               // 1.5 and span 200 give 3.
                               ds = span/ startSpan * startScale;
                              // Applied only with exactly two pointers, and only when it is at
                              // least 1, so a pinch never shrinks below the fitted size.
                              if ( pointCount == 2  ) { 
                                  if( ds >=1 )
                                      zoomAtCenter(ds);
                                  return true;
                              }
                                 
                          }
                      }
                   }
                }
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP: {
				 touchMode = IDLE;
				// Counts as a drag if the finger ended more than 10 px from the press point on
				// either axis, or if a pan or pinch ran.
				if( Math.abs( event.getX()-downTouch.x )> 10 ||
						  Math.abs( event.getY()-downTouch.y )> 10||moved ){
					return true;
				}
				 
			}
			break;
			default:
				break;
			}
			ret = super.onTouchEvent(event);
		}
		return ret;
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// Bitmaps set this way are never rotated.
		final int rotation = 0;
		setBitmapWithRotation(bitmap, rotation);

	}

	@Override
	public void setImageResource(int id) {
		// Decodes the whole resource and goes through setImageBitmap, so it is deferred the same
		// way before layout.
		final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
		setImageBitmap(bitmap);
	}

	void setBitmapWithRotation(Bitmap b, int rotation) {
		// Before the first layout the bitmap waits for onLayout, which knows the view size.
		if (getWidth() <= 0) {
			pendingRunnable = new ImageTouchRunnable(this, new RotatedBitmap(b, rotation), false);
			return;
		}
		super.setImageBitmap(b);
		Drawable d = getDrawable();
		if (d != null) {
			d.setDither(true);
		}
		// The replaced bitmap is handed to bitmapRecycler only when it is a different object from
		// the new one.
		Bitmap old = imageState.getBitmap();
		imageState.setBitmap(b);
		imageState.setRotation(rotation);
		if (old != null) {
			if (old != b) {
				if (bitmapRecycler != null && old != b) {
					bitmapRecycler.onBitmapReady(old);
				}
			}
		}
	}

	/**
	 * Bound to the looper of the constructing thread; animateZoom posts here.
	 */
	protected Handler handler = new Handler();
	private Runnable pendingRunnable = null;

	/**
	 * Scale is min(viewWidth / w, viewHeight / h, 3), so small images are enlarged at most
	 * threefold. Rotation is applied, then the scale, then a centring shift. Example: view 600x800
	 * and rotated bitmap 1200x800 give 0.5, a 600x400 image, and dy = 200.
	 */
	private void fitImageToView(RotatedBitmap bitmap, Matrix matrix) {
		float viewWidth = getWidth(), viewHeight = getHeight();
		float width1 = bitmap.getRotatedWidth(); 
		float height1 = bitmap.getRotatedHeight();
			float scale = Math.min(viewWidth / width1, 3);
			float scale2 = Math.min(viewHeight / height1 , 3);
            scale = Math.min( scale , scale2);

		matrix.reset();
		matrix.postConcat(bitmap.getRotationMatrix());
		matrix.postScale(scale, scale);
		float dx = (viewWidth - width1 * scale) / 2, 
		dy = (viewHeight - height1 * scale) / 2;
		matrix.postTranslate(dx, dy);
	}
	
}
