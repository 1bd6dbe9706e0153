/*
 * View holder for one TV channel row. createView inflates the row and tags it with its holder.
 * bindItem loads the channel logo from its URL, with a default TV icon as fallback, and sets the
 * channel name.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;

/**
 * tv频道用的viewholder
 */
public class TvViewHolder {
	TextView nameText;
	ImageView iconImage;
	private KXDownloadPicActivity activity;
	public TvViewHolder(View v,KXDownloadPicActivity act){
		activity = act;
		
		nameText = (TextView)v.findViewById(R.id.tv_tv_name);
		iconImage = (ImageView)v.findViewById(R.id.iv_tv);
	}
	
	public static View createView(KXDownloadPicActivity act){
		View rootView = act.getLayoutInflater().inflate(R.layout.item_tv, null);
		TvViewHolder holder = new TvViewHolder(rootView,act);
		rootView.setTag(holder);
		return rootView;
	}

	public void bindItem(TvsAdapter.TvItem tvItem) {
		activity.displayUrl(iconImage, tvItem.logoUrl, R.drawable.icon_tv_default);
		nameText.setText(tvItem.name);
	}
}
