/*
 * Face picker screen: onCreate copies the cached face bitmaps into faces, then wires the grid to
 * FaceGridAdapter for display and FaceItemClickListener for choosing, and wires the cancel button
 * to CancelClickListener. These helpers read faces and call finish on this activity, so faces must
 * be filled before the adapter is set. onDestroy empties the list and sets it to null, after which
 * the adapter reports no items.
 */
package com.alvoria.face;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;

import com.alvoria.meike.KXActivity;
import com.alvoria.meike.R;

import java.util.ArrayList;

public class InputFaceActivity extends KXActivity {

	/**
	 * Raw list read by FaceGridAdapter, which casts each element to Bitmap.
	 */
	ArrayList faces;
	private FaceCache faceCache;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Window window = getWindow();
		// Requested again after the base class did so; this is still allowed because
		// setContentView has not run yet.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With FLAG_NOT_FOCUSABLE unset, this flag marks the window as not needing to interact
		// with the input method.
		int flag = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		window.setFlags(flag, flag);
		setContentView(R.layout.input_face_activity);
		
		faceCache = FaceCache.getInstance(getApplicationContext());
		faces = new ArrayList(faceCache.getFaces());
		GridView gv= (GridView)findViewById(R.id.input_face_gridview);
		gv.setAdapter(new FaceGridAdapter(this));
		gv.setOnItemClickListener(new FaceItemClickListener(this)); 
		Button button = (Button)findViewById(R.id.input_face_cancel_button);
		button.setOnClickListener(new CancelClickListener(this));
	}

	@Override
	protected void onDestroy() {
		if (faces != null) {
			faces.clear();
			faces = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The search key is consumed, so it does nothing on this screen.
		if (KeyEvent.KEYCODE_SEARCH == keyCode)
			return true;
		return super.onKeyDown(keyCode, event);
	}
}
