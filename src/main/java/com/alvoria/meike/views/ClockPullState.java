/*
 * Pull-to-refresh stages; REFRESHING keeps the layout listener from hiding the header.
 */
package com.alvoria.meike.views;

enum ClockPullState
{
	PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
}
