/*
 * Extends ClockbarListView with two headers: a hint header whose top padding slides it in from
 * above the list, and a news header whose cover height stretches between a minimum and a maximum.
 * Drags near the top resize the cover first, and only a downward pull beyond the maximum moves the
 * hint header through pullBy, which switches between PULL_TO_REFRESH and RELEASE_TO_REFRESH. On
 * release, RELEASE_TO_REFRESH becomes REFRESHING, the padding animates toward -scrollOffset and
 * the cover animates back to its minimum. A NewsHeaderView from attachNews gets refresh and avatar
 * requests and the refresh callback.
 */
package com.alvoria.meike.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvoria.log.Logger;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.footprint.DataListener;
import com.alvoria.meike.news.footprint.NewsHeaderView;
import com.alvoria.meike.news.footprint.NewsViewHelper;
import com.alvoria.meike.views.animation.AnimationProgressListener;
import com.alvoria.meike.views.animation.ValueStepper;
import com.alvoria.user.UserManager;

/**
 * Acts as a stepper progress listener: onUpdate applies each cover height, onStart sets blocked
 * and getCenterPosition clears it.
 */
public class HeaderPulledListView extends ClockbarListView implements AnimationProgressListener {

    RelativeLayout headerView;
    private TextView hintText;
    private ImageView arrowImage;
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;

    private String pullText;
    private String releaseText;
    private String refreshingText;
    /**
     * Changed through setState, except in startRefreshing, which assigns it directly.
     */
    HeaderPullState state;

    private boolean scrollBarEnabled;
    private float touchStartY;
    private boolean refreshing;
    boolean pendingFlag;

    private LinearLayout headerContainer;
    /**
     * Top padding of headerContainer; negative values push the hint header above the list's top
     * edge.
     */
    private int headerPadding;

    private ValueStepper expandAnimation;
    private ValueStepper collapseAnimation;

    /**
     * Padding past which a pull switches to RELEASE_TO_REFRESH, compared after subtracting
     * scrollOffset; being static, it is shared by all instances.
     */
    private static int hintHeight;

    /**
     * Cover layout height, kept between minHeaderHeight and maxHeaderHeight by drags.
     */
    private int currentHeaderHeight;
    private int minHeaderHeight;
    private int maxHeaderHeight;
    private Interpolator decelerator;
    private RelativeLayout coverLayout;
    private int listMaxHeight;

    static int scrollOffset;

    private RelativeLayout newsHeader;
    private NewsHeaderView newsController;
    private CompletionListener refreshListener;

    private boolean isDragging = false;
    /**
     * Absolute movement summed over the current gesture; above 10 pixels the gesture counts as a
     * drag.
     */
    private int dragDistance;

    private boolean blocked = false;

    public HeaderPulledListView(Context context) {
        super(context);
        initViews();
    }

    public HeaderPulledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HeaderPulledListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * The two pull states only change the hint text and ask the controller to refresh avatars.
     * REFRESHING shows the refreshing text without progress, then calls the refresh listener, or
     * falls straight back to PULL_TO_REFRESH when none is set.
     */
    private void setState(HeaderPullState state) {
        this.state = state;

        switch (state) {
        case PULL_TO_REFRESH:
            hintText.setText(pullText);
            notifyReleased();
            break;
        case RELEASE_TO_REFRESH:
            hintText.setText(releaseText);
            notifyReleased();
            break;
        case REFRESHING:
            showRefreshing(false);
            if (refreshListener == null) {
                setState(HeaderPullState.PULL_TO_REFRESH);
            } else {
                refreshListener.onComplete();
            }
            break;
        }
    }

    private void bindRefreshListener(CompletionListener callback) {
        if (newsController != null) {
            newsController.setCallback(callback);
        }
    }

    private void showRefreshing(boolean showProgress) {
        hintText.setText(refreshingText);

        if (showProgress) {
            notifyRefreshing();
        }
    }

    private void setHeaderHeight(int height) {
        currentHeaderHeight = height;
        ViewGroup.LayoutParams lparams = coverLayout.getLayoutParams();
        lparams.height = currentHeaderHeight;
        coverLayout.setLayoutParams(lparams);
    }

    /**
     * Skips setPadding when the value is unchanged, so repeated moves against a clamp do not
     * request new layouts.
     */
    final void setHeaderPadding(int topPadding) {

        Logger.debug("newpulled", "setHeaderPadding:" + topPadding);
        if (topPadding != headerPadding) {
            headerPadding = topPadding;
            headerContainer.setPadding(0, topPadding, 0, 0);
        }
    }

    private void initViews() {

        setVerticalFadingEdgeEnabled(false);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        headerContainer = (LinearLayout)inflater.inflate(R.layout.pull_to_refresh_header_mirror, null);
        headerView = (RelativeLayout)headerContainer.findViewById(R.id.header);

        hintText = (TextView)headerView.findViewById(R.id.text);
        arrowImage = (ImageView)headerView.findViewById(R.id.image);

        // Each arrow animation turns the image 180 degrees about its center over 250 ms and keeps
        // the final angle through fill-after.
        flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(250);
        flipDownAnimation.setFillAfter(true);

        addHeaderView(headerContainer);

        // Runs before the texts are set, so the hint text is briefly null; setPullText below fills
        // it because the state is already PULL_TO_REFRESH.
        setState(HeaderPullState.PULL_TO_REFRESH);

        scrollBarEnabled = isVerticalScrollBarEnabled();

        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
        super.setOnItemClickListener(new HeaderItemClickListener(this));

        minHeaderHeight = getResources().getDimensionPixelSize(R.dimen.home_list_header_min_height);
        maxHeaderHeight = getResources().getDimensionPixelSize(R.dimen.home_list_header_max_height);
        hintHeight = getResources().getDimensionPixelSize(R.dimen.home_list_header_hint_height);
        listMaxHeight = getResources().getDimensionPixelSize(R.dimen.taskqueue_list_max_height);

        newsHeader = (RelativeLayout)inflater.inflate(R.layout.news_list_header, null);
        coverLayout = (RelativeLayout)newsHeader.findViewById(R.id.news_cover_layout);
        coverLayout.setMinimumHeight(minHeaderHeight);
        // Added as a non-selectable header with no data object.
        addHeaderView(newsHeader, null, false);

        setPullText(getResources().getString(R.string.profile_release_to_refresh));
        setRefreshingText(getResources().getString(R.string.profile_release_to_refresh));
        setReleaseText(getResources().getString(R.string.profile_release_to_refresh));

        decelerator = new DecelerateInterpolator(1.5f);
        // Starts with the hint header pushed up by listMaxHeight, out of sight.
        setHeaderPadding(-listMaxHeight);
    }

    private void notifyRefreshing() {
        if (newsController != null) {
            newsController.refresh();
        }
    }

    private void notifyReleased() {
        if (newsController != null) {
            newsController.refreshAvatars();
        }
    }

    private void animateToRefreshing() {
        // Stopping the previous expand first keeps a single stepper driving the padding.
        if (expandAnimation != null) {
            expandAnimation.stop(true);
        }

        // With a positive scrollOffset the padding slides from its current value to -scrollOffset
        // over 600 ms with deceleration, reported to HeaderAnimationListener; otherwise it jumps
        // to -listMaxHeight.
        if (scrollOffset > 0) {
            expandAnimation = new ValueStepper(headerPadding, -scrollOffset, 600, new HeaderAnimationListener(this));
            expandAnimation.setInterpolator(decelerator);
            post(expandAnimation);
        } else {
            setHeaderPadding(-listMaxHeight);
        }
    }

    private void animateHeaderCollapse() {
        if (collapseAnimation != null) {
            collapseAnimation.stop(true);
        }
        // Animates the cover from its current height back to minHeaderHeight over 500 ms, with
        // this view receiving onStart and onUpdate.
        collapseAnimation = new ValueStepper(currentHeaderHeight, minHeaderHeight, 500, this);
        collapseAnimation.setInterpolator(decelerator);
        post(collapseAnimation);
    }

    private void settleHeader() {

        // When the hint header sits exactly at minus its height, or the list has scrolled past its
        // first row, the state only resets and nothing animates.
        if (headerPadding == -headerView.getHeight() || getFirstVisiblePosition() > 0) {
            setState(HeaderPullState.PULL_TO_REFRESH);
            return;
        }
        animateToRefreshing();
    }

    @Override
    public void getCenterPosition() {
        blocked = false;
    }

    protected void pullBy(float offsetY) {
        // Adds the drag to the padding but never lets it go below minus the hint header's height,
        // so the header can be fully hidden but pushed no further.
        int newTop = Math.max(headerPadding + Math.round(offsetY), -headerView.getHeight());
        // While refreshing, the padding may not rise above -scrollOffset.
        if (state == HeaderPullState.REFRESHING) {
            newTop = Math.min(newTop, -scrollOffset);
        }
        setHeaderPadding(newTop);
        // Example with hintHeight 60 and scrollOffset 0: padding 61 switches to release, 59
        // switches back to pull, and exactly 60 keeps the current state.
        if (state == HeaderPullState.PULL_TO_REFRESH && (headerPadding > hintHeight-scrollOffset)) {
            setState(HeaderPullState.RELEASE_TO_REFRESH);
        } else if (state == HeaderPullState.RELEASE_TO_REFRESH && headerPadding < hintHeight-scrollOffset) {
            setState(HeaderPullState.PULL_TO_REFRESH);
        }
    }

    @Override
    public void onUpdate(int value) {
        setHeaderHeight(value);
    }

    @Override
    public void onStart(int start, int end) {
        blocked = true;
    }

    public void updateTime(long refreshTime) {
        // Non-positive times are ignored.
        if (newsController != null && refreshTime > 0) {
            newsController.setRefreshTime(refreshTime);
        }
    }

    public void attachNews(KXDownloadPicActivity activity, DataListener listener) {
        newsController = new NewsHeaderView(activity, newsHeader, listener);
        // Binds any refresh listener set earlier, so attachNews and setRefreshListener can be
        // called in either order.
        bindRefreshListener(refreshListener);
        NewsViewHelper.loadUserAvatar(activity, this.arrowImage);
    }

    public void setRefreshListener(CompletionListener callback) {
        this.refreshListener = callback;
        bindRefreshListener(callback);
    }

    public void setPullText(String pullText) {
        this.pullText = pullText;
        if (state == HeaderPullState.PULL_TO_REFRESH) {
            hintText.setText(pullText);
        }
    }

    /**
     * setNewsEnabled, hasNews and stopRefreshing use newsController directly and need attachNews
     * to have run first.
     */
    public void setNewsEnabled(boolean enabled) {
        this.newsController.setRefreshState(enabled);
    }

    public boolean hasNews(KXDownloadPicActivity activity) {
        // The arrow image gets the user avatar only when the profile has one; the result comes
        // from the controller's refresh.
        if (UserManager.getCurrentUser().getProfile().getAvatar() != null) {
            NewsViewHelper.loadUserAvatar(activity, this.arrowImage);
        }

        return newsController.refresh();
    }

    public void resetHeader() {
        setState(HeaderPullState.PULL_TO_REFRESH);
        settleHeader();
    }

    public void setReleaseText(String releaseText) {
        this.releaseText = releaseText;
        if (state == HeaderPullState.RELEASE_TO_REFRESH) {
            hintText.setText(releaseText);
        }
    }

    /**
     * Assigns the state directly, so the refresh listener is not called, and showRefreshing(true)
     * asks the news controller to refresh.
     */
    public void startRefreshing() {
        state = HeaderPullState.REFRESHING;
        showRefreshing(true);
    }

    public void setRefreshingText(String refreshingText) {
        this.refreshingText = refreshingText;
        if (state == HeaderPullState.REFRESHING) {
            hintText.setText(refreshingText);
        }
    }

    @Override
    protected boolean canShowClock(int position) {
        Object item = getItemAtPosition(position);
        Logger.debug("headpulled", "shouldShowClockBar ? position:" + position + "item:" + (item == null));
        if (item != null) {
            return true;
        }
        return false;
    }

    @Override
    protected long getTimeForPosition(int position) {
        // Header rows report the current time, NewsItem timestamps in seconds are scaled to
        // milliseconds (60 becomes 60000), and any other item reports 0.
        if (position < getHeaderViewsCount()) {
            return System.currentTimeMillis();
        }
        Object item = this.getItemAtPosition(position);
        if (item != null && item instanceof NewsItem) {
            return ((NewsItem)item).getTimestamp() * 1000L;
        }
        return 0L;
    }

    public void stopRefreshing() {
        newsController.stopRefreshing();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The start of a possible pull is also recorded here, because onTouchEvent may miss the
        // DOWN when a child handles it; -1 marks a gesture that cannot pull because the first
        // visible position is 2 or more.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getFirstVisiblePosition() < 2) {
                touchStartY = event.getY();
            } else {
                touchStartY = -1;
            }
        }
        // While blocked, touches are never intercepted and stay with the children.
        return !blocked && super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret;

        if (refreshing && state == HeaderPullState.REFRESHING) {
            ret = true;
        } else {

            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (getFirstVisiblePosition() < 2) {
                    touchStartY = ev.getY();
                } else {
                    touchStartY = -1;
                }
                dragDistance = 0;
                isDragging = false;
                break;
            case MotionEvent.ACTION_UP:

                // On release, REFRESHING re-animates the padding, RELEASE_TO_REFRESH enters
                // refreshing first, and PULL_TO_REFRESH settles or resets the header.
                if (touchStartY != -1 && (state == HeaderPullState.RELEASE_TO_REFRESH || getFirstVisiblePosition() < 2)) {
                    Logger.debug("newpulled", "headerpadding:" + headerPadding);
                    switch (state) {
                    case REFRESHING:
                        Logger.debug("newpulled", "REFRESHING headerpadding:" + headerPadding);
                        animateToRefreshing();
                        break;
                    case RELEASE_TO_REFRESH:
                        setState(HeaderPullState.REFRESHING);
                        Logger.debug("newpulled", "RELEASE_TO_REFRESH headerpadding:" + headerPadding);
                        animateToRefreshing();
                        break;
                    case PULL_TO_REFRESH:
                        Logger.debug("newpulled", "PULL_TO_REFRESH headerpadding:" + headerPadding);
                        settleHeader();
                        break;
                    }
                    Logger.debug("newpulled", "headerpadding:" + headerPadding);
                    // The cover collapses back to its minimum on every release handled here.
                    animateHeaderCollapse();
                    // A real drag reaches the list as ACTION_CANCEL, so it is not taken as a tap
                    // on an item; the copy from obtain is recycled after use.
                    if (isDragging) {
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        return false;
                    }
                    return super.onTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:

                if (touchStartY != -1) {
                    float eventY = ev.getY();
                    // touchStartY moves to each event's Y below, so offsetY is the movement since
                    // the previous event, not since DOWN.
                    float offsetY = eventY - touchStartY;
                    // Downward pulls are damped
                    if (offsetY > 0) {
                        // Example: a 34-pixel downward move becomes 20 pixels.
                        offsetY /= 1.7f;
                    }
                    touchStartY = eventY;
                    // While the padding is at or below -scrollOffset the move resizes the cover;
                    // above it, the whole move goes to pullBy.
                    if (headerPadding <= -scrollOffset) {
                        // Leaves the move to the list when pulling down while the news header is
                        // partly scrolled off the top, or pushing up with the cover already at its
                        // minimum.
                        if (offsetY > 0 && this.newsHeader.getTop() < 0 || offsetY < 0
                                && currentHeaderHeight == minHeaderHeight) {
                            break;
                        }

                        float newHeight = Math.min(maxHeaderHeight,
                                Math.max(minHeaderHeight, currentHeaderHeight + offsetY));
                        // Only the excess beyond maxHeaderHeight moves the hint header. Example:
                        // height 300, max 320, move 30 make the cover 320 and pass 10 to pullBy.
                        if (currentHeaderHeight + offsetY > maxHeaderHeight) {
                            pullBy(currentHeaderHeight + offsetY - maxHeaderHeight);
                        }

                        setHeaderHeight((int)newHeight);
                    } else {
                        pullBy(offsetY);
                    }
                    dragDistance += Math.abs(offsetY);
                    isDragging = dragDistance > 10;
                    // Once the drag passes 10 pixels, ancestors are told not to intercept the rest
                    // of the gesture.
                    requestDisallowInterceptTouchEvent(isDragging);
                    // Consumes the move so the list itself does not scroll while the header is
                    // being pulled.
                    return true;
                }
                break;
            default:
                break;
            }
            ret = super.onTouchEvent(ev);
        }
        return ret;
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        // Stored here instead of passed to super, so the HeaderItemClickListener installed in
        // initViews stays the list's own click listener.
        this.itemClickListener = l;
    }

    AdapterView.OnItemClickListener itemClickListener;
}
