package com.alvoria.meike.login;

import com.alvoria.meike.news.DoneCallback;

/**
 * Passes the nickname to goToNextPage once the faces have loaded.
 */
class LoginSuccessCallback implements DoneCallback {
	final LoginRequestCallback request;

	final String nickname;
	
	LoginSuccessCallback(LoginRequestCallback request, String nickname)
	{
		this.request = request;
		this.nickname = nickname;
	}
	
	@Override
	public void onDone() {
		request.activity.goToNextPage(nickname);
	}
}
