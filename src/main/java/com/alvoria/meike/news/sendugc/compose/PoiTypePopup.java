/*
 * Shows a screen-wide popup with a wheel of place categories from the place_category array, and
 * writes the chosen category into a given TextView. The constructor inflates the wheel layout,
 * sizes the window to the screen width and a dimen height, and attaches a WheelChangedListener and
 * a WheelScrollListener, each given this popup. applySelection copies the wheel's current item
 * into selectedIndex and the label, except that the SHOPPING and DINNER place types force index 1.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvoria.meike.KXApplication;
import com.alvoria.meike.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class PoiTypePopup extends PopupWindow {
	
	WheelView wheelView;
	String[] categories;
	
	TextView placeView;
	ArrayWheelAdapter categoryAdapter;
	
	public UgcCategory placeType;
	boolean changed = false;
	public int selectedIndex = 0;
	private int windowHeight;
	
	public PoiTypePopup(Context context, TextView place, UgcCategory placeType) {
		super(context);
		this.placeView = place;
		this.placeType = placeType;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
		View menuView = inflater.inflate(R.layout.wheel_select_poi_type, null);

        setContentView(menuView);
        setAnimationStyle(R.style.wheel_popup_anim_style);
        
        windowHeight = context.getResources().getDimensionPixelSize(R.dimen.select_poi_type_window_height);
        setWidth(KXApplication.getInstance().screenWidth);
        setHeight(windowHeight);
        setBackgroundDrawable(new BitmapDrawable());
        
        categories = context.getResources().getStringArray(R.array.place_category);
        categoryAdapter = new ArrayWheelAdapter(context, categories);
        categoryAdapter.setItemResource(R.layout.item_wheel_poi_type);
        categoryAdapter.setItemTextResource(R.id.text);
        
        wheelView = (WheelView)menuView.findViewById(R.id.wheel_place_catagory);
        wheelView.setViewAdapter(categoryAdapter);
        
        WheelChangedListener wheelChangedListener = new WheelChangedListener(this);
        WheelScrollListener wheelScrollListener = new WheelScrollListener(this);
        
        wheelView.addChangingListener(wheelChangedListener);
        wheelView.addScrollingListener(wheelScrollListener);
	}

	final void applySelection() {
		// The wheel and the categories array share positions, because the adapter was built from
		// that same array.
		selectedIndex = wheelView.getCurrentItem();
		
		//shopping && restaurants 固定为index[1]
		if(placeType == UgcCategory.SHOPPING 
				|| placeType == UgcCategory.DINNER
				) {
			selectedIndex = 1;
		}
		
		// The forced index 1 needs at least two categories, or this lookup throws
		// ArrayIndexOutOfBoundsException.
		placeView.setText(categories[selectedIndex]);
	}
	
	public int getWindowHeight() {
		return windowHeight;
	}
}
