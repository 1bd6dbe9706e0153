/*
 * Holds the views of one TV program row. inflate3 tags the row with a holder, and bind shows the
 * time and the name, plus a highlight and an animated icon for the program that is playing.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;

public class TvProgramViewHolder {

	TextView timeText;
	TextView nameText;
	View highlightView;
	ImageView playingIcon;
	
	public TvProgramViewHolder(View root){
		timeText = (TextView) root.findViewById(R.id.tv_play_time);
		nameText = (TextView) root.findViewById(R.id.tv_tp_name);
		highlightView = root.findViewById(R.id.bg_highlight);
		playingIcon = (ImageView) root.findViewById(R.id.iv_playing);
	}
	
	public static View inflate3(KXDownloadPicActivity activity){
		View v = (View) activity.getLayoutInflater().inflate(R.layout.item_tv_program, null);
		v.setTag(new TvProgramViewHolder(v));
		
		return v;
	}
	
	public void bind(TvsAdapter.TvProgramItem item){
		this.timeText.setText(item.time);
		this.nameText.setText(item.name);
		if (item.playing){
			this.highlightView.setVisibility(View.VISIBLE);
			this.playingIcon.setVisibility(View.VISIBLE);
			AnimationDrawable loadingDrawable = (AnimationDrawable) this.playingIcon.getDrawable(); 
			// The icon's AnimationDrawable is not started here. It is passed with this holder to a
			// StartAnimationOnPreDraw listener registered on the icon's view tree observer, which
			// is called before the next draw. The icon's drawable must be an AnimationDrawable, or
			// the cast throws.
			StartAnimationOnPreDraw l = new StartAnimationOnPreDraw(this, loadingDrawable);
			this.playingIcon.getViewTreeObserver().addOnPreDrawListener(l);
		}else{
			this.playingIcon.setVisibility(View.GONE);
			this.highlightView.setVisibility(View.GONE);
		}
	}
}
