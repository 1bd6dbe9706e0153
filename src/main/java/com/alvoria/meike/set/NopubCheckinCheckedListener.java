/*
 * Reports changes to its own privacy box through the shared base listener.
 */
package com.alvoria.meike.set;

/**
 * Same as NotRecommendedCheckedListener, for its own box.
 */
class NopubCheckinCheckedListener extends NotRecommendedCheckedListener {

	NopubCheckinCheckedListener(SettingPrivateActivity activity) {
		super(activity);
	}
}
