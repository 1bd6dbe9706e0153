package com.alvoria.meike.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageSwitcher;

import com.alvoria.db.DatabaseManager;
import com.alvoria.engine.CacheLoadTask;
import com.alvoria.engine.CallbackTask;
import com.alvoria.engine.EngineResult;
import com.alvoria.engine.PageInfo;
import com.alvoria.log.FileUtil;
import com.alvoria.log.ImageUtil;
import com.alvoria.log.Logger;
import com.alvoria.meike.CacheManager;
import com.alvoria.meike.CacheType;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.R;
import com.alvoria.meike.api.FinishOrientRequest;
import com.alvoria.meike.comment.FootprintRequest;
import com.alvoria.meike.chatting.engine.ChatDataManager;
import com.alvoria.meike.chatting.engine.UnreadType;
import com.alvoria.meike.login.GuideAddFriendDialog;
import com.alvoria.meike.login.GuideCommonDialog;
import com.alvoria.meike.login.GuideDialogListener;
import com.alvoria.meike.login.GuideEnjoyTimeDialog;
import com.alvoria.meike.login.GuideInviteMeFriendActivity;
import com.alvoria.meike.news.CountedList;
import com.alvoria.meike.news.FaceCache;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.NewsKind;
import com.alvoria.meike.news.When;
import com.alvoria.meike.news.footprint.AnimatedAvatarHolder;
import com.alvoria.meike.news.footprint.FooterHolder;
import com.alvoria.meike.news.footprint.ItemActionListener;
import com.alvoria.meike.news.footprint.ItemActionListener2;
import com.alvoria.meike.news.footprint.NewsHomeAdapter;
import com.alvoria.meike.news.footprint.NewsItemActionListener;
import com.alvoria.meike.news.footprint.ItemListClickListener;
import com.alvoria.meike.news.footprint.DataListener;
import com.alvoria.meike.news.footprint.ListViewHelper;
import com.alvoria.meike.news.footprint.NewsViewHelper;
import com.alvoria.meike.news.request.FaceNewsLoader;
import com.alvoria.meike.news.request.BulletinRequest;
import com.alvoria.meike.news.sendugc.ActivitySelectPhotoes;
import com.alvoria.meike.news.sendugc.ActivitySelectPlace2;
import com.alvoria.meike.news.sendugc.ActivitySelectShoppingDinnerPoi;
import com.alvoria.meike.news.sendugc.ActivitySelectTv;
import com.alvoria.meike.news.sendugc.ActivitySendUGCOthersEntry;
import com.alvoria.meike.news.sendugc.PhotoSelectMode;
import com.alvoria.meike.news.sendugc.SendNewsMainActivity;
import com.alvoria.meike.news.sendugc.SendUgcConstants;
import com.alvoria.meike.news.sendugc.api.SendUgcRequest;
import com.alvoria.meike.news.sendugc.common.LoadingDialog;
import com.alvoria.meike.news.sendugc.common.LocalPhoto;
import com.alvoria.meike.news.widget.MenuComponent;
import com.alvoria.meike.news.widget.NewMessageNoticeView;
import com.alvoria.meike.news.widget.UgcType;
import com.alvoria.meike.news.widget.UgcTypeListener;
import com.alvoria.meike.poke.PokeInfoItem;
import com.alvoria.meike.profile.ProfileActivity;
import com.alvoria.meike.record.ActivityRecorder;
import com.alvoria.meike.record.VoiceRecorder;
import com.alvoria.meike.service.RefreshNewMessageService;
import com.alvoria.meike.service.update.version.UpgradeService;
import com.alvoria.meike.set.userapi.SetCoverRequest;
import com.alvoria.meike.sns.SnsModel;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.GroupTask;
import com.alvoria.meike.task.Task;
import com.alvoria.meike.task.TaskQueue;
import com.alvoria.meike.views.CompletionListener;
import com.alvoria.meike.views.HeaderPulledListView;
import com.alvoria.user.Actor;
import com.alvoria.user.FaceType;
import com.alvoria.user.KxActor;
import com.alvoria.user.User;
import com.alvoria.user.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewsHomeActivity extends SliderableActivity implements AbsListView.OnScrollListener,
GuideDialogListener, UgcTypeListener,ItemActionListener,ItemActionListener2,DataListener ,NewsItemActionListener, ItemListClickListener, CompletionListener {

	private ImageSwitcher backgroundSwitcher;

	private NewMessageNoticeView noticeBar;
	private MenuComponent menuOverlay;

	
	HeaderPulledListView listView;
	FooterHolder footerView;
	NewsHomeAdapter newsAdapter;

	
	FaceType currentUserType;

	CallbackTask newsTask;
	private CacheLoadTask refreshTask;

	private GuideAddFriendDialog inviteDialog = null;
	GuideCommonDialog guideDialog = null;
	private boolean showGuide = true;
	private String coverTmpPath = null;
	Task pendingAction;
	FaceCache newsCache;

	long lastLoadTime = 0;
	long lastAccessTime = 0;

	private void initListView() {
		newsCache = FaceCache.getInstance();
		listView = (HeaderPulledListView) findViewById(R.id.news_listview);
		listView.attachNews(this,this);
		listView.setRefreshListener((CompletionListener) this);
		newsAdapter = new NewsHomeAdapter(this, getNewsList(), listView);
		newsAdapter.setPopupCallback((ItemActionListener) this);
		newsAdapter.setActorListener(this);
		newsAdapter.setListener(this);
		footerView = new FooterHolder(imageLoader,this,R.layout.news_list_footer);
		listView.addFooterView(footerView.getView());
		listView.setAdapter(newsAdapter);
		
		listView.setOnScrollListener(this);
		
		ListViewHelper.attachGestureListener(titleBar.getView(), listView);
	}

	private boolean guideShown = false;
	
	private boolean showSnsGuide() {
		if (SnsModel.getInstance().isGuideShown(this) && isActive()) {
			SnsModel.getInstance().setGuideShown(this, false);
			
			guideDialog = new GuideCommonDialog(this, R.string.guide_sns_title, R.string.guide_sns_introduce, R.string.guide_sns_ok);
			guideDialog.setCallback(new NewsHomeLoginCallback(this));
			guideDialog.show();
		} else if (SnsModel.getInstance().isKxFriendShown(this) && isActive()) {
			// 显示第三方好友邀请
			SnsModel.getInstance().setKxFriendShown(this, false);
			
			guideDialog = new GuideCommonDialog(this, R.string.guide_add_kxfriend_title, R.string.guide_add_kxfriend, R.string.guide_add_kxfriend_ok);
			guideDialog.setCallback(new OpenSnsInviteCallback(this));
			guideDialog.show();
		} else {
			return false;
		}
		return true;
	}
	
	private boolean showSnsExpiredGuide() {
		String expiredSites = SnsModel.getInstance().getExpiredSitesJson(this);
		if (!TextUtils.isEmpty(expiredSites) && guideDialog == null) {
			String title = getResources().getString(R.string.guide_sns_title);
			String content = getResources().getString(R.string.guide_sns_expired, expiredSites);
			guideDialog = new GuideCommonDialog(this, title, content, R.string.guide_sns_ok);
			guideDialog.setCallback(new OpenSnsListCallback(this));
			guideDialog.show();
		} else {
			return false;
		}
		return true;
	}
	
	private boolean fetchGuideInfo() {
		if (guideDialog == null) {
			new BulletinRequest().requestAsyncSimple(this, new NewsHomeGuideCallback(this));
			return true;
		}
		return false;
	}
	
	private int indexOfNewsId(ArrayList<NewsItem> list, long newsId) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			NewsItem item = list.get(i);
			if (item.getActionId() == newsId)
				return i;
		}
		return -1;
	}

	private void updateMainActor(KxActor actor, boolean animated) {
		Activity parent = getParent();
		if (parent instanceof MainActivity) {
			((MainActivity)parent).showProfile(actor, animated, true);
		}
	}

	/**
	 * Merges a freshly loaded first page into the cached list, which is kept newest first. Old
	 * items at the head that are no newer than the oldest new item are taken to be covered by the
	 * new page and dropped, then the new page is put in front. For example, if the new page ends
	 * at time 100 and the old list has times 130, 110, 100, 90, then overlap is 3, those three go,
	 * and the page is placed before 90. The method does nothing when newData is null or empty.
	 */
	void mergeNewsList(ArrayList<NewsItem> oldData, ArrayList<NewsItem> newData) {

		final int newSize  = newData == null ? 0 : newData.size();
		final int oldSize = oldData == null ? 0 : oldData.size();
		// An empty new page leaves the old list untouched, so a failed or empty fetch never wipes
		// the cache.
		if (newSize == 0) return;
		// When the old list is empty, oldData must still be a non-null list, or addAll would
		// throw.
		if (oldSize == 0)
		{
			oldData.addAll(newData);
		}
		else {
			// The last new item is the oldest one, since both lists are ordered newest first. The
			// overlap count only holds while that order holds.
			final long oldestTime = newData.get(newSize - 1).getCtime();
			int overlap = 0;
			for (NewsItem item : oldData) {
				long time = item.getCtime();
				if (time >= oldestTime)
				{
					++overlap;
				}
				else
				{
					break;
				}
			}

			//handle remove
			if (overlap == 0 || overlap >= oldData.size())
			{
				oldData.clear();
				oldData.addAll(0, newData);
			}
			else
			{
				oldData.subList(0, overlap).clear();
				oldData.addAll(0, newData);
			}
			
			final int totalNum = oldData.size();
			// Keeps at most 79 items. For example, a 95-item list is cut to indexes 0 to 78, so
			// anything of 80 or more items ends up at 79.
			if (totalNum > 80) {
				oldData.subList(79, totalNum).clear();
			}
		}
	}
	
	private void refreshChatNotice(boolean withAnimation) {
		int id = UserManager.getCurrentUser().getCurrentFaceId();
		noticeBar.updateNotice(id, ChatDataManager.getInstance().getFaceUnread(id), withAnimation);
	}

	/**
	 * Switching faces always redraws with the target face's cached list. An empty list starts from
	 * the disk cache, while a non-empty one is shown at once and refreshed from the top.
	 */
	private void switchUserType(FaceType newUserType) {
		currentUserType = newUserType;
		CountedList newsList = getNewsList();
		
		if(newsList.size() == 0)
		{
			newsAdapter.replaceItems(null, true);
			CacheManager cm = CacheManager.getInstance(this);
			boolean gotCache = cm.isCacheAvailable(CacheType.NEWS, UserManager.getCurrentUser().getCurrentFaceId());
			loadNewsCache(gotCache);
		}
		else
		{
			newsAdapter.replaceItems(newsList,true);
			loadNewsFromWeb(true);
		}
		
		((AnimatedAvatarHolder)titleBar).setAvatarVisible(currentUserType == FaceType.FAKE_NAME_A);
		backgroundSwitcher.setBackgroundResource(NewsViewHelper
				.getNewsBackground(currentUserType));
		refreshMainTab();
		updateMainActor(UserManager.getCurrentUser().getCurrentFaceInfo(), true);

		refreshCoverImage();
		listView.hasNews(this);
		refreshChatNotice(false);

	}

	/**
	 * Cancels both the cache and web loads before reading the cache, so a late result from the
	 * previous face can't land in the new face's list. onlyCache is passed on to the callback,
	 * which decides whether a web load follows.
	 */
	private void loadNewsCache(boolean onlyCache) {
		if (refreshTask != null
				&& refreshTask.getStatus() != AsyncTask.Status.FINISHED)
			refreshTask.cancel(true);
		if (newsTask != null && newsTask.getStatus() != AsyncTask.Status.FINISHED)
			newsTask.cancel(true);
		User user = UserManager.getCurrentUser();
		int uid = user.getCurrentFaceId();
		Logger.d("homeactivity", "load cache:"+onlyCache+","+uid);
		FaceNewsLoader loader = new FaceNewsLoader();
		loader.buildParamsForRange(uid, -1);
		refreshTask = loader.loadCacheAsyncSimple(this, new NewsHomeCacheCallback(this, onlyCache, uid));
		listView.updateTime(KXApplication.getInstance().getServerTime());
	}

	/**
	 * Fetches news for the current face. With override true it loads from the top. Otherwise it
	 * pages on from the action id of the last cached item. lastLoadTime is stamped even when no
	 * user exists.
	 */
	void loadNewsFromWeb(boolean override) {
		lastLoadTime = System.currentTimeMillis();

		long upid = -1;
		final User user = UserManager.getCurrentUser();
		if (user == null) {
			if (newsTask != null)
				newsTask.cancel(true);
			return;
		}
		
		int uid = user.getCurrentFaceId();
		int cacheSize = getNewsList().size();
		// upid stays -1 for a first-page load and for an empty list, so "load more" on an empty
		// list acts like a refresh.
		if (!override && !getNewsList().isEmpty()) {
			upid = ((NewsItem) getNewsList().get(cacheSize - 1)).getActionId();
		}
		
		Logger.d("HomeActivity", "load from web :" + uid + "," + override
				+ ",lastActionId:" + upid);
		if (newsTask != null)
			Logger.d("HomeActivity", "mTask:" + newsTask.getStatus());
		// PageInfo doubles as the request key here: total carries the face uid and time carries
		// the paging id. An identical request still running is kept. A different one is cancelled
		// so that only one news load is ever in flight.
		if (newsTask != null && !newsTask.isCancelled()
				&& newsTask.getStatus() != AsyncTask.Status.FINISHED) {
			PageInfo pi = newsTask.getPageInfo();
			// When the running task has no PageInfo, it is neither matched nor cancelled, and a
			// second task is started alongside it.
			if (pi != null)
				if (pi.total == uid && pi.time == upid)
					return;
				else {
					Logger.d("HomeActivity", "load from web : cancel last task");
					newsTask.cancel(true);
				}
		}
		Logger.d("HomeActivity", "load from web 2:" + uid);
		
		PageInfo pi = new PageInfo();
		pi.total = uid;
		pi.time = upid;
		pi.limit =1;
		FaceNewsLoader loader = new FaceNewsLoader();
		loader.buildParamsWithContext(uid, upid, this);
		newsTask = loader.requestAsync(this, new NewsHomeWebLoadCallback(this,override), pi);
		// With items already on screen the footer shows a spinner. With none, the pull header's
		// refresh indicator is the only busy signal.
		if (cacheSize>0)
			footerView.showLoading();
		else
			footerView.hideBusy();
		listView.startRefreshing();
		// The loaded flag is cleared before each request. onScrollStateChanged uses it to decide
		// whether reaching the bottom asks for the next page.
		newsCache.setLoaded(currentUserType, false);
	}

	/**
	 * The list belongs to the face currently shown. It is the same object held in FaceCache, so
	 * edits to it change the cache.
	 */
	final synchronized CountedList getNewsList() {
		return newsCache.listFor(currentUserType);
	}

	final void refreshMainTab() {
		Activity act = getParent();
		if (act instanceof MainActivity) {
			((MainActivity) act).popToRoot();
		}
	}


	
	private boolean checkUserTypeChanged() {
		User u = UserManager.getCurrentUser();
		FaceType newUserType = u.getFaceType();
		if (currentUserType != newUserType) {
			switchUserType(newUserType);
			return true;
		}
		return false;
	}

	private void startMessageService() {
		startService(new Intent(this, RefreshNewMessageService.class));
	}

	private void startUpgradeService() {
		if (UpgradeService.listener == null) {
			User user = UserManager.getCurrentUser();
			UpgradeService.setListener(user.getLoginInfo());
		}
		Intent service = new Intent(this, UpgradeService.class);
		startService(service);
	}


	@Override
	public void onReset() {
		String title;
		if(currentUserType == FaceType.NORMAL)
		{
			title = getString(R.string.setting_cover_set);
		}
		else
		{
			title = getString(R.string.setting_cover_sub_set);
		}
		showItemsDialog(title, R.array.set_cover_options);
		
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 101 returns from news detail with the item's position. A changed item replaces
		// the entry at that index, while a deleted one is only removed and the list scrolls to
		// where it was. The index must still be valid for the current face's list.
		if (requestCode == 101) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				NewsItem item = data.getParcelableExtra("NEWS_KEY");
				int index = data.getIntExtra("NEWS_POSITION", -1);
				boolean deleted = data.getBooleanExtra("NEWS_DELETE",
						false);
				Logger.d("HomeActivity","result code:REQUESTCODE_NEWSDETAIL " + index);
				if (index >= 0) {
					getNewsList().remove(index);
					if (!deleted && item != null) {
						getNewsList().add(index, item);
					} else {
						listView.setSelection(index);
					}
					newsAdapter.replaceItems(getNewsList(), true);
				}
				return;
			}
		} else if (requestCode == 7101) {
			if (resultCode == Activity.RESULT_OK) {
				SendNewsMainActivity.startWithPhoto(this, getImagePathFromResult(data));
				return;
			}
		} else if (requestCode == 7102) {
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent(this,SendNewsMainActivity.class);
				Bundle bundle = data.getExtras();
				ArrayList<LocalPhoto> pictureList = bundle.getParcelableArrayList("seleted_photoes");
				intent.putExtra("action_type", NewsKind.photo.code);
				intent.putExtra("sub_action_type", SendUgcConstants.stepTwo);
				intent.putParcelableArrayListExtra("in_photoes",pictureList);
				startActivity(intent);
			}
			return;
		}else if(requestCode == 7107){
			// result of the cover crop
			if(resultCode == Activity.RESULT_OK)//Yes
			{
				dialog = new LoadingDialog(this, "");
				dialog.setOnCancelListener(new NewsHomeCancelListener(this));
				dialog.show();
				uploadCover(coverTmpPath,true);
			}
			else
			{
				Intent intent = new Intent(this,ActivitySelectPhotoes.class);
				intent.putExtra("select_mode", PhotoSelectMode.FOR_MODIFY);
				
				startActivityForResult(intent, 7104); 
			}
			return;
		} 
		else if (requestCode == 9990) {
			showInviteDialog();
		}
		// Request 9990 also reaches the superclass after the invite dialog is shown, while the
		// other codes return early on success.
		super.handleActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void initTitleBar(View v) {
		titleBar = new AnimatedAvatarHolder(imageLoader, this,v, (ItemActionListener2)this);
		if(!"0".equals(UserManager.getCurrentUser().getOrient()))
			titleBar.setLeftBackIcon(R.drawable.icon_topbar_desktop);
		titleBar.setRightBackIcon(R.drawable.icon_topbar_friend);
		titleBar.setTitleBackground(R.drawable.word_globalbar_meike);
	}
	
	@Override
	public void onItemAction(View v,NewsItem item, int index){
		if(item.addFootprint(UserManager.getCurrentUser().getCurrentFaceInfo()))
		{
			newsAdapter.replaceItems(getNewsList(), true);
			
			FootprintRequest req = new FootprintRequest();
			req.buildParams(UserManager.getCurrentUser().getCurrentFaceId(), item.getActionId());
			req.requestAsyncSimple(this, null);
		}
	}
	
	@Override
	protected void onTaskProgress(Task task)
	{
		super.onTaskProgress(task);
		if (task.getBizType() == ActionType.add_action)
		{
			SendUgcRequest req = (SendUgcRequest) task.getOperation();
			NewsItem result = req.getNewsItem();
			// Posts of kind go are shown as where in the feed.
			if (result.getKind() == NewsKind.go)
			{
				result.setKind(NewsKind.where);
			}
			FaceType type = result.getUser().getType();
			newsCache.listFor(type).add(0, result);
			
			if (type == currentUserType)
			{
				newsAdapter.replaceItems(getNewsList(), true);
				listView.setSelection(0);
			}
		}
		else if (task.getBizType() == ActionType.multi_pics)
		{
			GroupTask groupTask = (GroupTask)task;
			// For a multi-photo group, the placeholder comes from the add_action sub task. It
			// assumes that sub task is present.
			Task add_action = groupTask.findTaskByType(ActionType.add_action);
			SendUgcRequest req = (SendUgcRequest) add_action.getOperation();
			NewsItem result = req.getNewsItem();
			FaceType type = result.getUser().getType();
			newsCache.listFor(type).add(0, result);
			
			if (type == currentUserType)
			{
				newsAdapter.replaceItems(getNewsList(), true);
				listView.setSelection(0);
			}
		}
		else if (task.getBizType() == ActionType.add_comment)
		{
			
		}
	}
	
	/**
	 * Removes by position, so the index must refer to the current face's list as the adapter shows
	 * it.
	 */
	@Override
	public void onItemAction(NewsItem item, int index){
		getNewsList().remove(index);
		newsAdapter.replaceItems(getNewsList(), true);
	}
	
	@Override
	public void onPokeAction(NewsItem item, PokeInfoItem poke)
	{
		item.addFootprint(UserManager.getCurrentUser().getCurrentFaceInfo(), poke, When.now());
		newsAdapter.replaceItems(getNewsList(), true);
	}
	
	
	@Override
	public void onItemsAction(NewsItem item, ArrayList pics, View v, int selectedIndex)
	{
		if(item.addFootprint(UserManager.getCurrentUser().getCurrentFaceInfo()))
		{
			newsAdapter.replaceItems(getNewsList(), true);				
		}

		int uid = -1;
		String name = null;
		long aid = -1;
		int kind = 0;
		if(item != null)
		{
			Actor actor = item.getUser();
			aid = item.getActionId();
			kind = item.getKind().code;
			uid = actor.getUid();
			name = actor.getName();
		}
		// Inside the tab host the viewer is started from the parent, so it opens above the tabs.
		Activity activity = fromNavigator ? this.getParent() : this;
		ActivityViewPhoto.startAttachViewer(activity, pics, selectedIndex,uid, aid, kind, name);
	}

	@Override
	public void onTaskProgress(UgcType type) {
		Logger.d("HomeActivity", "menu:" + type);
		Intent intent;
		switch (type) {
		case PHOTO:
			showPhotoSourceDialog(getString(R.string.upload_photo));
			break;
		case LBS:
			ActivitySelectPlace2.start(this, true);
			getParent().overridePendingTransition(
					R.anim.in_from_down,R.anim.no_alpha_change_translate_out_down);
			break;
		case WORD:
			intent = new Intent(getParent(),SendNewsMainActivity.class);
			intent.putExtra("action_type", NewsKind.words.code);
			startActivity(intent);
			getParent().overridePendingTransition(
					R.anim.in_from_down,R.anim.no_alpha_change_translate_out_down);
			break;
		case TV:
			startActivity(new Intent(getParent(),ActivitySelectTv.class));
			getParent().overridePendingTransition(
					R.anim.in_from_down,R.anim.no_alpha_change_translate_out_down);
			break;
		case DINNER:
			intent =  new Intent(getParent(),
					ActivitySelectShoppingDinnerPoi.class);
			intent.putExtra("request_in_intent",
					2);
			startActivity(intent);
			getParent().overridePendingTransition(
					R.anim.in_from_down,R.anim.no_alpha_change_translate_out_down);
			break;
		case MORE:
			startActivity(new Intent(getParent(),ActivitySendUGCOthersEntry.class));
			getParent().overridePendingTransition(
					R.anim.in_from_down,R.anim.no_alpha_change_translate_out_down);
			break;
		case RECORDER:
			startActivity(new Intent(getParent(),
					ActivityRecorder.class));
			getParent().overridePendingTransition(
					R.anim.in_from_down,R.anim.no_alpha_change_translate_out_down);
			break;
		}
	}
	
	@Override
	public void onActorSelected(FaceType type)
	{
		if (currentUserType != type)
			switchUserType(type);
		else {
			ProfileActivity.start(this, UserManager.getCurrentUser().getFaceInfoByType(type));
		}
	}
	
	/**
	 * Opens the system crop activity with a square aspect. The output size follows the photo's
	 * size, capped at 800 on each side, for example 1200 by 640 becomes 800 by 640. The fields
	 * read here are the ones ImageUtil.fillPhotoSize fills.
	 */
	protected void cropCover(String path)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		File photoFile = new File(path);
		LocalPhoto blockingInfo = new LocalPhoto();
		blockingInfo.mimeType = path;
		blockingInfo = ImageUtil.fillPhotoSize(blockingInfo);
		intent.setDataAndType(Uri.fromFile(photoFile), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		
		
		int side = Math.min(800, Math.min(blockingInfo.orderIndex, blockingInfo.selectedIndex));//Should not be greater than 800
		intent.putExtra("outputX", side);
		intent.putExtra("outputY", side);


		// With no temp file available, the crop is skipped without any notice.
		File file = FileUtil.getTempFile("kx_cover_tmp_to_modify");
		if(file != null)
		{
			coverTmpPath = file.getAbsolutePath();
			intent.putExtra("output", Uri.fromFile(file));
			intent.putExtra("outputFormat", "PNG");
			startActivityForResult(intent, 7107);
		}

	}
	
	@Override
	protected void onPhotoResult(String path, String uid)
	{
		try {
			cropCover(path);
		} catch (Exception ex) {
			Log.e("HomeActivity", "onActivityResult", ex);
		}
	}
	
	/**
	 * If isPending is true, the upload goes through TaskQueue, whose type code gives 0 for the
	 * normal face and 1 for the other face. The local path is shown straight away, and
	 * onTaskFinished or onTaskFailed later set the URL or reset it. Otherwise the request is sent
	 * directly.
	 */
	protected void uploadCover(String path, boolean isPending)
	{
		SetCoverRequest req = new SetCoverRequest("setcover");
		
		User user = UserManager.getCurrentUser();
		req.buildUploadParams(new File(path),user.getCurrentFaceId(),0);
		if (isPending)
		{
			pendingAction = Task.createTask(req, ActionType.set_cover);
			pendingAction.setTypeCode(user.getFaceType() == FaceType.NORMAL ? 0 : 1);
			TaskQueue.getInstance().submit(pendingAction);
			user.getCurrentFaceInfo().setPath(path);
			listView.hasNews(this);
		}
		else req.requestAsyncSimple(this, new CoverUploadCallback(this,user));
	}

	public boolean showGuideInviteMe(int inviteNum) {
		
		if(!showGuide)
			return false;
		
		if ("0".equals(UserManager.getCurrentUser().getOrient())) {
            Intent guideIntent = new Intent(NewsHomeActivity.this, GuideInviteMeFriendActivity.class);
            guideIntent.putExtra("invitenum", inviteNum);
            startActivityForResult(guideIntent, 9990);
			titleBar.hideLeftButton();
			menuOverlay.setVisible(false);
            return true;
        }
		return false;
	
    }

	
	@Override
	protected boolean handleMessage(Message msg) {
	
		// Message 9876 tries the guides in turn and stops at the first one shown: SNS intro,
		// third-party friend invite, expired SNS sites, then guide info from the server. The later
		// two run only while no guide dialog exists.
		if(msg.what == 9876)
		{
			if (!guideShown) {	
				if (showSnsGuide()) {
				} else if (showSnsExpiredGuide()) {
					
				} else if (fetchGuideInfo()) {
					
				} 
			} 
		}
		else if(msg.what == 555)
		{
			runOnUiThread(new NewsHomeRefreshTask(this));
		}
		else if(msg.what == 6789)
		{
			Logger.d("HomeActivity", "userinfo updated");
			runOnUiThread(new NewsHomeReloadTask(this));
		}
		else if(msg.what == UnreadType.unread_action_num.code)
		{
			Logger.d("HomeActivity", "has new actions");
			int uid = UserManager.getCurrentUser().getCurrentFaceId();
			listView.setNewsEnabled(ChatDataManager.getInstance()
					.getActionUnreadCount(uid) > 0);
		}
		else if(msg.what == UnreadType.unread_num.code)
		{
			Logger.d("HomeActivity", "has unread_num");
			refreshChatNotice(true);
			listView.stopRefreshing();
		}
		else if(msg.what == 800)
		{
			showWelcomeDialog();
		}
		else if(msg.what == 777)
		{
			if(newsAdapter != null)
				newsAdapter.markVisibleRead();
		}
		else 
		{
			return super.handleMessage(msg);
		}
		return true;
	}

	@Override
	public void onRefresh() {
		if (fromNavigator) {
			((MainActivity) getParent()).setTabVisibility(true, true);
		}
	}
	
	@Override
	public void onAddFriendConfirmed()
	{
		if (fromNavigator) {
			((MainActivity) getParent()).setTabVisibility(true,true);
		}
	}

	
	@Override
	protected void onTaskFinished(Task task)
	{
		super.onTaskFinished(task);
		if (task.getBizType() == ActionType.add_action)
		{
			EngineResult result = task.getResult();
			if (result != null)
			{
				List<NewsItem> items = result.getItems();
				// Only the first result item is used. An empty but non-null list would throw here.
				NewsItem item = items == null ? null : items.get(0);
				if (item != null)
				{
					FaceType type = item.getUser().getType();
					ArrayList<NewsItem> list = newsCache.listFor(type);
					int index = indexOfNewsId(list, task.getTaskId());
					if (index >= 0)
					{
						list.remove(index);
						list.add(index, item);
						if (type == currentUserType)
						{
							newsAdapter.replaceItems(newsCache.listFor(type), true);
						}
					}
					ChatDataManager.getInstance().updateUnread(item.getUser().getKxUid(), item.getActionId());
				}
			}
		}
		else if (task.getBizType() == ActionType.multi_pics)
		{
			GroupTask groupTask = (GroupTask)task;
			Task lastTask = groupTask.getLastTask();
			if (lastTask != null)
			{
				EngineResult result = lastTask.getResult();
				if (result != null)
				{
					List<NewsItem> items = result.getItems();
					NewsItem item = items == null ? null : items.get(0);
					if (item != null)
					{
						FaceType type = item.getUser().getType();
						ArrayList<NewsItem> list = newsCache.listFor(type);
						// The placeholder was stored under the group task's id, not the id of the
						// last sub task.
						int index = indexOfNewsId(list, task.getTaskId());
						if (index >= 0)
						{
							list.remove(index);
							list.add(index, item);
							if (type == currentUserType)
							{
								newsAdapter.replaceItems(getNewsList(), true);
							}
						}
						ChatDataManager.getInstance().updateUnread(item.getUser().getKxUid(), item.getActionId());
					}
				}
			}
		}
		else if (task.getBizType() == ActionType.set_cover)
		{
			dismissDialog(dialog);
			User user = UserManager.getCurrentUser();
			int type = task.getTypeCode();
			EngineResult result = task.getResult();
			// A set_cover or set_logo result is assumed to carry the new URL as its first item.
			String url = (String) result.getItems().get(0);
			Logger.d("HomeActivity", "setcover success:" + url);
			// A type code of 0 means the normal face and anything else means the other face,
			// matching setTypeCode in uploadCover.
			if (type == 0)
			{
				user.getNormalFaceInfo().setCoverUrl(url);
				if (user.getFaceType() == FaceType.NORMAL)
				{
					listView.hasNews(this);
					refreshCoverImage();
				}
			}
			else
			{
				user.getFakeNameFaceInfo().setCoverUrl(url);
				if (user.getFaceType() == FaceType.FAKE_NAME_A)
				{
					listView.hasNews(this);
					refreshCoverImage();
				}
			}
			loadNewsFromWeb(true);
		}
		else if (task.getBizType() == ActionType.set_logo)
		{
			User user = UserManager.getCurrentUser();
			int type = task.getTypeCode();
			EngineResult result = task.getResult();
			String url = (String) result.getItems().get(0);
			Logger.d("HomeActivity", url);
			if (type == 0)
			{
				user.getNormalFaceInfo().setAvatarUrl(url);
				listView.hasNews(this);		
			}
			else
			{
				user.getFakeNameFaceInfo().setAvatarUrl(url);
				listView.hasNews(this);
			}
			loadNewsFromWeb(true);
		}
	}
	
	@Override
	protected void onTaskFailed(Task task)
	{
		super.onTaskFailed(task);
		if (task.getBizType() == ActionType.set_cover)
		{
			dismissDialog(dialog);
			showError(task.getResult());
			User user = UserManager.getCurrentUser();
			if (task.getTypeCode() == 0)
			{
				user.getNormalFaceInfo().resetCover();
				if (user.getFaceType() == FaceType.NORMAL) listView.hasNews(this);
			}
			else
			{
				user.getFakeNameFaceInfo().resetCover();
				if (user.getFaceType() == FaceType.FAKE_NAME_A) listView.hasNews(this);
			}
			// A failed cover or logo task is taken out of the queue after the face's cover or logo
			// is reset, so it isn't retried.
			TaskQueue.getInstance().removeTask(task);
		}
		else if (task.getBizType() == ActionType.set_logo)
		{
			Logger.d("HomeActivity", "setlogo:failed");
			User user = UserManager.getCurrentUser();
			if (task.getTypeCode() == 0)
			{
				user.getNormalFaceInfo().resetLogo();
				listView.hasNews(this);
			}
			else
			{
				user.getFakeNameFaceInfo().resetLogo();
				listView.hasNews(this);
			}
			TaskQueue.getInstance().removeTask(task);
		}
	}

	@Override
	public void onEnjoyTimeConfirmed() {
		menuOverlay.showMenu();
		titleBar.setLeftBackIcon(R.drawable.icon_topbar_desktop);
	}

	@Override
	public void onClose() {
		if (fromNavigator) {
			((MainActivity) getParent()).openLeftPanel();
		}
	}
	
	/**
	 * Shown once per account while orient is "0". Afterwards orient is stored as "1" in memory and
	 * in the database, so showGuideInviteMe and showInviteDialog stop triggering.
	 */
	public void showWelcomeDialog() {
		if(showGuide && "0".equals(UserManager.getCurrentUser().getOrient()))
		{
			new GuideEnjoyTimeDialog(this, R.style.floatdialog, this).show();
			showGuide = false;
			menuOverlay.setVisible(true);
			UserManager.getCurrentUser().setOrient("1");
			new FinishOrientRequest(this).requestAsyncSimple(this, null);
			
			DatabaseManager.getConfigTable().logConfigRow("orient", "1");
		}
	}
	@Override
	public void onPhotoSourceChosen(int menuID)
	{
		if(menuID == 0)
		{
			openCamera(7101);
		}
		else if(menuID == 1)
		{
			Intent intent = new Intent(this,ActivitySelectPhotoes.class);
			intent.putExtra("select_mode", PhotoSelectMode.UPLOAD_PHOTOES);
			startActivity(intent);
			getParent().overridePendingTransition(
					R.anim.in_from_right,R.anim.no_alpha_change_translate_out_right);
		}

	}
	@Override
	public void onComplete() {
			loadNewsFromWeb(true);
	}

	public boolean showInviteDialog() {
		
		if(!showGuide)
			return false;
		
		if ("0".equals(UserManager.getCurrentUser().getOrient())) {
			
			inviteDialog = new GuideAddFriendDialog(this, R.style.floatdialog, this);
			Window w = inviteDialog.getWindow();
			inviteDialog.show();
			w.setWindowAnimations(R.style.dialogAnimation); 
			titleBar.hideLeftButton();
			menuOverlay.setVisible(false);
			return true;
		}
		return false;
		
	}
	
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_home_main);
				
		// showGuide must be read before the invite guides below, since both check it.
		showGuide = getIntent().getBooleanExtra("showGuide", true);
		
		backgroundSwitcher = (ImageSwitcher) findViewById(R.id.news_background_imageswitcher);
		noticeBar = new NewMessageNoticeView(imageLoader, this, this,findViewById(R.id.notice_bar));
		menuOverlay = new MenuComponent(imageLoader,this,findViewById(R.id.menu_overlay).findViewById(R.id.menu_holder));
		menuOverlay.setListener(this);
		
		// Pending invitations take priority over the add-friend guide. Either one showing sets
		// guideShown, which blocks the 9876 guide sequence.
		int inviteNum = UserManager.getCurrentUser().getInviteNum();
		if (inviteNum > 0) {
			guideShown = showGuideInviteMe(inviteNum);
		} else {
			guideShown = showInviteDialog();
		}
		// currentUserType must be set before initListView, because the adapter is built from
		// getNewsList for this face.
		currentUserType = UserManager.getCurrentUser().getFaceType();
		
		initListView();
		// Message 555 posts a delayed refresh one second after creation, while the first web load
		// below starts at once.
		this.handler.sendEmptyMessageDelayed(555, 1000);
		startUpgradeService();
		startMessageService();
		
		ChatDataManager.getInstance().addListener(UnreadType.unread_num, handler);
		ChatDataManager.getInstance().addListener(UnreadType.unread_action_num, handler);
		TaskQueue.getInstance().addActionHandler(handler, ActionType.set_cover,ActionType.set_logo);
		loadNewsFromWeb(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ChatDataManager.getInstance().removeListener(handler);
		handler.removeMessages(777);
		if (newsTask != null && newsTask.getStatus() != AsyncTask.Status.FINISHED)
			newsTask.cancel(true);
		
		VoiceRecorder.getInstance().stopPlayback();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menuOverlay.hideMenu()) return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		User user = UserManager.getCurrentUser();
		if (user != null) {
			// A face change already reloads everything. Otherwise the header and the top of the
			// list reload only when hasNews reports a change.
			if(!checkUserTypeChanged()) {
				Logger.d("HomeActivity", "refresh header");
				boolean changed = listView.hasNews(this);
				if (changed) {
					refreshCoverImage();
					loadNewsFromWeb(true);
				}
				refreshChatNotice(false);
			}
			
			// The welcome dialog follows the add-friend guide only after that dialog has been
			// closed.
			if(inviteDialog != null && !inviteDialog.isShowing() && user.isOrientUnset())
			{
				this.handler.sendEmptyMessageDelayed(800, 1500);
			}
			
			if(!fromNavigator)
				backToNormal();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		newsAdapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			Log.d("HomeActivity", "last:"+view.getLastVisiblePosition() + " ," + (view.getCount()-1) +","+newsCache.isLoaded(currentUserType));
			// Pages on only when the view has reached its last row, which includes the footer, and
			// the last load didn't flag the list as complete.
			if (!newsCache.isLoaded(currentUserType) && view.getLastVisiblePosition() >= view.getCount() - 1) {
				// load more
				loadNewsFromWeb(false);
			}
			
			// check invisible list item
			handler.removeMessages(777);
			handler.sendEmptyMessageDelayed(777, 1500);
		}
		else {
			// stop check
			handler.removeMessages(777);
		}
		newsAdapter.onScrollStateChanged(view, scrollState);
	}

}
