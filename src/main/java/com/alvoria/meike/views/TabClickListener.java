/*
 * Handles a tab title click: the clicked title loses its background and the others get
 * bg_action_doing. A change of tab moves the indicator with a slide animation between the
 * listener's start and end calls.
 */
package com.alvoria.meike.views;

import android.view.View;

import com.alvoria.meike.R;

class TabClickListener implements View.OnClickListener
{
	final KXTopTabHost owner;
	
	TabClickListener(KXTopTabHost owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		owner.lastTab = owner.currentTab;
		int index = -1;
		for (int i = 0; i < owner.tabTitles.size(); i++)
		{
			View textView = owner.tabTitles.get(i);
			if (textView == v)
			{
				textView.setBackgroundDrawable(null);
				index = i;
			}
			else
			{
				textView.setBackgroundResource(R.drawable.bg_action_doing);
			}
		}
		
		// Clicking the current tab only resets backgrounds; going from tab 0 to tab 2, the
		// listener sees onScrollStart(0), then onScrollEnd(2) right after the animation starts.
		if(index != owner.lastTab){
			if(null != owner.listener)
			{
				owner.listener.onScrollStart(owner.currentTab);
			}
			
			owner.currentTab = index;
			owner.bottomImage.startAnimation(owner.createSlideAnimation(owner.lastTab, owner.currentTab));
			if(null != owner.listener)
			{
				owner.listener.onScrollEnd(owner.currentTab);
			}
		}
	}
}
