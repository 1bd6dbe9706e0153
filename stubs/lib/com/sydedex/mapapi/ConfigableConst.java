// Stand-in for the map SDK's ConfigableConst: its settings and bundled images (the images are plain generated placeholders here).
package com.sydedex.mapapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

class ConfigableConst {
	enum ENUM_ID { ewatermark }

	static final int MAX_CACHE_TILES = 5000;
	static final int INDEX_RECORD_LENGTH = 40;
	static int delayTime = 3000;
	static int densityLevel = 0;
	static boolean convertCoordinates = true;
	private static final Bitmap[] bitmaps = new Bitmap[ENUM_ID.values().length];

	/** densityLevel: 2 for high-density screens, 1 for low, 0 for medium. */
	static void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		densityLevel = density > 1 ? 2 : density < 1 ? 1 : 0;
	}

	static Bitmap getBitmap(int id) {
		if (bitmaps[id] == null || bitmaps[id].isRecycled()) {
			bitmaps[id] = Bitmap.createBitmap(96, 24, Bitmap.Config.ARGB_8888);
			bitmaps[id].eraseColor(0x80606060);
		}
		return bitmaps[id];
	}

	static void release() {
		for (int i = 0; i < bitmaps.length; i++) {
			if (bitmaps[i] != null) {
				bitmaps[i].recycle();
				bitmaps[i] = null;
			}
		}
	}

	/** The SDK's nine-patch images are not bundled here: a plain white drawable stands in. */
	static Drawable createNinePatchDrawable(Context context, String name, byte[] chunk, Rect padding) {
		return new ColorDrawable(Color.WHITE);
	}
}
