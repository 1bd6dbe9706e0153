/*
 * Shows a list for choosing a book, with a search box in the list header. There is one tab. An
 * empty keyword for the current tab fills bookResults through bookAdapter, and a non-empty keyword
 * fills searchResults through searchAdapter. Each load swaps in the matching adapter and keeps the
 * scroll position for later pages. Tapping a book opens SendNewsMainActivity for a result with the
 * readTab code. An OK result for that code also closes this screen. Tapping the footer loads the
 * next page.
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
import com.alvoria.meike.news.NewsKind;
import com.alvoria.meike.news.sendugc.api.BookListRequest;
import com.alvoria.meike.news.sendugc.compose.BooksAdapter.BookItem;
import com.alvoria.meike.news.sendugc.compose.BookListAdapter;
import com.alvoria.meike.news.sendugc.compose.ItemListHolder;
import com.alvoria.meike.search.SearchBox;
import com.alvoria.meike.search.SearchListener;
import com.alvoria.meike.search.SearchType;

public class ActivitySelectBook extends KxTabActivity implements AdapterView.OnItemClickListener  {

    ListView resultList;
    
    private final ItemListHolder bookResults = new ItemListHolder();
    
    final ItemListHolder searchResults = new ItemListHolder();
    
    SearchBox searchView;
    
    private View headerView;
    
    String[] keywords;
    
    int[] hintIds;
    
    SearchListener searchCallback;
    
    private BookListAdapter bookAdapter;
    
    BookListAdapter searchAdapter;

    @Override
    protected EngineBase createLoader(final int tab, int orientation, int alpha) {
        // The keyword comes from keywords[currentTab], not from the tab argument. It is only valid
        // after getSearchView has created the array.
        BookListRequest loader = new BookListRequest();
        loader.buildParams(orientation, alpha, keywords[currentTab]);
        return loader;
    }

    @Override
    public void onTabSelected(int tab) {
        
    }

    @Override
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK && requestCode == SendUgcConstants.readTab) {
            finish();
        }
    }

    @Override
    protected void onTabLoaded(final int tab, EngineResult result) {
        // The first visible row and its pixel offset are saved before setAdapter, because setting
        // an adapter resets the list's scroll position.
        int position = resultList.getFirstVisiblePosition();
        View vi=resultList.getChildAt(0);
        int top = (vi==null)?0:vi.getTop();
        boolean isFirst = isFirstPage(result);
        
        if (TextUtils.isEmpty(keywords[currentTab])) {
            // A null result leaves the holder unchanged, but the adapter is still set and
            // refreshed.
            if (result!=null) bookResults.setItems(result.getTotal(), result.getItems(), isFirst);
            resultList.setAdapter(bookAdapter);
            bookAdapter.notifyDataSetChanged();
        } else {
            if (result!=null) searchResults.setItems(result.getTotal(), result.getItems(), isFirst);
            resultList.setAdapter(searchAdapter);
            searchAdapter.notifyDataSetChanged();
        }
        // A first page jumps to the top. Later pages restore the saved row and offset so appended
        // items don't move the view.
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
        // This uses the same keyword test as onTabLoaded, so loading and display always use the
        // same holder.
        return TextUtils.isEmpty(keywords[currentTab]) ? bookResults : searchResults;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_shopping_poi;
    }

    @Override
    protected void setupTitleBar() {
        titleBar.setLeftButtonText(R.string.cancel);
        titleBar.hideRightButton();
        titleBar.setTitleRes(R.string.page_title_book);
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
        // The header is inflated here and added before setAdapter. The SearchBox is built on this
        // header in getSearchView.
        headerView = getLayoutInflater().inflate(R.layout.compose_search, null);
        bookAdapter = new BookListAdapter(this, bookResults, footerAdapter, emptyView, null, true);
        resultList = (ListView)findViewById(R.id.lv_result);
        resultList.addFooterView(footerAdapter.getView());
        resultList.addHeaderView(headerView);
        resultList.setAdapter(bookAdapter);
        resultList.setOnItemClickListener(this);
        bookAdapter.notifyDataSetChanged();
        
        // This must run in onCreate, because it creates keywords, searchAdapter and the search
        // listener that later loads rely on.
        getSearchView();
    }

    SearchBox getSearchView() {
        if (searchCallback==null) {
            // There is one slot per tab. The slots start null, and TextUtils.isEmpty treats null
            // as empty, so the plain book list shows first.
            keywords = new String[tabCount];
            hintIds = new int[] {R.string.search_book_hint};

            searchAdapter = new BookListAdapter(this, searchResults, footerAdapter, emptyView, 
                    getString(R.string.page_book_no_search_result), false);

            searchCallback = new SelectBookCallback(this);
        }
        
        // The callback state and the box are each built at most once. Later calls return the same
        // SearchBox.
        if (searchView==null) {
            searchView = new SearchBox(this, SearchType.BOOK, headerView, R.string.search_book_hint);
            searchView.setListener(searchCallback);
            searchView.input.setOnTouchListener(new SelectBookTouchListener(this));
        }
        
        return searchView;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object o = resultList.getItemAtPosition(position);
        // A null item is the footer: load the next page
        if (o==null) {
            loadTab(currentTab, 1);
            return;
        } else if (o instanceof BookItem) {
            BookItem book = (BookItem)o;
            Intent intent = new Intent(this, SendNewsMainActivity.class);
            intent.putExtra("action_type", NewsKind.read.code);
            intent.putExtra("out_book", book);

            // The result comes back through dispatchActivityResult, which closes this screen when
            // the book screen returns OK.
            startActivityForResult(intent, SendUgcConstants.readTab);
            overridePendingTransition(R.anim.in_from_right, R.anim.no_alpha_change_translate_out_right);
        }
    }
}
