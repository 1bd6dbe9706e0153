/*
 * Adds a pull-down header to the list, a header row whose top padding, kept in headerPadding,
 * follows touch moves and is shrunk back by a ValueStepper. onTouchEvent moves the padding while
 * the list is at its top and switches state3 between PULL_TO_REFRESH and RELEASE_TO_REFRESH around
 * the sHintHeight threshold. Releasing in RELEASE_TO_REFRESH enters REFRESHING, which calls the
 * CompletionListener, and onRefreshComplete hides the header again. sRefreshOffset and sHintHeight
 * are static, so all instances share them.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvoria.meike.R;
import com.alvoria.meike.views.animation.ValueStepper;
import com.alvoria.log.Logger;

public abstract class PullToRefreshClockListView extends ClockbarListView {
	
	static int sRefreshOffset;
	ClockPullState state3;
	private static int sHintHeight;
	RelativeLayout headerLayout;
	private LinearLayout headerContainer;
	private ImageView arrowImage;
	private TextView statusText;
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	private ValueStepper headerAnimation;
	/**
	 * With touchLocked, or with this flag while refreshing, touch events are swallowed and never
	 * reach the list.
	 */
	private boolean lockWhileRefreshing = false;
	private boolean scrollBarWasEnabled;
	boolean touchLocked = false;
	private CompletionListener refreshListener;
	AdapterView.OnItemClickListener itemClickListener;
	/**
	 * -1 marks that no down or move position has been recorded yet.
	 */
	private float previousY = -1.0F;
	private float downY;
	private int headerPadding;
	private String pullLabel;
	private String releaseLabel;
	private String refreshingLabel;
	private Interpolator scrollInterpolator;
	boolean pullEnabled = false;

	public PullToRefreshClockListView(Context context) {
		super(context);
		initHeader();
	}

	public PullToRefreshClockListView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		initHeader();
	}

	public PullToRefreshClockListView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader();
	}

	private void setState(ClockPullState newState) {
		state3 = newState;
		switch (newState) {
		default:
			break;
		case PULL_TO_REFRESH:
			statusText.setText(pullLabel);
			break;
		case RELEASE_TO_REFRESH:
			statusText.setText(releaseLabel);
			break;
		// Without a listener the state falls straight back to PULL_TO_REFRESH; with one,
		// onComplete runs synchronously inside this call.
		case REFRESHING:
			showRefreshingLabel();
			if (refreshListener == null) {
				setState(ClockPullState.PULL_TO_REFRESH);
			} else {
				refreshListener.onComplete();
			}
		}
	}

	final void setHeaderPadding(int padding) {
		headerPadding = padding;
		headerContainer.setPadding(0, padding, 0, 0);
	}

	private void initHeader() {
		setVerticalFadingEdgeEnabled(false);

		headerContainer = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.pull_to_refresh_header_mirror, null);
		headerLayout = (RelativeLayout) headerContainer
				.findViewById(R.id.header);
		statusText = (TextView) headerLayout.findViewById(R.id.text);
		arrowImage = (ImageView) headerLayout.findViewById(R.id.image);

		// 状态上拉，下拉动画
		flipUpAnimation = new RotateAnimation(0, -180, 1, 0.5f, 1, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180, 0, 1, 0.5f, 1, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(250);
		flipDownAnimation.setFillAfter(true);

		addHeaderView(headerContainer);
		setState(ClockPullState.PULL_TO_REFRESH);
		scrollBarWasEnabled = isVerticalScrollBarEnabled();
		headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ClockLayoutListener(this));
		// The base list keeps the ClockItemClickListener; listeners passed to
		// setOnItemClickListener afterwards are only stored in itemClickListener.
		super.setOnItemClickListener(new ClockItemClickListener(this));
		sHintHeight = getResources().getDimensionPixelSize(
				R.dimen.home_list_header_hint_height);
		setPullLabel(getResources().getString(
				R.string.profile_release_to_refresh));
		setRefreshingLabel(getResources().getString(
				R.string.profile_release_to_refresh));
		setReleaseLabel(getResources().getString(
				R.string.profile_release_to_refresh));
		scrollInterpolator = new DecelerateInterpolator(1.5F);
		// A negative top padding pulls the header above the list's top, hiding it until the user
		// drags.
		setHeaderPadding(-getResources().getDimensionPixelSize(
				R.dimen.taskqueue_list_max_height));
	}

	private void collapseIfNeeded() {
		// If the header is fully hidden or the list is scrolled past it, only the state is reset;
		// otherwise the header is animated up.
		if ((headerPadding == -headerLayout.getHeight())
				|| (getFirstVisiblePosition() > 0))
			setState(ClockPullState.PULL_TO_REFRESH);
		else
			animateHeaderOut();
	}

	private void showRefreshingLabel() {
		statusText.setText(refreshingLabel);
	}

	private void animateHeaderOut() {
		// Any running stepper is stopped before a new one starts, and nothing is started while
		// sRefreshOffset is not positive.
		if (headerAnimation != null)
			headerAnimation.stop(true);
		if (sRefreshOffset > 0) {
			// Moves the padding from its current value to -sRefreshOffset over 500 ms, slowing
			// toward the end through the decelerate interpolator.
			headerAnimation = new ValueStepper(headerPadding, -sRefreshOffset,
					500L, new ClockAnimationListener(this));
			headerAnimation.setInterpolator(scrollInterpolator);
			post(headerAnimation);
		}
	}

	public void onRefreshComplete() {
		// Set directly, bypassing setState's label update and listener call.
		state3 = ClockPullState.PULL_TO_REFRESH;
		collapseIfNeeded();
	}

	public void setRefreshListener(CompletionListener listener) {
		refreshListener = listener;
	}

	public void setPullLabel(String label) {
		pullLabel = label;
		if (state3 == ClockPullState.PULL_TO_REFRESH)
			statusText.setText(pullLabel);
	}

	public ImageView getArrowImage() {
		return arrowImage;
	}

	public void setReleaseLabel(String label) {
		releaseLabel = label;
		if (state3 == ClockPullState.RELEASE_TO_REFRESH)
			statusText.setText(releaseLabel);
	}

	public void setRefreshingLabel(String label) {
		refreshingLabel = label;
		if (state3 == ClockPullState.REFRESHING)
			statusText.setText(refreshingLabel);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl,
			int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.debug("ppull", "onTouchEvent:" + event.getAction());
		boolean consumed = true;
		if (touchLocked) {
			return consumed;
		} else if (lockWhileRefreshing
				&& state3 == ClockPullState.REFRESHING)
			return consumed;
		else {
			switch (event.getAction()) {
			default:
				break;
			// Action codes: 0 down, 2 move, 1 up, 3 cancel.
			case 0:
				previousY = event.getRawY();
				downY = event.getRawY();
				Logger.debug("ppull", "down: y:" + downY + " previous:" + previousY);
				break;
			case 2:
				float rawY = event.getRawY();
				float dy = rawY - previousY;
				Logger.debug("ppull", "[move]" + headerPadding + " "
						+ getFirstVisiblePosition()
						+ " "
						+ getChildAt(0).getTop()
						+ " y:" + rawY + " previous:"
						+ previousY);
				if (previousY == -1.0F) {
					previousY = rawY;
					break;
				}
				previousY = rawY;
				Logger.debug("ppull", headerPadding + " "
						+ getFirstVisiblePosition()
						+ " "
						+ getChildAt(0).getTop()
						+ " diff:" + dy);
				if (getFirstVisiblePosition() == 0
						&& getChildAt(0).getTop() >= 0) {
					// 下拉时减缓位移
					if (dy > 0.0F)
						dy = dy / 2.5F;
					int currentPadding = headerPadding;
					int delta = Math.round(dy);
					int minPadding = -sRefreshOffset;
					// Example: padding -100, sRefreshOffset 100, and a 50 px drag down shrinks to
					// 20 px, giving -80; the result never goes below -sRefreshOffset - 1 or above
					// 0.
					int newPadding = Math.max(currentPadding + delta, minPadding - 1);
					Logger.debug("ppull", "newHeaderPadding:" + newPadding + ","
							+ rawY);
					int clampedPadding = Math.min(0, newPadding);
					setHeaderPadding(clampedPadding);
					// Crossing sHintHeight - sRefreshOffset in either direction flips between the
					// two pull states; landing exactly on it keeps the current one.
					if ((state3 == ClockPullState.PULL_TO_REFRESH)
							&& (headerPadding > sHintHeight - sRefreshOffset))
						setState(ClockPullState.RELEASE_TO_REFRESH);
					else if ((state3 == ClockPullState.RELEASE_TO_REFRESH)
							&& (headerPadding < sHintHeight - sRefreshOffset))
						setState(ClockPullState.PULL_TO_REFRESH);
					// Once the header shows, the parent is told not to intercept and the move is
					// consumed, so the list itself does not scroll.
					if (clampedPadding > -sRefreshOffset) {
						getParent().requestDisallowInterceptTouchEvent(consumed);
						return consumed;
					}
				}
				break;
			case 1:
			case 3:
				// Handled only after a drag of at least 30 px or in a non-pull state, with a
				// recorded position, and with the list at its top or ready to release.
				if ((Math.abs(downY - event.getRawY()) >= 30.0F || state3 != ClockPullState.PULL_TO_REFRESH)
						&& previousY != -1.0F
						&& (state3 == ClockPullState.RELEASE_TO_REFRESH || getFirstVisiblePosition() == 0)) {
					switch (state3) {
					case REFRESHING:
						animateHeaderOut();
						break;
					case PULL_TO_REFRESH:
						collapseIfNeeded();
						break;
					case RELEASE_TO_REFRESH:
						setState(ClockPullState.REFRESHING);
						animateHeaderOut();
						break;
					}
					// Turning the up into a cancel keeps the list from treating the gesture as a
					// tap on an item.
					event.setAction(MotionEvent.ACTION_CANCEL);
					return super.onTouchEvent(event);
				}

			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

}
