/*
 * Timer job that fetches channel configuration for the logged-in user and feeds the reply's data
 * object to UpgradeModel. On a zero ret it posts message 202 to the service's handler, which
 * decides whether to notify about a new version; with no user in the static listener field it does
 * nothing.
 */
package com.alvoria.meike.service.update.version;

import android.os.Message;

import com.alvoria.meike.set.userapi.GetConfRequest;
import com.alvoria.user.LoginInfo;

import java.util.TimerTask;

import org.json.JSONObject;

class ConfigPollTask extends TimerTask {

	final UpgradeService service;

	ConfigPollTask(UpgradeService service) {
		this.service = service;
	}

	public void run() {
		if (service.destroyed) {
			return;
		}
		JSONObject data = null;
		LoginInfo user = UpgradeService.listener;
		if (user != null) {
			int ret;
			GetConfRequest request = new GetConfRequest(service
					.getApplicationContext(), user);
			request.getChannelParams();
			try {
				JSONObject jsonObject = new JSONObject(request.sendRequest());
				JSONObject jsonResult = jsonObject.optJSONObject("result");
				// A missing "result" object makes this call throw on null, and the catch turns
				// that into ret -1.
				ret = jsonResult.getInt("ret");
				data = jsonResult.optJSONObject("data");
			} catch (Exception e) {
				e.printStackTrace();
				ret = -1;
			}
			// parse runs even after a failure, with data still null.
			UpgradeModel.getInstance().parse(data);

			if (0 == ret) {
				// existence of new version is included in response
				Message message = Message.obtain();
				message.what = 202; // upgrade
				service.handler.sendMessage(message);
			}
		}
	}

}
