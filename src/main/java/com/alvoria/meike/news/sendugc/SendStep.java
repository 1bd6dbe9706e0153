package com.alvoria.meike.news.sendugc;

import android.os.Bundle;

/**
 * Contract for one posting mode: onEnter sets up from the arguments, canSend gates sending, and
 * send queues the post.
 */
interface SendStep {
	public void onEnter(Bundle arguments);
	public boolean canSend();
	public boolean send(String text);
}
