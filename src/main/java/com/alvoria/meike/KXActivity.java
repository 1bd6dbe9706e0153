/*
 * Base class for the app's screens. onCreate reads the navigator flag and id from the launching
 * intent, and registers one handler with MessageBus and with a user content observer; onDestroy
 * unregisters both. onActivityResult is final and hands every result to dispatchActivityResult,
 * which maps face, camera and gallery request codes to hook calls and then always calls
 * handleActivityResult. finish, finishOrReturnToNavigator and onBackPressed defer to the
 * application's navigator activity when the screen was opened inside it. onPhotoSourceChosen and
 * onModifyPhotoSourceChosen choose openCamera or openPhotoGallery with request codes that
 * dispatchActivityResult later maps back to onPhotoResult.
 */
package com.alvoria.meike;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alvoria.db.DbChangeObserver;
import com.alvoria.log.FileUtil;
import com.alvoria.log.Logger;
import com.alvoria.meike.activity.KXNavigatorActivity;
import com.alvoria.meike.activity.PreLoginActivity;
import com.alvoria.meike.chatting.engine.ChatDataManager;
import com.alvoria.meike.news.sendugc.ActivitySelectPhotoes;
import com.alvoria.meike.news.sendugc.PhotoSelectMode;
import com.alvoria.meike.news.sendugc.common.LocalPhoto;

import java.io.File;
import java.util.ArrayList;

public abstract class KXActivity extends Activity
{
	protected static String TAG = "KXActivity";
	protected String activityId = null;
	/**
	 * Set from the in_navigator extra; when true, finish, finishOrReturnToNavigator and
	 * onBackPressed route through the navigator activity.
	 */
	public boolean fromNavigator = false;
	/**
	 * Name of the camera output file inside tempDir. openCamera replaces it with a
	 * timestamp-prefixed name and getImagePathFromResult reads it back, so both must run on the
	 * same instance; a recreated activity starts again from this default.
	 */
	private String uploadTmpName = "kx_upload_tmp.jpg";
	private DbChangeObserver userObserver = null;
	
	public Dialog dialog;
	/**
	 * A single handler, created per instance, that is both registered with MessageBus and given to
	 * the user content observer.
	 */
	public Handler handler = new ActivityHandler(this);
	/**
	 * Result of the last handleMessage call; reset to false at the start of each call.
	 */
	protected boolean handledFlag = false;
	
    /**
     * One reused toast, so showToast replaces the current message instead of queuing another.
     */
    private Toast toast = null;
    
    /**
     * Read once when this class is first initialized, so the application's onCreate must already
     * have set its instance; before that, getInstance() returns null.
     */
    public static final float density = KXApplication.getInstance().density;
    
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before any content view is set; doing it here, ahead
		// of each subclass's setContentView, removes the title bar for every screen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        fromNavigator = intent.getBooleanExtra("in_navigator", false);
        activityId = intent.getStringExtra("activity_id");
        
        // Paired with unregisterHandler in onDestroy, so the handler stops receiving bus messages
        // once the screen is destroyed.
        MessageBus.getInstance().registerHandler(handler);
        
        Uri uri = Uri.parse("content://com.alvoria.provider/user");
        userObserver  = new DbChangeObserver(handler);
        // false means only changes to this exact URI are reported, not changes to its descendants.
        getContentResolver().registerContentObserver(uri, false, userObserver);
        
		KXApplication app = KXApplication.getInstance();
		// Recomputed each time a screen is created, so tempDir and the other static paths follow
		// the current external storage state.
		app.initStoragePaths();
		
		Logger.info("KXActivity", getClass().getName() + " onCreate " + fromNavigator);
    }
	
	@Override
	protected void onDestroy()
	{
		dismissCurrentDialog();
		MessageBus.getInstance().unregisterHandler(handler);
		
		// The field is set to null after unregistering, so a second pass skips it.
		if(this.userObserver!=null)
		{
			getContentResolver().unregisterContentObserver(userObserver);
			userObserver = null;
		}
		
		super.onDestroy();
	}
	
	@Override	
	protected void onPause()
	{
		ChatDataManager.getInstance().markSyncing();
		super.onPause();
	}
	
	@Override	
	protected void onResume()
	{
		ChatDataManager.getInstance().markIdle();
		super.onResume();
	}
		
	@Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return super.onTouchEvent(event);
    }	
	
	/**
	 * This toggles rather than shows: if the keyboard is already visible, this call hides it.
	 */
	public final void showSoftInput() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public final void hideSoftInput() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager == null)
			return;
		// Without a focused view there is no window token to address, so the keyboard is left as
		// it is.
		View focusView = getCurrentFocus();
		if (focusView != null) {
			IBinder token = focusView.getWindowToken();
			if (token != null)
				manager.hideSoftInputFromWindow(token, 0);
		}
	}
	
	public void cancelAllNotifications()
	{
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
	}	
	
	@Override
	public void setContentView(int layoutResId)
	{
		super.setContentView(layoutResId);
	}
	
	@Override  
    public void startActivityForResult(Intent intent, int requestCode)
	{  
        // Every launched intent carries its own request code under requestCode, so the started
        // screen can read which code opened it.
        intent.putExtra("requestCode", requestCode);  
        super.startActivityForResult(intent, requestCode);  
    }
	 
	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	dispatchActivityResult(requestCode, resultCode, data);
    }
	
	/**
	 * When the result extras carry a non-null data entry, the path comes from the last row of the
	 * media store's external images. Otherwise it is the file openCamera asked the camera to
	 * write, tempDir plus uploadTmpName. Returns null if the query throws or finds no rows.
	 */
	protected String getImagePathFromResult(Intent data)
	{
		String imageLocalUri = null;
		boolean photoFromCamera = false;
		if(data != null)
		{
			Bundle extras = data.getExtras();
			if(extras != null)
			{
				photoFromCamera = extras.get("data") != null;
			}
		}
		
		if(photoFromCamera)
		{
			Cursor cursor = null;
			try 
			{
		    	// The newest image in the media store is the one just taken
		        cursor = this.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		        if(cursor.moveToLast())
		        {
		        	int colindex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		        	imageLocalUri = cursor.getString(colindex);
		        }
			}
	    	catch (Exception e) 
	    	{
				Logger.log("KXActivity", "onActivityResult", e);
			}
			finally
			{
				if(cursor != null)
				{
					cursor.close();
				}
			}
		}
		else
		{
			// Built from the name set by the latest openCamera call; whether the file exists is
			// not checked.
			File tempFile = new File(KXApplication.tempDir, uploadTmpName);
			imageLocalUri = tempFile.getAbsolutePath();
		}
		return imageLocalUri;
	}
	
	// Routes a finished activity result to the face, camera or gallery handlers
	public void dispatchActivityResult(int requestCode, int resultCode, Intent data)
	{
    	// Only RESULT_OK triggers the hooks; any other result goes straight to
    	// handleActivityResult.
    	if(resultCode == RESULT_OK)
    	{
    		if(requestCode == 209)
    		{
    			// Gives -1 when the face extra is absent, which the check below skips;
    			// FaceItemClickListener puts the grid position here.
    			int position = data.getIntExtra("face", -1);
    			if (position >= 0)
    				onFaceSelected(position);
    		}
    		else if(requestCode == 7101 || requestCode == 7103)
    		{
    			// 7101 and 7103 are the two codes openCamera launches with.
    			String mimeType = getImagePathFromResult(data);
    			onPhotoResult(mimeType, "camera");
    		}
    		else if(requestCode == 7102 || requestCode == 7104)
    		{
    			// 7102 and 7104 are the codes openPhotoGallery launches with. Only the first
    			// selected photo's mimeType is passed on, and a missing or empty list calls no
    			// hook.
    			Bundle b = data.getExtras();
    			@SuppressWarnings("unchecked")
				ArrayList<LocalPhoto> photoes = b.getParcelableArrayList("seleted_photoes");
    			if(photoes != null && !photoes.isEmpty())
    			{
    				String mimeType = photoes.get(0).mimeType;
    				onPhotoResult(mimeType, "gallery");
    			}
    		}
    	}
    	
    	// Always handed on to the screen, whatever the result code.
    	handleActivityResult(requestCode, resultCode, data);
    }
	
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {	}
	
	protected void onPhotoResult(String photo, String source) {	}
	
	protected void onFaceSelected(int faceIndex)
	{
		// 由具体的Activity实现
	}
	
	/**
	 * Strict comparisons exclude the edges: for a view at screen position (100, 200) sized 50×40,
	 * only points with 100 < x < 150 and 200 < y < 240 count. x and y must be screen coordinates,
	 * like those from getLocationOnScreen.
	 */
	protected boolean isTouchInView(float x, float y, View view)
	{
		if (view == null)
			return false;
		final int[] location = new int[2];
		// Get the x, y location and store it in the location[] array
		// location[0] = x, location[1] = y.
		view.getLocationOnScreen(location);
		final int viewX = location[0];
		final int viewY = location[1];
		if (x > viewX && x < (viewX + view.getWidth()) && y > viewY && y < (viewY + view.getHeight()))
		{
			return true;
		} 
		return false;
	}
	
	// 隐藏Activity当前的对话框
	public boolean dismissCurrentDialog()
	{
		// Once the activity is finishing, this returns false and leaves the dialog field
		// untouched.
		if (!isActive())
			return false;
		dismissDialog(dialog);
		dialog = null;
		return true;
	}
	
	public boolean dismissDialog(Dialog dialog)
	{
		if (!isActive())
			return false;

		// A null or hidden dialog is left alone, yet the call still returns true while the
		// activity is not finishing.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		return true;
	}
	
	public boolean isActive()
	{
		return !isFinishing();
	}
	
	/**
	 * Handle messages
	 * @param m
	 */
	protected boolean handleMessage(Message m)
	{
		// All listed codes set handledFlag; it is cleared first so only a listed code returns true.
		handledFlag = false;
		switch (m.what)
		{
			// 9999, 10000 and 40051 all close the screen the same way; codes not listed leave the
			// flag false.
			case 9999:
				finishOrReturnToNavigator();
				handledFlag = true;
				break;
			case 10000:
				finishOrReturnToNavigator();
				handledFlag = true;
				break;
			case 40051:
				finishOrReturnToNavigator();
				handledFlag = true;
				break;
			case 100103:
			case 100114:
			case 100115:
				// 100114 selects the other-device message, while 100103 and 100115 select the
				// token-expired one. The code counts as handled even when the activity is
				// finishing and no login screen is started.
				if(isActive())
				{
					PreLoginActivity.start(this, m.what == 100114 
							? R.string.logined_other_device : R.string.logined_token_expired);
				}
				handledFlag = true;
				break;
		}
		return handledFlag;
	}
	
	@Override
	public void finish()
	{
		// Inside the navigator, with a navigator registered, the screen is popped from it and the
		// Activity itself is not finished here; with no navigator, it falls back to a normal
		// finish.
		if(fromNavigator)
		{
			Logger.log("KXActivity", getClass().getName() + "finish Activity in navgator");
			KXApplication app = (KXApplication)getApplication();
			KXNavigatorActivity navigator = app.getNavigatorActivity();
			if(navigator != null)
			{
				navigator.popActivity();
				return;
			}
		}
		Logger.log("KXActivity", getClass().getName() + "finish Activity in screen space");
		super.finish();
    }
	
	public void finishOrReturnToNavigator()
	{
		// Uses closeActivity with this screen's activity_id instead of popActivity; if
		// fromNavigator is set but no navigator is registered, nothing is closed.
		if(fromNavigator)
		{
			KXApplication app = (KXApplication)getApplication();
			KXNavigatorActivity navigator = app.getNavigatorActivity();
			if(navigator != null)
			{
				navigator.closeActivity(activityId);
			}
		}
		else
		{
			// Calls Activity.finish directly, bypassing the navigator logic in this class's finish
			// and any subclass override.
			super.finish();
		}
	}
	
	@Override
    public void onBackPressed()
    {
    	boolean handled = false;
    	if(fromNavigator)
    	{
    		KXApplication app = (KXApplication)getApplication();
        	KXNavigatorActivity navigator = app.getNavigatorActivity();
        	if(navigator != null)
        	{
        		// The navigator decides; the default back action runs only if it reports the press
        		// as not handled.
        		handled = navigator.isBackHandled();	
        	}
        	else
        	{
        		// Without a navigator, the press counts as handled, so the screen stays open.
        		handled = true;
        	}
    	}
    	
    	if(!handled)
    		super.onBackPressed();
    }
    
	public void showItemsDialog(String title, int itemsRes)
	{
		// Any dialog already held is dismissed first, so the dialog field tracks only one dialog.
		dismissCurrentDialog();
		dialog = new AlertDialog.Builder(this)
		.setTitle(title)
		.setItems(itemsRes, new ItemsDialogListener(this))
		.setNegativeButton(R.string.cancel, null)
		.show();
	}
	
	// 显示要上传的图片来源选择窗口
	public void showPhotoSourceDialog(String title)
	{
		// Any dialog already held is dismissed first, so the dialog field tracks only one dialog.
		dismissCurrentDialog();
		dialog = new AlertDialog.Builder(this)
			.setTitle(title)
			.setItems(R.array.upload_photo_options, new PhotoSourceListener(this))
			.setNegativeButton(R.string.cancel, null)
			.show();
	}
	
	// 通过相机拍照
	public boolean openCamera(int requestCode)
	{
		String dir = KXApplication.tempDir;
		long curTime = System.currentTimeMillis();
		// For example, a clock reading of 1234 gives the name 1234kx_upload_tmp.jpg;
		// getImagePathFromResult later rebuilds the path from this field.
		uploadTmpName = String.valueOf(curTime) + "kx_upload_tmp.jpg";
		File tempFile = new File(dir, uploadTmpName);
		// If the temp directory cannot be created, the camera is not launched and false is
		// returned.
		if( !FileUtil.ensureDirectory(tempFile.getParentFile()) )
		{
			Toast.makeText(this, R.string.sdcard_error, Toast.LENGTH_SHORT).show();
			return false;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		// Any code other than 7103 is launched as 7101, so dispatchActivityResult always sees one
		// of its two camera codes.
		if(requestCode == 7103)
		{
			startActivityForResult(intent, 7103);
		}
		else
		{
			startActivityForResult(intent, 7101);
		}
		return true;
	}
	
	// 从手机的图库中选择图片
	public void openPhotoGallery(int requestCode)
	{
    	// The gallery needs mounted external storage; otherwise a toast is shown and nothing is
    	// started.
    	if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
    	{
    		Toast.makeText(this, R.string.sdcard_error, Toast.LENGTH_SHORT).show();
    		return;
    	}
    	Intent intent = new Intent(this, ActivitySelectPhotoes.class);
    	// 7102 opens the picker in FOR_RESULT mode; every other code uses FOR_MODIFY and 7104.
    	if(requestCode == 7102)
    	{
    		intent.putExtra("select_mode", PhotoSelectMode.FOR_RESULT);
    		startActivityForResult(intent, 7102);
    	}
    	else
    	{
    		intent.putExtra("select_mode", PhotoSelectMode.FOR_MODIFY);
    		startActivityForResult(intent, 7104);
    	}
	}
	
	public boolean showToast(String text)
	{
		// Returns false without showing anything once the activity is finishing.
		if (!isActive())
			return false;
    	
		if(toast != null)
		{
			// Cancelling first makes the new text replace the visible toast at once instead of
			// waiting behind it.
			toast.cancel();
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		else
		{
			toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		}
		
		toast.show();
		return true;
	}
	
	public void showToastById(int id)
	{
		showToast(getResources().getString(id));
	}
	
	public void onPhotoSourceChosen(int index)
	{
		// Index 0 opens the camera and 1 opens the gallery; other values do nothing. The modify
		// variant below uses 7103 and 7104, so its results can be told apart.
		if(index == 0)
		{
			// 通过相机拍照
			openCamera(7101);
		}
		else if(index == 1)
		{
			// 从手机的图库中选择图片
			openPhotoGallery(7102);
		}
	}
	
	public void onModifyPhotoSourceChosen(int index)
	{
		if(index == 0)
		{
			// 通过相机拍照和修改
			openCamera(7103);
		}
		else if(index == 1)
		{
			// 从手机的图库中选择图片和修改
			openPhotoGallery(7104);
		}
	}
	
	/**
	 * 上传开始的处理过程
	 */
	public void onUploadStarted()
	{
	}
	
	/**
	 * 上传结束后的处理过程
	 */
	public void onUploadFinished()
	{	
	}
}
