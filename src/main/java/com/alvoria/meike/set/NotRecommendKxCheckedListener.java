/*
 * Reports changes to its own privacy box through the shared base listener.
 */
package com.alvoria.meike.set;

/**
 * Same as NotRecommendedCheckedListener, for its own box.
 */
class NotRecommendKxCheckedListener extends NotRecommendedCheckedListener {

	NotRecommendKxCheckedListener(SettingPrivateActivity activity) {
		super(activity);
	}
}
