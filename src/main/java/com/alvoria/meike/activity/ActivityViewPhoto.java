/*
 * A full-screen photo viewer that shows either a news item's attached images or a user's past
 * avatars in a swiping gallery, picked by the intent action the two static launchers set. onCreate
 * reads the extras into items or logoItems, builds the matching adapter, and wires up the bottom
 * bar, the dot indicator and the date and intro text switchers. Each selection updates
 * currentPosition and recomputes the dots for the run of images that share its action id. It
 * redraws the date texts when the action changes, and on the last item it may call loadMore to
 * fetch the next news entry. Tapping toggles the bottom bar, which hides itself through a delayed
 * handler message 10 seconds after each show.
 */
package com.alvoria.meike.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextSwitcher;
import android.widget.Toast;

import com.alvoria.engine.CallbackTask;
import com.alvoria.engine.PageInfo;
import com.alvoria.log.DateUtil;
import com.alvoria.log.FileUtil;
import com.alvoria.log.Logger;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.ImageSource;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.MediaUrl;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.ChatTextSpans;
import com.alvoria.meike.chatting.DotView;
import com.alvoria.meike.news.ImageInfo;
import com.alvoria.meike.news.JsonImageInfo;
import com.alvoria.meike.news.NewsKind;
import com.alvoria.meike.news.request.NewsLoader;
import com.alvoria.meike.profile.ProfileHeaderRender.AvatarHistoryItem;
import com.alvoria.meike.views.animation.AnimationDirection;
import com.alvoria.meike.views.animation.StepRotateAnimation;
import com.alvoria.user.User;
import com.alvoria.user.UserManager;
import com.alvoria.view.SlowGallery;
import com.alvoria.view.KXImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *  查看大图
 */
public class ActivityViewPhoto extends KXDownloadPicActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * The first size tried when saving a news image; if that save fails, saveNewsImage retries
	 * once with IMG_510.
	 */
	final static ImageSize2 defaultImageSize = ImageSize2.IMG_600;
	/**
	 * Opens the viewer in avatar-history mode. The action string set here is what onCreate
	 * branches on, and saveImage casts each item to AvatarHistoryItem.
	 */
	public static void startLogoViewer(Activity act, ArrayList items, int position){
        Intent i = new Intent(act, ActivityViewPhoto.class);
        i.putExtra("attaches", items);
        i.putExtra("active", position);
        i.setAction("com.alvoria.meike.viewlogo");
        act.startActivity(i);
        act.overridePendingTransition(R.anim.imageswitcher_fade_in, R.anim.imageswitcher_fade_out);
    }	

	/**
	 * Opens the viewer in attachment mode. fuid becomes userId, which loadMore needs (-1 stops
	 * paging), and actionid, actiontype and actorname feed paging and the adapter.
	 */
	public static void startAttachViewer(Activity act, ArrayList items, int position, int fuid, long actionid, int actiontype, String actorname) {
        Intent i = new Intent(act, ActivityViewPhoto.class);
        i.putParcelableArrayListExtra("attaches", items);
        i.putExtra("active", position);
        i.putExtra("fuid", fuid);
        i.putExtra("actionid", actionid);
        i.putExtra("actiontype", actiontype);
        i.putExtra("actorname", actorname);
        i.setAction("com.alvoria.meike.viewattach");
        act.startActivity(i);
        act.overridePendingTransition(R.anim.imageswitcher_fade_in, R.anim.imageswitcher_fade_out);
    }
	/**
	 * Static, so it is shared by all instances, and each onCreate replaces it with a fresh endless
	 * rotation.
	 */
	static Animation loadingAnimation;
    private GestureDetector gestureDetector;
    
    /**
     * Set only in logo mode; items is set only in attachment mode, so in either mode the other
     * list stays null.
     */
    private ArrayList logoItems;
    ArrayList items;
    /**
     * Index of the photo last clicked or selected; both save methods read the item at this index.
     */
    private int currentPosition = 0;
    private int userId = -1;
    /**
     * Size of items when the viewer opened; computeGroupPosition reports it as the dot count for
     * items that are not JsonImageInfo.
     */
    private int totalCount = 0;

    private CallbackTask loadTask;
	/**
	 * Cleared in logo mode and for movie, music and read actions, so onItemSelected never pages
	 * for those.
	 */
	boolean canLoadMore = true;
	private long actionId;
	private NewsKind actionType;
	String actorName;
	/**
	 * Holds the action id of the item whose texts were last drawn, not a date; onItemSelected
	 * compares against it to skip redrawing.
	 */
	long lastDate;
	
    /**
     * Saves the current attachment and asks the media scanner to index it, falling back from the
     * default size to IMG_510.
     */
    void saveNewsImage(ImageSize2 size){
        try {
        	final ImageInfo imgInfo = (ImageInfo) items.get(currentPosition);
        	String local = null;
        	// Images that are already local files are rescanned where they are; remote ones are
        	// downloaded with the size suffix added to the URL.
        	if(imgInfo.getUrl().source == ImageSource.FILE){
        	    local = imgInfo.getUrl().url;
        	}else{
        	    local = FileUtil.savePicture(new MediaUrl(imageLoader.addSizeSuffix(imgInfo.getUrl().url, size), ImageSource.URL));
        	}
            if (local != null) {
                Intent intent = new Intent();
                // The scan broadcast makes the saved file show up in the device gallery.
                intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(local));
                intent.setData(uri);
                sendBroadcast(intent);
                Toast.makeText(this, getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
            } else {
            	// The retry is allowed only from the default size, so there are at most two
            	// attempts: IMG_600 fails, then IMG_510 is tried, and if that fails the size no
            	// longer matches and the failure toast shows.
            	if(size == defaultImageSize)
            	    saveNewsImage(ImageSize2.IMG_510);
            	else
                    Toast.makeText(this, getResources().getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception, such as a bad cast or index, ends in the failure toast without a
            // retry.
            Toast.makeText(this, getResources().getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
        }
    }
	
    /**
     * Saves the current avatar from its URL with the given size suffix, then has the media scanner
     * index it.
     */
    void saveImage(ImageSize2 size){
        try {
        	String local = null;
            	
	    	final AvatarHistoryItem aItem = (AvatarHistoryItem)logoItems.get(currentPosition);
	    	local = FileUtil.savePicture(new MediaUrl(imageLoader.addSizeSuffix(aItem.url, size), ImageSource.URL));
	        
	        if (local != null) {
	            Intent intent = new Intent();
	            intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	            Uri uri = Uri.fromFile(new File(local));
	            intent.setData(uri);
	            sendBroadcast(intent);
	            Toast.makeText(this, getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
	        } else {
	        	// A null size retries once with LOGO_146; any other size reports failure right
	        	// away.
	        	if(size == null)
	        		saveImage(ImageSize2.LOGO_146);
	        	    
	        	else
	            Toast.makeText(this, getResources().getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
	        }
	    } catch (Exception e) {
	        Toast.makeText(this, getResources().getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
	    }
    }
    
    /**
     * Shows one dot per item when there is more than one and highlights the dot at
     * currentPosition; with zero or one item the dots are hidden.
     */
    private void updateDots(List items, int position) {
        if (dotView == null)
            return;
        int count = items.size();
        if (count > 1) {
            dotView.setVisibility(View.VISIBLE);
            dotView.setDotCount(count);
            dotView.setSelectedDot(currentPosition);
        } else {
            dotView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Returns {dot count, dot index} for the run of neighbouring JsonImageInfo items that share
     * the selected item's action id. Example with action ids [5,7,7,7,9] at position 2: the
     * backward scan finds 7 at index 1 (count 2, index 1) and stops at 5; the forward scan finds 7
     * at index 3 (count 3) and stops at 9, giving {3,1}.
     */
    private int[] computeGroupPosition(int position) {
        int[] result = null;
        // In logo mode items is null, so this returns null and onItemSelected leaves the dots
        // alone.
        if (items == null)
            return result;
        
        Object item = items.get(position);
        int length = items.size();
        result = new int[] { totalCount, 0 };
        // Items that are not JSON-backed fall back to one dot per item, with the raw position as
        // the selected dot.
        if (item == null || !(item instanceof JsonImageInfo)) {
            result[1] = position;
            return result;
        }
        result[0] = 1;

        long actionId = ((JsonImageInfo)item).getActionId();
        Object temp;
        // Every match before the position adds to both the count and the index, because it sits
        // ahead of the current photo in the run. Null or non-JSON items are skipped without ending
        // the run.
        for (int i = position - 1; i >= 0; i--) {
            temp = items.get(i);
            if (temp == null || !(temp instanceof JsonImageInfo))
                continue;
            if (actionId == ((JsonImageInfo)temp).getActionId()) {
                result[0]++;
                result[1]++;
            } else
                break;
        }
        // Matches after the position only add to the count.
        for (int i = position + 1; i < length; i++) {
            temp = items.get(i);
            if (temp == null || !(temp instanceof JsonImageInfo))
                continue;
            if (actionId == ((JsonImageInfo)temp).getActionId())
                result[0]++;
            else
                break;
        }

        return result;
    }
    
    /**
     * While true, taps on photos no longer toggle the bottom bar.
     */
    static boolean bottomBarLocked = false;
    /**
     * Plays the show or hide animation on the bottom bar. Every show removes any pending 88888
     * message before posting a new one, so the bar hides 10 seconds after the latest show.
     */
    private void setBottomBarVisible(boolean visible) {
        bottomLayout.startAnimation(visible ? showAnimator : hideAnimator);
        if(visible) {
            handler.removeMessages(88888);
            handler.sendEmptyMessageDelayed(88888, 10000);
        }
    }
    
    /**
     * Starts a fetch of one more news entry after the last known action. Without a current user or
     * a userId it only cancels any pending task.
     */
    private synchronized void loadMore(){

        User user = UserManager.getCurrentUser();
        if(user == null || userId == -1){
            if (loadTask != null)
                loadTask.cancel(true);
            return;
        }
        
        int faceid = user.getCurrentFaceId();
    	long afterActionId = getLastActionId();
        // A task that is still running with the same face id and action id is the same request, so
        // nothing new starts. If either differs, that task is cancelled and a new one follows.
        if(loadTask != null && !loadTask.isCancelled() && loadTask.getStatus() != AsyncTask.Status.FINISHED){
            PageInfo pageInfo = loadTask.getPageInfo();
            if(pageInfo != null){
                if(pageInfo.total == faceid && pageInfo.time == afterActionId)
                    return;
                else{//两个值中任何一个不相同则取消任务并从网络读取
                    Logger.debug("HomeActivity", "load from web : cancel last task");
                    loadTask.cancel(true);
                }
            }
            
        }
        
        //从网络读取
        PageInfo pageInfo = new PageInfo();
        // The face id goes into total and the action id into time so that the duplicate check
        // above can compare them. limit asks for a single entry.
        pageInfo.total = faceid;
        pageInfo.time = afterActionId;
        pageInfo.limit = 1;
        NewsLoader newsLoader = new NewsLoader();
        newsLoader.buildParams(faceid, afterActionId, userId);
        loadTask = newsLoader.requestAsync(this, new ViewPhotoLoadCallback(this), pageInfo);
        
    }


    /**
     * Returns the action id of the last item if it is a JsonImageInfo; when the list is empty or
     * the last item is not JSON-backed, it returns the action id from the intent.
     */
    private long getLastActionId() {
        long id = actionId;
        if(items != null && items.size() > 0){
            ImageInfo last = (ImageInfo) items.get(items.size() - 1);
            if(last instanceof JsonImageInfo){
                id = ((JsonImageInfo)last).getActionId();
            }
        }
        return id;
    }

    @Override
    protected boolean handleMessage(Message msg) {

        // The auto-hide message is consumed only while the bar is visible; otherwise it goes to
        // the parent handler.
        if(msg.what == 88888 && bottomLayout.getVisibility() == View.VISIBLE){
            setBottomBarVisible(false);
            return true;
        }
        return super.handleMessage(msg);
    }

    BaseAdapter adapter;
    TextSwitcher monthSwitcher;
    TextSwitcher daySwitcher;
    TextSwitcher weekSwitcher;
    TextSwitcher introSwitcher;
    View infoLayout;
    
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
	    // The gesture detector sees every touch first; a touch it consumes never reaches the
	    // gallery.
	    if(gestureDetector.onTouchEvent(event))
	        return true;
		return super.dispatchTouchEvent(event);
	}
    
	private SlowGallery gallery;
	private DotView dotView;
	private View bottomLayout;
	private View backView;
    private View saveView;
    private View detailView;
    
	private ViewAnimator showAnimator;
	private ViewAnimator hideAnimator;
	private View lastSpaceView;
	
	@Override
	public void finish() {
		// Uses the same fade transitions as the launchers, so closing mirrors opening.
		super.finish();
        overridePendingTransition(R.anim.imageswitcher_fade_in, R.anim.imageswitcher_fade_out);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before super.onCreate and setContentView, or the
        // title bar cannot be removed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_photo);
        
        gallery = (SlowGallery) findViewById(R.id.view_photo_gallery);
        dotView = (DotView) findViewById(R.id.news_attach_pictures_dot);
        bottomLayout = findViewById(R.id.view_photo_bottom_layout);
        // Both animators drive the bottom bar over 600 ms; setBottomBarVisible picks between them.
        showAnimator = new ViewAnimator(AnimationDirection.IN, 600, bottomLayout);
        hideAnimator = new ViewAnimator(AnimationDirection.OUT, 600, bottomLayout);
        backView = bottomLayout.findViewById(R.id.view_photo_back);
        backView.setOnClickListener(new ViewPhotoCloseListener(this));
        
        saveView = bottomLayout.findViewById(R.id.view_photo_save);
        saveView.setOnClickListener(new ViewPhotoToggleListener(this));
        lastSpaceView = bottomLayout.findViewById(R.id.view_photo_last_space);
        detailView = bottomLayout.findViewById(R.id.view_photo_detail);
        detailView.setOnClickListener(new ViewPhotoNewsClickListener(this));
        final Intent data = getIntent();
        // The intent action picks the mode; only attachment mode fills items and can page.
        if("com.alvoria.meike.viewattach".equals(data.getAction())) {
            actionId = data.getLongExtra("actionid", -1);
            actionType = NewsKind.fromCode(data.getIntExtra("actiontype", 0));
            actorName = data.getStringExtra("actorname");
            // Seeded with no action so the first selection draws its date texts.
            lastDate = Long.MIN_VALUE;
            canLoadMore = actionType != NewsKind.movie && actionType != NewsKind.music && actionType != NewsKind.read;
            
            ArrayList attaches = data.getParcelableArrayListExtra("attaches");
            // The attachments are copied into a new list, and the adapter is given this same list.
            items = new ArrayList();
            items.addAll(attaches);
            currentPosition = data.getIntExtra("active", 0);
            userId = data.getIntExtra("fuid", -1);
            adapter = new PhotoAdapter(imageLoader, this, items, actorName);
            totalCount = items.size();
            updateDots(items, currentPosition);
        } else if("com.alvoria.meike.viewlogo".equals(data.getAction())) {
            logoItems = data.getParcelableArrayListExtra("attaches");
            // Logo mode hides the spacer and the detail button, since avatars have no news entry
            // to open.
            currentPosition = getIntent().getIntExtra("active", 0);
            adapter = new AvatarHistoryAdapter(imageLoader, this, logoItems);
            canLoadMore = false;
            lastSpaceView.setVisibility(View.GONE);
            detailView.setVisibility(View.GONE);
        }
        
        gallery.setOnItemClickListener(this);
        gallery.setOnItemSelectedListener(this);
        
    	
    	gallery.setAdapter(adapter);
    	// The initial selection is set before the notify so that the gallery opens on the tapped
    	// photo.
    	gallery.setSelection(currentPosition);
    	adapter.notifyDataSetChanged();
    	
        gestureDetector = new GestureDetector(new ViewPhotoDoubleTapListener(this));
        
        //启动Rotate
        loadingAnimation = new StepRotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setRepeatCount(Animation.INFINITE);    // 循环
        loadingAnimation.setRepeatMode(Animation.RESTART);      // 重新从头执行    
        loadingAnimation.setFillAfter(true);                    // 执行完后是否回到执行前的状态，如果是true则不回去，否则回去。
        loadingAnimation.setDuration(1500);                     // 每次动画持续的时间，ms为单位
        loadingAnimation.setInterpolator(new LinearInterpolator());
        
        // Four text switchers that crossfade: month, day, weekday and the intro text. Each needs a
        // factory before setText can be used.
        infoLayout = findViewById(R.id.view_photo_info_layout);
        monthSwitcher = (TextSwitcher) infoLayout.findViewById(R.id.view_photo_time_month);
        daySwitcher = (TextSwitcher) infoLayout.findViewById(R.id.view_photo_time_day);
        weekSwitcher = (TextSwitcher) infoLayout.findViewById(R.id.view_photo_time_dayofweak);
        introSwitcher = (TextSwitcher) infoLayout.findViewById(R.id.view_photo_intro_textview);
        monthSwitcher.setInAnimation(this, R.anim.imageswitcher_fade_in);
        monthSwitcher.setOutAnimation(this, R.anim.imageswitcher_fade_out);
        daySwitcher.setInAnimation(this, R.anim.imageswitcher_fade_in);
        daySwitcher.setOutAnimation(this, R.anim.imageswitcher_fade_out);
        weekSwitcher.setInAnimation(this, R.anim.imageswitcher_fade_in);
        weekSwitcher.setOutAnimation(this, R.anim.imageswitcher_fade_out);
        introSwitcher.setInAnimation(this, R.anim.imageswitcher_fade_in);
        introSwitcher.setOutAnimation(this, R.anim.imageswitcher_fade_out);
        
        
        monthSwitcher.setFactory(new MonthFactory(this));
        daySwitcher.setFactory(new ViewPhotoDayFactory(this));
        weekSwitcher.setFactory(new ViewPhotoIntroFactory(this));
        introSwitcher.setFactory(new ViewPhotoFadingIntroFactory(this));

    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Records the tapped index so that a save acts on it.
        currentPosition = position;
        Object item = parent.getItemAtPosition(position);
        // Taps on empty slots do nothing; otherwise the bar flips between shown and hidden unless
        // it is locked.
        if(item == null)
            return;
        else if(!bottomBarLocked){
            setBottomBarVisible(bottomLayout.getVisibility() != View.VISIBLE);
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        currentPosition = position;
        
        // The newly selected image has its zoom animated back to 1. When the selected view has no
        // image, a visible bar is hidden.
        if(view != null){
            KXImageView kxiv = (KXImageView) view.findViewById(R.id.view_photo_gallery_item_image);
            if(kxiv != null)
                kxiv.animateZoomTo(1f, 300f);
            else if(bottomLayout.getVisibility() == View.VISIBLE)
                setBottomBarVisible(false);

        }
        
        // Computes the dots for the action group around the selection, which replaces the plain
        // per-item dots set in onCreate.
        int[] groupPosition = computeGroupPosition((int)id);
        if (groupPosition != null && dotView != null) {
            if (groupPosition[0] <= 1) {
                dotView.setVisibility(View.GONE);
            } else {
                dotView.setVisibility(View.VISIBLE);
                dotView.setDotCount(groupPosition[0]);
                dotView.setSelectedDot(groupPosition[1]);
            }
            
            Object item = parent.getItemAtPosition(position);
            if(item != null && item instanceof JsonImageInfo ){
                infoLayout.setVisibility(View.VISIBLE);
                JsonImageInfo jinfo = (JsonImageInfo) item;
                // ctime is in seconds and is turned into milliseconds. The returned parts are
                // month, day and weekday, in that order.
                String[] result = DateUtil.splitDateParts(this, jinfo.getCtime() * 1000L);
                long dayActionId = jinfo.getActionId();
                // The texts are redrawn only when the action id changes, so swiping between photos
                // of the same action leaves them still.
                if(lastDate != dayActionId){
                    monthSwitcher.setText(result[0] + "月");
                    daySwitcher.setText(result[1]);
                    weekSwitcher.setText(result[2]);
                    ChatTextSpans.setSmileyTextSwitcher(introSwitcher, jinfo.getWord());
                }
                
                lastDate = dayActionId;
            }else{
                infoLayout.setVisibility(View.GONE);
            }
        }
        
        // This local hides the field and holds the adapter's live count, which grows as more
        // entries load.
        int totalCount = parent.getAdapter().getCount();
        // Reaching the last photo triggers the next page when paging is allowed.
        if(canLoadMore && position == totalCount -1){
            loadMore();
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        
    }

    
}
