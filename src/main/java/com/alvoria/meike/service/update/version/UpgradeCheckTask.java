/*
 * Timer job that pulls system messages newer than the id held by PullMsgFromServerModel and stores
 * the latest description in service.lastMessage. It then posts message 203 so UpgradeHandler shows
 * that message. It parses the raw reply itself rather than through
 * SysMsgPullRequest.parseResponse.
 */
package com.alvoria.meike.service.update.version;

import android.os.Message;
import android.text.TextUtils;

import com.alvoria.user.LoginInfo;

import java.util.TimerTask;

import org.json.JSONObject;

class UpgradeCheckTask extends TimerTask {

	final UpgradeService service;

	UpgradeCheckTask(UpgradeService service) {
		this.service = service;
	}

	public void run() {
		if (service.destroyed) {
			return;
		}

		String lastid = String.valueOf(PullMsgFromServerModel.getInstance()
				.getBid());
		LoginInfo user = UpgradeService.listener;
		if (user != null) {
			String uid = String.valueOf(user.getUid());
			int ret;
			SysMsgPullRequest request = new SysMsgPullRequest(service
					.getApplicationContext(), user);
			request.buildParams(lastid, uid);
			try {
				JSONObject jsonObject = new JSONObject(request.sendRequest());
				JSONObject jsonResult = jsonObject.optJSONObject("result");
				ret = jsonResult.getInt("ret");
				PullMsgFromServerModel.getInstance().parse(jsonResult);
				service.lastMessage = PullMsgFromServerModel.getInstance().getDes();
			} catch (Exception e) {
				e.printStackTrace();
				ret = -1;
			}

			// A notification needs all three conditions: ret 0, a non-empty message and the static
			// enabled flag. After an exception lastMessage keeps its old value, but ret -1 still
			// blocks the notification.
			if (0 == ret && !TextUtils.isEmpty(service.lastMessage) && UpgradeService.enabled) {
				Message message = Message.obtain();
				message.what = 203; // notify
				service.handler.sendMessage(message);
			}
		}
	}

}
