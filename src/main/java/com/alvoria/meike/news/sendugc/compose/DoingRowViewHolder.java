/*
 * Holds the three cells of one row of doing items and fills them from an array. createView
 * inflates the row, builds the holder and stores it as the view's tag, so an adapter can recycle
 * the row by reading the tag back. Each cell shows a coloured logo and a name. Only scene-action
 * items get a click listener, which reports the item to the shared callback.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.view.View;
import android.widget.TextView;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.news.sendugc.common.ItemCallback;
import com.alvoria.meike.views.ColoredCircleImage;

/**
 * 发布动态正在做一行 view holder
 */
public class DoingRowViewHolder {
	/**一行的view*/
	View[] itemViews = new View[3];
	
	/**一行的item的文字view*/
	TextView[] nameViews = new TextView[3];
	/**一行的item的头像view*/
	ColoredCircleImage[] iconViews = new ColoredCircleImage[3];
	
	/**
	 * Cell ids in display order. Their count of 3 sets the loop length here and in bindItems, and
	 * it must match the array sizes above.
	 */
	int[] itemIds = new int[]{R.id.c1,R.id.c2,R.id.c3};
	
	private KXDownloadPicActivity activity;
	ItemCallback callback;
	
	public DoingRowViewHolder(View v,KXDownloadPicActivity act,ItemCallback callback){
		activity = act;
		for (int i = 0; i < itemIds.length; i ++){
			itemViews[i] = v.findViewById(itemIds[i]);
			iconViews[i] = (ColoredCircleImage) itemViews[i].findViewById(R.id.iv_action_logo);
			nameViews[i] = (TextView) itemViews[i].findViewById(R.id.tv_action_name);
		}
		this.callback = callback;
	}
	
	public static View createView(KXDownloadPicActivity act,ItemCallback callback){
		View rootView = act.getLayoutInflater().inflate(R.layout.item_doing_row, null);
		DoingRowViewHolder holder = new DoingRowViewHolder(rootView,act,callback);
		rootView.setTag(holder);
		return rootView;
	}
	
	/**
	 * items needs at least three entries, since items[0] to items[2] are read; a null entry blanks
	 * its cell.
	 */
	public void bindItems(ActionDoingAdapter.DoingItem[] items) {
		for (int i = 0; i < itemIds.length; i ++){
			ActionDoingAdapter.DoingItem item = items[i];
			if(item == null){
				iconViews[i].setVisibility(View.INVISIBLE);
				nameViews[i].setVisibility(View.INVISIBLE);
				iconViews[i].setEnabled(false);
				itemViews[i].setOnClickListener(null);
				itemViews[i].setBackgroundDrawable(null);
			}else{
				iconViews[i].setCircleColor(item.colour);
				// Scene actions show the normal logo and can be clicked. Other items show the
				// disabled logo and have their listener cleared, so a recycled cell keeps no
				// earlier handler.
				if(item.isSceneAction()){
					activity.displayUrl(iconViews[i], item.logoUrl,0);
					iconViews[i].setEnabled(true);
					iconViews[i].setOnClickListener(new DoingItemClickListener(this,item));
				}else{
					activity.displayUrl(iconViews[i], item.disabledLogoUrl,0);
					iconViews[i].setEnabled(false);
					iconViews[i].setOnClickListener(null);
				}
				
				nameViews[i].setText(item.name);
			}
		}
	}
}
