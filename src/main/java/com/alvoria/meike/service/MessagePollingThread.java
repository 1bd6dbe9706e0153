/*
 * Polls for chat messages in a background loop: for each face of the current user it reads the
 * cached unread summary and the service's timers, then fetches the message list, a polling
 * request, or both, and sleeps. Fetched messages go to the message table, each face's login info
 * is kept in ChatDataManager, and a notice is shown when any arrive. The owning service's
 * lastQueryTime and lastMessageTime are written here and read by its needsRefresh and by this
 * loop.
 */
package com.alvoria.meike.service;

import com.alvoria.db.DatabaseManager;
import com.alvoria.engine.EngineResult;
import com.alvoria.log.Logger;
import com.alvoria.meike.chatting.engine.ChatDataManager;
import com.alvoria.meike.chatting.engine.ChatPage;
import com.alvoria.meike.chatting.engine.NewsListRequest;
import com.alvoria.meike.chatting.engine.UnreadSummary;
import com.alvoria.meike.message.engine.PollingRequest;
import com.alvoria.user.User;
import com.alvoria.user.User.FaceInfo;
import com.alvoria.user.UserManager;

import java.util.List;

class MessagePollingThread extends Thread {

	final RefreshNewMessageService service;
	/**
	 * Set from the service's thread; a thread that is asleep only sees the change after its sleep
	 * ends.
	 */
	public volatile boolean stopped = false;

	MessagePollingThread(RefreshNewMessageService service) {
		super();
		this.service = service;
	}

	private boolean fetchMessages(int faceId, String latestId) {

		RefreshNewMessageService ctx = RefreshNewMessageService.instance;
		NewsListRequest req = new NewsListRequest();
		req.buildParams(3, faceId, "0", "100", latestId);
		req.setContextAndParams(ctx, req.getParams());

		EngineResult res = req.execute();
		if (res.code == 1) {
			ChatPage page = (ChatPage) res.getItems().get(0);
			ChatDataManager.getInstance().loginInfos
					.put(faceId, page.loginInfo);
			DatabaseManager.getMessageTable().saveMessages(page.items);
			if (page.items.size() > 0)
				service.showMessageNotification();
		}
		// Set even when the request fails, so needsRefresh counts its query interval from this
		// attempt.
		service.lastQueryTime = System.currentTimeMillis();

		return false;
	}

	private boolean fetchPolling(String latestId) {

		PollingRequest req = new PollingRequest();
		req.buildParams(latestId);
		req.setContextAndParams(RefreshNewMessageService.instance, req.getParams());

		EngineResult res = req.execute();
		// Only a successful poll resets the timer, so after a failure the three-minute check in
		// run polls again on the next cycle.
		if (res.code == 1)
			service.lastMessageTime = System.currentTimeMillis();
		return false;
	}
	
	@Override
	public void run() {
		Logger.d("TEST", "run");
		while (!stopped) {

			boolean err = false;
			try {

				User user = UserManager.getCurrentUser();
				if (user == null)
					break;

				ChatDataManager cdm;
				UnreadSummary summary;
				for (FaceInfo faceInfo : (List<FaceInfo>) user.getFaceInfos()) {

					int faceId = faceInfo.getFaceId();
					cdm = ChatDataManager.init(service.getApplicationContext());
					summary = (UnreadSummary) cdm.faceUnread.get(faceId);
					String latestId = summary == null ? null : String
							.valueOf(summary.latestId);
					if (summary != null) {

						// Example: unread 5 with 3 polling items gives 2 and a poll; 3 and 3 gives
						// 0 and no poll.
						int diff = summary.unread
								- summary.pollingItems.size();
						if (diff > 0) {
							Logger.d(RefreshNewMessageService.TAG, "get polling:" + summary.unread);
							if (fetchPolling(latestId))
								stopped = true;
						}

						if (summary.messageCount > 0) {
							Logger.d(RefreshNewMessageService.TAG,
									"get getMessageByNormal:"
											+ summary.messageCount);
							// fetchMessages returns false in every path, so this face skips the
							// refresh and poll checks below.
							if (!fetchMessages(faceId, latestId))
								continue;
							stopped = true;
						}
					}

					if (service.needsRefresh()) {

						if (summary != null) {
							Logger.d(RefreshNewMessageService.TAG,
									"get isNeedQuery:" + summary.messageCount);
						}

						if (fetchMessages(faceId, latestId))
							stopped = true;
					}
					
					// lastMessageTime starts at 0, so the first pass always polls; after that,
					// 180000 ms must pass since the last successful poll.
					if (System.currentTimeMillis() - service.lastMessageTime > 3 * 60 * 1000) {
						if (fetchPolling(latestId))
							stopped = true;
					}

				}

			} catch (Exception e) {
				Logger.e(RefreshNewMessageService.TAG, "cycled get msgs", e);
				err = true;
			}

			try {
				// An exception skips the remaining faces and backs the next sleep off to 5 minutes
				// instead of 10 seconds.
				if (err)
					sleep(5 * 60 * 1000);
				else
					sleep(10 * 1000);
			} catch (InterruptedException e) {
				Logger.e(RefreshNewMessageService.TAG, "cycled get msgs", e);
			}
		}
	}
}
