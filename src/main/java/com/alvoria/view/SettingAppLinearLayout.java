/*
 * Vertical list of recommended-app rows built from a JSON array. With one item, that item fills a
 * single-row layout. With more, the first becomes a top row, items between first and last become
 * middle rows assembled in code, and the last becomes a bottom row. Every row shows the item's
 * logo and appname and carries a five-string tag. All rows share one SettingAppClickListener,
 * which also uses this layout's context field.
 */
package com.alvoria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingAppLinearLayout extends LinearLayout {
	
	private ImageView iconView;
	private TextView titleView;
	private JSONArray items;
	/**
	 * Set only by the three-argument constructor; the click listener reads it to open preferences,
	 * look up packages and start activities.
	 */
	Context context;
	
	public SettingAppLinearLayout(Context context) {
		super(context);
	}
	
	public SettingAppLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SettingAppLinearLayout(AppContext app, Context context,JSONArray items) {
		super(context);

		setOrientation(LinearLayout.VERTICAL);
		
		this.context = context;
		
		this.items = items;
		
		// A null array adds no rows.
		if(items != null) {
			
			List<String> list = new ArrayList<String>();
			LayoutInflater inflater = LayoutInflater.from(context);
			View.OnClickListener listener = new SettingAppClickListener(this);
			JSONObject item = items.optJSONObject(0);
			// Exactly one item uses the single-row layout; two or more start with a top row and
			// end with a bottom row.
			if(items.length() == 1) {
				View singleBtn = inflater.inflate(R.layout.setting_app_recommend_single, null);
				ImageView iconView = (ImageView)singleBtn.findViewById(R.id.setting_app_icon_iv);
				app.displayUrlWithSize(iconView, item.optString("logo"),null,R.drawable.icon);
				TextView titleView = (TextView)singleBtn.findViewById(R.id.setting_app_title_tv);
				titleView.setText(item.optString("appname"));
				// Tag order is fixed as package_name, start_activity, download_url, appname, logo,
				// matching the indexes the click listener reads; optString does not throw on a
				// missing key.
				list.add(0, item.optString("package_name"));
				list.add(1, item.optString("start_activity"));
				list.add(2, item.optString("download_url"));
				list.add(3, item.optString("appname"));
				list.add(4, item.optString("logo"));
				singleBtn.setTag(list);
				singleBtn.setOnClickListener(listener);
				addView(singleBtn);
			} else {
				RelativeLayout topBtn = (RelativeLayout)inflater.inflate(R.layout.setting_app_recommend_top, null);
				ImageView iconView = (ImageView)topBtn.findViewById(R.id.setting_app_icon_iv);
				app.displayUrlWithSize(iconView, item.optString("logo"),null,R.drawable.icon);
				TextView titleView = (TextView)topBtn.findViewById(R.id.setting_app_title_tv);
				titleView.setText(item.optString("appname"));
				list.add(0, item.optString("package_name"));
				list.add(1, item.optString("start_activity"));
				list.add(2, item.optString("download_url"));
				list.add(3, item.optString("appname"));
				list.add(4, item.optString("logo"));
				topBtn.setTag(list);
				topBtn.setOnClickListener(listener);
				addView(topBtn);
				// Middle rows cover indexes 1 to length minus 2, so 3 items give one middle row
				// and 2 items give none.
				if(items.length() >= 3) {
					for(int i = 1; i < (items.length() - 1); i++) {
						RelativeLayout midBtn = (RelativeLayout)inflater.inflate(R.layout.setting_app_recommend_mid, null);
						// Middle rows get their icon and title from code rather than from the
						// inflated layout: icon at the left, title 137 px in, both vertically
						// centered.
						RelativeLayout.LayoutParams iconViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);  
				        iconViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);  
				        iconViewParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				        
				        RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);  
				        titleViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);  
				        titleViewParams.setMargins(137, 0, 0, 0);
				        titleViewParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				        
				        // The fields are replaced for each middle row, so after the loop they hold
				        // the last middle row's icon and title.
				        this.iconView = new ImageView(context);
		        		this.titleView = new TextView(context);
		        		item = items.optJSONObject(i);
						app.displayUrlWithSize(this.iconView, item.optString("logo"),null,R.drawable.icon);
						this.titleView.setText(item.optString("appname"));
						midBtn.addView(this.iconView, iconViewParams);
						midBtn.addView(this.titleView, titleViewParams);
						
						// every entry keeps its own tag list
						list = new ArrayList<String>();
						list.add(0, item.optString("package_name"));
						list.add(1, item.optString("start_activity"));
						list.add(2, item.optString("download_url"));
						list.add(3, item.optString("appname"));
						list.add(4, item.optString("logo"));
						midBtn.setTag(list);
						midBtn.setOnClickListener(listener);
						addView(midBtn);
					}
				}
				RelativeLayout bottomBtn = (RelativeLayout)inflater.inflate(R.layout.setting_app_recommend_bottom, null);
				iconView = (ImageView)bottomBtn.findViewById(R.id.setting_app_icon_iv);
				item = items.optJSONObject(items.length() - 1);
				// Only the bottom row's logo is requested with ImageSize2.LOGO_60; the other rows
				// pass null for the size.
				app.displayUrlWithSize(iconView, item.optString("logo"),ImageSize2.LOGO_60,R.drawable.icon);
				titleView = (TextView)bottomBtn.findViewById(R.id.setting_app_title_tv);
				titleView.setText(item.optString("appname"));
				// A fresh list, so filling the bottom row's tag does not change the list already
				// tagged on an earlier row.
				list = new ArrayList<String>();
				list.add(0, item.optString("package_name"));
				list.add(1, item.optString("start_activity"));
				list.add(2, item.optString("download_url"));
				list.add(3, item.optString("appname"));
				list.add(4, item.optString("logo"));
				bottomBtn.setTag(list);
				bottomBtn.setOnClickListener(listener);
				addView(bottomBtn);
			}
		}
	}
}
