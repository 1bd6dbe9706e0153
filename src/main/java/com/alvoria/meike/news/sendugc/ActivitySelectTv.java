/*
 * Lists TV channels under a search box header and opens the program list for the channel the user
 * picks. The entry tvNames[currentTab] acts as the search text. When it is null or empty,
 * getPageData and onTabLoaded use tvData with tvAdapter; otherwise they use searchData with
 * tvSearchAdapter. Search state is built in getSearchBar, which onCreate calls after inflating the
 * header. When ActivitySelectTvProgram returns RESULT_OK under tvTab, this screen finishes too.
 */
package com.alvoria.meike.news.sendugc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvoria.engine.EngineBase;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.R;
import com.alvoria.meike.news.sendugc.api.TvChannelRequest;
import com.alvoria.meike.news.sendugc.compose.ItemListHolder;
import com.alvoria.meike.news.sendugc.compose.TvListAdapter;
import com.alvoria.meike.news.sendugc.compose.TvsAdapter.TvItem;
import com.alvoria.meike.search.SearchBox;
import com.alvoria.meike.search.SearchListener;
import com.alvoria.meike.search.SearchType;

/**
 * 从列表中选取电视频道
 *
 */
public class ActivitySelectTv extends KxTabActivity implements AdapterView.OnItemClickListener {

	SearchBox searchBox;

	SearchListener searchListener;

	ListView listView;
	
	private View headerView;

	/**
	 * Holds one search text per tab and is allocated in getSearchBar with tabCount entries. A null
	 * or empty entry selects the plain channel list.
	 */
	String [] tvNames;
	
	/**
	 * Holds hint string ids per tab; it has a single entry.
	 */
	int [] tvIds;
	
	/** 频道列表适配器 */
	private TvListAdapter tvAdapter;

	private final ItemListHolder tvData = new ItemListHolder();

	/**
	 * Holds search results separately, so the plain channel list in tvData survives a search.
	 */
	final ItemListHolder searchData = new ItemListHolder();

	TvListAdapter tvSearchAdapter;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_select_shopping_poi;
	}

	// 当前tab 页
	@Override
	public void onTabSelected(int tab) {

	}

	@Override
	protected EngineBase createLoader(int tab, int page, int pageSize) {
		
		TvChannelRequest loader = new TvChannelRequest();
		// The current tab's entry of tvNames is passed as the search text, together with the page
		// and page size.
		loader.buildParams(page, pageSize, tvNames[currentTab]);
		
		return loader;
	}
	
	@Override
	public void handleActivityResult(int requestCode,int resultCode,Intent data)   
	{   
		// Only an OK result from the program screen, under tvTab, closes this screen.
		if (requestCode == SendUgcConstants.tvTab && resultCode == RESULT_OK) {
			finish();
		}
	}
	
	@Override
	protected void onTabLoaded(int tabIndex, EngineResult result) {
		
		// Save the scroll position before the adapter is replaced, because setAdapter resets it.
		int index = listView.getFirstVisiblePosition();
		View v = listView.getChildAt(0);
		int top = v == null ? 0 : v.getTop();
		
		boolean isFirst = isFirstPage(result);
		// A null result is tolerated: the holder is left as it was, but the adapter is still set
		// again and notified.
		if (TextUtils.isEmpty( tvNames[currentTab] )) {
			if (result != null) {
				tvData.setItems(result.getTotal(), result.getItems(), isFirst);
			}
			listView.setAdapter(tvAdapter);
			tvAdapter.notifyDataSetChanged();
		} else {
			if (result != null) {
				searchData.setItems(result.getTotal(), result.getItems(), isFirst);
			}
			listView.setAdapter(tvSearchAdapter);
			tvSearchAdapter.notifyDataSetChanged();
		}
		// A first page jumps to the top; later pages return to the saved row and offset.
		if (isFirst)
			listView.setSelection(0);
		else
			listView.setSelectionFromTop(index, top);
	}

	@Override
	protected ItemListHolder getPageData(int tab) {
		return TextUtils.isEmpty( tvNames[currentTab] ) ? tvData : searchData;
	}

	@Override
	public boolean isLoading() {
		return true;
	}

	@Override
	protected void setupTitleBar() {
		titleBar.setLeftButtonText(R.string.cancel);
		titleBar.setTitleRes(R.string.page_title_tv);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0,	R.anim.out_from_down);
	}

	
	/**
	 * The search state (tvNames, tvIds, the search adapter and the listener) is built once,
	 * guarded by searchListener being null. The box is built once, guarded by searchBox. tvNames
	 * must exist before createLoader or getPageData index into it, and headerView must already be
	 * inflated.
	 */
	SearchBox getSearchBar() {
		if (searchListener == null) {
			
			tvNames = new String [ tabCount ];
			
			tvIds = new int [] {
					R.string.search_tv_hint
			};

			tvSearchAdapter = new TvListAdapter(this, searchData, footerAdapter, emptyView,
					getString(R.string.page_tv_no_search_result), false);
			searchListener = new TvSelectCallback(this);

		}

		if (searchBox == null) {
			searchBox = new SearchBox(this, SearchType.TV, headerView, R.string.search_tv_hint);
			searchBox.setListener(searchListener);
			searchBox.input.setOnTouchListener(new TvTouchListener(this));
		}

		return searchBox;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTabs(1);
		
		// The header is inflated without a parent and added to the list before the footer and
		// before setAdapter.
		headerView = getLayoutInflater().inflate(R.layout.compose_search, null);

		// This adapter gets no empty-result message and true as its last argument, while the
		// search adapter gets the no-result text and false.
		tvAdapter = new TvListAdapter(this, tvData, footerAdapter, emptyView, null, true);

		listView = (ListView) findViewById(R.id.lv_result);
		listView.addHeaderView(headerView);
		listView.addFooterView(footerAdapter.getView());
		listView.setAdapter(tvAdapter);
		listView.setOnItemClickListener(this);
		tvAdapter.notifyDataSetChanged();
		
		getSearchBar();
	}

	
	@Override
	protected void onRefresh() {

	}

	@Override
	public void onTabScrollStart(int tab) {
		
	}
	
	// 进入节目单选择页
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// A null item comes from a row added without data, and it triggers loadTab on the current
		// tab.
		Object item = listView.getItemAtPosition(position);
		if (item == null) {
			loadTab(currentTab, 1);
		} else {

			if (item instanceof TvItem) {
				TvItem itemSelected = (TvItem) item;
				
				Intent intent = new Intent(this, ActivitySelectTvProgram.class);
				// The channel is passed as a parcelable under the key that ActivitySelectTvProgram
				// reads.
				intent.putExtra("request_in_intent", itemSelected);
				
				startActivityForResult(intent, SendUgcConstants.tvTab);
				overridePendingTransition(R.anim.in_from_right, R.anim.no_alpha_change_translate_out_right);
			}

		}
	}

}
