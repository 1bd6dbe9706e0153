/*
 * Inflates the titled compose layout, clears the padding on its title block and text field, and
 * sets the title block's margins from a category index. The constructor reads three pixel sizes
 * before it calls applyTopMargin, which relies on them being set. Callers then attach getRoot() to
 * their own container and fill the field with setInputText.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvoria.meike.R;

public class ComposeTitleHolder{
	
	public TextView inputView;
	private View root;
	private View titleLayout;
	int gapPoi;
	int topMarginIndex1;
	private int topMarginIndex0;
	
	public ComposeTitleHolder(Activity activity, int categoryIndex){
		root =  activity.getLayoutInflater().inflate(R.layout.compose_with_title, null);
		titleLayout = root.findViewById(R.id.lyt_title);
		titleLayout.setPadding(0, 0, 0, 0);
		inputView = (TextView) root.findViewById(R.id.input_word_ev);
		
		this.gapPoi = activity.getResources().getDimensionPixelSize(R.dimen.page_send_ugc_main_middle_gap_poi);
		this.topMarginIndex1 = activity.getResources().getDimensionPixelSize(R.dimen.page_send_ugc_maigin_top_4_title_index1);
		this.topMarginIndex0 = activity.getResources().getDimensionPixelSize(R.dimen.page_send_ugc_maigin_top_4_title_index0);
		this.applyTopMargin(categoryIndex);
		
		inputView.setPadding(0, 0, 0, 0);
	}
	
	private void applyTopMargin(int categoryIndex) {
		ViewGroup.MarginLayoutParams titleLayoutParam = (ViewGroup.MarginLayoutParams) this.titleLayout.getLayoutParams();
		// Index 0 gets its own top margin, and every other index, negatives included, shares the
		// index-1 margin. The left margin is always gapPoi, while the right and bottom margins
		// keep their layout values.
		if (categoryIndex == 0){
			titleLayoutParam.setMargins(gapPoi, this.topMarginIndex0, titleLayoutParam.rightMargin, titleLayoutParam.bottomMargin);
		}else{
			titleLayoutParam.setMargins(gapPoi, this.topMarginIndex1, titleLayoutParam.rightMargin, titleLayoutParam.bottomMargin);
		}
	}

	public View getRoot(){
		return this.root;
	}

	public void setInputText(String text){
		this.inputView.setText(text);
	}
}
