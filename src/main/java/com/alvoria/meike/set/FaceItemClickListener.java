/*
 * Opens the editor for a tapped face on the face list screen. It passes the face in the Intent and
 * waits for a result.
 */
package com.alvoria.meike.set;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alvoria.meike.poke.PokeInfoItem;

/**
 * Opens the tapped face for editing; the create button below the list is not a face.
 */
class FaceItemClickListener implements AdapterView.OnItemClickListener {
	final SettingFaceListActivity activity;

	FaceItemClickListener(SettingFaceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions at or past the face count are ignored; with 3 faces, position 3 does nothing.
		if (position < activity.faces.size()) {
			Intent intent = new Intent(activity, SettingFaceCreateActivity.class);
			intent.putExtra(SettingFaceListActivity.FACE_ITEM_EXTRA,
					(PokeInfoItem) activity.faces.get(position));
			// Uses the same request code as CreateFaceClickListener, so creating and editing come
			// back to one result path.
			activity.startActivityForResult(intent, 0);
		}
	}
}
