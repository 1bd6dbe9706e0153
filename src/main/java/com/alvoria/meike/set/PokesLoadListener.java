/*
 * Copies PokeModel's loaded faces into the list screen's data and refreshes it.
 */
package com.alvoria.meike.set;

import android.view.View;

import com.alvoria.meike.poke.PokeDoneCallback;
import com.alvoria.meike.poke.PokeModel;

/**
 * Shows the faces once PokeModel has loaded them.
 */
class PokesLoadListener implements PokeDoneCallback {
	final SettingFaceListActivity activity;

	PokesLoadListener(SettingFaceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDone() {
		// Clears first, so a second load replaces the list rather than appending to it.
		activity.faces.clear();
		// A null result leaves the list empty, so the empty view is shown.
		if (PokeModel.getInstance().getPokes() != null) {
			activity.faces.addAll(PokeModel.getInstance().getPokes());
		}
		activity.emptyView.setVisibility(activity.faces.isEmpty() ? View.VISIBLE : View.GONE);
		// The adapter shares this list and only redraws once told it has changed.
		activity.adapter.notifyDataSetChanged();
	}
}
