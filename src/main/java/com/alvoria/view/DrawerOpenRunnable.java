/*
 * Animates the drawer open in 40-pixel steps. Each run sets the content view's height to its
 * bottom plus 40 and reposts the drawer's openRunnable after 10 ms. Once the bottom passes the
 * drawer's own height minus 40, it calls openDrawer(false).
 */
package com.alvoria.view;

import android.view.View;
import android.view.ViewGroup;

class DrawerOpenRunnable implements Runnable {
	
	final KXSlidingDrawer drawer;
	
	DrawerOpenRunnable(KXSlidingDrawer drawer) {
		this.drawer = drawer;
	}
	
	public void run() {
		int width = drawer.getBottom()-drawer.getTop();
		View handleView = drawer.m_youTubeDrawerContent;
		
		if(handleView.getBottom()>(width-40)){
			drawer.openDrawer(false);
		}else{
			ViewGroup.LayoutParams lp = drawer.m_youTubeDrawerContent.getLayoutParams();
			lp.height = drawer.m_youTubeDrawerContent.getBottom()+40;
			lp.width = ViewGroup.LayoutParams.FILL_PARENT;
			drawer.m_youTubeDrawerContent.setLayoutParams(lp);
			
			drawer.m_youTubeDrawerContent.setVisibility(View.VISIBLE);
			
			drawer.handler.postDelayed(drawer.openRunnable, 10);
		}
		
	}
}
