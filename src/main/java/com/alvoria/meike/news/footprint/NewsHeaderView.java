/*
 * Keeps a news header in step with the current user: two avatar views for the main and second
 * account, unread badges, a cover image switcher, a refresh icon with its time text, and a width
 * animation. The constructor binds the views, loads the animations and dimensions, and then calls
 * refresh() once. refresh() reads the active face type, starts the width animation when that type
 * changed, and then updates the avatars, the cover and the unread badge in that order. The fields
 * accountType, largeAvatarPic, smallAvatarPic and currentCover hold what was last shown, so
 * refresh() can report whether the shown cover or the active avatar changed.
 */
package com.alvoria.meike.news.footprint;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.log.DateUtil;
import com.alvoria.log.Logger;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.ImageSource;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.MediaUrl;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.engine.ChatDataManager;
import com.alvoria.meike.views.CompletionListener;
import com.alvoria.meike.views.GrayImageView;
import com.alvoria.meike.views.animation.ValueStepper;
import com.alvoria.user.FaceType;
import com.alvoria.user.KxActor;
import com.alvoria.user.UserManager;

public class NewsHeaderView implements View.OnClickListener {
	/**
	 * 大头像（主帐号）
	 */
	private GrayImageView largeAvatar; 
	
	/**
	 * 大头像未读消息标识和文字
	 */
	private ImageView largeAvatarOverlay;
	private TextView largeUnreadText;

	/**
	 * 小头像（副帐号）
	 */
	private GrayImageView smallAvatar;
	
	/**
	 * 小头像未读消息标识
	 */
	private ImageView smallAvatarOverlay;
	private TextView smallUnreadText;
	
	/**
	 * 头像大小切换动画的区域
	 */
	View animatorView;
	/**
	 * Both widths come from dimension resources; the width animation moves toward the min width
	 * for the NORMAL account and toward the max width for any other account.
	 */
	private int largeAvatarMinWidth;
	private int largeAvatarMaxWidth;		
	/**
	 * A new stepper replaces this one each time the account type changes.
	 */
	private ValueStepper widthAnimator;
	private WidthAnimation widthUpdateListener;

	/**
	 * 封面画报切换器
	 */
	private ImageSwitcher coverSwitcher;
	/**
	 * The last cover passed to the switcher; updateCover compares the new cover with it to report
	 * a change.
	 */
	private MediaUrl currentCover;
	
	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;
	
	/**
	 * 刷新时间和按钮
	 */
	TextView refreshTimeText;
	/**
	 * Holds the formatted time even while refreshing, when setRefreshTime does not write it to the
	 * view.
	 */
	String timeText;
	ImageView refreshIcon;
	boolean paused = false;
	/**
	 * Set by startRefreshing and cleared by stopRefreshing; while it is true, setRefreshTime and
	 * setRefreshState leave the text and icon unchanged.
	 */
	boolean refreshing = false;
	Animation refreshAnimation;

	private MediaUrl largeAvatarPic;
	AvatarClickListener largeAvatarHelper;

	private MediaUrl smallAvatarPic;
	AvatarClickListener smallAvatarHelper;

	DataListener clickListener;
	CompletionListener callback;
	/**
	 * Null before the first refresh(), so that call sees a changed type and starts the width
	 * animation.
	 */
	private FaceType accountType;
	private KXDownloadPicActivity activity;
	
	public NewsHeaderView(KXDownloadPicActivity activity, View headerView, DataListener listener) {
		bindViews(headerView);
		this.activity = activity;
		this.clickListener = listener;
		this.refreshAnimation = AnimationUtils.loadAnimation(activity, R.anim.refresh_rotate);
		this.refreshAnimation.setAnimationListener(new TextSwitchAnimationListener(this));
		
		largeAvatarMinWidth = activity.getResources().getDimensionPixelSize(R.dimen.main_header_animator_min_width);
		largeAvatarMaxWidth = activity.getResources().getDimensionPixelSize(R.dimen.main_header_animator_max_width);
		
		fadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.imageswitcher_fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.imageswitcher_fade_out);
		
		// Runs last because startWidthAnimation needs the widths and refreshUnread's
		// setViewVisible needs the fade animations loaded above.
		refresh();
	}
	
	private void bindViews(View headerView) {
		if (headerView==null) return;
		
		// consume click event
		headerView.setClickable(true);

		largeAvatar = (GrayImageView)headerView.findViewById(R.id.news_header_large_avatar_layout);
		smallAvatar = (GrayImageView)headerView.findViewById(R.id.news_header_small_avatar_layout);
		largeAvatarOverlay = (ImageView)headerView.findViewById(R.id.news_header_large_avatar_overlay);
		smallAvatarOverlay = (ImageView)headerView.findViewById(R.id.news_header_small_avatar_overlay);
		largeUnreadText = (TextView)headerView.findViewById(R.id.news_header_large_unread_textview);
		smallUnreadText = (TextView)headerView.findViewById(R.id.news_header_small_unread_textview);
		refreshIcon = (ImageView)headerView.findViewById(R.id.news_header_refresh_imageview);
		refreshTimeText = (TextView)headerView.findViewById(R.id.news_header_refreshtime_textview);
		animatorView = headerView.findViewById(R.id.news_header_animator);
		coverSwitcher = (ImageSwitcher)headerView.findViewById(R.id.news_header_cover_imageview);
		
		// A cover tap goes to onClick, which forwards it as onReset; the refresh icon has its own
		// listener.
		coverSwitcher.setOnClickListener(this);
		refreshIcon.setOnClickListener(new CloseClickListener(this));
	}
	
	/**
	 * Acts only when the visibility really changes, so repeated calls do not restart a fade; the
	 * fade-out starts before the view becomes GONE.
	 */
	private void setViewVisible(View v, boolean visible) {
		if (visible) {
			if (v.getVisibility()!=View.VISIBLE) {
				v.setVisibility(View.VISIBLE);
				v.startAnimation(fadeInAnimation);
			}
		}
		else if (v.getVisibility()==View.VISIBLE) {
			v.startAnimation(fadeOutAnimation);
			v.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns true only when a non-null avatar differs from the stored one and faceType is the
	 * active account. A null actor hides that avatar and its overlay and returns false. Face types
	 * other than NORMAL and FAKE_NAME_A change nothing.
	 */
	private boolean updateAvatar(FaceType faceType, KxActor actor) {
		boolean faceChanged = false;
		
		MediaUrl avatar;
		if (faceType == FaceType.NORMAL && largeAvatar != null) {
			if (actor==null) {
				largeAvatar.setVisibility(View.INVISIBLE);
				largeAvatarOverlay.setVisibility(View.INVISIBLE);
				return faceChanged;
			}
			
			avatar = actor.getAvatar();
			activity.imageLoader.displayDefaultLogo(largeAvatar, avatar, ImageSize2.LOGO_94);

			// Creates the helper on first use; the returned value is not needed here.
			getLargeAvatarHelper();
			largeAvatar.setOnClickListener(new HeaderActorClickListener(this, actor));
			largeAvatar.setVisibility(View.VISIBLE);
			largeAvatarOverlay.setVisibility(View.VISIBLE);
			
			// For example, if the stored picture is A, the new one is B and the active type is
			// FAKE_NAME_A, largeAvatarPic becomes B but false is returned. A change on the
			// inactive account is recorded without being reported.
			if (avatar != null && !avatar.equals(this.largeAvatarPic)) {
				faceChanged = (accountType == FaceType.NORMAL);
				this.largeAvatarPic = avatar;
			}
		}
		else if(faceType == FaceType.FAKE_NAME_A && smallAvatar != null) {
			if (actor==null) {
				smallAvatar.setVisibility(View.INVISIBLE);
				smallAvatarOverlay.setVisibility(View.INVISIBLE);
				return faceChanged;
			}

			avatar = actor.getAvatar();
			activity.imageLoader.displayDefaultLogo(smallAvatar, avatar, ImageSize2.LOGO_60);
			
			getSmallAvatarHelper();
			smallAvatar.setOnClickListener(new ActorClickListener(this, actor));
			smallAvatar.setVisibility(View.VISIBLE);
			smallAvatarOverlay.setVisibility(View.VISIBLE);

			if (avatar != null && !avatar.equals(this.smallAvatarPic)) {
				faceChanged = (accountType == FaceType.FAKE_NAME_A);
				this.smallAvatarPic = avatar;
			}
		}
		
		return faceChanged;
	}

	public boolean refreshAvatars() {
		// refresh large avatar
		boolean changed = updateAvatar(FaceType.NORMAL, UserManager.getCurrentUser().getNormalActor());
		// The call comes before the || so the small avatar is always updated; written as changed
		// || updateAvatar(...), short-circuiting would skip it once changed was true.
		changed = updateAvatar(FaceType.FAKE_NAME_A, UserManager.getCurrentUser().getFakeNameActor()) || changed;

		// change avatar background
		largeAvatarOverlay.setBackgroundResource(accountType == FaceType.NORMAL ? 
				R.drawable.bg_header_mainic : R.drawable.bg_header_mainic_offline);
		largeAvatar.fadeTo(accountType == FaceType.FAKE_NAME_A, 1500);
		
		// small avatar
		smallAvatarOverlay.setBackgroundResource(accountType == FaceType.FAKE_NAME_A ? 
				R.drawable.bg_header_secondid : R.drawable.bg_header_secondid_offline);
		smallAvatar.fadeTo(accountType == FaceType.NORMAL, 1500);
		
		return changed;
	}
	
	/**
	 * A null cover leaves the switcher and currentCover untouched and returns false. Otherwise one
	 * of three sources is shown: a built-in drawable when resId > 0, a 640-size download for URL
	 * sources, or a local file; other sources are still recorded.
	 */
	private boolean updateCover() {
		MediaUrl cover = UserManager.getCurrentUser().getCurrentActor().getCover();

		if (cover != null) 
			Logger.log("homea-", "cover:" + cover.toString());
		if (currentCover != null)
			Logger.log("homea-", "currentCover:" + currentCover.toString());

		boolean coverChanged = false;
		
		if (cover != null) {
			// This comparison must happen before currentCover is overwritten on the next line.
			coverChanged = !cover.equals(currentCover);
			Logger.log("homea-", "new:" + cover.url);

			currentCover = cover;
			
			String coverUrl = cover.url;

			int resId = KxActor.getProfileDrawableForUrl(coverUrl);
			if (resId > 0) {
				coverSwitcher.setImageResource(resId);				
			}
			else if (cover.source == ImageSource.URL) {
				activity.displayUrlWithSize(coverSwitcher, coverUrl, ImageSize2.IMG_640, 0);
			} 
			else if (cover.source == ImageSource.FILE) {
				activity.imageLoader.displayPicture(coverSwitcher, currentCover, 0);
			}
		}

		return coverChanged;
	}
	
	private void startWidthAnimation() {
		if (widthAnimator != null) {
			// The old stepper is stopped and its pending post is removed before a new one
			// replaces it.
			widthAnimator.stop(true);
	        animatorView.removeCallbacks(widthAnimator);			
		}
		
		// One listener is created and shared by every later stepper.
		if (widthUpdateListener == null)
			widthUpdateListener = new WidthAnimation(this);
		
		// Starting from the current layout width lets a second switch during a running animation
		// continue from where the view is. For example, at width 200 with NORMAL active, the
		// stepper moves from 200 toward the min width over 500 ms.
		int currentWidth = animatorView.getLayoutParams().width;
		if (accountType == FaceType.NORMAL)
			widthAnimator = new ValueStepper(currentWidth, largeAvatarMinWidth, 500L, widthUpdateListener);
		else
			widthAnimator = new ValueStepper(currentWidth, largeAvatarMaxWidth, 500L, widthUpdateListener);
		
		widthAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorView.post(widthAnimator);
	}

	private AvatarClickListener getLargeAvatarHelper() {
		if (largeAvatarHelper == null)
			largeAvatarHelper = new AvatarClickListener(this, FaceType.NORMAL);
		return largeAvatarHelper;
	}

	private AvatarClickListener getSmallAvatarHelper() {
		if (smallAvatarHelper == null)
			smallAvatarHelper = new AvatarClickListener(this, FaceType.FAKE_NAME_A);
		return smallAvatarHelper;
	}

	/**
	 * Counts the unread messages of the inactive account. When FAKE_NAME_A is active, the NORMAL
	 * count goes on the large badge; otherwise the FAKE_NAME_A count goes on the small badge. The
	 * active account's badge is always hidden.
	 */
	public void refreshUnread() {
		int unread = ChatDataManager.getInstance().getUnreadCount(UserManager.getCurrentUser().getAccount(accountType == FaceType.FAKE_NAME_A ? FaceType.NORMAL : FaceType.FAKE_NAME_A));

		// get text view of the other account, which shows its unread count
		TextView unreadText = accountType == FaceType.FAKE_NAME_A ? largeUnreadText : smallUnreadText;
		
		// get text view of the current account
		TextView otherUnreadText = accountType == FaceType.FAKE_NAME_A ? smallUnreadText : largeUnreadText;
		
		if (unread > 0) {
			unreadText.setText(String.valueOf(unread));
			setViewVisible(unreadText, true);
		}
		else {
			setViewVisible(unreadText, false);
		}
		
		setViewVisible(otherUnreadText, false);
	}
	
	/**
	 * The text is formatted with DateUtil.formatClock; the view is made visible even while
	 * refreshing, when only timeText is updated.
	 */
	public void setRefreshTime(long timeMillis) {
		this.timeText = DateUtil.formatClock(timeMillis);
		if (!refreshing)
			refreshTimeText.setText(timeText);		
		refreshTimeText.setVisibility(View.VISIBLE);
	}
	
	public void setCallback(CompletionListener callback) {
		this.callback = callback;
	}
	
	/**
	 * The parameter shadows the field; only the field's value decides whether the icon may change,
	 * and true selects the blue drawable.
	 */
	public void setRefreshState(boolean refreshing) {
		if (!this.refreshing) {
			refreshIcon.setImageResource(refreshing ? R.drawable.bg_home_refresh_blue : R.drawable.bg_home_refresh);
		}
	}
	
	public boolean refresh() {
		boolean faceChanged, coverChanged;

		// check user's account type
		FaceType currentAccount = UserManager.getCurrentUser().getCurrentFaceType();
		if (currentAccount != accountType) {
			// user account type changed
			accountType = currentAccount;

			startWidthAnimation();
		}

		faceChanged = refreshAvatars();

		coverChanged = updateCover() || faceChanged;

		refreshUnread();

		return coverChanged;
	}
	
	public void startRefreshing() {
		if (!refreshing) {
			// The animation starts only on the change from not refreshing to refreshing, so
			// repeated calls do not restart it.
			refreshIcon.startAnimation(refreshAnimation);			
			// Called while the field is still false so the icon change takes effect; the field is
			// set to true only afterwards.
			setRefreshState(false);
		}
		
		refreshing = true;
	}
	
	public void stopRefreshing() {
		// Only the flag is cleared; the icon image and its animation are not touched here.
		refreshing = false;
	}
	
	@Override
	public void onClick(View button) {
		// forward reset click listener
		if (clickListener!=null)
			clickListener.onReset();
	}

}
