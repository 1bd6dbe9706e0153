/*
 * Callback for picking an actor and for resetting the selection.
 */
package com.alvoria.meike.news.footprint;

import com.alvoria.user.FaceType;

public interface DataListener {
	void onActorSelected(FaceType actor);

	void onReset();
}
