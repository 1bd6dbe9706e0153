package com.alvoria.meike;

/**
 * Ids of the notifications the app posts.
 */
public class NotificationIds {
	public static final int UPGRADE = 1;
	public static final int PULL_MSG = 2;
	public static final int DOWNLOAD = 3;
	public static final int MESSAGE = 4;
}
