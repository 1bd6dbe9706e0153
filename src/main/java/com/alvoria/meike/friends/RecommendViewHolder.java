/*
 * Looks up the views of a recommendation row once, for subclasses to bind. The add button, added
 * label, spinner and ignore button are found inside the buttons layout instead of the whole row,
 * so the layout must contain item_friend_recommanded_buttons_layout.
 */
package com.alvoria.meike.friends;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.R;
import com.alvoria.meike.views.KxProgressBar;

public class RecommendViewHolder {
	protected View rootView;
	protected TextView nameView;
	protected TextView descView;
	protected Button addButton;
	protected TextView addedView;
	protected KxProgressBar progressBar;
	protected ImageView ignoreButton;
	/**
	 * Kept for subclasses, which pass it on to components such as the avatar.
	 */
	protected AppContext host;
	
	public RecommendViewHolder(AppContext host, View view){
		this.host = host;
		rootView = view;
		nameView = (TextView)view.findViewById(R.id.item_friend_name_textview);
		descView = (TextView)view.findViewById(R.id.item_friend_desc_textview);
		// Looked up only to find the four button views below; a layout without it fails on the
		// next line.
		View buttonsLayout = view.findViewById(R.id.item_friend_recommanded_buttons_layout);
		addButton = (Button)buttonsLayout.findViewById(R.id.item_friend_recommanded_add_button);  
		addedView = (TextView)buttonsLayout.findViewById(R.id.item_friend_recommanded_added_textview);
		progressBar = (KxProgressBar)buttonsLayout.findViewById(R.id.global_progress_bar);
		ignoreButton = (ImageView)buttonsLayout.findViewById(R.id.item_friend_recommanded_ignore_button);
	}
}
