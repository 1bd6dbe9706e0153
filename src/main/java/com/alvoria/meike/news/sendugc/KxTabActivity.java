/*
 * Base activity for tabbed, paged lists loaded in the background; it keeps per-tab arrays, sized
 * by initTabs, that a subclass must allocate before the base state methods run. Each tab moves
 * through states 0 (inited), 1 (loading) and 2 (ready): loadIfNeeded on resume and on scroll end
 * starts loading a state-0 tab, while cancelPendingLoad on scroll start and on stop rolls a
 * loading tab back. startLoad asks the subclass's createLoader for an engine and runs it with a
 * TabLoadCallback, which hands results to onTabLoaded and switchToState. onCreate wires the title
 * bar, optional tab host, progress views, footer and list listeners.
 */
package com.alvoria.meike.news.sendugc;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoria.engine.CallbackTask;
import com.alvoria.engine.EngineBase;
import com.alvoria.engine.EngineResult;
import com.alvoria.engine.PageInfo;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.news.footprint.TitleBarHolder;
import com.alvoria.meike.news.sendugc.compose.ItemListHolder;
import com.alvoria.meike.views.KXTopTabHost;
import com.alvoria.meike.views.ScrollListener;
import com.alvoria.user.FaceType;
import com.alvoria.user.User;
import com.alvoria.user.UserManager;

public abstract class KxTabActivity extends KXDownloadPicActivity implements ScrollListener {
	/**
	 * Stays -1 when there is no current user; otherwise onCreate sets it to the current face id
	 * before onBeforeCreate runs.
	 */
	public int userId = -1;
    protected int tabCount = -1;
    // results loaded for tabs in the background
    protected EngineResult[] tabResults;
    protected int[][] tabPageInfo;
    // previous state of each tab, restored when loading fails
    protected int[] tabPrevStates;
    // state of each tab: 0 inited, 1 loading, 2 ready
    protected int[] tabStates;
    // current active tab index
    public int currentTab = 0;

    // page size for loading
    protected int pageSize = -1;
    // page sizes of all tabs
    protected int[] tabPageSizes;

    // background loading task
    protected CallbackTask loadTask;

	protected TextView emptyView;
	protected ProgressFooterView footerAdapter;

	protected KXTopTabHost tabHost;

	/**
	 * Subclasses return the list holder of a tab; hasCurrentItems and loadCurrentTab allow null,
	 * but loadTab requires a non-null holder.
	 */
	protected abstract ItemListHolder getPageData(int tabIndex);
	
	// load page on specified tab, in general by pages; it also resets empty view and footer
	protected void loadTab(int tabIndex, int page) {
		int loadSize = pageSize == -1 ? 20 : pageSize;
		// A full holder means every page is loaded, so no request is made and the footer is left
		// alone.
		ItemListHolder adapter = getPageData(tabIndex);
		if (adapter.isFull()) return;

		int size = adapter.getList().size();
		int oldSize = tabPageSizes[tabIndex];
		// The footer switches to its progress look whenever it is shown or hidden.
		if(footerAdapter.isFooterShown() || footerAdapter.isHidden())
			footerAdapter.showProgress();
		if (loadTask == null) {
			startLoad(tabIndex, page, size, oldSize);
			return;
		}
		
		// PENDING tasks are cancelled and replaced and FINISHED ones simply replaced; a RUNNING
		// task is reused only when it serves the same tab (PageInfo.offset) from the same start
		// count (PageInfo.time), as startLoad stored them. Example: a running load for tab 1 from
		// 40 items is reused when tab 1 still holds 40, but cancelled and restarted once it holds
		// 60.
		final AsyncTask.Status status = loadTask.getStatus();
		if (status == AsyncTask.Status.PENDING) {
			loadTask.cancel(true);
			startLoad(tabIndex, page, size, oldSize);
		} else if (status == AsyncTask.Status.FINISHED) {
			startLoad(tabIndex, page, size, oldSize);
		} else if (status == AsyncTask.Status.RUNNING) {
			PageInfo info = loadTask.getPageInfo();
			// same tab and size: reuse the running request
			if (tabIndex == info.offset && info.time == size)
				info.limit = 1;
			else {
				loadTask.cancel(true);
				startLoad(tabIndex, page, size, oldSize);
			}
		}
	}

	/**
	 * PageInfo fields are reused as a request key: offset holds the tab, limit the page and time
	 * the current item count, which loadTab reads back to recognise a duplicate. A null engine
	 * leaves loadTask and the tab state untouched.
	 */
	protected void startLoad(int tabIndex, int page, int currentCount, int requestCount) {
		EngineBase engine = createLoader(tabIndex, currentCount, requestCount);
		if (engine == null) return;
		
		PageInfo pageInfo = new PageInfo();
		pageInfo.offset = tabIndex;
		pageInfo.limit = page;
		pageInfo.time = currentCount;

		loadTask = engine.requestAsync(this, new TabLoadCallback(this, tabIndex, page),	pageInfo);
	}

	// load callback calls this upon success
	protected abstract void onTabLoaded(int tab, EngineResult result);
	// load callback calls this to restore previous state upon fail and to set state upon success 
	protected void switchToState(boolean success) {
		hideProgress();
		if (success) {
			setTabState(2);
			tabStates[currentTab] = 2;
		} else {
	    	footerAdapter.setVisibility(View.GONE);
			tabStates[currentTab] = tabPrevStates[currentTab];
		}
	}
	
	public abstract boolean isLoading();
	/**
	 * The result's start parameter must be a numeric string, or parseInt throws; a null result
	 * counts as not the first page.
	 */
	protected boolean isFirstPage(EngineResult result) {
		if(result == null)
			return false;
		String offset = (String)result.getParams().get("start");
		return Integer.parseInt(offset) == 0;
	}
	// tab-specific loader implementation
	protected abstract EngineBase createLoader(int tabIndex, int startIndex, int pageSize);

	// tab events
	public abstract void onTabSelected(int tabIndex);
	@Override
	protected void onRefresh() {}
	
	protected boolean hasCurrentItems() {
		ItemListHolder adapter = getPageData(currentTab);
		return adapter != null && adapter.getList().size() > 0;
	}

	// tab select / scroll event handlers
	protected void loadIfNeeded() {
		if (getTabState() == 0) {
			setTabState(1);
			refreshIfEmpty();
			loadCurrentTab(currentTab);
		} else if (getTabState() == 2) {
			switchToState(true);
		}
	}
	@Override
	public void onScrollStart(int tabIndex) {
		cancelPendingLoad();
		onTabScrollStart(tabIndex);
	}
	public abstract void onTabScrollStart(int tabIndex);
	@Override
	public void onScrollEnd(int tabIndex) {
		// currentTab must change first because onTabSelected, loadIfNeeded and the state accessors
		// all index by it.
		currentTab = tabIndex;
		onTabSelected(currentTab);
		loadIfNeeded();
	}

	// lifecycle events
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 
        setContentView(getLayoutId());

		User user = UserManager.getCurrentUser();
		if(user != null)
			userId = user.getCurrentFaceId();
		
		// The layout and userId are ready at this point, so onBeforeCreate can use both before the
		// title bar is built.
		onBeforeCreate();

        View barLayout = findViewById(R.id.bar_layout);
        // imageLoader and titleBar come from the superclass.
        titleBar = new TitleBarHolder(imageLoader, this, barLayout);
        
		// Defaults to the normal look when there is no user; a normal face gets news_bg with an
		// unhighlighted title bar, any other face news_bg2 with a highlighted one.
		boolean isNormal = true;
        if(user != null)
        	isNormal = user.getFaceTypeById(userId) == FaceType.NORMAL;
		View decorView = getWindow().getDecorView();        		
		ViewGroup content = (ViewGroup)decorView.findViewById(android.R.id.content);
		// The first child of android.R.id.content is the root view inflated from getLayoutId.
		View content_root = content.getChildAt(0);
		if(isNormal) {
			titleBar.setHighlighted(false);
			content_root.setBackgroundResource(R.drawable.news_bg);
		}
		else {
			titleBar.setHighlighted(true);
			content_root.setBackgroundResource(R.drawable.news_bg2);
		}

        content_root.setOnTouchListener(new KxTabTouchListenerAlt(this));
        
        // set up listener between the title bar and this
        titleBar.setListener(new KxTabCallback(this));
        if (titleBar != null)
        	this.setupTitleBar();

        tabHost = (KXTopTabHost) findViewById(R.id.tab_host_view);
        if (tabHost != null) {
        	tabHost.setVisibility(View.VISIBLE);
        	this.setupTabHost();
        }

        // Without this layout the progress fields stay null and showProgress and hideProgress do
        // nothing.
        centerProgressLayout = findViewById(R.id.lyt_center_progress_and_empty);
        if (centerProgressLayout != null) {
	        progressBar = findViewById(R.id.global_progress_bar);
	        emptyView = (TextView) findViewById(R.id.empty_view);
	        progressView = findViewById(R.id.kx_progress_id);
	        emptyView.setVisibility(View.GONE);
	        
	        // put the progress & empty at 2/5 height
	        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) centerProgressLayout.getLayoutParams();
	        int h = KXApplication.getInstance().screenHeight;
	        // Example: a 1280-pixel screen puts the progress block 512 pixels from the top.
	        params.topMargin = h * 2 / 5;
	        
	        hideProgress(); // initial
        }
        
        View footerView = getLayoutInflater().inflate(R.layout.news_list_footer, null);
        footerAdapter = new ProgressFooterView(footerView);
        
        // Lists are optional; touch and scroll listeners are attached only when the layout has
        // lv_result.
        ListView lv = (ListView)findViewById(R.id.lv_result);
        if (lv != null) {
        	lv.setOnTouchListener(new KxTabTouchListener(this));
	        lv.setOnScrollListener(new KxTabScrollListener(this));
        }
    }
	
	protected void onExtraSetup() {}
    
    @Override
    protected void onDestroy() {
    	// An unfinished load is cancelled before teardown so it does not keep running for a
    	// destroyed activity.
    	if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
    		loadTask.cancel(true);
    	super.onDestroy();
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		loadIfNeeded();
	}

	@Override
	protected void onStop() {
		super.onStop();
		cancelPendingLoad();
	}
	
	protected View centerProgressLayout;
	private View progressView;
	private View progressBar;
	/**
	 * Indexes by currentTab, so tabStates must be allocated by initTabs before any call.
	 */
	protected int getTabState() {
		return tabStates[currentTab];
	}
	protected void setTabState(int state) {
		// The outgoing state is saved first, which lets switchToState(false) and cancelPendingLoad
		// step back one state.
		tabPrevStates[currentTab] = tabStates[currentTab];
		tabStates[currentTab] = state;
	}

	protected void refreshIfEmpty() {
		if (!hasCurrentItems()) {
			showProgress();
			this.onEmptyRefresh();
		}
	}
	
	// for subclass override
	public void onEmptyRefresh() {}

	/**
	 * Only a loading tab is rolled back. Example: prev 0, state 1 becomes state 0 with prev 1, and
	 * the running task is cancelled.
	 */
	protected void cancelPendingLoad() {
		if (getTabState() == 1) {
			setTabState(tabPrevStates[currentTab]);
			if (loadTask != null)
				loadTask.cancel(true);
		} else if (getTabState() == 2) {
		}
	}

	protected void showProgress() {
		if (progressView != null) {
			progressView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideProgress() {
		if (progressView != null) {
				progressView.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Emptiness is judged on currentTab while the reset applies to the holder of tabIndex;
	 * loadIfNeeded passes currentTab. The request always starts at item 0 for page 1 with pageSize
	 * items, or 20 when unset.
	 */
	protected void loadCurrentTab(int tabIndex) {
		ItemListHolder adapter = getPageData(tabIndex);
		if (!hasCurrentItems()) {
			if (adapter != null)
				adapter.reset();
			showProgress();
		}
		int loadSize = pageSize == -1 ? 20 : pageSize;
		startLoad(tabIndex, 1, 0, loadSize);
	}
	
	public abstract int getLayoutId();
	protected abstract void setupTitleBar();
	protected void onBeforeCreate() {
		
	}
	protected void setupTabHost() {}
	
	/**
	 * New int arrays are zero-filled, so every tab starts in state 0 with previous state 0.
	 */
	protected void initTabs(int tabCount) {
		this.tabCount = tabCount;

		tabStates = new int[tabCount];
	    tabPrevStates = new int[tabCount];
		tabResults = new EngineResult[tabCount];
		tabPageSizes = new int[tabCount];
		tabPageInfo = new int[tabCount][2];
		for (int i = 0; i < tabCount; ++i)
			tabPageSizes[i] = 20;
	}
}
