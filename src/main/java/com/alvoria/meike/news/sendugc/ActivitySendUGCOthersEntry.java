/*
 * Shows a grid of "doing" entries for the user to choose from, with tap handling in
 * DoingItemHandler. onCreate starts the first DoingListRequest itself through loadAsync with
 * OthersEntryLoadCallback. onTabLoaded puts all items into entryHolder in FULL expand mode and
 * drops the loading footer. Move events are consumed in dispatchTouchEvent, so the grid cannot be
 * dragged.
 */
package com.alvoria.meike.news.sendugc;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ListView;

import com.alvoria.engine.EngineBase;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.R;
import com.alvoria.meike.news.sendugc.api.DoingListRequest;
import com.alvoria.meike.news.sendugc.common.ItemCallback;
import com.alvoria.meike.news.sendugc.compose.DoingGridAdapter;
import com.alvoria.meike.news.sendugc.compose.ExpandMode;
import com.alvoria.meike.news.sendugc.compose.ItemListHolder;

/**
 * 选择正在做的事
 *
 */
public class ActivitySendUGCOthersEntry extends KxTabActivity {
	
	private ListView listView;

	private DoingGridAdapter doingAdapter;
	
	private final ItemListHolder entryHolder = new ItemListHolder();
	
	/**
	 * Handles taps on grid items; it is passed into the adapter in onCreate.
	 */
	private ItemCallback itemCallback = new DoingItemHandler(this);
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_send_ugc_entry;
	}
	
	// 当前tab 页
	@Override
	public void onTabSelected(int tab) {

	}

	@Override
	protected EngineBase createLoader(int tab, int page, int pageSize) {
		
		DoingListRequest loader = new DoingListRequest();
		// The request takes no page arguments, so page and pageSize are not used.
		loader.resetParams();
		
		return loader;
	}
	
	@Override
	protected void onTabLoaded(int tabIndex, EngineResult result) {
		
		// All items go into the holder as one first page. The footer is then removed, and the
		// adapter is set again so the change shows.
		entryHolder.setItemsWithState(result.getTotal(), result.getItems(), true, ExpandMode.FULL);
		listView.removeFooterView( footerAdapter.getView() );
		listView.setAdapter( doingAdapter );
		doingAdapter.notifyDataSetChanged();
	}

	@Override
	protected ItemListHolder getPageData(int tab) {
		return entryHolder;
	}

	@Override
	public boolean isLoading() {
		return false;
	}

	@Override
	protected void setupTitleBar() {
		titleBar.setLeftButtonText(R.string.cancel);
		titleBar.setTitleRes(R.string.page_title_doing);
	}

	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    // ACTION_MOVE is consumed here and never reaches child views, while down and up events
	    // still pass, so taps keep working.
	    switch (ev.getAction()) {
	        case MotionEvent.ACTION_MOVE:
	            return true;
	    }
	    return super.dispatchTouchEvent(ev);
	}	
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0,	R.anim.out_from_down);
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTabs(1);
		setupTitleBar();
		
		listView = (ListView) findViewById(R.id.lv_result);
		doingAdapter = new DoingGridAdapter(this, entryHolder, itemCallback, footerAdapter);
		
		listView.addFooterView(footerAdapter.getView());
		listView.setAdapter( doingAdapter );
		doingAdapter.notifyDataSetChanged();
		
		// This is a separate request instance from any that createLoader builds.
		DoingListRequest loader = new DoingListRequest();
		// The first load is started directly here, not through loadIfNeeded.
		loader.loadAsync( this, new OthersEntryLoadCallback(this) );
	}

	
	@Override
	protected void onRefresh() {

	}

	@Override
	public void onTabScrollStart(int tab) {
		
	}

	protected void onTagClicked(String tag, int position) {
	}
}
