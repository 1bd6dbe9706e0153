package com.alvoria.meike.chatting.engine;

import android.content.Context;
import android.os.Handler;

import com.alvoria.db.DatabaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the unread counters and chat logins of each face, tells registered handlers (held weakly)
 * when they change, and keeps the sync state that paces the message service: 0 idle, 1 a chat is
 * open (refreshing), 2 in the background (syncing).
 */
public class ChatDataManager {
	/** Intent action that brings the main screen up from a message notification. */
	public static final String notifyAction = "com.alvoria.meike.NOTIFY_MESSAGE";

	private static ChatDataManager instance;

	public final Map loginInfos = Collections.synchronizedMap(new HashMap());
	public final Map faceUnread = Collections.synchronizedMap(new HashMap());
	private final List listeners = new ArrayList();
	private int syncState;
	private long syncTime = System.currentTimeMillis();

	public static synchronized ChatDataManager getInstance() {
		if (instance == null)
			instance = new ChatDataManager();
		return instance;
	}

	/** Nothing here needs the context; kept for the callers that pass one. */
	public static ChatDataManager init(Context context) {
		return getInstance();
	}

	public void addListener(UnreadType type, Handler handler) {
		synchronized (listeners) {
			for (Iterator it = listeners.iterator(); it.hasNext();) {
				ChatHandlerRef ref = (ChatHandlerRef) it.next();
				if (ref.owner == type && ref.handler.get() == handler)
					return;
			}
			listeners.add(new ChatHandlerRef(type, handler));
		}
	}

	/** Drops every registration of the handler, and those whose handler is gone. */
	public void removeListener(Handler handler) {
		synchronized (listeners) {
			for (Iterator it = listeners.iterator(); it.hasNext();) {
				Object h = ((ChatHandlerRef) it.next()).handler.get();
				if (h == null || h == handler)
					it.remove();
			}
		}
	}

	public void dispatch(UnreadType type) {
		synchronized (listeners) {
			for (Iterator it = listeners.iterator(); it.hasNext();) {
				ChatHandlerRef ref = (ChatHandlerRef) it.next();
				Handler h = (Handler) ref.handler.get();
				if (h == null)
					it.remove();
				else if (ref.owner == type)
					h.sendEmptyMessage(type.code);
			}
		}
	}

	public UnreadSummary getFaceUnread(int faceId) {
		return (UnreadSummary) faceUnread.get(faceId);
	}

	public void setFaceUnread(int faceId, UnreadSummary summary) {
		faceUnread.put(faceId, summary);
		dispatch(UnreadType.unread_num);
		dispatch(UnreadType.unread_action_num);
	}

	/** Unread chat messages of the face, summed over its conversations. */
	public int getUnreadCount(int faceId) {
		return DatabaseManager.getMessageListTable().getUnreadCount(faceId);
	}

	public int getActionUnreadCount(int faceId) {
		UnreadSummary s = getFaceUnread(faceId);
		return s == null ? 0 : s.action;
	}

	/** The home feed of the face now shows actions up to time: older new actions are seen. */
	public void setActionTime(int faceId, long time) {
		UnreadSummary s = getFaceUnread(faceId);
		if (s != null && s.actionTime <= time)
			s.action = 0;
		dispatch(UnreadType.unread_action_num);
	}

	/** The user's own new action is in the feed: when it is the newest one, nothing new is left. */
	public void updateUnread(String kxUid, long actionId) {
		synchronized (faceUnread) {
			for (Iterator it = faceUnread.values().iterator(); it.hasNext();) {
				UnreadSummary s = (UnreadSummary) it.next();
				if (s.lastActionId <= actionId)
					s.action = 0;
			}
		}
		dispatch(UnreadType.unread_action_num);
	}

	/** Marks one message-centre tab (see UnreadSummary.countUnread) of the face as read. */
	public void updateUnread(int faceId, int type) {
		UnreadSummary s = getFaceUnread(faceId);
		if (s == null)
			return;
		switch (type) {
		case 0:
			s.request = 0;
			break;
		case 1:
			s.notice = 0;
			break;
		case 2:
			s.comment = 0;
			break;
		case 3:
			s.messageCount = 0;
			break;
		}
		dispatch(UnreadType.unread_num);
	}

	public synchronized void markIdle() {
		setSyncState(0);
	}

	public synchronized void markRefreshing() {
		setSyncState(1);
	}

	public synchronized void markSyncing() {
		setSyncState(2);
	}

	private void setSyncState(int state) {
		syncState = state;
		syncTime = System.currentTimeMillis();
	}

	public synchronized int getSyncState() {
		return syncState;
	}

	public synchronized long getSyncTime() {
		return syncTime;
	}

	/** Forgets every face's data (the user changed); registered handlers stay. */
	public void clearAll() {
		loginInfos.clear();
		faceUnread.clear();
		markIdle();
	}
}
