/*
 * Handles the book search box. A search saves the typed text as the current tab's keyword, hides
 * the keyboard, clears old results, shows the search adapter and reloads the tab. Clearing empties
 * the keyword and results, reports the tab as loaded with no data, and switches state back.
 */
package com.alvoria.meike.news.sendugc;

import com.alvoria.meike.search.SearchListener;
import com.alvoria.log.UiUtil;

class SelectBookCallback implements SearchListener
{
    final ActivitySelectBook activity;

    SelectBookCallback(ActivitySelectBook activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSearch()
    {
        activity.keywords[activity.currentTab] = activity.getSearchView().getText();
        UiUtil.hideSoftInput(activity);
        activity.searchResults.reset();
        activity.resultList.setAdapter(activity.searchAdapter);
        activity.searchAdapter.notifyDataSetChanged();
        activity.loadCurrentTab(activity.currentTab);
    }

    @Override
    public void onClear()
    {
        activity.keywords[activity.currentTab] = "";
        activity.searchResults.reset();
        activity.onTabLoaded(activity.currentTab, null);
        activity.switchToState(true);
    }
}
