/*
 * Animates the drawer shut in 40-pixel steps. Each run sets the content view's height to its
 * bottom minus 40 and reposts the drawer's closeRunnable after 10 ms. Once the content's bottom
 * drops below the header's height plus 40, it calls closeDrawer(false) instead.
 */
package com.alvoria.view;

import android.view.View;
import android.view.ViewGroup;

class DrawerCloseRunnable implements Runnable {
	
	final KXSlidingDrawer drawer;
	
	DrawerCloseRunnable(KXSlidingDrawer drawer) {
		this.drawer = drawer;
	}
	
	public void run() {
		int width = drawer.m_youTubeDrawerHeader.getBottom()-drawer.m_youTubeDrawerHeader.getTop();
		View handleView = drawer.m_youTubeDrawerContent;
		if(handleView.getBottom()<(width+40)){
			drawer.closeDrawer(false);
		}else{
			ViewGroup.LayoutParams lp = drawer.m_youTubeDrawerContent.getLayoutParams();
			lp.height = drawer.m_youTubeDrawerContent.getBottom()-40;
			lp.width = ViewGroup.LayoutParams.FILL_PARENT;
			drawer.m_youTubeDrawerContent.setLayoutParams(lp);
			
			drawer.m_youTubeDrawerContent.setVisibility(View.VISIBLE);
			
			drawer.handler.postDelayed(drawer.closeRunnable, 10);
		}
	}
}
