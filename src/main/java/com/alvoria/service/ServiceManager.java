/*
 * Keeps a single application-wide manager that stops the message-refresh service when released.
 * init must run first.
 */
package com.alvoria.service;

import android.content.Context;
import android.content.Intent;

import com.alvoria.meike.service.RefreshNewMessageService;

/**
 * Holds the application's connection to its background services; release takes them offline.
 */
public class ServiceManager {
	private static ServiceManager instance;
	private Context context;

	/**
	 * Synchronized, so two threads asking at once still get one instance.
	 */
	public static synchronized ServiceManager getInstance() {
		if (instance == null) {
			instance = new ServiceManager();
		}
		return instance;
	}

	public void init(Context context) {
		// The application context is kept, so no activity is held for as long as the singleton
		// lives.
		this.context = context.getApplicationContext();
	}

	public void release() {
		// Before init there is no context and release does nothing.
		if (context != null) {
			context.stopService(new Intent(context, RefreshNewMessageService.class));
		}
	}
}
