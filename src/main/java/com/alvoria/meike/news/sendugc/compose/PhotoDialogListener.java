package com.alvoria.meike.news.sendugc.compose;

import android.content.DialogInterface;

import java.util.ArrayList;

class PhotoDialogListener implements
		DialogInterface.OnClickListener {

	final PhotoSelectPanel owner;
	PhotoDialogListener(PhotoSelectPanel owner){
		this.owner = owner;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dialog positions: 0 clears the photos, 1 takes a photo, 2 picks photos; any other index
		// does nothing.
		if (which == 0){
			this.owner.setPhotos((ArrayList)null);
			
		}else if (which == 1){
			// 7101 is the request code for the photo result
			owner.activity.openCamera(7101);
		} else if (which == 2){
			// Picked photos come back under 7102, which the compose screen reads.
			owner.activity.openPhotoGallery(7102);
		}
	}

}
