/*
 * Binds a NearbyItem row, reusing the check-in row views and background logic and adding a
 * relative time. Its position overrides shift the tests into the nearby group, which follows the
 * check-in group.
 */
package com.alvoria.meike.poi;

import android.view.View;
import android.widget.TextView;

import com.alvoria.log.DateUtil;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.ChatTextSpans;
import com.alvoria.meike.news.Where;
import com.alvoria.user.KxActor;

class NearbyItemHolder extends CheckinItemHolder {
	final PoiProfileAdapter adapter;
	TextView timeView;

	public NearbyItemHolder(PoiProfileAdapter adapter, View view) {
		super(adapter, view);
		this.adapter = adapter;
		timeView = (TextView) view
				.findViewById(R.id.poiprofile_nearby_checkin_time);
	}

	public void bindNearby(int position, NearbyItem item) {
		setRowBackground(position);
		KxActor actor = item.user;
		Where where = item.poi;
		avatar.setActorWithFace(actor, adapter, ImageSize2.LOGO_50);
		ChatTextSpans.setSmileyText(nameView, actor.getName());
		descView.setText(where.getDisplayText());
		KXApplication app = KXApplication.getInstance();
		// Both times are scaled by 1000 through a long literal, so the product is computed in long
		// arithmetic before being formatted against the server time.
		long serverTime = app.getServerTime() * 1000l;
		timeView.setText(DateUtil.formatRelativeDay(item.when.getCtime() * 1000l,
				serverTime));
	}

	@Override
	protected boolean isFirstRow(int position) {
		// Subtracting checkinCount makes the first nearby row test as 1: with 3 check-ins that row
		// sits at position 5, and 5 - 4 = 1.
		return super.isFirstRow(position - adapter.checkinCount);
	}

	@Override
	protected boolean isLastRow(int position) {
		// After the base class adds 1 and subtracts checkinCount, this holds only at checkinCount
		// + nearbyCount - 1, the final adapter row. With 3 check-ins and 2 nearby items that is 4
		// + 3 - 1 = 6.
		return super.isLastRow(position - adapter.nearbyCount);
	}
}
