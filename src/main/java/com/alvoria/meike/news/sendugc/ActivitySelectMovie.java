/*
 * Shows a list for choosing a movie, with a search box in the list header and optional location
 * tracking. There is one tab. An empty keyword fills movieResults through movieAdapter, and a
 * non-empty keyword fills cinemaResults through searchMovieAdapter. Each load swaps in the
 * matching adapter and keeps the scroll position for later pages. When location is enabled in
 * LocationConfig, a lazily built LocationHelper is started in onCreate and resumed in onResume.
 * Tapping a movie opens SendNewsMainActivity for a result with the movie and selectedCinema. An OK
 * result for the movieTab code also closes this screen.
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
import com.alvoria.location.LocationConfig;
import com.alvoria.location.LocationHelper;
import com.alvoria.meike.R;
import com.alvoria.meike.news.NewsKind;
import com.alvoria.meike.news.sendugc.api.MovieListRequest;
import com.alvoria.meike.news.sendugc.compose.ItemListHolder;
import com.alvoria.meike.news.sendugc.compose.MovieListAdapter;
import com.alvoria.meike.news.sendugc.compose.MoviesAdapter.MovieItem;
import com.alvoria.meike.news.sendugc.compose.PoisAdapter.PoiItem;
import com.alvoria.meike.search.SearchBox;
import com.alvoria.meike.search.SearchListener;
import com.alvoria.meike.search.SearchType;

public class ActivitySelectMovie extends KxTabActivity implements AdapterView.OnItemClickListener  {

    ListView resultList;
    
    private final ItemListHolder movieResults = new ItemListHolder();
    
    final ItemListHolder cinemaResults = new ItemListHolder();
    
    SearchBox searchView;
    
    private View headerView;
    
    String[] keywords;
    
    int[] hintIds;
    
    SearchListener searchCallback;
    
    private MovieListAdapter movieAdapter;
    
    MovieListAdapter searchMovieAdapter;
    
    private LocationHelper locationHelper;
    
    /**
     * This starts as null and is passed as the cinema extra even when no cinema has been chosen.
     */
    PoiItem selectedCinema = null;

    /**
     * The helper is built on first use with a MovieLocationListener bound to this activity.
     * onCreate and onResume both reach it here, so only one instance exists.
     */
    private LocationHelper getLocationHelper() {
        if (locationHelper==null) {
            locationHelper = new LocationHelper(this, new MovieLocationListener(this));
        }
        return locationHelper;
    }
    
    @Override
    protected EngineBase createLoader(final int tab, int orientation, int alpha) {
        MovieListRequest loader = new MovieListRequest();
        // The keyword comes from keywords[currentTab]. It needs getSearchView to have created the
        // array first.
        loader.buildParams(orientation, alpha, keywords[currentTab]);
        return loader;
    }

    @Override
    public void onTabSelected(int tab) {
        
    }

    @Override
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == SendUgcConstants.movieTab && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onTabLoaded(final int tab, EngineResult result) {
        // The first visible row and its offset are captured before setAdapter, which resets the
        // scroll position.
        int position = resultList.getFirstVisiblePosition();
        View vi=resultList.getChildAt(0);
        int top = (vi==null)?0:vi.getTop();
        boolean isFirst = isFirstPage(result);
        
        if (TextUtils.isEmpty(keywords[currentTab])) {
            // A null result keeps the old items, but the adapter is still set and notified.
            if (result!=null) movieResults.setItems(result.getTotal(), result.getItems(), isFirst);
            resultList.setAdapter(movieAdapter);
            movieAdapter.notifyDataSetChanged();
        } else {
            if (result!=null) cinemaResults.setItems(result.getTotal(), result.getItems(), isFirst);
            resultList.setAdapter(searchMovieAdapter);
            searchMovieAdapter.notifyDataSetChanged();
        }
        // A first page scrolls to the top. Later pages return to the saved row and offset.
        if(isFirst)
            resultList.setSelection(0);
        else
            resultList.setSelectionFromTop(position, top);
    }

    @Override
    public boolean isLoading() {
        return true;
    }

    @Override
    public void onTabScrollStart(int tab) {
        
    }

    @Override
    protected ItemListHolder getPageData(int tab) {
        // This uses the same keyword test as onTabLoaded, so loads and display use the same
        // holder.
        return TextUtils.isEmpty(keywords[currentTab]) ? movieResults : cinemaResults;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_shopping_poi;
    }

    @Override
    protected void setupTitleBar() {
        titleBar.setLeftButtonText(R.string.cancel);
        titleBar.hideRightButton();
        titleBar.setTitleRes(R.string.page_title_movie);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.out_from_right);
    }

    @Override
    public void onEmptyRefresh() {
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs(1);
        setupTitleBar();
        
        resultList = (ListView)findViewById(R.id.lv_result);
        // The header is inflated here and added before setAdapter. The SearchBox is built on top
        // of it.
        headerView = getLayoutInflater().inflate(R.layout.compose_search, null);
        movieAdapter = new MovieListAdapter(this, movieResults, footerAdapter, emptyView, null, true);
        resultList = (ListView)findViewById(R.id.lv_result);
        resultList.addFooterView(footerAdapter.getView());
        resultList.addHeaderView(headerView);
        resultList.setAdapter(movieAdapter);
        resultList.setOnItemClickListener(this);
        movieAdapter.notifyDataSetChanged();
        // Location is started only when enabled in LocationConfig. onResume applies the same check
        // before resuming.
        if (LocationConfig.getInstance().isLocationEnabled()) {
            getLocationHelper().start(false);
        }
        // This must run in onCreate, because it creates the keywords array, the search adapter and
        // the listener used by later loads.
        getSearchView();
    }

    SearchBox getSearchView() {
        if (searchCallback==null) {
            // There is one keyword per tab. Null entries count as empty, so the plain movie list
            // shows first.
            keywords = new String[tabCount];
            hintIds = new int[] {R.string.search_movie_hint};

            searchMovieAdapter = new MovieListAdapter(this, cinemaResults, footerAdapter, emptyView, 
                    getString(R.string.page_movie_no_search_result), false);

            searchCallback = new MovieSelectCallback(this);
        }
        
        // The SearchBox is created only once and gets the callback and the touch listener on its
        // input.
        if (searchView==null) {
            searchView = new SearchBox(this, SearchType.MOVIE, headerView, R.string.search_movie_hint);
            searchView.setListener(searchCallback);
            searchView.input.setOnTouchListener(new MovieTouchListener(this));
        }
        
        return searchView;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object o = resultList.getItemAtPosition(position);
        // A null item is the footer: load the next page
        if(o == null) {
            loadTab(currentTab, 1);
            return;
        } else if (o instanceof MovieItem) {
            MovieItem movie = (MovieItem)o;
            Intent intent = new Intent(this, SendNewsMainActivity.class);
            intent.putExtra("action_type", NewsKind.movie.code);
            intent.putExtra("out_movie", movie);
            // The chosen cinema goes along with the movie, so the compose screen receives both.
            intent.putExtra("out_cinema", selectedCinema);
            // The result returns through dispatchActivityResult, which finishes this screen only
            // for movieTab with RESULT_OK.
            startActivityForResult(intent, SendUgcConstants.movieTab);
            overridePendingTransition(R.anim.in_from_right, R.anim.no_alpha_change_translate_out_right);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (LocationConfig.getInstance().isLocationEnabled())
            getLocationHelper().resume();
    }
}
