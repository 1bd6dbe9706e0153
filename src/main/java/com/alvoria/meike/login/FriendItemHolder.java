/*
 * Row holder for the invite list: the constructor looks up the logo, name and checkbox views once
 * when a row is inflated. The adapter then calls bind on each getView, so recycled rows are
 * refreshed from the friend they now show.
 */
package com.alvoria.meike.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.ImageSource;
import com.alvoria.meike.MediaUrl;
import com.alvoria.meike.R;
import com.alvoria.meike.api.request.InvitedUser;

class FriendItemHolder {
		/**
		 * Gives bind access to the activity's image loader and resources.
		 */
		final GuideInviteFriendAdapter adapter;
		
	    private ImageView logoView = null;
	    private TextView nameView = null;
	    private CheckBox addCheckBox = null;
	    
	    FriendItemHolder(GuideInviteFriendAdapter adapter, View view) {
	    	this.adapter = adapter;
	        logoView = (ImageView) view.findViewById(R.id.logo_iv);
	        nameView = (TextView) view.findViewById(R.id.friend_name_tv);      
	        addCheckBox = (CheckBox) view.findViewById(R.id.friend_add_cb);
	    }

	    public void bind(final InvitedUser friend) {
	    	MediaUrl logoUrl = new MediaUrl(friend.logo, ImageSource.URL);
	    	// Loads the friend's logo from its URL at the 60 logo size through the activity's
	    	// shared image loader.
	    	adapter.activity.imageLoader.displayDefaultLogo(logoView, logoUrl, ImageSize2.LOGO_60);
	        nameView.setText(friend.name);
	        // Selection 0 shows an unchecked box and a gray name; any other value shows a checked
	        // box and a black name.
	        if (friend.selected == 0){
	        	addCheckBox.setChecked(false);
	        	nameView.setTextColor(adapter.activity.getResources().getColor(R.color.guide_gray));
	        }else{
	        	addCheckBox.setChecked(true);
	        	nameView.setTextColor(adapter.activity.getResources().getColor(R.color.black));
	        }
	            
	    }
	}
