package com.alvoria.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Grows the content 40 px per step, 10 ms apart, until it nearly fills the drawer.
 */
class DrawerOpenRunnable implements Runnable {
	
	final KXSlidingDrawer drawer;
	
	DrawerOpenRunnable(KXSlidingDrawer drawer) {
		this.drawer = drawer;
	}
	
	public void run() {
		int width = drawer.getBottom()-drawer.getTop();
		View handleView = drawer.content;
		
		// Called width but holds the drawer's height; stops within 40 px of the bottom.
		if(handleView.getBottom()>(width-40)){
			drawer.finishOpen(false);
		}else{
			ViewGroup.LayoutParams lp = drawer.content.getLayoutParams();
			// Height comes from the current bottom, which assumes the content starts at top 0.
			lp.height = drawer.content.getBottom()+40;
			lp.width = ViewGroup.LayoutParams.FILL_PARENT;
			drawer.content.setLayoutParams(lp);
			
			drawer.content.setVisibility(View.VISIBLE);
			
			drawer.handler.postDelayed(drawer.openRunnable, 10);
		}
		
	}
}
