/*
 * Shows every SnsItem held by SnsModel and routes a tap either to binding or to inviting.
 * onItemClick remembers the tapped position. It opens ActivitySNSInvite with code 1654 for a bound
 * site, or ActivitySNSBind with code 11411 otherwise. When either screen returns RESULT_OK,
 * handleActivityResult flips the remembered item's bound state, refreshes the adapter and marks
 * the list changed. finish then reports RESULT_OK to this screen's own caller.
 */
package com.alvoria.meike.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;

/**
 * 第三方网站列表Activity
 * 
 *
 */
public class ActivitySNSList extends KXDownloadPicActivity implements AdapterView.OnItemClickListener{
	
	private ListView listView;
	private SnsListAdapter adapter;
	/**
	 * Index into SnsModel's list; -1 means no child screen has been opened.
	 */
	private int selectedPosition = -1;
	private boolean changed = false;
	
	public static void start(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, ActivitySNSList.class);
		activity.startActivityForResult(intent, requestCode);
	}
	
	public static void start(Context context) {
		Intent intent = new Intent(context, ActivitySNSList.class);
		context.startActivity(intent);
	}
	
	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) { 
		// 11411 is a finished bind, so the item becomes bound. 1654 is the invite screen, which
		// returns RESULT_OK after an unbind, so the item becomes unbound.
		if ((requestCode == 11411 || requestCode == 1654) 
				&& resultCode == RESULT_OK) {
			
			// getItem returns null for a position outside the list, such as -1, so this relies on
			// onItemClick having set selectedPosition.
			SnsModel.getInstance().getItem(selectedPosition)
				.setBound(requestCode == 11411);
			adapter.setItemsAndNotify(SnsModel.getInstance()
					.getItems(), true);
			changed = true;
		} else {
			super.handleActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void initTitleBar(View layout)
	{
		super.initTitleBar(layout);
		titleBar.setTitleRes(R.string.sns_title);
	}
	
	@Override
	public void finish() {
		if (changed) {
			setResult(RESULT_OK);
		}
		super.finish();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sns_list);
		
		listView = (ListView) findViewById(R.id.sns_list_listview);
		adapter = new SnsListAdapter(this, this);
		adapter.setItemsAndNotify(SnsModel.getInstance().getItems(), true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		selectedPosition = -1;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) 
	{
		// The row id, not the view position, is used as the index, and a negative id is ignored.
		// selectedPosition later indexes SnsModel, so adapter ids must follow the model's order.
		if (id > -1) {
			position = (int) id;
			SnsItem item = (SnsItem) adapter.getItem(position);
			if (item != null) {
				if (item.isBound()) {
					selectedPosition = position;
					ActivitySNSInvite.start(this, item, 1654);
				} else {
					selectedPosition = position;
					ActivitySNSBind.start(this, item, 11411);
				}
			}
		}
	}
}
