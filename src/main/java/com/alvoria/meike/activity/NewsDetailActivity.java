/*
 * Shows one news item with its operate buttons (delete and leave or return), the news body,
 * footprints with an emotion panel, and its comment list, and queues new comments typed in the
 * chat footer. The item either arrives as a parcel, in which case onCreate builds the list and
 * loads comments at once, or only its id and author name arrive and a NewsDetailRequest is sent
 * with a progress bar shown. The list stacks three headers in order (operate layout, news layout,
 * comments header), then the comment adapter and a loading footer. The comments list is shared by
 * the adapter, the text watcher and finish: index 0 can hold the news' own text and the tail can
 * hold a placeholder for the text being typed. On finish, a changed item is passed back as the
 * activity result.
 */
package com.alvoria.meike.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.alvoria.engine.CallbackTask;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.ChatFooter;
import com.alvoria.meike.chatting.ChatTextSpans;
import com.alvoria.meike.friends.LoadStatusTracker;
import com.alvoria.meike.news.Footprint;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.UserComment;
import com.alvoria.meike.news.When;
import com.alvoria.meike.news.Where;
import com.alvoria.meike.news.widget.AvatarComponent;
import com.alvoria.meike.news.request.NewsDetailRequest;
import com.alvoria.meike.news.request.NewsFootprintRequest;
import com.alvoria.meike.news.request.DeleteActionRequest;
import com.alvoria.meike.news.sendugc.common.LoadingDialog;
import com.alvoria.meike.news.footprint.ActorCallback;
import com.alvoria.meike.news.footprint.CommentListAdapter;
import com.alvoria.meike.news.footprint.FooterHolder;
import com.alvoria.meike.news.footprint.ItemActionListener2;
import com.alvoria.meike.news.footprint.ListViewHelper;
import com.alvoria.meike.news.footprint.ItemListClickListener;
import com.alvoria.meike.news.footprint.NewsViewHelper;
import com.alvoria.meike.news.footprint.TaskQueueAvatarHolder;
import com.alvoria.meike.poi.PoiStaticPicRequest;
import com.alvoria.meike.poke.PokeEmotionPanel;
import com.alvoria.meike.poke.PokeInfoItem;
import com.alvoria.meike.profile.ProfileActivity;
import com.alvoria.meike.comment.AddCommentRequest;
import com.alvoria.meike.comment.CommentListRequest;
import com.alvoria.meike.comment.DeleteCommentRequest;
import com.alvoria.meike.comment.JoinRequest;
import com.alvoria.meike.comment.LeaveRequest;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.TaskQueue;
import com.alvoria.meike.views.FixedGridLayout;
import com.alvoria.meike.views.KxProgressBar;
import com.alvoria.meike.views.YesnoListener;
import com.alvoria.meike.views.YesnoQuestionView;
import com.alvoria.meike.views.YesnoState;
import com.alvoria.meike.views.animation.SizeAnimator;
import com.alvoria.meike.views.animation.SizeDimension;
import com.alvoria.meike.views.animation.ValueStepper;
import com.alvoria.user.Actor;
import com.alvoria.user.FaceType;
import com.alvoria.user.KxActor;
import com.alvoria.user.User;
import com.alvoria.user.UserManager;
import com.alvoria.log.Logger;

import java.util.ArrayList;

public class NewsDetailActivity extends SliderableActivity implements TextWatcher, View.OnClickListener, OnScrollListener,
		OnItemLongClickListener, ActorCallback, ItemActionListener2, ItemListClickListener, YesnoListener
{
	/**
	 * Compared with the requestCode extra in finish; on a match with no change to report, the
	 * launching intent is returned with an isCommentsListChange flag.
	 */
	private static final int ANSWER_CODE_KEYBOARD_ACTIVITY = 520193;
	
	/**
	 * When true in the intent, finish replaces the closing transition with a fade in and fade out.
	 */
	public static final String FADEOUT_WHEN_FINISH = "FADEOUT_WHEN_FINISH";
	
	private static final String LOG_TAG = "KXDownloadPicActivity";
	
	/**
	 * Holds the parcelled NewsItem on the way in and, from finish, the updated item on the way
	 * back.
	 */
	public static final String NEWS_KEY = "NEWS_KEY";
	public static final String NEWS_DETAIL_KEYBOARD = "NEWS_DETAIL_KEYBOARD";

	/**
	 * Read in onCreate and echoed unchanged in the result, so the caller knows which list row to
	 * update.
	 */
	public static final String NEWS_POSITION = "NEWS_POSITION";
	public static final String NEWS_ACTIONID = "NEWS_ACTIONID";
	public static final String NEWS_ACTORNAME = "NEWS_ACTORNAME";
	/**
	 * Result flag carrying the deleted field.
	 */
	public static final String NEWS_DELETE = "NEWS_DELETE";

	/**
	 * Request codes set on the two question views; onAnswerWithState uses them to pick the request
	 * to send.
	 */
	private static final int REQUEST_DELETE_QUESTION = 101;
	private static final int REQUEST_LEAVE_CONFIRM = 102;
	
	private static final long ANIMATION_DEFAULT_DURATION = 400;
	
	/**
	 * Value of the keyboard extra that makes onCreate reset the title bar and hide the soft
	 * keyboard; since 0 is also the default, a missing extra does the same.
	 */
	public static final int REQUEST_KEYBOARD = 0;
	
	ListView newsListView;
	
	KxProgressBar progressBar;
	
	CommentListAdapter commentAdapter;
	
	NewsItem newsItem;
	
	NewsHeaderView headerView;

	private AvatarComponent footprintView;
	private Animation showAnimation;
	private Animation hideAnimation;
	private LoadStatusTracker loadTracker;
	private ValueStepper scrollAnimation;
	private CallbackTask commentLoadTask;
	private NewsDetailScrollListener emotionToggle;
	
	private YesnoQuestionView deleteTip;
	private YesnoQuestionView leaveTip;

	private View operateLayout;
	private View buttonsLayout;
	
	View emotionLight;
	ChatFooter chatFooter;
	
	/**
	 * Flipped by toggleOperateButtons; while true, dispatchTouchEvent consumes a press outside the
	 * operate layout.
	 */
	private boolean operateShown = false;
	/**
	 * Pixel height of the operate buttons; the list's top padding is set to minus this value to
	 * hide them above the list, and animated back to 0 to show them.
	 */
	int operateButtonsHeight;
	/**
	 * Holds getLeaved() as it was at start; finish compares it with the current value.
	 */
	int initialStatus; // 用于与之前的状态进行比较，减少不必要的刷新
	/**
	 * Written to the item's comment total in finish when a result is returned.
	 */
	int pendingCount = 0;
	boolean footprintChanged = false;
	boolean deleted = false; // 表示该动态是否已经被删除
	private int keyboardMode;
	
	boolean hasNews = false; // 表示当前是否已经打开动态
	/**
	 * When set, dispatchTouchEvent returns false without passing any event to the views.
	 */
	boolean touchDisabled; // 是否禁用触屏事件
	
	/**
	 * -1 when no position extra was given.
	 */
	private int newsPosition = -1;
	
	/**
	 * Backing list of the comment adapter; onTextChanged locks on it while adding or removing the
	 * trailing typed-text entry.
	 */
	ArrayList<UserComment> comments = new ArrayList<>();
	
	/**
	 * Opens the screen by id with a plain startActivity and no fade on close.
	 */
	public static void start(Activity activity, long newsId, String newsUid) {
		startForResult(activity, newsId, newsUid, -1, false);
	}
	
	public static void startWithFadeOut(Activity activity, long newsId, String newsUid, boolean fadeOutWhenFinish)
	{
		startForResult(activity, newsId, newsUid, -1, fadeOutWhenFinish);
	}

	/**
	 * A requestCode of -1 uses startActivity, any other value startActivityForResult; the code is
	 * also put in the intent so the new screen can compare it in finish.
	 */
	public static void startForResult(Activity activity, long newsId, String newsUid, int requestCode, boolean fadeOutWhenFinish)
	{
		Intent intent = new Intent(activity, NewsDetailActivity.class);
		intent.putExtra(NEWS_ACTIONID, newsId);
		intent.putExtra(NEWS_ACTORNAME, newsUid);
		intent.putExtra(FADEOUT_WHEN_FINISH, fadeOutWhenFinish);
		intent.putExtra("requestCode", requestCode);

		if (requestCode == -1) {
		    activity.startActivity(intent);
		}
		else {
		    activity.startActivityForResult(intent, requestCode);
		}
	}

	public static void startFromNewsList(Activity activity, NewsItem newsItem, int position)
	{
		startWithKeyboard(activity, newsItem, position, REQUEST_KEYBOARD);
	}
	
	/**
	 * Always launches with request code 101 and sets no requestCode extra, so the opened screen's
	 * requestCode field reads -1.
	 */
	public static void startWithKeyboard(Activity activity, NewsItem newsItem, int position, int keyboard) {
		Intent intent = new Intent(activity, NewsDetailActivity.class);
		intent.putExtra(NEWS_POSITION, position);
		intent.putExtra(NEWS_KEY, newsItem);
		intent.putExtra(NewsDetailActivity.NEWS_DETAIL_KEYBOARD, keyboard);
		activity.startActivityForResult(intent, 101);
	}
	
	int requestCode;
	
	FooterHolder commentsFooter;
	View commentsHeaderView;
	
	View emotionLayout;
	ImageView emotionImageView;
	
	FixedGridLayout emotionGrid;
	/**
	 * Grid index of the current user's footprint that has no poke yet, or -1 when there is none to
	 * reuse.
	 */
	private int footprintIndex = -1;
	PokeEmotionPanel emotionPanel;
	
	ClipboardManager clipboardManager;
	Animation slideInAnim;
	Animation slideOutAnim;
	Button deleteButton;
	private Button leaveButton;
	View operateButtonsLayout;
	int paddingLeft;
	int paddingRight;
	int paddingBottom;
	SizeAnimator emotionHeightAnimator;
	
	private boolean fadeOutWhenFinish = false;
	
	/**
	 * Builds the first list header; newsListView must already be set because the layout is added
	 * to it at the end. Both buttons route to onClick, and both question views answer through
	 * onAnswer or onAnswerWithState.
	 */
	private void initOperateButtons(LayoutInflater inflater) {
		operateLayout = inflater.inflate(R.layout.detail_operate_layout, null);
		operateButtonsLayout = operateLayout.findViewById(R.id.detail_operate_buttons_layout);
		buttonsLayout = operateButtonsLayout.findViewById(R.id.btns_layout);
		ImageView coverImage = (ImageView) operateButtonsLayout.findViewById(R.id.cover_image);
		NewsViewHelper.loadUserAvatar(this, coverImage);

		deleteButton = (Button) operateButtonsLayout.findViewById(R.id.detail_question_delete);
		leaveButton = (Button) operateButtonsLayout.findViewById(R.id.detail_question_leave);

		deleteTip = (YesnoQuestionView) operateLayout.findViewById(R.id.detail_operate_delete_tip);
		leaveTip = (YesnoQuestionView) operateLayout.findViewById(R.id.detail_operate_leave_tip);

		leaveButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		// A question when delete button is clicked
		deleteTip.setRequestCode(REQUEST_DELETE_QUESTION);
		deleteTip.setYesnoListener(this);

		leaveTip.setRequestCode(REQUEST_LEAVE_CONFIRM);
		leaveTip.setYesnoListener(this);

		deleteTip.setDuration((int) ANIMATION_DEFAULT_DURATION);
		leaveTip.setDuration((int) ANIMATION_DEFAULT_DURATION);

		// Runs after leaveButton and leaveTip are found, since it sets text on both.
		updateOperateButtons();

		newsListView.addHeaderView(operateLayout);
	}

	/**
	 * Does nothing when the layout has no list view. The footer and headers are added before
	 * setAdapter, which older Android versions require for ListView.
	 */
	private void initNewsList(NewsItem newsItem) {
		if (newsListView != null) {
			newsListView.setVisibility(View.VISIBLE);

			commentAdapter = new CommentListAdapter(this, comments, newsListView);
			commentAdapter.setActorListener(this);

			commentsFooter = new FooterHolder(imageLoader, this, R.layout.news_list_footer);

			newsListView.addFooterView(commentsFooter.getView());

			newsListView.setOnScrollListener(this);
			newsListView.setOnItemLongClickListener(this);

			initHeader(newsItem);

			newsListView.setAdapter(commentAdapter);
			
			newsListView.setOnTouchListener(new TouchListener(NewsDetailActivity.this));
		}
	}

	/**
	 * Sends the delete for this comment's cid; removing it from the list and closing the dialog
	 * are left to the callback, which receives the position and the dialog.
	 */
	void deleteComment(final UserComment comment, final int position) {
		DeleteCommentRequest commentDelRequest = new DeleteCommentRequest();
		commentDelRequest.buildParams(newsItem
				.getActionId(), comment.getCid());
		final LoadingDialog loadingDlg = new LoadingDialog(this, R.string.comments_deleting);
		commentDelRequest.requestAsyncSimple(this, new NewsDetailDeleteCallback(NewsDetailActivity.this, position, loadingDlg));
		loadingDlg.show();
	}

	/**
	 * Only acts when addFootprint accepts the poke. If a pokeless placeholder exists, it gets the
	 * poke and is moved to the front: with footprintIndex 2 the view at 2 is removed and re-added
	 * at 0, the rest keep their order. Otherwise a new avatar for the current face is put at the
	 * front. Either way footprintIndex ends at -1 and footprintChanged is set.
	 */
	void updateFootprint(final PokeInfoItem pokeInfo) {
		if (newsItem.addFootprint(
				UserManager.getCurrentUser().getCurrentFaceInfo(), pokeInfo, When.now()))
		{
			if (footprintIndex >= 0)
			{
				footprintView.setPokeInfo(pokeInfo);
				emotionGrid.removeViewAt(footprintIndex);
				emotionGrid.addView(footprintView.getView(), 0);
				footprintIndex = -1;
			}
			else
			{
				View newsFootprintItem = getLayoutInflater().inflate(R.layout.item_news_footprint_layout, null);
				AvatarComponent avatarComponent = new AvatarComponent(imageLoader, this, newsFootprintItem);
				avatarComponent.setActorWithFace(UserManager.getCurrentUser().getCurrentFaceInfo(),
					this, ImageSize2.LOGO_50);
				avatarComponent.setPokeInfo(pokeInfo);
				emotionGrid.addView(newsFootprintItem, 0);
				footprintView = avatarComponent;
				footprintIndex = -1;
			}
			footprintChanged = true;
		}
	}

	/**
	 * Pairs the tip's own show or hide with the shared half-fade alpha animation.
	 */
	private void setOperateVisible(YesnoQuestionView tip, boolean open) {
		tip.hideAnimated(open);
		tip.startAnimation(open ? showAnimation : hideAnimation);
	}

	/**
	 * The toggle listener is created on first use and reused; the height change starts with no
	 * delay.
	 */
	private void setEmotionPanelVisible(boolean open) {
		if (emotionToggle == null) { emotionToggle = new NewsDetailScrollListener(this); }
		emotionHeightAnimator.setListener(emotionToggle);
		emotionHeightAnimator.showOrHideAfter(open, 0);
	}

	/**
	 * Adds the news layout and the comments header after initOperateButtons has added the operate
	 * layout, giving the header order the list relies on.
	 */
	private void initHeader(NewsItem newsItem) {
		if (newsItem != null) {
			// News summary as the header
			LayoutInflater inflater = getLayoutInflater();

			initOperateButtons(inflater);

			// 动态详情概览
			View newsLayout = inflater.inflate(NewsViewHelper
							.getDetailLayoutForItem(newsItem), null);
			headerView = new NewsHeaderView(this, imageLoader, this, newsLayout);
			headerView.bindHeaderWithActions(this.newsItem, this, this);
			newsListView.addHeaderView(newsLayout);

			// 标注足迹并表态
			commentsHeaderView = inflater
					.inflate(R.layout.detail_comments_list_header, null);
			View seenitTip = commentsHeaderView.findViewById(R.id.detail_seenit_layout);
			emotionLayout = commentsHeaderView.findViewById(R.id.detail_emotion_layout);
			emotionPanel = new PokeEmotionPanel(imageLoader, getApplicationContext(),
					emotionLayout.findViewById(R.id.layout_emotions));
			emotionPanel.setClickListener(new EmotionClickListener(this));
			// Animates the emotion panel's height, over 300 ms rather than the 400 ms used
			// elsewhere.
			emotionHeightAnimator = new SizeAnimator(emotionLayout,
					SizeDimension.height, false);
			emotionHeightAnimator.setDuration(300);

			emotionImageView = (ImageView) seenitTip
					.findViewById(R.id.detail_seenit_emotion_imageview);
			emotionImageView
					.setOnClickListener(new EmotionToggleClickListener(this));
			emotionLight = seenitTip
					.findViewById(R.id.detail_seenit_emotion_light);

			emotionGrid = (FixedGridLayout) seenitTip
					.findViewById(R.id.detail_seenit_fixedgrid);
			// Needs emotionGrid assigned above, since addFootprints clears and fills it.
			addFootprints(inflater, newsItem);

			newsListView.addHeaderView(commentsHeaderView);

		}
	}
	
	// displayed when a sub item in CommentListAdapter is long clicked
	private void showCommentOptions(final UserComment comment, final int position) {
		// Closes any dialog still open before the dialog field is replaced.
		dismissCurrentDialog();

		// Own news or own comment gets the full options list; anyone else's comment only gets the
		// copy listener. The own-case title is rendered with smiley spans.
		if (isOwnComment(comment, position)) {
			SpannableStringBuilder spannableString = ChatTextSpans.buildSmileySpans(
					NewsDetailActivity.this, newsItem.getUser()
							.getName(), getResources().getDimensionPixelSize(
							R.dimen.news_withuser_textsize), 0);
			dialog = new AlertDialog.Builder(NewsDetailActivity.this)
					.setTitle(spannableString)
					.setItems(R.array.news_detail_options,
							new NewsDetailCommentDialogListener(this, comment, position))
					.setNegativeButton(R.string.cancel, null).show();
		} else { // others
			dialog = new AlertDialog.Builder(NewsDetailActivity.this)
					.setTitle(newsItem.getUser().getName())
					.setItems(R.array.news_detail_others_options,
							new NewsDetailCopyListener(this, comment))
					.setNegativeButton(R.string.cancel, null).show();
		}
	}
	
	/**
	 * Needs commentsFooter from initNewsList, which is why onCreate calls refreshDetail first. The
	 * task is given the request, then run, and the footer shows loading until the task reports.
	 */
	private void loadComments() {
		CommentListRequest commentsFetchReq = new CommentListRequest();
		commentsFetchReq.buildParams(UserManager.getCurrentUser()
				.getCurrentFaceId(), newsItem
				.getActionId(), -1, -1);

		commentLoadTask = new CommentLoadTask(this);
		commentLoadTask.startTask(this, commentsFetchReq);

		commentLoadTask.execute();

		commentsFooter.showLoading();
	}
	
	/**
	 * Row 0 of a displayable item is the news text itself and never counts as own. Otherwise the
	 * user owns the row if they wrote the news or the comment: a stranger's comment at row 3 on
	 * the user's own news returns true, so it gets the full options.
	 */
	private boolean isOwnComment(UserComment comment, int position) {
		boolean owner = false;
		if (!(newsItem != null && newsItem.isDisplayable(true) && position == 0)) {
			User login = UserManager.getCurrentUser();
			owner = newsItem != null && login.isSameUser(newsItem.getUser()) || login.isSameUser(comment.getUser()); // 自己的动态或者是自己的评论
		}
		return owner;
	}
	
	/**
	 * Only animates when the panel is visible, so a hidden panel is not hidden again.
	 */
	final void hideEmotionPanel() {
		if (emotionLayout != null && emotionLayout.getVisibility() == View.VISIBLE) {
			setEmotionPanelVisible(false);
		}
	}
	
	final void switchEmotionPanel() {
		if (emotionLayout != null) {
			if (emotionLayout.getVisibility() == View.VISIBLE) {
				setEmotionPanelVisible(false);
			} else {
				setEmotionPanelVisible(true);
			}
		}
	}
	
	/**
	 * Flips the state and animates the list's top padding from its current value: with a 120 px
	 * button height, showing runs -120 to 0 and hiding runs 0 to -120, each over 400 ms with its
	 * own listener. The buttons fade at the same time. Returns the new state.
	 */
	final boolean toggleOperateButtons() {
		operateShown = !operateShown;
		// The earlier stepper is stopped before being replaced; the new stepper runs when posted
		// to the list.
		if (scrollAnimation != null) { scrollAnimation.stop(true); }
		if (operateShown) { // show in
			scrollAnimation = new ValueStepper(
					newsListView.getPaddingTop(), 0,
					ANIMATION_DEFAULT_DURATION, new NewsDetailAnimListener(NewsDetailActivity.this));
			buttonsLayout.startAnimation(showAnimation);
		} else { // hide
			// make sure sub-item is hidden first
			if (deleteTip.getVisibility() == View.VISIBLE) {
				setOperateVisible(deleteTip, false);
			}
			if (leaveTip.getVisibility() == View.VISIBLE) {
				setOperateVisible(leaveTip, false);
			}
			scrollAnimation = new ValueStepper(
					newsListView.getPaddingTop(), -operateButtonsHeight,
					ANIMATION_DEFAULT_DURATION, new NewsDetailPaddingAnimListener(NewsDetailActivity.this));
			buttonsLayout.startAnimation(hideAnimation);
		}
		newsListView.post(scrollAnimation);
		return operateShown;
	}
	
	/**
	 * Sent with the application context; NewsDetailLoadCallback handles the result.
	 */
	private void deleteNews() {
		DeleteActionRequest newsDel = new DeleteActionRequest();
		newsDel.buildParams(UserManager.getCurrentUser()
				.getCurrentFaceId(), newsItem
				.getActionId());
		newsDel.requestAsyncSimple(getApplicationContext(), new NewsDetailLoadCallback(NewsDetailActivity.this));
	}
	
	private void leaveNews() {
		// Status 1 calls JoinRequest and status 0 calls LeaveRequest; any other status
		// sends nothing.
		if (newsItem.getLeaved() == 1) {
			JoinRequest inviteOff = new JoinRequest();
			inviteOff.buildParams(UserManager.getCurrentUser()
					.getCurrentFaceId(), newsItem
					.getActionId());
			inviteOff.requestAsyncSimple(getApplicationContext(), new NewsDetailFavoriteOffCallback(NewsDetailActivity.this));
		} else if (newsItem.getLeaved() == 0) {
			LeaveRequest inviteOn = new LeaveRequest();
			inviteOn.buildParams(UserManager.getCurrentUser()
					.getCurrentFaceId(), newsItem
					.getActionId());
			inviteOn.requestAsyncSimple(getApplicationContext(), new NewsDetailFavoriteOnCallback(NewsDetailActivity.this));
		}
	}

	/**
	 * A leaved value of 0 shows the leave label and question; any other value shows the return
	 * ones.
	 */
	final void updateOperateButtons() {
		if (newsItem != null) {
			leaveButton.setText(newsItem.getLeaved() == 0 ? R.string.detail_leave : R.string.detail_return);
			leaveTip.setQuestionText(newsItem.getLeaved() == 0 ? R.string.detail_question_for_leave : R.string.detail_question_for_return);
		}
	}
	
	/**
	 * Queues the comment on the shared TaskQueue with a readable summary and returns the id from
	 * addTask; the list is not changed here. Queue results reach the tracker registered in
	 * onCreate for the same ActionType.add_comment.
	 */
	protected long addComment(String content) {
		Logger.debug(LOG_TAG, "add comment:" + content);
		
		AddCommentRequest addCommentRequest = new AddCommentRequest();
		addCommentRequest.buildParams(newsItem.getActionId(), UserManager
				.getCurrentUser().getCurrentFaceId(), content);
		String summary = getResources().getString(R.string.detail_add_comment_description,
				newsItem.getUser().getName(), content);
		return TaskQueue.getInstance().addTask(addCommentRequest, ActionType.add_comment, summary);
	}
	
	/**
	 * After building the list and title, fetches a map picture only if the item has a place, no
	 * image yet and no load running, and fetches footprints only when more exist than are held: a
	 * count of 12 with 8 loaded sends the request.
	 */
	protected void refreshDetail() {
		initNewsList(newsItem);

		titleBar.setTitle(newsItem.getUser().getName());

		if (newsItem.hasWhere() && newsItem.getImage() == null && !newsItem.isMapLoading()) {
			// fetch the map picture of the location
			Where where = newsItem.getWhere();
			PoiStaticPicRequest locationPic = new PoiStaticPicRequest();
			locationPic.buildParams(where.x, where.y, where.name,
					KXApplication.getInstance().poiImageHeight, KXApplication
							.getInstance().poiImageWidth, null);
			locationPic.requestAsyncSimple(this, new PoiCallback(NewsDetailActivity.this));
		}

		if (newsItem.getFootprintCount() > newsItem.getFootprints().size()) {
			NewsFootprintRequest request = new NewsFootprintRequest();
			request.buildParams(
				UserManager.getCurrentUser()
						.getCurrentFaceId(), newsItem.getActionId());
			request.requestAsyncSimple(this, new CommentsFetchCallback(this));
		}
	}
	
	/**
	 * Clears the grid and adds one avatar per footprint in list order, remembering the current
	 * user's avatar and, if it has no poke, its index. If the user has no footprint, a placeholder
	 * goes at the front with footprintIndex 0 and a matching pokeless Footprint is inserted at 0
	 * of the item's list, keeping grid and list positions aligned: three strangers' footprints
	 * give four views with the user first.
	 */
	protected void addFootprints(LayoutInflater inflater, NewsItem newsItem) {
		emotionGrid.removeAllViews();
		ArrayList<Footprint> footprints = newsItem.getFootprints();
		for (int i = 0, len = footprints.size(); i < len; i++) {
			Footprint footprint = footprints.get(i);
			View newsFootprintItem = inflater.inflate(R.layout.item_news_footprint_layout, null);
			AvatarComponent avatarComponent = new AvatarComponent(imageLoader, this, newsFootprintItem);
			avatarComponent.setActorWithFace(footprint.getUser(), this, ImageSize2.LOGO_50);
			avatarComponent.setPokeInfo(footprint.getPoke());
			emotionGrid.addView(newsFootprintItem);

			if (UserManager.getCurrentUser().isSameUser(footprint.getUser()))
			{
				footprintView = avatarComponent;
				if (footprint.getPoke() == null) {
					footprintIndex = i;
				}
			}
		}
		
		if (footprintView == null)
		{
			View newsFootprintItem = inflater.inflate(R.layout.item_news_footprint_layout, null);
			AvatarComponent avatarComponent = new AvatarComponent(imageLoader, this, newsFootprintItem);
			avatarComponent.setActorWithFace(UserManager.getCurrentUser()
				.getCurrentFaceInfo(), this, ImageSize2.LOGO_50);
			emotionGrid.addView(newsFootprintItem, 0);
			footprintView = avatarComponent;
			footprintIndex = 0;
			footprints.add(0, new Footprint(UserManager.getCurrentUser()
				.getCurrentFaceInfo(), null));
		}
	}

	@Override
	protected void initTitleBar(View view) {
		titleBar = new TaskQueueAvatarHolder(imageLoader, this, view, this);
		titleBar.reset();
		titleBar.setLeftButtonText(R.string.back);

		if (UserManager.getCurrentUser().getFaceType() == FaceType.FAKE_NAME_A) { // 只有马甲才显示
			titleBar.setHighlighted(true);
		} 
		else {
			titleBar.setHighlighted(false);
		}
	}

	/**
	 * With a null item the viewer still opens, with uid -1, action id -1, type 0 and a null name.
	 */
	@Override
	public void onItemsAction(NewsItem news, ArrayList photolist,
			View v, int selectIndex) {
		int user_type = 0;
		int uid = -1;
		String user_name = null;
		long action_id = -1;
		if (news != null) {
			Actor insideuser = news.getUser();
			action_id = news.getActionId();
			user_type = news.getKind().code;
			uid = insideuser.getUid();
			user_name = insideuser.getName();
		}
		ActivityViewPhoto.startAttachViewer(fromNavigator ? getParent() : this, photolist, selectIndex, uid, action_id, user_type, user_name);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Only hides the tip; no request is sent on this path, unlike onAnswerWithState.
	 */
	@Override
	public void onAnswer(YesnoQuestionView yesnoView, int code) {
		setOperateVisible(yesnoView, false);
	}

	@Override
	public void onAnswerWithState(YesnoQuestionView yesnoView, int code, YesnoState state) {
		// Codes other than the two question codes just hide the tip.
		if (code == REQUEST_DELETE_QUESTION) {
			deleteNews();
		} else if (code == REQUEST_LEAVE_CONFIRM) {
			leaveNews();
		}
		setOperateVisible(yesnoView, false);
	}

	@Override
	public void onRefresh() {
		// Refresh is not supported
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onActorSelected(KxActor actor) {
		ProfileActivity.start(this, actor);
	}
	
	// 在这里过滤掉一些触屏事件
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A press outside the shown operate layout updates the header arrow and is consumed; a
		// press outside a visible emotion panel hides it and is consumed. Any event outside the
		// chat footer hides the keyboard and smiley panel but still reaches the views. Consumed
		// events never reach super.
		boolean result = false;
		if (!touchDisabled) {
			if (ev.getAction() == KeyEvent.ACTION_DOWN && operateShown && !isTouchInView(ev.getX(), ev.getY(), operateLayout)) {
				headerView.updateArrow();
				result = true;
			}
			if (emotionLayout != null
					&& ev.getAction() == KeyEvent.ACTION_DOWN
					&& !isTouchInView(ev.getX(), ev.getY(), emotionLayout)) {
				// pressed outside the emotion panel, hide it if shown
				if (emotionLayout.getVisibility() == View.VISIBLE) {
					hideEmotionPanel();
					result = true;
				}
			}
			if (!isTouchInView(ev.getX(), ev.getY(), chatFooter)) {
				hideSoftInput();
				chatFooter.hideSmileyPanel();
			}
			if (!result) {
				return super.dispatchTouchEvent(ev);
			}
		}
		return result;
	}
	
	
	@Override
	public void onClose() {
		finish();
	}

	@Override
	public void finish() {
		// Reports back only when the item is held and its footprints, deletion or leave status
		// changed.
		if (hasNews && (footprintChanged || deleted || initialStatus != newsItem.getLeaved())) {
			// set comments
			int size = comments.size();
			// Drops trailing comments whose isSent() is false, so a typed but unsent entry is not
			// passed back.
			while (size > 0 && !comments.get(size - 1).isSent()) {
				comments.remove(size - 1);
				size = comments.size();
			}
			if (size > 0) {
				// A displayable item's row 0 is the news text, so copying starts at 1: [news, c1,
				// c2, unsent] trims to size 3 and the item keeps [c1, c2].
				if (newsItem.isDisplayable(true)) {
					newsItem.getComments().clear();
					if (size > 1) {
						newsItem.getComments().addAll(comments.subList(1, size));
					}
				} else {
					newsItem.setComments(comments);
				}
			} else {
				newsItem.getComments().clear();
			}
			newsItem.setCommentTotal(pendingCount);
			Intent data = new Intent();
			data.putExtra(NEWS_KEY, newsItem);
			data.putExtra(NEWS_POSITION, newsPosition);
			data.putExtra(NEWS_DELETE, deleted);
			setResult(RESULT_OK, data);
		} else {
			// With nothing to report, only the keyboard-activity request code gets a result,
			// flagged true whenever an item is held.
			if (requestCode == ANSWER_CODE_KEYBOARD_ACTIVITY) {
				Intent data = getIntent();
				data.putExtra("isCommentsListChange", newsItem != null);
				setResult(RESULT_OK, data);
			}
		}
		super.finish();
		// The transition is set after super.finish so that it applies to this close.
		if (fadeOutWhenFinish)
		{
			overridePendingTransition(R.anim.imageswitcher_fade_in,
				R.anim.imageswitcher_fade_out);
		}
	}

	@Override
	public void onClick(View v) {
		// Opening one question closes the other first; tapping a button whose question is already
		// open does nothing.
		if (v.equals(deleteButton)) {
			if (deleteTip.getVisibility() != View.VISIBLE) {
				if (leaveTip.getVisibility() == View.VISIBLE) {
					setOperateVisible(leaveTip, false);
				}
				setOperateVisible(deleteTip, true);
			}
		} else if (v.equals(leaveButton)) {
			if (leaveTip.getVisibility() != View.VISIBLE) {
				if (deleteTip.getVisibility() == View.VISIBLE) {
					setOperateVisible(deleteTip, false);
				}
				setOperateVisible(leaveTip, true);
			}
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		// The content view must be set before the views below are looked up.
		super.onCreate(icicle);

		setContentView(R.layout.detail_activity);
		
		requestCode = getIntent().getIntExtra("requestCode", -1);
		fadeOutWhenFinish = getIntent().getBooleanExtra(FADEOUT_WHEN_FINISH,
			false);
		
		clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		
		showAnimation = new AlphaAnimation(0.5f, 1.0f);
		hideAnimation = new AlphaAnimation(1.0f, 0.5f);

		showAnimation.setDuration(ANIMATION_DEFAULT_DURATION);
		hideAnimation.setDuration(ANIMATION_DEFAULT_DURATION);

		// Listens for queued add-comment tasks; unregistered in onDestroy.
		loadTracker = new LoadStatusTracker(null, ActionType.add_comment);
		loadTracker.setListener(new ContactCallback(this));
		loadTracker.register();
		
		// 聊天输入框部分,绑定textWatcher监听输入内容
		chatFooter = (ChatFooter) findViewById(R.id.comment_chat_footer);
		chatFooter.addTextWatcher((TextWatcher) this);
		chatFooter.setSendListener(new InputListener(this));
		newsListView = (ListView) findViewById(R.id.news_listview);
		progressBar = (KxProgressBar) findViewById(R.id.global_progress_bar);
		newsPosition = getIntent().getIntExtra(NEWS_POSITION, -1);
		newsItem = (NewsItem) getIntent().getParcelableExtra(NEWS_KEY); 
		keyboardMode = getIntent().getIntExtra(NEWS_DETAIL_KEYBOARD, 0);
		ListViewHelper.attachGestureListener(titleBar.getView(), newsListView);
		// Runs for the default mode too, since the extra's default equals REQUEST_KEYBOARD.
		if (keyboardMode == REQUEST_KEYBOARD) {
			titleBar.reset();
			hideSoftInput();
		}
		if (newsItem != null) { // 传入了动态本身
			hasNews = true;
			initialStatus = newsItem.getLeaved();
			refreshDetail();//加载相关信息,包括头部和底部信息
			comments.clear();
			if (newsItem.isDisplayable(true)) {
				// This entry at index 0 is why isOwnComment and finish treat position 0 of a
				// displayable item apart.
				comments.add(0, newsItem.buildComment());
			}
			loadComments();
			// 滚动到末尾
			newsListView.setSelection(commentAdapter.getCount());
		} else {	// 从newsItem的news_actionid来启动
			long newsId = getIntent().getLongExtra(NEWS_ACTIONID, -1);
			String actorName = getIntent().getStringExtra(NEWS_ACTORNAME);
			titleBar.setTitle(actorName);
			Logger.debug(LOG_TAG, "NEWS_ACTIONID:" + newsId);
			NewsDetailRequest getDetailReq = new NewsDetailRequest();
			getDetailReq.buildParams(UserManager.getCurrentUser()
					.getCurrentFaceId(), newsId, 1);
			getDetailReq.requestAsyncSimple(this, new NewsFetchCallback(this));
			progressBar.setVisibility(View.VISIBLE);
		}
		// Slides in from one own height above to its place; slideOutAnim below does the reverse.
		// Fill-after keeps the end position once the animation stops.
		slideInAnim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		slideInAnim.setDuration(ANIMATION_DEFAULT_DURATION);
		slideInAnim.setFillAfter(true);
		slideOutAnim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
		slideOutAnim.setDuration(ANIMATION_DEFAULT_DURATION);
		slideOutAnim.setFillAfter(true);
		operateButtonsHeight = getResources().getDimensionPixelSize(R.dimen.detail_operation_buttons_height);
		paddingLeft = newsListView.getPaddingLeft();
		paddingRight = newsListView.getPaddingRight();
		paddingBottom = newsListView.getPaddingBottom();
		// Starts with the operate buttons hidden above the list, matching operateShown being
		// false.
		newsListView.setPadding(paddingLeft, -operateButtonsHeight, paddingRight, paddingBottom);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		loadTracker.unregister();
	}

	@Override
	public boolean onItemLongClick(
			AdapterView<?> adapterView, View view,
			int position, long id) {
		// Uses the adapter row id, not the list position, as the index into the adapter, so the
		// header rows do not shift it.
		final int pos = (int) id;
		final UserComment comment = (UserComment) commentAdapter.getItem(pos);
		if (comment != null) {
			showCommentOptions(comment, pos);
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open smiley panel first instead of leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && chatFooter.isSmileyPanelShown()) {
			chatFooter.hideSmileyPanel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	// 输入框内容变化时更新评论列表末尾的预览评论
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Once the item is deleted, typing no longer changes the list. Clearing the text removes
		// the trailing draft; typing with no draft at the end appends an entry for the current
		// face and scrolls to it. The footer is removed only when that entry is the list's first
		// item, and is re-added when removing the draft empties the list.
		if (!deleted) {
			synchronized (comments) {
				int size = comments.size();
				if (TextUtils.isEmpty(s)) {
					// 去掉高亮显示
					if (size > 0 && comments.get(size - 1).isDraft()) {
						comments.remove(size - 1);
						commentAdapter.replaceItems(comments, true);
						if (size == 1) {
							// 重新添加footer
							newsListView.addFooterView(commentsFooter.getView());
						}
					}
				} else {
					// 添加高亮显示的评论内容
					if (size == 0 || size > 0 && !comments.get(size - 1).isDraft()) {
						comments.add(new UserComment().withUser(UserManager
								.getCurrentUser().getCurrentFaceInfo()));
						commentAdapter.setHighlighted(true);
						commentAdapter.replaceItems(comments, true);
						if (size == 0) {
							// 移除footer
							newsListView.removeFooterView(commentsFooter.getView());
						}
						// 滚动到最后一行
						newsListView.setSelection(newsListView.getCount() - 1);
					}
				}
			}
		}
	}
}
