/*
 * Lists points of interest near the device for either a shopping post or a dinner post, chosen by
 * the int extra "request_in_intent": 1 means shopping and any other nonzero value means dinner.
 * onCreate reads that type, wires the list and starts a location request through the lazily built
 * LocationHelper. loadIfNeeded marks the single tab as started and loads at once only if location
 * is already set. createLoader then builds a paged PoiListRequest from the coordinates, and
 * onTabLoaded puts each page into pageHolder and restores the scroll position. Tapping a POI that
 * has an id opens SendNewsMainActivity, and an OK result from it closes this screen.
 */
package com.alvoria.meike.news.sendugc;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvoria.util.Preconditions;
import com.alvoria.location.LocationHelper;
import com.alvoria.engine.EngineBase;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.R;
import com.alvoria.meike.news.NewsKind;
import com.alvoria.meike.news.sendugc.api.PoiListRequest;
import com.alvoria.meike.news.sendugc.compose.ItemListHolder;
import com.alvoria.meike.news.sendugc.compose.PoiListAdapter2;
import com.alvoria.meike.news.sendugc.compose.PoisAdapter.PoiItem;
import com.alvoria.meike.news.sendugc.compose.UgcCategory;

/**
 * 选择逛街吃饭 早中晚餐 的POI
 *
 */
public class ActivitySelectShoppingDinnerPoi extends KxTabActivity implements AdapterView.OnItemClickListener {

	// 点击POI时 请求类型
	int requestType;
	
	// 有了位置才会加载POI列表, 获取成功设置好这个值
	Location location;

	private ListView listView;

	// 数据集
	private final ItemListHolder pageHolder = new ItemListHolder();

	/** 地址列表适配器 */
	private PoiListAdapter2 poiAdapter;

	/** 获取本地地址 */
	private LocationHelper locationHelper;

	@Override
	public int getLayoutId() {
		return R.layout.activity_select_shopping_poi;
	}

	// 当前tab 页
	@Override
	public void onTabSelected(int tab) {

	}

	// POI请求也是一个tab
	@Override
	protected void onTabLoaded(int tabIndex, EngineResult result) {
		// Save the first visible row and its pixel offset before the adapter is set again, because
		// setAdapter resets the scroll; with no child on screen the offset falls back to 0.
		int index = listView.getFirstVisiblePosition();
		View v = listView.getChildAt(0);
		int top = v == null ? 0 : v.getTop();

		// The first-page flag goes to the holder, and it also decides below whether the list jumps
		// to the top or returns to the saved row.
		boolean isFirst = isFirstPage(result);
		pageHolder.setItems(result.getTotal(), result.getItems(), isFirst);
		listView.setAdapter(poiAdapter);
		poiAdapter.notifyDataSetChanged();

		if (isFirst) {
			listView.setSelection(0);
		} else {
			listView.setSelectionFromTop(index, top);
		}
	}

	@Override
	protected ItemListHolder getPageData(int tab) {
		return pageHolder;
	}

	@Override
	public boolean isLoading() {
		return true;
	}

	@Override
	protected void setupTitleBar() {

		titleBar.setLeftButtonText(R.string.cancel);

		// Type 1 gets the shopping title; every other value gets the dinner title.
		if (requestType == 1) {
			titleBar.setTitleRes(R.string.page_title_shopping);
		} else {
			titleBar.setTitleRes(R.string.page_title_dinner);
		}

	}

	@Override
	public void finish() {
		super.finish();
		// The exit animation matches the type: shopping slides out to the right, dinner slides
		// down.
		if (requestType == 1) {
			overridePendingTransition(0,	R.anim.out_from_right);
		} else {
			overridePendingTransition(0,	R.anim.out_from_down);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTabs(1);

		Bundle bundle = getIntent().getExtras();
		// A missing extras bundle fails here, and so does a missing type, since getInt returns 0
		// for an absent key.
		Preconditions.checkNotNull(bundle);
		requestType = bundle.getInt("request_in_intent");
		Preconditions.checkArgument(requestType != 0);
		setupTitleBar();
		listView = (ListView) findViewById(R.id.lv_result);
		
		// The last argument is true only for shopping.
		poiAdapter = new PoiListAdapter2(this, pageHolder,footerAdapter, requestType == 1);

		listView = (ListView) findViewById(R.id.lv_result);
		// The footer is added before setAdapter, which ListView requires on older platform
		// versions.
		listView.addFooterView(footerAdapter.getView());
		listView.setAdapter(poiAdapter);
		listView.setOnItemClickListener(this);
		poiAdapter.notifyDataSetChanged();

		// 获取地址
		getLocationHelper().requestLocation(false);
	}

	@Override
	protected void onRefresh() {
	}

	@Override
	protected EngineBase createLoader(int tab, int page, int pageSize) {
		// Without a location, both coordinates stay null and are passed that way to the request
		// builders.
		String lon = null;
		String lat = null;
		if (location != null) {
			lon = String.valueOf(location.getLongitude());
			lat = String.valueOf(location.getLatitude());
		}

		PoiListRequest loader = new PoiListRequest();
		
		if (requestType == 1) { 
			loader.buildShoppingParams(lon, lat, String.valueOf(page), String.valueOf(pageSize));
		} else {
			loader.buildDinnerParams(lon, lat, String.valueOf(page), String.valueOf(pageSize));
		} 

		return loader;
	}

	/**
	 * Tab state 0 means the tab has not started. It is set to 1, refreshIfEmpty runs, and the
	 * current tab loads only if location is already known. State 2 instead calls
	 * switchToState(true).
	 */
	@Override
	protected void loadIfNeeded() {
		// 获取位置参数后才可能启动
		if (getTabState() == 0) {
			// 标记为已经启动
			setTabState(1);
			// 首页加载需要刷新
			refreshIfEmpty();
			// 已经有了位置就直接加载
			if (location != null) {
				loadCurrentTab(currentTab);
			}
		} else if (getTabState() == 2) {
			switchToState(true);
		}
	}

	/**
	 * Each type has its own request code so that handleActivityResult can tell the returns apart.
	 * On RESULT_OK either code finishes this screen.
	 */
	private void sendWithPoi(PoiItem poi) {

		// 插入到新鲜事页面

		Intent intent = new Intent(this, SendNewsMainActivity.class);
		if (requestType == 1) {
			intent.putExtra("action_type", NewsKind.shopping.code);
			intent.putExtra("out_poi", poi);
			startActivityForResult(intent, SendUgcConstants.shoppingTab);
		} else {
			intent.putExtra("action_type", NewsKind.dinner.code);
			intent.putExtra("out_poi", poi);
			startActivityForResult(intent, SendUgcConstants.dinnerTab);
		}
		
		overridePendingTransition(R.anim.in_from_right, R.anim.no_alpha_change_translate_out_right);
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, so the user stays on the list.
		if (resultCode == RESULT_OK) {
			if (requestCode == SendUgcConstants.shoppingTab) {
				finish();
			} else if (requestCode == SendUgcConstants.dinnerTab) {
				finish();
			} else if (requestCode == 15) {
				// Request code 15 carries a PoiItem under "poi_id", which is sent exactly as if it
				// had been tapped in the list.
				Bundle bundle = data.getExtras();
				PoiItem poi = (PoiItem) bundle.getParcelable("poi_id");
				// 发送新鲜事
				sendWithPoi(poi);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// A null item comes from the footer row, which is added without a data object; tapping it
		// calls loadTab for the current tab.
		Object item = listView.getItemAtPosition(position);
		if (item == null) {
			loadTab(currentTab, 1);
		} else {

			if (item instanceof PoiItem) {
				PoiItem poi = (PoiItem) item;
				// 没有POI id时先新建POI
				if (TextUtils.isEmpty(poi.poiId)) {
					ActivityCreatePoi.start(this, location, "",
							requestType == 1 ? UgcCategory.SHOPPING : UgcCategory.DINNER,
							null);
				} else {
					sendWithPoi(poi);
				}
			}
		}
	}

	/**
	 * Created on first use and then reused, so onCreate and onResume share one helper.
	 */
	private LocationHelper getLocationHelper() {
		if (locationHelper == null) {
			locationHelper = new LocationHelper(this,
					new ShoppingDinnerLocationListener(this));
		}

		return locationHelper;
	}

	@Override
	protected void onResume() {
		// While a location request is still running, loadIfNeeded is skipped; this runs before
		// super.onResume.
		if (!getLocationHelper().isLocating()) {
			loadIfNeeded();
		}
		super.onResume();
	}

	@Override
	public void onTabScrollStart(int tab) {
		
	}

}
