package com.alvoria.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Shrinks the content 40 px per step, 10 ms apart, until it is near the handle.
 */
class DrawerCloseRunnable implements Runnable {
	
	final KXSlidingDrawer drawer;
	
	DrawerCloseRunnable(KXSlidingDrawer drawer) {
		this.drawer = drawer;
	}
	
	public void run() {
		// Called width but holds the handle's height; stops when the content bottom is within 40
		// px above it.
		int width = drawer.handle.getBottom()-drawer.handle.getTop();
		View handleView = drawer.content;
		if(handleView.getBottom()<(width+40)){
			drawer.setOpened(false);
		}else{
			ViewGroup.LayoutParams lp = drawer.content.getLayoutParams();
			lp.height = drawer.content.getBottom()-40;
			lp.width = ViewGroup.LayoutParams.FILL_PARENT;
			drawer.content.setLayoutParams(lp);
			
			drawer.content.setVisibility(View.VISIBLE);
			
			drawer.handler.postDelayed(drawer.closeRunnable, 10);
		}
	}
}
