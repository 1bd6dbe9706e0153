/*
 * Shadows every Activity in the tests so getParent() returns the real Activity's mParent field,
 * which LocalActivityManager fills when it attaches a screen to its group; an activity with no
 * parent gets null.
 */
package com.alvoria.meike.testing;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for screens in an ActivityGroup: a screen started by LocalActivityManager knows
 * the group it runs in (Robolectric's ShadowActivity keeps a parent of its own, never set for them).
 * Registered for all tests in robolectric.properties.
 */
@Implements(Activity.class)
public class ShadowEmbeddedActivity extends ShadowActivity {

	@Implementation
	protected Activity getParent() {
		return ReflectionHelpers.getField(realActivity, "mParent");
	}
}
