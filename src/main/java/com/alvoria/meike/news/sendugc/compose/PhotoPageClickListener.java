/*
 * Click listener that opens the owning PhotoSelectPanel's pick menu each time the view it is
 * attached to is tapped.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.view.View;

class PhotoPageClickListener implements View.OnClickListener {

	final PhotoSelectPanel owner;
	PhotoPageClickListener(PhotoSelectPanel owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.showPickMenu();
	}

}
