/*
 * Builds the smiley bitmaps once, on the first getInstance, by loading each EmoticonManager
 * drawable in order. Later calls return the same list, whatever context they pass.
 */
package com.alvoria.face;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.alvoria.meike.chatting.EmoticonManager;

import java.util.ArrayList;

/**
 * The smiley pictures InputFaceActivity offers, in smiley index order, made once per process.
 */
public class FaceCache {
	private static FaceCache instance;
	private final ArrayList faces = new ArrayList();

	private FaceCache(Context context) {
		int count = EmoticonManager.getSmileyCodes(context).length;
		// Position i in the list is smiley index i; each drawable must be a BitmapDrawable, or the
		// cast throws.
		for (int i = 0; i < count; i++)
			faces.add(((BitmapDrawable) EmoticonManager.loadDrawable(context, i)).getBitmap());
	}

	public static synchronized FaceCache getInstance(Context context) {
		// synchronized keeps two first calls from building two caches.
		if (instance == null)
			instance = new FaceCache(context);
		return instance;
	}

	public ArrayList getFaces() {
		return faces;
	}
}
