/*
 * Hosts four message tabs (requests, notices, comments, private messages) over one shared
 * PullToRefreshListView. Each tab is a SendUgcHost controller in tabContents that supplies its
 * adapter, its page loader and its result handling. setupTabHost builds the tab bar and picks the
 * first tab from unread counts; onCreate then builds the controllers and points the list at the
 * current tab's adapter. Switching tabs saves the scroll position in onTabScrollStart, then swaps
 * the adapter and restores the position in onTabSelected. ChatDataManager, the TaskQueue and the
 * shared tabData handler deliver unread counts and task messages, and onDestroy unregisters them.
 */
package com.alvoria.meike.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alvoria.engine.CallbackTask;
import com.alvoria.engine.EngineBase;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.R;
import com.alvoria.meike.activity.NewsDetailActivity;
import com.alvoria.meike.chatting.ActivityChatting;
import com.alvoria.meike.chatting.engine.ChatDataManager;
import com.alvoria.meike.chatting.engine.UnreadSummary;
import com.alvoria.meike.chatting.engine.UnreadType;
import com.alvoria.meike.message.adapter.CommmetListItem;
import com.alvoria.meike.message.adapter.MessageListItem;
import com.alvoria.meike.message.adapter.NoticeListItem;
import com.alvoria.meike.message.adapter.RequestListItem;
import com.alvoria.meike.news.footprint.NewsViewHelper;
import com.alvoria.meike.news.sendugc.KxTabActivity;
import com.alvoria.meike.news.sendugc.ProgressFooterView;
import com.alvoria.meike.news.sendugc.SendUgcHost;
import com.alvoria.meike.news.sendugc.compose.ItemListHolder;
import com.alvoria.meike.profile.ProfileActivity;
import com.alvoria.meike.task.TaskQueue;
import com.alvoria.meike.views.CompletionListener;
import com.alvoria.meike.views.PullToRefreshListView;
import com.alvoria.user.UserManager;

import java.util.List;

/**
 * 消息中心页面
 */
public class ActivityMessageMain extends KxTabActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CompletionListener {

    /**
     * The shared TaskQueue instance, set in onCreate; RequestListController registers tabData with
     * it for friend actions.
     */
    private TaskQueue messageCenter;
    ImageButton friendButton;
    /**
     * Last unread summary from ChatDataManager; refreshUnreadCounts and setupTabHost treat null as
     * all zero.
     */
    UnreadSummary unreadCounts;
    /**
     * Shared by every tab controller: it carries their MessageHandler listeners and the Runnables
     * they post for delayed refreshes.
     */
    MessageDispatchHandler tabData = new MessageDispatchHandler();
    /**
     * The chat row last opened by openChat; a result for request code 101 reloads it through
     * LoadItemTask.
     */
    MessageListItem selectedItem;
    PullToRefreshListView listView;
    public CallbackTask requestManager;
    /**
     * -1 means no tab was requested, so setupTabHost chooses one from the unread counts.
     */
    int startTabIndex = -1;
    /**
     * Indexed by tab: 0 requests, 1 notices, 2 comments, 3 messages, the same order as the tabs
     * and badges.
     */
    SendUgcHost[] tabContents;

    MessageHandler messageListener = new UnreadMessageHandler(this);

    /**
     * Passing -1 as tabIndex lets the unread counts decide which tab opens first.
     */
    public static void start(Activity context, int tabIndex) {
        Intent intent = new Intent(context, ActivityMessageMain.class);
        intent.putExtra("tab_start_index", tabIndex);
        context.startActivity(intent);
    }

    public TaskQueue getMessageCenter() {
        return messageCenter;
    }

    public MessageDispatchHandler getTabData() {
        return tabData;
    }

    public ProgressFooterView getComposeStore() {
        return footerAdapter;
    }

    public int getAccountId() {
        return userId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_main;
    }

    @Override
    protected void onBeforeCreate() {
        startTabIndex = getIntent().getExtras().getInt("tab_start_index", -1);
    }

    /**
     * 刷新各标签的未读数
     */
    void refreshUnreadCounts() {
        // Badge indices follow the tab order from setupTabHost; a null summary clears all four
        // badges.
        unreadCounts = ChatDataManager.init(getApplicationContext())
                .getFaceUnread(userId);
        if (unreadCounts == null) {
            tabHost.setTabBadge(0, 0);
            tabHost.setTabBadge(1, 0);
            tabHost.setTabBadge(2, 0);
            tabHost.setTabBadge(3, 0);
        } else {
            tabHost.setTabBadge(0, unreadCounts.request);
            tabHost.setTabBadge(1, unreadCounts.notice);
            tabHost.setTabBadge(2, unreadCounts.comment);
            tabHost.setTabBadge(3, unreadCounts.messageCount);
        }
    }

    @Override
    protected void setupTitleBar() {
        if (fromNavigator) {
            titleBar.setLeftBackIcon(R.drawable.icon_topbar_desktop);
        } else {
            titleBar.setLeftButtonText(R.string.back);
        }
    }

    /**
     * 获取列表
     * 
     * @return the listView
     */
    public ListView getListView() {
        return listView;
    }

    @Override
    protected ItemListHolder getPageData(int action) {
        // The action value is used directly as the tab index into tabContents.
        return tabContents[action].getComposePanel();
    }

    @Override
    protected void setupTabHost() {
        // 初始化标签栏
        boolean isNormal = UserManager.getCurrentUser().getCurrentFaceInfo()
                .isNormal();
        int topIcon = isNormal ? R.drawable.tab_bottom_msg
                : R.drawable.tab_bottom_msg_pressed;
        tabHost.setBottomImage(topIcon);
        this.tabHost.addTab(getString(R.string.tab_msg_request), 0);
        tabHost.addDivider();
        this.tabHost.addTab(getString(R.string.tab_msg_notice), 0);
        tabHost.addDivider();
        this.tabHost.addTab(getString(R.string.tab_msg_comment), 0);
        tabHost.addDivider();
        this.tabHost.addTab(getString(R.string.tab_msg_message), 0);
        // The selection listener is detached while tabs are added and the first tab is selected,
        // so those calls never reach onTabSelected; it is attached again at the end.
        tabHost.setTabSelectionListener(null);

        refreshUnreadCounts();
        if (startTabIndex == -1) {
            // Picks the first tab in tab order that has unread items; for example, request 0,
            // notice 0, comment 3 gives tab 2, and all zero gives tab 0.
            startTabIndex = unreadCounts == null ? 0
                    : (unreadCounts.request > 0 ? 0
                            : (unreadCounts.notice > 0 ? 1
                                    : (unreadCounts.comment > 0 ? 2
                                            : (unreadCounts.messageCount > 0 ? 3
                                                    : 0))));
        }
        // The requests tab is disabled here, so a start on tab 0 moves to the notices tab.
        if (!isNormal) {
            if (startTabIndex == 0) {
                startTabIndex = 1;
            }
            tabHost.disableTab(0);
        }
        currentTab = startTabIndex;
        tabHost.selectTab(currentTab);
        // tabData receives unread-number updates from ChatDataManager until onDestroy removes it.
        ChatDataManager.init(getApplicationContext()).addListener(
                UnreadType.unread_num, getTabData());
        tabHost.setTabSelectionListener(this);
    }

    @Override
    public void onComplete() {
        // Reloads the current tab's data through loadCurrentTab and redraws its adapter.
        loadCurrentTab(currentTab);
        tabContents[currentTab].getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs(4);
        pageSize = 10;
        messageCenter = TaskQueue.getInstance();

        setupTitleBar();

        listView = (PullToRefreshListView) findViewById(R.id.lv_result);
        // The footer is added before setAdapter, which ListView requires on older Android
        // versions.
        listView.addFooterView(footerAdapter.getView());
        NewsViewHelper
                .loadUserAvatar(this, listView.getArrowImage());
        listView.setRefreshListener(this);
        listView.setPullHint(getResources().getString(
                R.string.release_to_refresh));
        listView.setRefreshingHint(getResources().getString(
                R.string.release_to_refresh));
        listView.setReleaseHint(getResources().getString(
                R.string.release_to_refresh));
        // Loaders and results index this array by tab, so the four controllers must match the four
        // tabs added in setupTabHost.
        tabContents = new SendUgcHost[tabCount];
        tabContents[0] = new RequestListController(this);
        tabContents[1] = new NoticeListController(this);
        tabContents[2] = new CommentListPage(this);
        tabContents[3] = new MessageListPage(this);
        listView.setAdapter(tabContents[currentTab].getAdapter());
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        tabContents[currentTab].getAdapter().notifyDataSetChanged();
        // messageListener joins the controllers' handlers on tabData and is removed in onDestroy.
        getTabData().addListener(messageListener);

        loadIfNeeded();

        friendButton = (ImageButton) findViewById(R.id.select_friend_forchat_imagebutton);
        View.OnClickListener friendBtnClickListener = new FriendSelectClickListener(
                this);
        friendButton.setOnClickListener(friendBtnClickListener);

        // Only the messages tab shows the friend picker; onTabSelected and onTabScrollStart toggle
        // it afterwards.
        friendButton.setVisibility((startTabIndex == 3) ? View.VISIBLE
                : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are detached and each tab's hideLoading cancels its posted refreshes before
        // the tab in view is passed to updateUnread.
        getTabData().removeListener(messageListener);
        ChatDataManager.init(getApplicationContext()).removeListener(
                getTabData());
        for (SendUgcHost tab : tabContents) {
            tab.hideLoading();
        }
        ChatDataManager.getInstance().updateUnread(userId, currentTab);
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        // A null item, such as the load-more footer added without data, requests another page of
        // the current tab; other rows open according to their type.
        Object obj = listView.getItemAtPosition(arg2);
        if (obj == null) {
            loadTab(this.currentTab, 1);
        } else if (obj instanceof MessageListItem) {
            openChat(obj);
        } else if (obj instanceof RequestListItem) {
            ProfileActivity.start(this, ((RequestListItem) obj).user);
        } else if (obj instanceof NoticeListItem) {
            ((NoticeListItem) obj).handleClick(this);
        } else if (obj instanceof CommmetListItem) {
            // 520193 is the request code checked in handleActivityResult.
            NewsDetailActivity.startForResult(this,
                    ((CommmetListItem) obj).actionId, "", 520193, false);
        }
    }

    @Override
    public void onTabSelected(int tabIndex) {
        // 显示新的tab
        BaseAdapter adapter = this.tabContents[tabIndex].getAdapter();
        // The shared list switches adapters, so each tab keeps its own items while it is hidden.
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Restores the scroll position saved by onTabScrollStart for this tab.
        listView.setSelectionFromTop(tabPageInfo[tabIndex][0],
                tabPageInfo[tabIndex][1]);
        // showLoading starts the tab's own timers; for notices, this schedules NoticeRefreshTask.
        this.tabContents[tabIndex].showLoading();
        if (tabIndex == 3) {
            friendButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTabScrollStart(int tabIndex) {
        // 记录列表滚动位置
        int position = listView.getFirstVisiblePosition();
        View v = listView.getChildAt(0);
        int top = (v == null) ? 0 : v.getTop();
        tabPageInfo[tabIndex][0] = position;
        tabPageInfo[tabIndex][1] = top;

        // The open panel is collapsed, the tab's clearItems stops its per-tab work (notices cancel
        // their timer), and the tab's badge and unread state are cleared.
        refreshCurrentTab();
        this.tabContents[tabIndex].clearItems();
        tabHost.clearTabBadge(tabIndex);

        ChatDataManager.getInstance().updateUnread(userId, tabIndex);
        if (tabIndex == 3) {
            friendButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onItemLongClick(final AdapterView arg0, View arg1,
            int arg2, long arg3) {
        // Only MessageListItem rows consume the long press; returning false for any other row
        // leaves it unhandled.
        boolean handled = false;
        final Object data = listView.getItemAtPosition(arg2);
        if (data == null) {
            // do nothing.
        } else if (data instanceof MessageListItem) {
            handled = true;
            MessageListItem selectItem = (MessageListItem) data;
            refreshCurrentTab();
            // The listener gets both the raw data and the cast row, so the chosen option applies
            // to this item.
            DeleteItemClickListener listener = new DeleteItemClickListener(
                    this, data, selectItem);
            dialog = new AlertDialog.Builder(this)
                    .setTitle(selectItem.friend.getName())
                    .setItems(R.array.primate_msglist_options, listener)
                    .setNegativeButton(R.string.cancel, null).show();
        }
        return handled;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 is the chat started by openChat; the row is reloaded only when one was recorded.
        if (requestCode == 101) {
            if (this.selectedItem != null) {
                new LoadItemTask(this).execute();
            }
            return;
        } else if(requestCode == 520193) {
            Bundle params = data.getExtras();
            if(params != null) {
                boolean bIsNeedRefresh = params.getBoolean("isCommentsListChange", false);
                if(bIsNeedRefresh) {
                    // -1 is used when the extra is absent; only the first comment row with this
                    // actionId gets its unread count zeroed and its cached text cleared.
                    long newsId = params.getLong("NEWS_ACTIONID", -1);
                    SendUgcHost sendUgcHost = tabContents[2];
                    ItemListHolder holder = sendUgcHost.getComposePanel();
                    List<CommmetListItem> list = holder.getList();
                    for(CommmetListItem commmetListItem : list) {
                        if(commmetListItem.actionId == newsId) {
                            commmetListItem.unreadNum = 0;
                            commmetListItem.spannableText = null;
                            sendUgcHost.getAdapter().notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    public void openChat(Object obj) {
        MessageListItem in = (MessageListItem) obj;
        Intent intent = new Intent(this, ActivityChatting.class);
        intent.putExtra("request_in_intent", in.friend);
        // selectedItem is recorded so that the 101 result knows which row to reload.
        startActivityForResult(intent, 101);
        this.selectedItem = in;
    }

    @Override
    protected EngineBase createLoader(int tab, int startIndex, int max) {
        // Each tab controller builds its own loader, so the paging parameters differ per tab.
        return tabContents[tab].getPageItem(startIndex, max);
    }

    @Override
    protected void onTabLoaded(int tab, EngineResult result) {
        // The scroll position is captured before the data changes. A first-page result
        // (checkResult true) scrolls to the top, and any other result restores the position. The
        // local tabHost is the tab's controller, not the tab bar field.
        int position = listView.getFirstVisiblePosition();
        View v = listView.getChildAt(0);
        int top = (v == null) ? 0 : v.getTop();
        SendUgcHost tabHost = tabContents[tab];
        tabHost.handleResult(result);
        tabHost.getAdapter().notifyDataSetChanged();
        boolean restart = tabHost.checkResult(result);
        if (restart) {
            listView.setSelection(0);
        } else {
            listView.setSelectionFromTop(position, top);
        }
        listView.resetHeader();
    }

    protected void refreshCurrentTab() {
        // tabContents stays null until onCreate builds it, so earlier calls do nothing.
        if (tabContents != null)
            tabContents[currentTab].refreshList();
    }

    @Override
    public boolean isLoading() {
        return true;
    }

    @Override
    public void onEmptyRefresh() {
        // Entry point of the polling chains: the delayed refresh tasks call this method, and it
        // reloads whichever tab is current when they run.
        tabContents[currentTab].notifyChanged();
    }
}
