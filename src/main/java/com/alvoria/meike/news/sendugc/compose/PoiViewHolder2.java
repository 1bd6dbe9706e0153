/*
 * Holds the views of one place row and binds a PoisAdapter.PoiItem to them, switching the address
 * line, delete button and add button on or off. inflate5 creates the row, tags it with a holder
 * and loads two shared top-margin sizes on first use. bind and bindWithAddButton read those sizes,
 * so a row must come from inflate5 before it is bound.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.meike.R;
import com.alvoria.meike.news.sendugc.common.ItemCallback;

public class PoiViewHolder2{

	TextView nameView;
	TextView addressView;
	ImageView deleteButton;
	ImageView addButton;
	ItemCallback listener;
	
	public PoiViewHolder2(View root, Activity activity, ItemCallback listener){
		nameView = (TextView) root.findViewById(R.id.tv_poi_name);
		addressView = (TextView) root.findViewById(R.id.tv_address);
		deleteButton = (ImageView) root.findViewById(R.id.btn_delete);	
		addButton = (ImageView)root.findViewById(R.id.btn_add_poi);
		this.listener = listener;
		
	}
	
    /**
     * -1 marks the shared pixel margins as not yet loaded. The first inflate5 call fills both
     * together, and every later holder reuses them.
     */
    static int noAddressMarginTop = -1;
    static int withAddressMarginTop = -1;
    
	public static View inflate5(Activity activity, ItemCallback listener){
		View v = activity.getLayoutInflater().inflate(R.layout.item_place, null); 
		v.setTag(new PoiViewHolder2(v, activity, listener));
        if (noAddressMarginTop == -1){
        	noAddressMarginTop = activity.getResources().getDimensionPixelSize(R.dimen.poi_name_margin_top_no_address);
        	withAddressMarginTop = activity.getResources().getDimensionPixelSize(R.dimen.poi_name_margin_top_with_address);
        }
        
        return v;
	}
	
	public void bind(PoisAdapter.PoiItem item, boolean showDeleteButton){
		this.bindWithAddButton(item, showDeleteButton, false);
	}

	public void bindWithAddButton(PoisAdapter.PoiItem item, boolean showDeleteButton, boolean showAddButton) {
		if (showAddButton){
			this.addButton.setVisibility(View.VISIBLE);
		}else{
			this.addButton.setVisibility(View.GONE);
		}
		this.nameView.setText(item.name);
		ViewGroup.MarginLayoutParams nameLayoutParams = (ViewGroup.MarginLayoutParams) nameView.getLayoutParams();
		// With no location, the address line is hidden and the name takes the no-address top
		// margin. Otherwise the name takes the with-address margin above the visible address.
		if (TextUtils.isEmpty(item.location)){
			this.addressView.setVisibility(View.GONE);
			nameLayoutParams.topMargin = noAddressMarginTop;
		}else{
			nameLayoutParams.topMargin = withAddressMarginTop;
			this.addressView.setVisibility(View.VISIBLE);
			this.addressView.setText(item.location);						
		}
		
		// When the button is shown, a new listener ties the delete tap to this item. When it is
		// hidden, the old listener is removed so that it no longer refers to an earlier item.
		if (showDeleteButton){
			this.deleteButton.setVisibility(View.VISIBLE);
			this.deleteButton.setOnClickListener(new PoiItemClickListener(this, item));
		}else{
			this.deleteButton.setOnClickListener(null);
			this.deleteButton.setVisibility(View.GONE);
		}
	}
	

}
