/*
 * Animates one dimension of a view between hiddenSize and its full size, startSize, by rewriting
 * its layout params. The constructor takes startSize from the laid-out view, from a measure pass,
 * or later through GlobalLayoutWaiter. animateTo stops any previous stepper, then posts a
 * ValueStepper from the current size to the target. ViewAnimationListener writes each value and
 * sets the final visibility.
 */
package com.alvoria.meike.views.animation;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import com.alvoria.meike.util.ViewUtils;

public class SizeAnimator  {
	View view;
	SizeDimension mode;
	/**
	 * Collapsed size: the target when hiding, and the value written when the view is hidden
	 * without animation.
	 */
	int hiddenSize = 0;
	/**
	 * Full size in pixels and the target when showing; refreshed by hasSize, remeasure and the
	 * constructor.
	 */
	private int startSize;
	private int duration = 300;
	private ValueStepper stepper;
	private ViewAnimationListener callback;
	/**
	 * Created with the animator, so steppers run on the looper of the thread that built it.
	 */
	private Handler handler = new Handler();
	AnimationProgressListener listener;

	public SizeAnimator(View view, SizeDimension mode) {
		this(view, mode, false);
	}
	
	public SizeAnimator(View view, SizeDimension mode, boolean visible) {
		this.view = view;
		this.mode = mode;
		
    	// A visible view that already has a size keeps it as startSize; if it should start hidden,
    	// it is collapsed right away.
    	if(this.view.getVisibility() == View.VISIBLE) {
    		if(hasSize(this.view, this.mode)) {
        		if(!visible){
        			setSizeValue(this.view, this.mode, hiddenSize);
        			this.view.setVisibility(View.GONE);
        		}
    		} else {
    			// the view has no size yet, wait for its first layout
    			ViewTreeObserver observer = view.getViewTreeObserver();
    			observer.addOnGlobalLayoutListener(new GlobalLayoutWaiter(this, visible));
    		}
    	} else {
    		// A view that is not VISIBLE is measured instead of waited for, and its visibility is
    		// left unchanged.
    		this.startSize = measureSize(this.view, this.mode);
    	}
	}
	
	private int measureSize(View view, SizeDimension mode) {
		ViewUtils.measureView(view);
		return (mode == SizeDimension.width ? view.getMeasuredWidth() : view.getMeasuredHeight());
	}
	
	private void animateTo(boolean visibleAtEnd, int min, final int end, ValueStepper stepper, ViewAnimationListener callback, int delay) {
		// stop(false) posts the old target to its listener, so an interrupted animation jumps to
		// its end size first.
		if(stepper != null && stepper.isRunning()) {
			stepper.stop(false);
		}
		final ViewAnimationListener listener;
		if(callback == null) {
			listener = new ViewAnimationListener(this, visibleAtEnd);
		} else {
			callback.visibleAtEnd = visibleAtEnd;
			listener = callback;
		}
		
		// A GONE view counts as hiddenSize, e.g. showing a GONE view with startSize 200 steps from
		// hiddenSize up to 200.
		int from = currentSize(view, mode);
		int to = end;
		
		Log.d("kxanimation","from:"+from+" minValue:"+min+" maxValue:"+end);
		if(visibleAtEnd) {
			stepper = new ValueStepper(from, to, duration , listener);
			// animate to show
		} else {
			// Hiding steps toward min, e.g. from a shown height of 200 down to hiddenSize 0.
			to = min;
			// animate to hide
			stepper = new ValueStepper(from, to, duration , listener );
		}
		this.stepper = stepper;
		if(delay > 0) {
			handler .postDelayed(stepper, delay);
		} else {
			handler.post(stepper);
		}
	}
	
	
	private void animateVisibility(boolean visible, boolean animate) {
		animateVisibilityDelayed(visible, animate, 0);
	}

	private void animateVisibilityDelayed(boolean visible, boolean animate,
			int delay) {
		if(animate) {
			animateTo(visible, hiddenSize, startSize, stepper, callback, delay);
		} else {
			// Without animation, the visibility and size are set at once and no stepper runs.
			view.setVisibility(visible?View.VISIBLE:View.GONE);
			setSizeValue(view, mode, visible?startSize:hiddenSize);
		}
	}
	
	/**
	 * This needs non-null layout params; only the field for the chosen dimension is written.
	 */
	static void setSizeValue(View view, SizeDimension mode, int value) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if(mode == SizeDimension.width) {
			params.width = value;
		} else if(mode == SizeDimension.height) {
			params.height = value;
		}
		view.setLayoutParams(params);
	}

	/**
	 * Reads this animator's own view and mode rather than the arguments, and stores the current
	 * size in startSize on every call.
	 */
	final boolean hasSize(View view, SizeDimension mode) {
		if(this.mode == SizeDimension.width) {
			startSize = this.view.getWidth();
		} else if(this.mode == SizeDimension.height) {
			startSize = this.view.getHeight();
		}
		return startSize>0;
	}
	
	private int currentSize(View view, SizeDimension mode) {
		int currentValue = -1;
		if(view.getVisibility() == View.GONE) {
			currentValue = hiddenSize;
		} else {
			if(this.mode == SizeDimension.width) {
				currentValue = this.view.getWidth();
			} else if(this.mode == SizeDimension.height) {
				currentValue = this.view.getHeight();
			}
			
		}
		return currentValue;
	}
	
	public void remeasure() {
		if(view == null) {
			return;
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if(params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);
		} else {
			// Only the height is reset to WRAP_CONTENT, whichever dimension is animated.
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		
		startSize = measureSize(view, mode);
		
		view.setLayoutParams(params);
	}
	
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	public void setListener(AnimationProgressListener listener) {
		this.listener = listener;
	}
	
	public void stopAnimation(boolean stopImmediately) {
		if (stepper != null) {
			this.stepper.stop(stopImmediately);
		}
	}
	
	public void showOrHideAfter(boolean visible, int waitms) {
		animateVisibilityDelayed(visible,true, waitms);
	}
	
	/**
	 * This path passes animate as false, so the view jumps to its end state.
	 */
	public void animateVisibilityTo(boolean visible) {
		animateVisibility(visible, false);
	}
	
	public void animateVisibilityNow(boolean visible) {
		animateVisibilityDelayed(visible, true, 0);
	}

	public void setHiddenSize(int i) {
		hiddenSize = i;
	}
}
