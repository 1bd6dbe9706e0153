/*
 * Lays out a PoiData as one flat list: an optional check-in group, then an optional nearby group,
 * each a title row followed by its entries. getCount recomputes checkinCount and nearbyCount, each
 * including its title row, and getItemViewType, getItem and the row holders read these fields.
 * They therefore see the values from the latest getCount. With 3 check-ins and 2 nearby items,
 * position 0 is a title, 1 to 3 are check-ins, 4 is a title, and 5 and 6 are nearby. Avatar taps
 * reach onActorSelected, which opens a profile.
 */
package com.alvoria.meike.poi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.R;
import com.alvoria.meike.news.footprint.ActorCallback;
import com.alvoria.meike.profile.ProfileActivity;
import com.alvoria.user.KxActor;

class PoiProfileAdapter extends BaseAdapter implements ActorCallback {
	private LayoutInflater inflater;
	Context context;
	private PoiData poiData;
	int checkinCount, nearbyCount;
	AppContext listener;

	public PoiProfileAdapter(Context context, AppContext listener) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
	}

	/**
	 * With update false the data is stored without notifying the list.
	 */
	public void setData(PoiData data, boolean update) {
		poiData = data;
		if (update) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		if (poiData == null) {
			return 0;
		}

		// An empty group adds no title row; a non-empty group adds 1 for its title.
		checkinCount = poiData.checkins == null ? 0 : poiData.checkins.size();
		if (checkinCount > 0) {
			checkinCount += 1;
		}
		nearbyCount = poiData.nearby == null ? 0 : poiData.nearby.size();
		if (nearbyCount > 0) {
			nearbyCount += 1;
		}
		return checkinCount + nearbyCount;
	}

	@Override
	public Object getItem(int position) {
		// Title rows return null.
		Object actor = null;
		int type = getItemViewType(position);
		if (type == 0) {
			actor = poiData.checkins.get(position - 1);
		} else if (type == 2) {
			// Skips the check-in group and the nearby title: position 5 with checkinCount 4 maps
			// to index 0.
			actor = poiData.nearby.get(position - checkinCount - 1);
		}
		return actor;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 0: check-in row, 1: group title, 2: nearby row
	@Override
	public int getItemViewType(int position) {
		// When there are no check-ins checkinCount is 0, so position 0 is the nearby title and
		// every later row is nearby.
		if (position == 0 || position == checkinCount) {
			return 1;
		}
		if (position < checkinCount) {
			return 0;
		}
		return 2;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * convertView is only reused for the same view type, because getViewTypeCount reports all
	 * three types, so each tag cast matches the holder made for that type.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		int type = getItemViewType(position);
		Object item = getItem(position);
		switch (type) {
		case 0:
			CheckinItemHolder holder;
			if (convertView == null) {
				view = inflater.inflate(getLayoutRes(position), null);
				holder = new CheckinItemHolder(this, view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (CheckinItemHolder) convertView.getTag();
			}
			holder.bindCheckin(position, (CheckinActor) item);
			break;
		case 1:
			GroupTitleHolder titleHolder;
			if (convertView == null) {
				view = inflater.inflate(getLayoutRes(position), null);
				titleHolder = new GroupTitleHolder(this, view);
				view.setTag(titleHolder);
			} else {
				view = convertView;
				titleHolder = (GroupTitleHolder) convertView.getTag();
			}
			titleHolder.bind(position);
			break;
		case 2:
			NearbyItemHolder nearbyHolder;
			if (convertView == null) {
				view = inflater.inflate(getLayoutRes(position), null);
				nearbyHolder = new NearbyItemHolder(this, view);
				view.setTag(nearbyHolder);
			} else {
				view = convertView;
				nearbyHolder = (NearbyItemHolder) convertView.getTag();
			}
			nearbyHolder.bindNearby(position, (NearbyItem) item);
			break;
		default:
			view = convertView;
			break;
		}
		return view;
	}

	/**
	 * Returns 0 for a type outside 0 to 2.
	 */
	public int getLayoutRes(int position) {
		int layout = 0;
		int type = getItemViewType(position);
		switch (type) {
		case 0:
			layout = R.layout.item_poiprofile_checkin;
			break;
		case 1:
			layout = R.layout.item_poiprofile_group_title;
			break;
		case 2:
			layout = R.layout.item_poiprofile_nearby;
			break;
		default:
			break;
		}
		return layout;
	}

	@Override
	public void onActorSelected(KxActor actor) {
		ProfileActivity.start(context, actor);
	}
}
