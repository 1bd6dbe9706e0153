/*
 * Lists the callbacks a compose screen gives its helpers: the adapter and compose panel, an
 * EngineBase lookup by two offsets, result checking and handling, list refresh and clearing, the
 * loading indicator, and change notices.
 */
package com.alvoria.meike.news.sendugc;

import android.widget.BaseAdapter;

import com.alvoria.engine.EngineBase;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.news.sendugc.compose.ItemListHolder;

public interface SendUgcHost
{
    BaseAdapter getAdapter();
    EngineBase getPageItem(int flipperOffset, int bookOffset);
    boolean checkResult(EngineResult result);
    ItemListHolder getComposePanel();
    void handleResult(EngineResult result);
    void refreshList();
    void clearItems();
    void showLoading();
    void hideLoading();
    void notifyChanged();
}
