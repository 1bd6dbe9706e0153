/*
 * Drives the news home list. It picks a row layout for each news item, opens an item when clicked,
 * opens a profile when an actor is selected, and refreshes row views when scrolling stops. It also
 * reports which visible unread items were seen, and suggests a refresh delay based on the newest
 * visible item. The busy flag is true while the list is dragged or flung. The listeners stored
 * here are read by the row holders built in createHolder.
 */
package com.alvoria.meike.news.footprint;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvoria.log.Logger;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.comment.FootprintRequest;
import com.alvoria.meike.news.CountedList;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.NewsKind;
import com.alvoria.meike.profile.ProfileActivity;
import com.alvoria.user.KxActor;
import com.alvoria.user.User;
import com.alvoria.user.UserManager;

public class NewsHomeAdapter extends EndlessListAdapter implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener,ActorCallback {

    NewsFootprintPopup footprintPopup;
    ItemActionListener popupCallback;
    ItemListClickListener listener;
    NewsItemActionListener actorListener;
    boolean busy = false;
    /**
     * Default bottom margin for the footprint popup; the constructor replaces it with a dimension
     * resource.
     */
    int popupBottomMargin = 235;

    /**
     * Subclasses override this to choose another family of layouts, since getLayoutForItem goes
     * through it.
     */
    protected int getItemType(int position, NewsItem item) {
        return NewsViewHelper.getViewLayoutForItem(item);
    }

    public NewsHomeAdapter(KXDownloadPicActivity activity, CountedList list, ListView listView) {
        super(activity, list, listView);

        popupBottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.news_footprints_popup_bottom);

        listView.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutForItem(int position, Object obj) {
        return getItemType(position, (NewsItem) obj );
    }

    @Override
    protected CommentBinder createHolder(View layout) {
        return new NewsItemViewHolder(this, layout);
    }

    public void setPopupCallback(ItemActionListener p) {
        popupCallback = p;
    }

    public void setActorListener(NewsItemActionListener l) {
        actorListener = l;
    }

    public void setListener(ItemListClickListener l) {
        listener = l;
    }

    @Override
    public void onActorSelected(KxActor actor) {
        ProfileActivity.start(activity, actor);
    }

    protected boolean canShowFootprints() {
        return true;
    }

    /**
     * Finds the newest ctime among visible rows and maps its distance from server time to a delay.
     * For example, a gap of 30 gives 1000, a gap of 600 gives 60 * 1000, and a gap beyond 60 * 60
     * * 24 gives -1. With no visible news item, previous stays -1, so the gap becomes server time
     * plus one.
     */
    public int getRefreshInterval() {
        final int first = this.listView.getFirstVisiblePosition();
        final int last = this.listView.getLastVisiblePosition();

        long previous = -1;

        long interval = 0;

        for (int i = first; i <= last; i++) {
            // Visible positions can run past this adapter's count, so the loop stops at the first
            // such position.
            if (i >= this.getCount()) {
                break;
            }
            Object object = this.listView.getItemAtPosition(i);
            if (object == null) {
                continue;
            }

            if (object instanceof NewsItem) {
                NewsItem newsItem = (NewsItem) object;
                long time = newsItem.getCtime();

                if (previous < time) {
                    previous = time;
                }
            }
        }
        interval = Math.abs(KXApplication.getInstance().getServerTime() - previous);

        if (interval <= 61) {//1分钟以内
            return 1000;
        } else if (interval <= 60 * 60) {//1小时以内
            return 60 * 1000;
        } else if (interval <= 60 * 60 * 24) {//1天以内
            return 24 * 60 * 60;
        } else {//1天以上
            return -1;
        }
    }

    /**
     * Collects the action ids of visible items still unread by the current user into a
     * comma-separated string such as "12,15". It sends them in one footprint request with no
     * listener, then redraws. Nothing is sent when no visible item is unread.
     */
    public void markVisibleRead() {
        final User user = UserManager.getCurrentUser();
        if (user == null) {
            return;
        }

        final int first = this.listView.getFirstVisiblePosition();
        final int last = this.listView.getLastVisiblePosition();

        int itemCount = 0;

        StringBuilder ids = new StringBuilder();
        for (int i = first; i <= last; i++) {
            final Object item = this.listView.getItemAtPosition(i);

            if (item == null) {
                continue;
            }

            NewsItem newsItem = ((item instanceof NewsItem) ? (NewsItem) item : null);

            if (newsItem == null || !newsItem.isUnreadFor(user.getUid())) {
                continue;
            }

            // A comma goes before every id except the first.
            if (itemCount != 0) {
                ids.append(",");
            }
            ids.append(newsItem.getActionId());

            ++itemCount;
        }

        final String seeIds = ids.toString();

        if (!TextUtils.isEmpty(seeIds)) {
            FootprintRequest request = new FootprintRequest();
            request.buildParamsByIds(user.getCurrentFaceId(), seeIds);

            request.execute(activity, null);

            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        final NewsItem item = (NewsItem) this.getItem(position);
        // A null item gets type -1, which Android's AdapterView treats as the ignored type whose
        // views are not recycled.
        return item == null ? -1 : NewsViewHelper.getViewType(item.getKind());
    }

    @Override
    public int getViewTypeCount() {
        return NewsViewHelper.getViewTypeCount();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The item is looked up by row id rather than by the click position. Only items with a
        // positive action id and a known kind are opened.
        NewsItem item = (NewsItem) this.getItem((int) id);
        if (item != null && item.getActionId() > 0 && item.getKind() != NewsKind.unknown) {
            NewsViewHelper.onNewsItemClick(activity, item, (int) id);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                busy = false;
                // Child views are counted from the first visible position, which includes header
                // views, so the adapter index is first + i minus the header count; for example, 3
                // + 1 - 1 = 3.
                int count = listView.getHeaderViewsCount();
                final int first = view.getFirstVisiblePosition();
                final int amount = view.getChildCount();

                Logger.log("newshome", "mBusy = false : " + first + "," + amount);

                for (int i = 0; i < amount; i++) {
                    final View item = view.getChildAt(i);
                    // Views without a tag are skipped, and tagged ones are read as
                    // NewsItemViewHolder.
                    if (item.getTag() != null) {
                        NewsItemViewHolder viewholder = (NewsItemViewHolder) item.getTag();
                        int position = first + i - count;
                        NewsItem newsItem = (NewsItem) this.getItem(position);
                        viewholder.updateItemState(position, newsItem);
                    }
                }
                break;
            // Both fling and touch scrolling set busy; only the idle state clears it and refreshes
            // the visible rows.
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                Logger.log("newshome", "mBusy = true;");
                busy = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                Logger.log("newshome", "mBusy = true;");
                busy = true;
                break;
        }
    }
}
