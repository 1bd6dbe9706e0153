/*
 * Second step of FaceCache.loadAllFaces: once the first face's load is done, it loads the face at
 * index 1 of the list and passes the caller's callback on to that load.
 */
package com.alvoria.meike.news;

import android.content.Context;

import com.alvoria.user.User;

import java.util.List;

class NextFaceCallback implements DoneCallback {
	final FaceCache owner;
	final List faces;
	final Context context;
	final DoneCallback callback;

	NextFaceCallback(FaceCache owner, List faces, Context context, DoneCallback callback) {
		this.owner = owner;
		this.faces = faces;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onDone() {
		User.FaceInfo next = (User.FaceInfo) faces.get(1);
		owner.loadFacesIfEmpty(context, next, callback);
	}
}
