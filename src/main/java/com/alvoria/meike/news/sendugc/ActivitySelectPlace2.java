/*
 * Lets the user pick a place, either where they are or where they are going, from nearby results,
 * keyword search results or a cached list, and hands the choice on. The "in_lbs_mode" extra read
 * in onBeforeCreate decides the flow: mode 1 shows two tabs and opens the compose screen with the
 * pick, mode 2 hides the tabs and returns the pick as this activity's result. Each tab keeps two
 * ItemListHolder lists, and the keyword stored for that tab decides which list, adapter and
 * request are used, so createLoader, onTabLoaded, onTabSelected, getPageData and hasCurrentItems
 * must agree on that choice. Scroll position and search text are saved per tab when a tab switch
 * begins and restored when a tab is selected.
 */
package com.alvoria.meike.news.sendugc;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvoria.util.Preconditions;
import com.alvoria.db.DatabaseManager;
import com.alvoria.engine.CallbackTask;
import com.alvoria.engine.EngineBase;
import com.alvoria.engine.EngineResult;
import com.alvoria.location.LocationHelper;
import com.alvoria.meike.R;
import com.alvoria.meike.news.NewsKind;
import com.alvoria.meike.news.sendugc.api.CachedListRequest;
import com.alvoria.meike.news.sendugc.api.PoiListRequest;
import com.alvoria.meike.news.sendugc.common.ItemCallback;
import com.alvoria.meike.news.sendugc.compose.ExpandMode;
import com.alvoria.meike.news.sendugc.compose.ItemListHolder;
import com.alvoria.meike.news.sendugc.compose.PoiListAdapter;
import com.alvoria.meike.news.sendugc.compose.PoisAdapter.PoiItem;
import com.alvoria.meike.news.sendugc.compose.PoisAdapter.PoiItemWrapper;
import com.alvoria.meike.news.sendugc.compose.UgcCategory;
import com.alvoria.meike.search.SearchBox;
import com.alvoria.meike.search.SearchListener;
import com.alvoria.meike.search.SearchType;
import com.alvoria.meike.views.KXTopTabHost;
import com.alvoria.meike.views.ScrollListener;
import com.alvoria.user.UserManager;

public class ActivitySelectPlace2 extends KxTabActivity implements AdapterView.OnItemClickListener, ScrollListener {

    private LocationHelper locationHelper;
    ListView listView;
    PoiListAdapter nearbyAdapter;
    PoiListAdapter atAdapter;
    PoiListAdapter toSearchAdapter;
    Location location;

    private View searchHeader;
    SearchBox searchHelper;
    SearchListener searchCallback;

    /**
     * Given only to toNearbyAdapter in onCreate; the other three adapters get null.
     */
    ItemCallback placeListener = new PlaceSelectListener(this);
    private final ItemListHolder nearbyList = new ItemListHolder();
    final ItemListHolder atSearchList = new ItemListHolder();
    final ItemListHolder toSearchList = new ItemListHolder();
    final ItemListHolder toNearbyList = new ItemListHolder();
    /**
     * Assigned in onCreate; used as the adapter for tab 1 while it has no keyword.
     */
    PoiListAdapter toNearbyAdapter = null;
    
    /**
     * Index of the tab shown, 0 or 1; onItemClick, hasCurrentItems and loadIfNeeded branch on it.
     */
    int currentTab = 0;
    private int lbsMode;
    String atType = null;

    /**
     * Both arrays are indexed by tab, so position 0 configures the search box for tab 0 and
     * position 1 for tab 1.
     */
    int[] hintIds = new int[] {R.string.search_at_place_hint, R.string.search_to_place_hint};
    SearchType[] poiTypes = new SearchType[] {SearchType.AT_POI, SearchType.TO_POI};
    /**
     * 两页的search关键词，“”表示附近，其他值表示使用该关键词搜索
     */
    String[] keywords;
    /**
     * Search box text per tab, saved by onTabScrollStart and put back by onTabSelected; a null
     * entry is shown as an empty box.
     */
    String[] savedQueries;
    private CallbackTask searchTask;

    /**
     * Created on first use, so its location listener is only set up when a location is needed.
     */
    private LocationHelper getLocationHelper() {
        if (null == locationHelper) {
            locationHelper = new LocationHelper(this, new PlaceLocationListener(this));
        }
        return locationHelper;
    }

    /**
     * isLocation true starts mode 1 as a plain activity; false starts mode 2 for a result under
     * the whereTab request code, so the caller receives the chosen place.
     */
    public static void start(Activity activity, boolean isLocation) {
        Intent intent = new Intent(activity, ActivitySelectPlace2.class);
        intent.addFlags(4194304);
        if (isLocation) {
            intent.putExtra("in_lbs_mode", 1);
            activity.startActivity(intent);
        } else {
            intent.putExtra("in_lbs_mode", 2);
            activity.startActivityForResult(intent, SendUgcConstants.whereTab);
        }
    }

    /**
     * In mode 1 the pick is passed to the compose screen, whose OK result makes
     * handleActivityResult finish this screen too; in any other mode the pick is added to the
     * launching intent, returned as the result, and the screen closes.
     */
    private void returnResult(PoiItemWrapper wrapper) {
        if (lbsMode == 1) {
            Intent intent = new Intent(this, SendNewsMainActivity.class);
            int at;
            int tab;
            // toSearch marks a destination pick, so it selects the go action and goTab; otherwise
            // the where action and whereTabAlt are used.
            if (wrapper.toSearch) {
                at = NewsKind.go.code;
                tab = SendUgcConstants.goTab;
            } else {
                at = NewsKind.where.code;
                tab = SendUgcConstants.whereTabAlt;
            }
            intent.putExtra("action_type", at);
            intent.putExtra("out_poi", wrapper);
            startActivityForResult(intent, tab);
        } else {
            Intent intent = getIntent();
            intent.putExtra("out_poi", wrapper);
            setResult(RESULT_OK, intent);
            finish();
        }
        overridePendingTransition(R.anim.in_from_right, R.anim.no_alpha_change_translate_out_right);
    }

    private void createPoi(String name) {
        // Creating a place needs a known location; without one only a toast is shown.
        if (null == location) {
            showToastById(R.string.create_poi_no_location);
            return;
        }
        ActivityCreatePoi.start(this, location, name, UgcCategory.WHERE, null);
        overridePendingTransition(R.anim.in_from_right, R.anim.no_alpha_change_translate_out_right);
    }

    @Override
    protected EngineBase createLoader(int tabIndex, int start, int len) {
        EngineBase request;
        // Tab 1 with no keyword reads the user's cached list instead of searching; every other
        // case builds a place search with the tab's keyword, which is still null before any
        // search.
        if (tabIndex == 1 && TextUtils.isEmpty(keywords[tabIndex])) {
            CachedListRequest req = new CachedListRequest();
            req.buildParams(userId, String.valueOf(start), String.valueOf(len));
            request = req;
        } else {
            // 只有tab=0且已定位时才带经纬度
            String lon = null;
            String lat = null;
            if (tabIndex == 0 && null != location) {
                lon = String.valueOf(location.getLongitude());
                lat = String.valueOf(location.getLatitude());
            }
            PoiListRequest req = new PoiListRequest();
            req.buildParamsForType(lon, lat, String.valueOf(start), String.valueOf(len), keywords[tabIndex], atType);
            request = req;
        }
        return request;
    }

    @Override
    public void onTabScrollStart(int tabIndex) {
        // The query text is stored under the tab passed in, while the scroll position is stored
        // under currentTab, the tab still being shown.
        savedQueries[tabIndex] = getSearchHelper().getText();
        int i = listView.getFirstVisiblePosition();
        View v = listView.getChildAt(0);
        int top = (v == null) ? 0 : v.getTop();
        tabPageInfo[currentTab][0] = i;
        tabPageInfo[currentTab][1] = top;
        cancelPendingLoad();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == SendUgcConstants.goTab) {
                finish();
            } else
            if (requestCode == SendUgcConstants.whereTabAlt) {
                finish();
            } else
            if (requestCode == 15) {
                // Request code 15 returns a PoiItem under "poi_id"; data and its extras must be
                // non-null here, as neither is checked.
                PoiItem poiItem = data.getExtras().getParcelable("poi_id");
                PoiItemWrapper wrapper = new PoiItemWrapper(poiItem, userId);
                wrapper.toSearch = false;
                // As in onItemClick, a pick made on tab 1 is treated as a destination.
                if (currentTab == 1) {
                    wrapper.toSearch = true;
                }
                returnResult(wrapper);
            }
        }
    }

    @Override
    protected void onTabLoaded(int tabIndex, EngineResult result) {
        hideProgress();
        // Position and offset are read before the adapter is swapped so that a later page can
        // restore the same scroll spot.
        int position = listView.getFirstVisiblePosition();
        View v = listView.getChildAt(0);
        int top = (v == null) ? 0 : v.getTop();

        boolean firstPage = isFirstPage(result);
        boolean hasMore = hasMorePages(result);

        if (tabIndex == 0) {
            // 附近/热点搜索
            if (TextUtils.isEmpty(keywords[tabIndex])) {
                // 附近
                if (result != null) {
                    // ExpandMode.FULL is passed only when hasMorePages is true, otherwise null.
                    nearbyList.setItemsWithState(result.getTotal(), result.getItems(), firstPage, hasMore ? ExpandMode.FULL : null);
                }
                // Requests again while the list reports it is not full, so one result can chain
                // further loads.
                boolean shouldAutoLoad = !nearbyList.isFull();
                if (shouldAutoLoad) {
                    loadTab(tabIndex, 0);
                }
                listView.setAdapter(nearbyAdapter);
                nearbyAdapter.notifyDataSetChanged();
            } else {
                // 热点
                if (result != null) {
                    atSearchList.setItemsWithState(result.getTotal(), result.getItems(), firstPage, hasMore ? ExpandMode.FULL : null);
                }
                boolean shouldAutoLoad = !atSearchList.isFull();
                if (shouldAutoLoad) {
                    loadTab(tabIndex, 0);
                }
                listView.setAdapter(atAdapter);
                if (firstPage) {
                    atAdapter.setKeyword(keywords[tabIndex], false);
                    if (atSearchList.getList().size() > 0) {
                        PoiItem item = (PoiItem) atSearchList.getList().get(0);
                        // setKeyword gets true only when the first result carries exactly the
                        // searched keyword; any other first result, or no results, leaves it at
                        // false.
                        if (keywords[tabIndex].equals(item.keyword)) {
                            atAdapter.setKeyword(keywords[tabIndex], true);
                        }
                    }
                }
                atAdapter.notifyDataSetChanged();
            }
            if (firstPage) {
                listView.setSelection(0);
            } else {
                listView.setSelectionFromTop(position, top);
            }
        } else if (tabIndex == 1) {
            if (TextUtils.isEmpty(keywords[tabIndex])) {
                // To附近
                if (result != null) {
                    // Unlike the other three lists, this branch neither auto-loads nor touches the
                    // scroll position.
                    toNearbyList.setItemsWithState(result.getTotal(), result.getItems(), firstPage, hasMore ? ExpandMode.FULL : null);
                }
                listView.setAdapter(toNearbyAdapter);
                toNearbyAdapter.notifyDataSetChanged();
            } else {
                // To热点
                if (result != null) {
                    // Always passed as a first page with FULL, whatever start and num the request
                    // used.
                    toSearchList.setItemsWithState(result.getTotal(), result.getItems(), true, ExpandMode.FULL);
                }
                listView.setAdapter(toSearchAdapter);
                // setKeyword gets true whenever the search returned at least one result.
                if (toSearchList.getList().isEmpty()) {
                    toSearchAdapter.setKeyword(keywords[tabIndex], false);
                } else {
                    toSearchAdapter.setKeyword(keywords[tabIndex], true);
                }
                toSearchAdapter.notifyDataSetChanged();
                if (firstPage) {
                    listView.setSelection(0);
                } else {
                    listView.setSelectionFromTop(position, top);
                }
            }
        }
    }

    @Override
    public boolean isLoading() {
        return true;
    }

    @Override
    protected boolean isFirstPage(EngineResult result) {
        // A null result counts as a later page, so onTabLoaded restores the saved scroll spot
        // instead of jumping to the top.
        if (result == null) {
            return false;
        } else {
        	// The "start" parameter must be a numeric String, else the cast or parse throws; "0"
        	// gives true and "20" gives false.
        	return Integer.parseInt((String) result.getParams().get("start")) == 0;
        }
    }


    @Override
    public void onTabSelected(int tabIndex) {
        // Restores the text saved for this tab; null becomes "" so the search box is never reset
        // with null.
        String lastText = savedQueries[tabIndex];
        if (null == lastText) {
            lastText = "";
        }
        getSearchHelper().reset(poiTypes[tabIndex], hintIds[tabIndex], lastText);
        
        if (tabIndex == 0) {
            currentTab = 0;
            if (TextUtils.isEmpty(keywords[tabIndex])) {
                listView.setAdapter(nearbyAdapter);
                nearbyAdapter.notifyDataSetChanged();
            } else {
                listView.setAdapter(atAdapter);
                atAdapter.notifyDataSetChanged();
            }
            // Scroll position saved by onTabScrollStart for this tab, applied after the adapter
            // swap.
            listView.setSelectionFromTop(tabPageInfo[tabIndex][0], tabPageInfo[tabIndex][1]);
        } else if (tabIndex == 1) {
            currentTab = 1;
            if (TextUtils.isEmpty(keywords[tabIndex])) {
                listView.setAdapter(toNearbyAdapter);
                toNearbyAdapter.notifyDataSetChanged();
            } else {
                listView.setAdapter(toSearchAdapter);
                toSearchAdapter.notifyDataSetChanged();
            }
            listView.setSelectionFromTop(tabPageInfo[tabIndex][0], tabPageInfo[tabIndex][1]);
        }
    }

    protected boolean hasMorePages(EngineResult result) {
        if (result == null) {
            return false;
        } else {
            // Compares the requested count with the items returned: num "20" with 15 items gives
            // true, with 20 items gives false.
            return Integer.parseInt((String) result.getParams().get("num")) > result.getItems().size();
        }
    }


    @Override
    protected ItemListHolder getPageData(int tabIndex) {
        if (0 == tabIndex) {
            // Same keyword rule as createLoader and onTabLoaded: an empty or null keyword selects
            // the nearby list. Any tab index other than 0 or 1 gets null.
            return TextUtils.isEmpty(keywords[tabIndex]) ? nearbyList : atSearchList;
        } else if (1 == tabIndex) {
            return TextUtils.isEmpty(keywords[tabIndex]) ? toNearbyList : toSearchList;
        }
        return null;
    }

    @Override
    protected void onBeforeCreate() {
        // Throws if the intent has no extras or lacks "in_lbs_mode"; "in_at_type" is optional and
        // stays null when absent, and is passed to every place search.
        Bundle bundle = getIntent().getExtras();
        Preconditions.checkNotNull(bundle);
        Preconditions.checkArgument(bundle.containsKey("in_lbs_mode"));
        lbsMode = bundle.getInt("in_lbs_mode");
        atType = bundle.getString("in_at_type");
        // setupTabHost sizes keywords and savedQueries from this count, so it must be set here first.
        initTabs(2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_location_and_go;
    }

    @Override
    protected void setupTitleBar() {
        // Mode 1 offers Cancel, mode 2 Back.
        if (lbsMode == 1) {
            titleBar.setLeftButtonText(R.string.cancel);
        } else {
            titleBar.setLeftButtonText(R.string.back);
        }
        titleBar.hideRightButton();
        titleBar.setListener(new PlaceNavListener(this));
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after every finish call, including those in returnResult and
        // handleActivityResult.
        overridePendingTransition(0, R.anim.out_from_down);
    }
    
    /**
     * Both parts are created once and reused; searchHeader must already be inflated, which
     * onCreate does before calling this.
     */
    SearchBox getSearchHelper() {
        if (null == searchCallback) {
            searchCallback = new PlaceSelectCallback(this);
        }
        if (null == searchHelper) {
            searchHelper = new SearchBox(this, SearchType.AT_POI, searchHeader, R.string.search_at_place_hint);
            searchHelper.setListener(searchCallback);
            searchHelper.input.setOnTouchListener(new PlaceTouchListener(this));
        }
        return searchHelper;
    }
    
    @Override
    protected boolean hasCurrentItems() {
        // Mirrors getPageData for the tab shown; any other tab value yields false.
        if (currentTab == 0) {
            if (TextUtils.isEmpty(keywords[currentTab])) {
                return nearbyList.getList().size() > 0;
            } else {
                return atSearchList.getList().size() > 0;
            }
        } else
        if (currentTab == 1) {
            if (TextUtils.isEmpty(keywords[currentTab])) {
                return toNearbyList.getList().size() > 0;
            } else {
                return toSearchList.getList().size() > 0;
            }
        }
        return false;
    }
    
    @Override
    protected void loadIfNeeded() {
        // State 0 moves to 1 and starts loading: tab 0 first asks for a location, since its nearby
        // search only sends coordinates once one is known, while tab 1 loads at once. State 2 goes
        // to switchToState(true); any other state does nothing.
        if (getTabState() == 0) {
            setTabState(1);
            refreshIfEmpty();
            if (currentTab == 0) {
                getLocationHelper().requestLocation(false);
            } else {
                loadCurrentTab(currentTab);
            }
        } else if (getTabState() == 2) {
            switchToState(true);
        }
    }
    
    @Override
    protected void setupTabHost() {
        // Sized from tabCount set by initTabs in onBeforeCreate; every entry starts null, which
        // the keyword checks treat as no keyword.
        keywords = new String[tabCount];
        savedQueries = new String[tabCount];

        tabHost = (KXTopTabHost) findViewById(R.id.tab_host_view);
        if (lbsMode == 1) {
            int resId = R.drawable.tab_bottom_lbs;
            // The bottom image uses its pressed variant when location is disabled in the user's
            // settings.
            if (!UserManager.getCurrentUser().getSettings().isLbsEnabled()) {
                resId = R.drawable.tab_bottom_lbs_pressed;
            }
            tabHost.setBottomImage(resId);
            tabHost.addTab(getString(R.string.tab_where_am_i), 0);
            tabHost.addDivider();
            tabHost.addTab(getString(R.string.tab_where_shall_i_go), 0);
            tabHost.addDivider();
            tabHost.selectTab(0);
            tabHost.setTabSelectionListener(this);
        } else {
            // Mode 2 hides the tabs and puts the place title in the bar instead.
            tabHost.setVisibility(View.GONE);
            titleBar.setTitleRes(R.string.page_title_poi);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searchHeader = getLayoutInflater().inflate(R.layout.compose_search, null);

        // init adapters for 2 tabs
        nearbyAdapter = new PoiListAdapter(this, nearbyList, null, footerAdapter, true, false, -1, false);
        atAdapter = new PoiListAdapter(this, atSearchList, null, footerAdapter, false, true, R.string.lbs_no_at_search_data, false);
        toNearbyAdapter = new PoiListAdapter(this, toNearbyList, placeListener, footerAdapter, true, false, -1, true);
        toSearchAdapter = new PoiListAdapter(this, toSearchList, null, footerAdapter, false, true, R.string.lbs_no_to_search_data, true);

        listView = (ListView) findViewById(R.id.lv_result);
        // Header and footer are added with no data, so getItemAtPosition returns null for them,
        // which onItemClick relies on.
        listView.addHeaderView(searchHeader);
        listView.addFooterView(footerAdapter.getView());
        listView.setAdapter(nearbyAdapter);
        atAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(this);
        getSearchHelper();
    }

    @Override
    protected void onDestroy() {
        // Cancels the search task only while it has not finished.
        if (null != searchTask && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
            searchTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View itemView, int position, long arg3) {
        // getItemAtPosition counts the search header, so position maps straight to the row's item.
        Object poiItem = listView.getItemAtPosition(position);
        if (null == poiItem) {
            // A null item is the header or footer row, which calls loadTab for the current tab.
            loadTab(currentTab, 1);
        } else if (poiItem instanceof PoiItem) {
            PoiItem item = (PoiItem) poiItem;
            // An item without an id (the add row) stands for creating a place from the current
            // keyword. This applies only on tab 0 while a search is active.
            if (TextUtils.isEmpty(item.poiId)) {
                if (currentTab == 0 && !TextUtils.isEmpty(keywords[currentTab])) {
                    String query = atAdapter.getKeyword();
                    if (!TextUtils.isEmpty(query)) {
                        createPoi(query);
                    }
                }
            } else {
                PoiItemWrapper wrapper = new PoiItemWrapper(item, userId);
                wrapper.toSearch = false;
                if (currentTab == 1) {
                    wrapper.toSearch = true;
                    // Only destination picks are written to the place history table.
                    DatabaseManager.getPoiHistoryTable().save(wrapper);
                }
                returnResult(wrapper);
            }
        } else if (poiItem instanceof Cursor) {
            // Cursor rows come from the place history table and are always destinations; picking
            // one saves it again.
            Cursor cursor = (Cursor) poiItem;
            PoiItem item = DatabaseManager.getPoiHistoryTable().readWrapper(cursor).poiItem;
            PoiItemWrapper wrapper = new PoiItemWrapper(item, userId);
            wrapper.toSearch = true;
            DatabaseManager.getPoiHistoryTable().save(wrapper);
            returnResult(wrapper);
        }
    }

    @Override
    protected void onResume() {
        // The helper is created here if needed and resumed before the base class resumes.
        getLocationHelper().resume();
        super.onResume();
    }

}
