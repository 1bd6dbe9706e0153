/*
 * Reports changes to its own privacy box through the shared base listener.
 */
package com.alvoria.meike.set;

/**
 * Same as NotRecommendedCheckedListener, for its own box.
 */
class NopubLogoListCheckedListener extends NotRecommendedCheckedListener {

	NopubLogoListCheckedListener(SettingPrivateActivity activity) {
		super(activity);
	}
}
