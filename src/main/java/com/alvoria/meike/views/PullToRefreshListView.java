/*
 * A ListView whose first header row is a container whose top padding follows vertical drags.
 * Padding stays at or below zero, so the header slides in from above as the user pulls down at the
 * top of the list. onTouchEvent turns raw-Y movement into padding changes and switches the hint
 * between the pull and release states across the threshold hintHeight - pullLimit. On finger-up it
 * either enters the refreshing state or animates the padding back toward -pullLimit with a
 * ValueStepper. pullLimit and hintHeight are static, so all instances share them.
 */
package com.alvoria.meike.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvoria.log.Logger;
import com.alvoria.meike.R;
import com.alvoria.meike.views.animation.ValueStepper;

public class PullToRefreshListView extends ListView {
	/**
	 * Only downward movement (positive delta) is divided by this, so a 55-pixel pull moves the
	 * header about 10 pixels; upward movement is applied unscaled.
	 */
	private final static float SPEED_DOWNSCALE_FACTOR = 5.5f;
	/**
	 * Static, so each list built overwrites it from the same dimension resource in initView; it
	 * sets how far past -pullLimit the header must come before release will refresh.
	 */
	private static int hintHeight;
	/**
	 * Shared by every instance; animateHeaderBack does nothing while it is zero or less, and drags
	 * can push the padding no lower than -pullLimit - 1.
	 */
	static int pullLimit;

	ListPullState state;

	private final static int ANIMATION_LENGTH = 500;

	/**
	 * While touchLocked is set, onTouchEvent consumes every event without acting on it.
	 */
	boolean touchLocked, headerLocked;

	/**
	 * the amount the header is offset
	 */
	private int headerPadding;
	private boolean refreshEnabled, scrollBarWasEnabled;
	/**
	 * The position of the most recent MotionEvent
	 */
	private float lastRawY;
	/**
	 * Raw Y at ACTION_DOWN, compared on release to tell a tap from a pull.
	 */
	private float downRawY;
	/**
	 * Each setter below writes to the visible hint only when the current state matches its text.
	 */
	private String pullHint, releaseHint, refreshingHint;
	private LinearLayout headerContainer;
	RelativeLayout header;
	private TextView hintText;
	private ImageView arrowImage;
	/**
	 * Half turns of the arrow about its own center over 250 ms, held at the end angle by
	 * fillAfter.
	 */
	private RotateAnimation flipUpAnimation, flipDownAnimation;

	/**
	 * The return animation in flight; animateHeaderBack calls stop(true) on it before building a
	 * replacement.
	 */
	private ValueStepper scrollAnimation;
	private CompletionListener refreshListener;

	private Interpolator interpolator;
	public PullToRefreshListView(Context context) {
		super(context);
		initView();
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Entering REFRESHING calls the listener's onComplete synchronously. With no listener, a
	 * recursive call drops the state back to PULL_TO_REFRESH, so afterwards state can differ from
	 * the argument.
	 */
	private void setState(ListPullState state) {
		this.state = state;
		switch (state) {
		case PULL_TO_REFRESH:
			hintText.setText(pullHint);
			break;
		case RELEASE_TO_REFRESH:
			hintText.setText(releaseHint);
			break;
		case REFRESHING:
			showRefreshingText();
			if (refreshListener == null) {
				// if we can't respond to the message, cancel the refresh
				setState(ListPullState.PULL_TO_REFRESH);
			} else {
				refreshListener.onComplete();
			}
			break;
		}

	}
	/**
	 * A negative value hides that many pixels of the header above the top of the list, and 0 shows
	 * it in full. Change padding only here so the field the drag math reads matches the view.
	 */
	void setHeaderPadding(int padding) {
		headerPadding = padding;
		headerContainer.setPadding(0, headerPadding, 0, 0);
	}

	private void initView() {
		setVerticalFadingEdgeEnabled(false);

		headerContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_header_mirror, null);
		header = (RelativeLayout)headerContainer.findViewById(R.id.header);
		
		hintText = (TextView)header.findViewById(R.id.text);
		arrowImage = (ImageView)header.findViewById(R.id.image);

		// spawn animations
		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(250);
		flipDownAnimation.setFillAfter(true);

		addHeaderView(headerContainer);
		// Must follow the hintText lookup, because setState writes to it. Fixing the state here
		// also means that of the three hint setters below, only setPullHint changes the visible
		// text.
		setState(ListPullState.PULL_TO_REFRESH);

		scrollBarWasEnabled = isVerticalScrollBarEnabled();

		header.getViewTreeObserver().addOnGlobalLayoutListener(new ListLayoutListener(this));

		// Goes to super because this class's own setOnItemClickListener only stores the listener
		// in a field.
		super.setOnItemClickListener(new PullToRefreshItemClickListener(this));
		hintHeight = getResources().getDimensionPixelSize(R.dimen.home_list_header_hint_height);
		// All three hints come from the same string resource.
		setPullHint(getResources().getString(R.string.profile_release_to_refresh));
		setRefreshingHint(getResources().getString(R.string.profile_release_to_refresh));
		setReleaseHint(getResources().getString(R.string.profile_release_to_refresh));
		interpolator = new DecelerateInterpolator(1.5f);
		setLongClickable(false);
		// The list starts with the header pushed out of sight by the task queue's maximum height.
		setHeaderPadding(-getResources().getDimensionPixelSize(R.dimen.taskqueue_list_max_height));
	}

	private void checkRelease() {
		// A header whose padding is minus its own height is fully hidden; anything else at the top
		// of the list is animated back. For example, with height 120 and padding -120, only the
		// state is reset.
		if (headerPadding != -header.getHeight() && getFirstVisiblePosition() <= 0) { // still shown
			animateHeaderBack();
		} else {
			setState(ListPullState.PULL_TO_REFRESH);
		}
	}


	private void showRefreshingText() {
		hintText.setText(refreshingHint);
	}

	/**
	 * Tweens the padding from its current value to -pullLimit over 500 ms and posts the stepper to
	 * this view's queue. With pullLimit 200 and padding -20, it runs from -20 to -200.
	 */
	private void animateHeaderBack() {
		if (scrollAnimation != null) {
			scrollAnimation.stop(true);
		}
		if (pullLimit > 0) {
			scrollAnimation = new ValueStepper(headerPadding, -pullLimit, ANIMATION_LENGTH, new ListAnimationListener(this));
			scrollAnimation.setInterpolator(interpolator);
			post(scrollAnimation);
		}
	}
	public void resetHeader() {
		setState(ListPullState.PULL_TO_REFRESH);
		checkRelease();
	}
	/**
	 * This listener is called synchronously from setState when the state becomes REFRESHING.
	 */
	public void setRefreshListener(CompletionListener listener) {
		this.refreshListener = listener;
	}

	/**
	 *
	 * @param pullHint
	 *                The localized text to be displayed by the
	 *                header while the list can be pulled to refresh
	 */
	public void setPullHint(String pullHint) {
		this.pullHint = pullHint;
		if (state == ListPullState.PULL_TO_REFRESH) {
			hintText.setText(pullHint);
		}
	}

	/**
	 *
	 * @return the arrow image shown in the header
	 */
	public ImageView getArrowImage(){
		return arrowImage;
	}

	/**
	 *
	 * @param releaseHint
	 *                The localized text to be displayed by the
	 *                header when releasing will refresh the list
	 */
	public void setReleaseHint(String releaseHint) {
		this.releaseHint = releaseHint;
		if (state == ListPullState.RELEASE_TO_REFRESH) {
			hintText.setText(releaseHint);
		}
	}
	/**
	 *
	 * @param refreshingHint
	 *                The localized text to be displayed
	 *                while the list is being refreshed
	 */
	public void setRefreshingHint(String refreshingHint) {
		this.refreshingHint = refreshingHint;
		if (state == ListPullState.REFRESHING) {
			hintText.setText(refreshingHint);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Logger.d("MotionEvent", ev.toString());
		
		// A locked list swallows the whole gesture, so ListView never sees it.
		if (touchLocked) {
			return true;
		}
		if (refreshEnabled && state == ListPullState.REFRESHING) {
			return true;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastRawY = ev.getRawY();
			downRawY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float dm = downRawY - ev.getRawY();
			// dm is positive when the finger ended above where it went down. A release within 30
			// raw pixels in the pull state is passed to ListView as a normal tap.
			if ( Math.abs(dm) < 30 && state == ListPullState.PULL_TO_REFRESH) {
				break;
			}
			// -1 means no reference position is held, so the release is left to ListView.
			if (lastRawY == -1){
				break;
			}
			// Unless already armed for release, a finger-up with the list scrolled away from its
			// first row leaves the header alone.
			if (state != ListPullState.RELEASE_TO_REFRESH && getFirstVisiblePosition() != 0){
				break;
			}
			
			switch (state) {
				case RELEASE_TO_REFRESH:
					setState(ListPullState.REFRESHING);
					animateHeaderBack();
					break;
				case PULL_TO_REFRESH:
					checkRelease();
					break;
				case REFRESHING:
					animateHeaderBack();
					break;
			}
			// Sending the release to ListView as a cancel stops it from also counting as a click
			// on the row under the finger.
			ev.setAction(MotionEvent.ACTION_CANCEL);
			return super.onTouchEvent(ev);

		case MotionEvent.ACTION_MOVE:
			final float rawY = ev.getRawY();
			float delta = rawY - lastRawY;
			// Without a stored position the move only records one, so the first step adds no
			// padding.
			if (lastRawY == -1) {
				lastRawY = rawY;
				break;
			}
			lastRawY = rawY;
			Logger.d("ppull", headerPadding + " " + getFirstVisiblePosition() + " "+ getChildAt(0).getTop());
			// Acts only while the first row's top edge is at or below the list's top, that is,
			// when the list cannot scroll further up.
			if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0) {
				if (delta > 0) {
					delta = delta / SPEED_DOWNSCALE_FACTOR;
				}
				// Example: pullLimit 200, padding -150 and a 55-pixel pull give delta 10 and
				// padding -140. The two clamps then hold the value within [-201, 0].
				int newHeaderPadding = Math.round(delta) + headerPadding;
				newHeaderPadding = Math.max(newHeaderPadding, -pullLimit - 1);
				Logger.d("ppull", "newHeaderPadding:" + newHeaderPadding);
				newHeaderPadding = Math.min(0, newHeaderPadding);
				Logger.d("ppull", "newHeaderPadding:" + newHeaderPadding);
				setHeaderPadding(newHeaderPadding);
				
				// With hintHeight 60 and pullLimit 200 the threshold is -140. Padding above it
				// arms release, padding below it disarms it, and exactly -140 keeps the current
				// state.
				if (state == ListPullState.PULL_TO_REFRESH && headerPadding > (hintHeight - pullLimit)) { 
					setState(ListPullState.RELEASE_TO_REFRESH);
				} else if (state == ListPullState.RELEASE_TO_REFRESH && headerPadding < (hintHeight - pullLimit)){
					setState(ListPullState.PULL_TO_REFRESH);
				}

				// clamp the pull
				if (newHeaderPadding > -pullLimit) {
					getParent().requestDisallowInterceptTouchEvent(true);
					return true;
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	AdapterView.OnItemClickListener itemClickListener;
	/**
	 * Keeps the listener in the field instead of registering it with AdapterView, where initView
	 * already installed the wrapper.
	 */
	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		itemClickListener = l;
	}

}
