/*
 * Drives the header of a profile page, which shows the cover, the avatar, a stranger or request
 * panel, and a togglable strip of past avatars. bindViews must run first, because it looks up
 * every view, loads dimensions and builds the shared 500 ms animations. bindProfile or
 * setActorAndRelation then stores the actor and relation. setRelation reports status changes to
 * the listener, and updateView dispatches on FriendStatus to one show method and reloads the
 * cover. The stranger panel is inflated lazily from a ViewStub. toggleAvatarHistory flips
 * avatarHistoryShown and coordinates the history pager, the arrow slide and the stranger panel
 * through showAvatarHistory and animateStrangerInfo.
 */
package com.alvoria.meike.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoria.engine.CallbackTask;
import com.alvoria.log.Logger;
import com.alvoria.meike.ImageLoader;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.MediaUrl;
import com.alvoria.meike.R;
import com.alvoria.meike.activity.ActivityViewPhoto;
import com.alvoria.meike.chatting.ChatTextSpans;
import com.alvoria.meike.friends.FriendGroupCache;
import com.alvoria.meike.friends.api.AgreeFriend;
import com.alvoria.meike.news.widget.BaseHolder;
import com.alvoria.meike.poke.PokeEmotionPanel;
import com.alvoria.meike.set.userapi.SetCoverRequest;
import com.alvoria.meike.util.ViewUtils;
import com.alvoria.meike.views.KxProgressBar;
import com.alvoria.meike.views.YesnoListener;
import com.alvoria.meike.views.YesnoQuestionView;
import com.alvoria.meike.views.animation.SizeAnimator;
import com.alvoria.meike.views.animation.SizeDimension;
import com.alvoria.user.FaceType;
import com.alvoria.user.Friend;
import com.alvoria.user.KxActor;
import com.alvoria.user.RelationType;
import com.alvoria.user.UserManager;
import com.alvoria.view.PagedView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 头像显示页面
 * 
 */
public class ProfileHeaderRender extends BaseHolder implements AvatarHistoryClickListener {
	ImageSwitcher coverSwitcher;
	View reactionHolder;
	View avatarHistoryLayout;
	ImageView avatarHistoryBackground;
	PagedView avatarHistoryPagedView;
	AvatarHistoryAdapter avatarHistoryAdapter;
	
	View reactionLayout;
	View btnsLayout;
	Button privacyMessageButton;
	Button replyFriendButton;
	Button moveFriendButton;
	ProfileButtonListener buttonListener;
	PokeEmotionPanel pokeEmotionPanel;
	View emotionArrow;
	YesnoQuestionView moveFriendQuestion;
	View emotionsLayout;
	SizeAnimator sizeAnimator;
	
	View arrowLayout;
	ImageView arrowImageView;
	
	View avatarLayout;
	ImageView largeAvatar;
	TextView nameView;
	TextView howManyMeikeView;
	
	ViewStub infoStub;
	View strangerInfoView;
	ImageView strangerAvatar;
	TextView strangerDesc;
	View addFriendLayout;
	Button addFriendButton;
	KxProgressBar progressBar;
	TextView commonFriendsView;
	View askForLayout;
	Button confirmButton;
	Button laterButton;
	
	ConfirmAddFriendPopup addFriendPopup;
	
	/**
	 * setActor may replace this with the cached Friend for the same actor.
	 */
	KxActor actor;
	FriendStatus friendStatus;
	RelationType relationType;
	String desc;
	String mutualFriendStr;

	/**
	 * Set only when the actor is found in the friend cache; isStranger treats null as a stranger.
	 */
	FaceType friendFace;
	FaceType friendType;
	
	KXDownloadPicActivity activity;
	ListView listView;
	
	private HeaderTapListener tapListener;
	private FriendStatusChangeListener statusListener;
	private YesnoListener yesnoDialogListener;
	YesnoListener yesnoListener;
	
	int totalCount = 10;
	/**
	 * Number of past avatars: 0 collapses the pager, 1 to 4 uses a single-line height, and more
	 * than 4 uses the full paged height and the lower stranger margin.
	 */
	int logoNum = 1;
	/**
	 * When false, strangers are refused the avatar history and get a toast instead.
	 */
	boolean nopubAllowed = true;
	boolean coverLoaded = false;
	boolean headerReady = false;
	
	Animation fadeInAnimation;
	Animation fadeOutAnimation;
	Animation slideInAnimation;
	Animation slideOutAnimation;
	CallbackTask task;

	/**
	 * Null until fetched; showAvatarHistory starts a LogosRequest only while this is null.
	 */
	ArrayList historyItems;
	private boolean avatarHistoryShown = false;
	int operationButtonsHeight;
	
	/**
	 * Static, so all instances share these margins; each bindViews call overwrites them from
	 * resources.
	 */
	private static int strangerMarginTop;
	private static int strangerMarginTopLogos4;
	private static int strangerMarginTopLogos8;
	
	private AlertDialog dialog;
	
	public ProfileHeaderRender(KXDownloadPicActivity activity, ImageLoader imageLoader, Context context, View view, ListView listView) {
		super(imageLoader, context, view);
		this.activity = activity;
		this.listView = listView;
	}
	
	/**
	 * Moves the arrow from avatarBottom pixels above its laid-out position down to that position.
	 * For example, toggleAvatarHistory with buttons 100, pager 200 and arrow top 50 passes 250, so
	 * the slide starts 250 px higher.
	 */
	private void slideArrowIn(int avatarBottom) {
		TranslateAnimation slide = new TranslateAnimation(0, 0, -avatarBottom, 0);
		slide.setDuration(500);
		
		slideArrowUpIcon();
		arrowLayout.startAnimation(slide);
	}
	
	/**
	 * The XML durations are overridden to 500 ms. The slide-in moves from one full own height
	 * above into place, and the slide-out moves up by one own height.
	 */
	private void initAnimations(Context context) {
		fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.imageswitcher_fade_in);
		fadeInAnimation.setDuration(500);
		fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.imageswitcher_fade_out);
		fadeOutAnimation.setDuration(500);
		slideInAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
		        TranslateAnimation.RELATIVE_TO_SELF, 0,
		        TranslateAnimation.RELATIVE_TO_SELF, -1,
		        TranslateAnimation.RELATIVE_TO_SELF, 0);
		slideInAnimation.setDuration(500);
		slideOutAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
		        TranslateAnimation.RELATIVE_TO_SELF, 0,
		        TranslateAnimation.RELATIVE_TO_SELF, 0,
		        TranslateAnimation.RELATIVE_TO_SELF, -1);
		slideOutAnimation.setDuration(500);
	}
	
	/**
	 * The popup is built once and reused, and each call toggles it. The x offset of minus the
	 * anchor's screen x makes the popup start at the screen's left edge; for example, an anchor at
	 * x 120 gives an offset of -120.
	 */
	void showPopup(View v) {
		if (addFriendPopup == null) {
			LayoutInflater layoutInflater = 
			    (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.popup_confirm_addfriend, null);
			addFriendPopup = new ConfirmAddFriendPopup(context, view, 
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		if (addFriendPopup.isShowing()) {
			addFriendPopup.dismiss();
		} else {
			int loc[] = new int[2];
			v.getLocationOnScreen(loc);    
		
			if (yesnoDialogListener == null) {
				yesnoDialogListener = new YesnoDialogListener(this);
			}
			addFriendPopup.setQuestionListener(yesnoDialogListener);
			addFriendPopup.showAsDropDown(v, -loc[0], 0);
		}
	}

	
	/**
	 * The listener gets the old and new status, and only on a real change; updateView runs on
	 * every call, even when the status is the same.
	 */
	void setRelation(FriendStatus friendStatus) {
		if (friendStatus != this.friendStatus) {
			if (statusListener != null) {
				statusListener.onStatusChanged(this.friendStatus, friendStatus);
			}
			this.friendStatus = friendStatus;
		}
		updateView();
	}
	
	/**
	 * Does nothing unless the stranger panel exists and is visible.
	 */
	private void animateStrangerInfo(boolean visible) {
		if (strangerInfoView == null || strangerInfoView.getVisibility() != View.VISIBLE) {
			return;
		}
		if (visible) {
			int top = strangerInfoView.getTop();
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) strangerInfoView.getLayoutParams();
			// Up to 4 logos fit on one line and use the smaller margin; more than 4 use the margin
			// for the taller pager.
			params.topMargin = logoNum <= 4 ? strangerMarginTopLogos4 : strangerMarginTopLogos8;
			strangerDesc.setVisibility(View.GONE);
			commonFriendsView.setVisibility(View.GONE);
			strangerInfoView.setLayoutParams(params);
			if (logoNum > 4) {
				// The slide starts from the old top minus the new margin. For example, top 300
				// with margin 120 starts 180 px down and settles into the new spot; no slide is
				// made for 4 or fewer logos.
				int height = top - params.topMargin;
				TranslateAnimation slide = new TranslateAnimation(0, 0, height, 0);
				slide.setDuration(500);
				strangerInfoView.startAnimation(slide);
			}
		} else {
			int top = strangerInfoView.getTop();
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) strangerInfoView.getLayoutParams();
			params.topMargin = strangerMarginTop;
			strangerInfoView.setLayoutParams(params);
			int height = top - params.topMargin;
			TranslateAnimation slide = new TranslateAnimation(0, 0, height, 0);
			slide.setDuration(500);
			// When the slide back ends, ShowViewsAnimationListener receives this renderer.
			slide.setAnimationListener(new ShowViewsAnimationListener(this));
			strangerInfoView.startAnimation(slide);
		}
	}

	/**
	 * The flag is passed through to AgreeFriend. The spinner row is shown at once, and
	 * FriendAddCallback receives this renderer for the reply.
	 */
	void requestFriend(int flag) {
		AgreeFriend agreeFriend = new AgreeFriend();
		agreeFriend.buildParams(flag, actor.getUid());
		agreeFriend.requestAsyncSimple(context, new FriendAddCallback(this));
		showAddFriendRow();
	}

	
	final void animateEmotions(boolean visible) {
		// The emotions layout fades and its height animates together; HeaderArrowAnimation is told
		// which direction was run.
		sizeAnimator.setDuration(500);
		Animation animation = visible ? fadeInAnimation : fadeOutAnimation;				
		emotionsLayout.startAnimation(animation);
		sizeAnimator.animateVisibilityNow(visible);
		sizeAnimator.setListener(new HeaderArrowAnimation(this, visible));
	}
	
	/**
	 * Returns the pager height in pixels, which toggleAvatarHistory adds to the arrow slide
	 * distance. It returns 0 when hiding, when logoNum is 0 or when the pager has no layout
	 * params.
	 */
	final int showAvatarHistory(boolean visible) {
		int height = 0;
		if (visible) {
			avatarHistoryLayout.setVisibility(View.VISIBLE);
			
			ViewGroup.LayoutParams params = avatarHistoryPagedView.getLayoutParams();
			if (params != null) {
				if (logoNum == 0) {
					params.height = 0;
				} else if (logoNum > 4) {
					params.height = context.getResources().getDimensionPixelSize(R.dimen.profile_avatar_history_pagedview_height);
				} else {
					params.height = context.getResources().getDimensionPixelSize(R.dimen.profile_avatar_history_line_height);
				}
				height = params.height;
				avatarHistoryPagedView.setLayoutParams(params);
			}
			// The adapter is created once; later calls only update its count and items, which may
			// still be null before the fetch returns.
			if (avatarHistoryAdapter == null) {
				avatarHistoryAdapter = new AvatarHistoryAdapter(avatarHistoryPagedView, app, context, historyItems, this);
				avatarHistoryAdapter.setItemCount(logoNum);
				avatarHistoryPagedView.setAdapter(avatarHistoryAdapter);
			} else {
				avatarHistoryAdapter.setItemCount(logoNum);
				avatarHistoryAdapter.setItems(historyItems);
			}
			avatarHistoryAdapter.notifyDataSetChanged();
			
			// The move-friend question and the emotions panel are closed so that only the history
			// strip shows in the reaction area.
			if (moveFriendQuestion.isShown()) {
				moveFriendQuestion.showAnimated(false);
			}
			
			if (emotionsLayout.isShown()) {
				emotionArrow.setVisibility(View.GONE);
				emotionsLayout.setVisibility(View.GONE);
			}
			
			avatarHistoryLayout.startAnimation(fadeInAnimation);
			
			if (historyItems == null) {
				LogosRequest logosRequest = new LogosRequest();
				logosRequest.buildParams(actor.getUid(), UserManager.getCurrentUser().getUserId());
				task = new AvatarHistoryCallback(this);
				task.startTask(context, logosRequest);
				task.execute();
			}
		} else {
			// The listener is attached to the shared fadeOutAnimation object, so it stays on for
			// any later fade that reuses that object.
			if (avatarHistoryLayout.getVisibility() == View.VISIBLE) {
				avatarHistoryLayout.startAnimation(fadeOutAnimation);
				fadeOutAnimation.setAnimationListener(new HideViewAnimationListener(this));
			}
		}
		// Runs for both directions; animateStrangerInfo itself returns early when no stranger
		// panel is showing.
		animateStrangerInfo(visible);
		return height;
	}	
	
	private void slideArrowOut() {
		// Moves the arrow up by its own top offset; HeaderAnimationListener runs when the slide
		// ends.
		TranslateAnimation slide = new TranslateAnimation(0, 0, 0, -arrowLayout.getTop());
		slide.setDuration(500);
		slide.setAnimationListener(new HeaderAnimationListener(this));
		
		slideArrowDownIcon();
		arrowLayout.startAnimation(slide);
	}
	
	
	
	/**
	 * Every status renders its own panel and then reloads the cover, so a status change also
	 * refreshes the cover image.
	 */
	private void updateView() {
		switch (friendStatus) {
		case normalfriend:
			showNormalFriendView();
			break;
		case requested:
			showRequestedView();
			break;
		case requesting:
			showRequestingView();
			break;
		case self:
			showSelfView();
			break;
		case strange:
			showStrangerView();
			break;
		default:
			showDefaultView();
			break;
		}
		loadCover();
	}	
	
	private void loadCover() {
		if (actor != null) {
			String url = actor.getCover() == null ? null : actor.getCover().url;
			// A positive id means a bundled drawable matches the URL. Otherwise the URL is loaded
			// at 640 size, and a null cover URL goes the same way.
			int resId = KxActor.getProfileDrawableForUrl(url);
			if (resId > 0) {
				coverSwitcher.setImageResource(resId);
			} else {
				app.displayUrlWithSize(coverSwitcher, url, ImageSize2.IMG_640, 
						0);
			}
		}
	}
	
	private void showDefaultView() {
		arrowLayout.setVisibility(View.GONE);
		// Strangers get the add-friend row with its spinner hidden; other users get the plain
		// avatar without the count line.
		if (isStranger()) {
			if (strangerInfoView == null) {
				inflateStrangerInfo();
			}
			showAddFriendRow();
			progressBar.setVisibility(View.GONE);
		} else {
			avatarLayout.setVisibility(View.VISIBLE);
			largeAvatar.setVisibility(View.VISIBLE);
			app.displayActorLogo(largeAvatar, actor, ImageSize2.LOGO_122);
			ChatTextSpans.setSmileyText(nameView, actor.getName());
			howManyMeikeView.setVisibility(View.GONE);
		}
	}	
	
	private void showSelfView() {
		app.displayActorLogo(largeAvatar, actor, ImageSize2.LOGO_122);
		ChatTextSpans.setSmileyText(nameView, actor.getName());
		howManyMeikeView.setVisibility(View.VISIBLE);
		ChatTextSpans.setSmileyText(howManyMeikeView, desc);
		
		largeAvatar.setOnClickListener(getAvatarClickListener());
		// Fades in only when the avatar was hidden, so repeated renders do not replay the
		// animation.
		if (avatarLayout.getVisibility() != View.VISIBLE) {
			avatarLayout.setVisibility(View.VISIBLE);
			avatarLayout.startAnimation(fadeInAnimation);
		}
		arrowLayout.setVisibility(View.GONE);
	}
	
	private void showNormalFriendView() {
		app.displayActorLogo(largeAvatar, actor, ImageSize2.LOGO_122);
		ChatTextSpans.setSmileyText(nameView, actor.getName());
		howManyMeikeView.setVisibility(View.VISIBLE);
		ChatTextSpans.setSmileyText(howManyMeikeView, desc);
		arrowLayout.setVisibility(View.VISIBLE);
		arrowImageView.setOnClickListener(new HeaderTapListenerTwo(this));
		
		largeAvatar.setOnClickListener(getAvatarClickListener());
		if (avatarLayout.getVisibility() != View.VISIBLE) {
			avatarLayout.setVisibility(View.VISIBLE);
			avatarLayout.startAnimation(fadeInAnimation);
		}
		// Coming from a stranger or request state, the stranger panel is faded out and removed.
		if (strangerInfoView != null && strangerInfoView.getVisibility() == View.VISIBLE) {
			strangerInfoView.startAnimation(fadeOutAnimation);
			strangerInfoView.setVisibility(View.GONE);
		}
	}
	
	private void showRequestingView() {
		if (strangerInfoView == null) {
			inflateStrangerInfo();
		}
		// showAddFriendRow hides everything else; this then drops the add-friend row too and keeps
		// only the "already requested" text.
		showAddFriendRow();
		addFriendLayout.setVisibility(View.GONE);
		commonFriendsView.setVisibility(View.VISIBLE);
		ChatTextSpans.setSmileyText(commonFriendsView, context.getString(R.string.profile_already_requested, actor.getName()));
		commonFriendsView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		if (avatarLayout.getVisibility() == View.VISIBLE) {
			avatarLayout.startAnimation(fadeOutAnimation);
			avatarLayout.setVisibility(View.GONE);
		}
		if (strangerInfoView.getVisibility() != View.VISIBLE) {
			strangerInfoView.setVisibility(View.VISIBLE);
			strangerInfoView.startAnimation(fadeInAnimation);
		}
	}	
	
	final void showRequestedView() {
		if (strangerInfoView == null) {
			inflateStrangerInfo();
		}
		addFriendLayout.setVisibility(View.GONE);
		addFriendButton.setVisibility(View.GONE);
		commonFriendsView.setVisibility(View.GONE);
		strangerDesc.setVisibility(View.VISIBLE);
		ChatTextSpans.setSmileyText(strangerDesc, 
				context.getString(R.string.profile_already_requestingme, actor.getName()));
		askForLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		// Both answer buttons are rebound on each render, and each listener receives this
		// renderer.
		confirmButton.setOnClickListener(new ChangeCoverClickListener(this));
		laterButton.setOnClickListener(new ProfileActionClickListener(this));
		if (avatarLayout.getVisibility() == View.VISIBLE) {
			avatarLayout.startAnimation(fadeOutAnimation);
			avatarLayout.setVisibility(View.GONE);
		}
		if (strangerInfoView.getVisibility() != View.VISIBLE) {
			strangerInfoView.setVisibility(View.VISIBLE);
			strangerInfoView.startAnimation(fadeInAnimation);
		}
	}
	
	final void showStrangerView() {
		if (strangerInfoView == null) {
			inflateStrangerInfo();
		}
		strangerDesc.setVisibility(View.VISIBLE);
		ChatTextSpans.setSmileyText(strangerDesc, desc);
		commonFriendsView.setVisibility(View.VISIBLE);
		ChatTextSpans.setSmileyText(commonFriendsView, mutualFriendStr);
		addFriendButton.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		// A fresh FriendRequestClickListener is set on every render.
		addFriendButton.setOnClickListener(new FriendRequestClickListener(this));
		askForLayout.setVisibility(View.GONE);
		if (avatarLayout.getVisibility() == View.VISIBLE) {
			avatarLayout.startAnimation(fadeOutAnimation);
			avatarLayout.setVisibility(View.GONE);
		}
		if (strangerInfoView.getVisibility() != View.VISIBLE) {
			strangerInfoView.setVisibility(View.VISIBLE);
			strangerInfoView.startAnimation(fadeInAnimation);
		}
	}
	
	/**
	 * A single lazily created listener is shared by the large avatar and the stranger avatar.
	 */
	private HeaderTapListener getAvatarClickListener() {
		if (null == tapListener) {
			tapListener = new HeaderTapListener(this);
		}
		return tapListener;
	}
	
	/**
	 * True when the status is neither normalfriend nor self and either no cached face exists or
	 * the cached relation is not myfriends. For example, requested with a face and myfriends gives
	 * false.
	 */
	private boolean isStranger() {
		if (friendStatus != FriendStatus.normalfriend && friendStatus != FriendStatus.self) {
			if (friendFace == null) {
				return true;
			}
			if (friendFace != null && relationType != RelationType.myfriends) {
				return true;
			}
		}
		return false;
	}






	final void toggleAvatarHistory() {
		avatarHistoryShown = !avatarHistoryShown;
		if (avatarHistoryShown) {
			// The arrow's top is read before any view changes visibility, so the slide distance
			// uses its old position.
			final boolean stranger = isStranger();
			final int top = arrowLayout.getTop();
			reactionHolder.setVisibility(View.VISIBLE);
			// The reaction buttons are shown only for non-stranger profiles of other users.
			reactionLayout.setVisibility(
					stranger || friendStatus == FriendStatus.self ? View.GONE
							: View.VISIBLE);
			// For example, a stranger with logoNum 3 and nopubAllowed false gets the toast,
			// showAvatarHistory(false) returns 0, and the arrow slides by minus its top. With
			// logoNum 0 no toast is shown.
			boolean allowedToDisplay = logoNum > 0 && (!stranger || nopubAllowed);
			if (!allowedToDisplay && logoNum > 0) {
				activity.showToastById(R.string.profile_logolist_nopublic);
			}
			int height = showAvatarHistory(allowedToDisplay);
			reactionHolder.startAnimation(fadeInAnimation);
			// The stranger distance leaves out operationButtonsHeight.
			if (stranger) {
				slideArrowIn(height - top);
			} else {
				slideArrowIn(operationButtonsHeight + height - top);
			}
		} else {
			slideArrowOut();
			reactionHolder.startAnimation(fadeOutAnimation);
			showAvatarHistory(false);
		}
		
	}






	/**
	 * Returns true when the long press was handled, that is when the menu is shown or already
	 * showing. Returns false for anyone but a normal friend, or when activity.canDownload() is
	 * false.
	 */
	final boolean showCoverMenu() {
		if (friendStatus == FriendStatus.normalfriend && activity.canDownload()) {
			if (dialog != null && dialog.isShowing()) {
				return true;
			}
			dialog = new AlertDialog.Builder(context)
			.setItems(R.array.profile_friend_coversave_options, 
					new AvatarDialogClickListener(this))
	        .setNegativeButton(R.string.cancel, null).show();
	        return true;
		}
		return false;
	}


	final void setAsCover() {
		MediaUrl mediaUrl = actor.getCover();
		// The drawable id is derived from the cover's media URL and passed with it to
		// SaveCoverTask.
		int logid = KxActor.getDrawableForAvatar(mediaUrl);
		new SaveCoverTask(this, logid, mediaUrl).execute();
	}

	final void saveCover() {
		SetCoverRequest request = new SetCoverRequest("setcover");
		// The same URL is passed to SetCoverCallback, which receives it along with this renderer.
		String coverUrl = actor.getCover().url;
		request.buildCoverParams(coverUrl, UserManager.getCurrentUser().getUserId());
		request.requestAsyncSimple(context, new SetCoverCallback(this, coverUrl));
	}
	
	public View findTouchedView(MotionEvent ev) {
		// Checked in a fixed order and the first view containing the point wins; returns null when
		// none contains it.
		if (ViewUtils.isPointInView(reactionHolder, ev.getX(), ev.getY())) {
			return reactionHolder;
		} else if (ViewUtils.isPointInView(largeAvatar, ev.getX(), ev.getY())) {
			return largeAvatar;
		} else if (ViewUtils.isPointInView(strangerAvatar, ev.getX(), ev.getY())) {
			return strangerAvatar;
		} else if (ViewUtils.isPointInView(arrowLayout, ev.getX(), ev.getY())) {
			return arrowLayout;
		}
		return null;
	}	
	
	
	
    /**
     * A ViewStub can be inflated only once, which is why every caller checks that strangerInfoView
     * is null first.
     */
    protected void inflateStrangerInfo() {
    	infoStub.setLayoutResource(R.layout.layout_profile_header_askfor_friend);
    	strangerInfoView = infoStub.inflate();
    	strangerAvatar = ((ImageView) strangerInfoView.findViewById(R.id.profile_stranger_avatar_imageview));
    	// Uses the actor stored at inflation time; later actor changes do not redraw this avatar.
    	app.displayActorLogo(strangerAvatar, actor, ImageSize2.LOGO_122);
    	strangerAvatar.setOnClickListener(getAvatarClickListener());
    	strangerDesc = (TextView) strangerInfoView.findViewById(R.id.profile_stranger_desc_textview);
    	addFriendLayout = strangerInfoView.findViewById(R.id.profile_stranger_addfriend_layout);
    	addFriendButton = ((Button) addFriendLayout.findViewById(R.id.profile_stranger_addfriend_button));
    	progressBar = (KxProgressBar) addFriendLayout.findViewById(R.id.global_progress_bar);
    	commonFriendsView = (TextView) strangerInfoView.findViewById(R.id.profile_commen_friends_textview);
    	askForLayout = strangerInfoView.findViewById(R.id.profile_stranger_askfor_layout);
    	confirmButton = ((Button) askForLayout.findViewById(R.id.profile_stranger_confirm_button));
    	laterButton = ((Button) askForLayout.findViewById(R.id.profile_stranger_later_button));
    }
	
	@Override
	public void bindViews(Context context, View view) {
		coverSwitcher = (ImageSwitcher) view.findViewById(R.id.profile_header_cover_imageswitcher);
		reactionHolder = view.findViewById(R.id.profile_header_reaction_holder);
		avatarHistoryLayout = view.findViewById(R.id.profile_header_profile_avatar_history);
		avatarHistoryPagedView = (PagedView) avatarHistoryLayout.findViewById(R.id.avatar_history_pagedview);
		avatarHistoryBackground = (ImageView) avatarHistoryLayout.findViewById(R.id.avatar_history_background);
		reactionLayout = view.findViewById(R.id.profile_header_reaction);
		btnsLayout = reactionLayout.findViewById(R.id.btns_layout);
		privacyMessageButton = (Button) reactionLayout.findViewById(R.id.profile_privacy_message_button);
		replyFriendButton = (Button) reactionLayout.findViewById(R.id.profile_reply_friend_button);
		moveFriendButton = (Button) reactionLayout.findViewById(R.id.profile_move_friend_button);
		buttonListener = new ProfileButtonListener(this);
		
		privacyMessageButton.setOnClickListener(buttonListener);
		replyFriendButton.setOnClickListener(buttonListener);
		moveFriendButton.setOnClickListener(buttonListener);

		View reactionTipLayout = view.findViewById(R.id.reaction_tip_layout);
		emotionsLayout = reactionTipLayout.findViewById(R.id.layout_emotions_profile);		
		sizeAnimator = new SizeAnimator(emotionsLayout, SizeDimension.height);	
		moveFriendQuestion = ((YesnoQuestionView) reactionTipLayout.findViewById(R.id.profile_move_friend_question));
		
		emotionArrow = reactionTipLayout.findViewById(R.id.profile_emotion_arrow);
		arrowLayout = view.findViewById(R.id.profile_header_arraw_layout);
		arrowImageView = (ImageView) arrowLayout.findViewById(R.id.profile_header_arrow_imageview);
		
		avatarLayout = view.findViewById(R.id.profile_header_avatar_layout);
		largeAvatar = (ImageView) avatarLayout.findViewById(R.id.profile_header_large_avatar_image);
		nameView = (TextView) avatarLayout.findViewById(R.id.profile_header_name);
		howManyMeikeView = (TextView) avatarLayout.findViewById(R.id.profile_header_howmany_meike);
		
		infoStub = (ViewStub) view.findViewById(R.id.profile_header_infos_layout_stub);
		// Added to the arrow slide distance in toggleAvatarHistory for non-strangers.
		operationButtonsHeight = context.getResources().getDimensionPixelSize(R.dimen.profile_operation_buttons_height);
		initAnimations(context);
		moveFriendQuestion .setDuration(500);
		strangerMarginTop = context.getResources().getDimensionPixelSize(R.dimen.profile_stranger_info_margintop);
		strangerMarginTopLogos4 = context.getResources().getDimensionPixelSize(
				R.dimen.profile_stranger_info_margintop_ifshow_logoes4);
		strangerMarginTopLogos8 = context.getResources().getDimensionPixelSize(
				R.dimen.profile_stranger_info_margintop_ifshow_logoes8);
		
		coverSwitcher.setOnLongClickListener(new HeaderLongClickListener(this));
	}


	@Override
	public void onAvatarItemClick(AvatarHistoryItem item, int position) {
		// Viewing your own avatars opens an options dialog for that item; for anyone else, the
		// photo viewer opens on the full list at the tapped position.
		Logger.log("Component", "click:" + position);
		if (friendStatus == FriendStatus.self) {
			new AlertDialog.Builder(context)
	        .setItems(R.array.view_avatar_options, new AvatarItemClickListener(this, item, position))
	        .setNegativeButton(R.string.cancel, null).show();
		} else {
			ActivityViewPhoto.startLogoViewer(activity, historyItems, position);
		}
	}




	public void bindProfile(ProfileData profileData) {
		// The display fields are stored before setRelation, because setRelation renders at once
		// and reads desc, mutualFriendStr and logoNum.
		totalCount = profileData.getTotalCount();
		desc = profileData.getDesc();
		mutualFriendStr = profileData.getMutualFriendStr();
		logoNum = profileData.getLogoNum();
		nopubAllowed = profileData.isNopubAllowed();
		setActor(profileData.getFace());
		setRelation(profileData.getStatus());
	}
	
	public void setListener(FriendStatusChangeListener listener) {
		this.statusListener = listener;
	}


	protected void setActor(KxActor actor) {
		// When the user is not logged in or the actor is not cached, friendFace, friendType and
		// relationType keep the values from any earlier actor.
		this.actor = actor;
		if (UserManager.getCurrentUser().isLoggedIn()) {
			Friend friend = FriendGroupCache.getInstance().findFriend(this.actor);
			if (friend != null) {
				this.actor = friend;
				this.friendFace = UserManager.getCurrentUser().findFace(friend.getFaceId2());
				this.friendType = Friend.flipType(friendFace);
				this.relationType = friend.getStatus();
			}
		}
	}

	/**
	 * The actor is set first, so the render triggered by setRelation sees it.
	 */
	public void setActorAndRelation(KxActor actor, FriendStatus friendStatus) {
		setActor(actor);
		setRelation(friendStatus);
	}




	protected void slideArrowUpIcon() {
		// Sets the up-arrow icon and makes sure the arrow is visible before slideArrowIn starts
		// its slide.
		arrowImageView.setImageResource(R.drawable.icon_arrow_up);
		arrowImageView.setVisibility(View.VISIBLE);
	}
	
	protected void slideArrowDownIcon() {
		arrowImageView.setImageResource(R.drawable.icon_arrow_down);
		arrowImageView.setVisibility(View.VISIBLE);
	}




	/**
	 * 如果最近头像已展开则将其收起
	 * @return 调用前是否已展开
	 */
	public boolean isAvatarHistoryShown() {
		boolean shown = avatarHistoryShown;
		if (shown) {
			toggleAvatarHistory();
		}
		return shown;
	}




	protected void showAddFriendRow() {
		// Leaves only the add-friend row with its spinner; callers re-show the parts they need
		// afterwards.
		addFriendLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);

		addFriendButton.setVisibility(View.GONE);
		strangerDesc.setVisibility(View.GONE);
		askForLayout.setVisibility(View.GONE);
		commonFriendsView.setVisibility(View.GONE);
	}

	/**
	 * Parcelable item for one past avatar; the parcel order logoId then url must match in the
	 * constructor and writeToParcel.
	 */
	public static class AvatarHistoryItem implements Parcelable {

		public static final Creator CREATOR = new AvatarHistoryItemCreator();

		public String logoId;

		public String url;

		public AvatarHistoryItem() {

		}

		public AvatarHistoryItem(Parcel in) {
			this.logoId = in.readString();
			this.url = in.readString();
		}

		/**
		 * Returns null for a null object; missing keys give optString's default value rather than
		 * null.
		 */
		public static AvatarHistoryItem fromJson(JSONObject object) {
			AvatarHistoryItem item = null;
			if (object != null) {
				item = new AvatarHistoryItem();
				item.url = object.optString("url");
				item.logoId = object.optString("logoid");
			}
			return item;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(logoId);
			dest.writeString(url);
		}
	}
}
