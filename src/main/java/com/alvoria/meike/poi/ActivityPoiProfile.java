/*
 * Shows a profile screen for one place: a static map image as the list header, then check-in and
 * nearby rows, with a footer for loading and empty states. start() passes the Where in the intent,
 * and onCreate reads it, sizes the header, builds the list and fires two asynchronous requests.
 * PoiHeaderCallback puts the returned map picture into headerImage. PoiListCallback stores the
 * parsed PoiData in poiData, hands it to the adapter, and then either shows an empty message in
 * the footer or removes the footer. Tapping a row opens the profile of the user behind it.
 */
package com.alvoria.meike.poi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.news.Where;
import com.alvoria.meike.news.footprint.FooterHolder;
import com.alvoria.meike.profile.ProfileActivity;
import com.alvoria.user.FaceType;
import com.alvoria.user.KxActor;
import com.alvoria.user.UserManager;
import com.alvoria.view.CropTopImageView;

public class ActivityPoiProfile extends KXDownloadPicActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Place passed in by start(); its name, coordinates and poiId drive the title and both
	 * requests.
	 */
	private Where where;
	PoiData poiData;
	PoiProfileAdapter adapter;
	ListView listView;
	CropTopImageView headerImage;
	FooterHolder footerHolder;

	/**
	 * Header image size in pixels, read from dimension resources in onCreate before the header is
	 * built.
	 */
	private int imageWidth;
	private int imageHeight;

	public static void start(Context context, Where where) {
		Intent intent = new Intent(context, ActivityPoiProfile.class);
		intent.putExtra("where", where);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poi_profile);
		listView = (ListView) findViewById(R.id.poi_profile_listview);
		if (UserManager.getCurrentUser() != null
				&& UserManager.getCurrentUser().getFaceType() == FaceType.FAKE_NAME_A) {
			listView.setBackgroundResource(R.drawable.news_bg2);
		}
		where = getIntent().getParcelableExtra("where");
		titleBar.setTitle(where.name);
		// The size must be known before setupList, because addHeader passes it to the header image
		// and loadStaticMap asks for a picture of that size.
		Resources resources = getResources();
		imageWidth = resources.getDimensionPixelSize(R.dimen.poiimage_profile_width);
		imageHeight = resources.getDimensionPixelSize(R.dimen.poiimage_profile_height);
		// The list is built before loadPoiProfile so that footerHolder and adapter exist when the
		// request starts and when its callback runs.
		setupList();
		loadStaticMap();
		loadPoiProfile();
	}

	private void setupList() {
		// Header and footer are added before setAdapter, which ListView requires on older Android
		// versions.
		addHeader();
		addFooter();
		adapter = new PoiProfileAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void addHeader() {
		View view = getLayoutInflater().inflate(R.layout.item_poiprofile_mapheader, null);
		headerImage = (CropTopImageView) view.findViewById(R.id.poi_profile_imageview);
		headerImage.setImageSize(imageWidth, imageHeight);
		listView.addHeaderView(view);
	}

	private void addFooter() {
		View view = getLayoutInflater().inflate(R.layout.news_list_footer, null);
		footerHolder = new FooterHolder(this, this, view);
		listView.addFooterView(view);
	}

	private void loadStaticMap() {
		PoiStaticPicRequest engine = new PoiStaticPicRequest();
		// x goes in as longitude and y as latitude, and height comes before width to match the
		// buildParams signature. A null format makes the request ask for png.
		engine.buildParams(where.x, where.y, where.name,
				imageHeight, imageWidth, null);
		engine.requestAsyncSimple(
				this,
				new PoiHeaderCallback(this));
	}

	private void loadPoiProfile() {
		// Without a signed-in user no request is sent, and the footer never switches to loading.
		if (UserManager.getCurrentUser() != null) {
			int faceId = UserManager.getCurrentUser().getFaceId();
			PoiProfileRequest request = new PoiProfileRequest();
			request.buildParams(faceId, where.poiId);
			request.requestAsyncSimple(this, new PoiListCallback(this));
			footerHolder.showLoading();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// With a header and footer present, ListView passes the wrapped adapter's id, which is -1
		// for header and footer rows and the adapter position otherwise, so id rather than
		// position indexes into adapter. Title rows return null from getItem and are ignored.
		if(id > -1) {
			Object item = adapter.getItem((int) id);
			if(item != null) {
				if (item instanceof CheckinActor) {
					ProfileActivity.start(this, (KxActor) item);
				} else if (item instanceof NearbyItem) {
					ProfileActivity.start(this, ((NearbyItem) item).user);
				}
			}
		}
	}
}
