/*
 * Shadows the hidden SdkSandboxActivityAuthority so its static check answers false for every
 * context and intent without asking the framework, and a screen started through
 * LocalActivityManager takes the ordinary path.
 */
package com.alvoria.meike.testing;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for screens in an ActivityGroup (LocalActivityManager): Robolectric cannot answer
 * the SDK sandbox check made when such a screen starts; no intent of this app is a sandbox one.
 * Registered for all tests in robolectric.properties.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSandboxAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
