package com.alvoria.meike.testing;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/**
 * The host's part for an ActivityGroup: its current screen is the one its LocalActivityManager
 * resumed (Robolectric's ShadowActivityGroup keeps a current activity of its own, never set).
 * Registered for all tests in robolectric.properties.
 */
@Implements(ActivityGroup.class)
public class ShadowActivityGroupHost extends ShadowEmbeddedActivity {
}
