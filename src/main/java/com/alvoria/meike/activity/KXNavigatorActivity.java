/*
 * An ActivityGroup that hosts child activities inside one container view and tracks their ids in
 * activityStack, from bottom to top. openActivityWithId starts a child through
 * LocalActivityManager and shows its decor view. popActivity and popToRoot restart an earlier
 * child and destroy the later ones. Key events and activity results go to the current child when
 * it is a KXActivity. The handler is registered with MessageBus in onCreate and unregistered in
 * onDestroy, and subclasses supply the container through getContainer.
 */
package com.alvoria.meike.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alvoria.log.DigestUtil;
import com.alvoria.meike.KXActivity;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.MessageBus;
import com.alvoria.meike.R;

import java.util.ArrayList;

/**
 *  导航容器
 */
public abstract class KXNavigatorActivity extends ActivityGroup {

	/**
	 * Ids of the hosted children, with the root at index 0; openActivityWithId keeps at most two
	 * entries.
	 */
	protected ArrayList activityStack;

	/**
	 * Handler for this group
	 */
	public Handler handler = new NavigatorHandler(this);

	/**
	 * Open view in the navigator with new activity
	 * 
	 * @param intent intent of the new activity
	 */
	public void openActivity(Intent intent) {
		openActivityWithId(intent, null);
	}

	/**
	 * With no id given, the id is built from a timestamp plus the component's short class name.
	 */
	public void openActivityWithId(Intent intent, String actId) {
		String actIdFinal = actId;
		if (TextUtils.isEmpty(actId)) {
			actIdFinal = DigestUtil.createTimestamp()
					+ intent.getComponent().getShortClassName();
		}

		// The extras mark the child as hosted and give it its own id.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("activity_id", actIdFinal);
		intent.putExtra("in_navigator", true);
		LocalActivityManager manager = getLocalActivityManager();
		Window window = manager.startActivity(actIdFinal, intent);
		View view = null;
		if (window != null)
			view = window.getDecorView();
		if (view != null) {
			// The stack is capped at two: with [root, A], opening B destroys A and leaves [root,
			// B]. If the window or decor view is null, the stack and the screen stay as they were.
			if (activityStack.size() == 2) {
				manager.destroyActivity((String) activityStack.remove(1), true);
			}
			activityStack.add(actIdFinal);

			showView(view);
		}
	}

	/**
	 * Pop the current activity
	 */
	public void popActivity() {
		// With [root, B], the root is restarted and shown with backward focus, then B is
		// destroyed, leaving [root]. With one entry, that entry is destroyed and nothing new is
		// shown; only an empty stack finishes the group.
		int num = activityStack.size();
		if (num > 0) {
			LocalActivityManager manager = getLocalActivityManager();
			String id = (String) activityStack.get(num - 1);
			if (num > 1) {
				String prevId = (String) activityStack.get(num - 2);
				Intent intent = new Intent(this, manager.getActivity(prevId)
						.getClass());
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Window window = manager.startActivity(prevId, intent);
				View view = window.getDecorView();
				if (activityStack.size() == 2) {
					view.requestFocus(View.FOCUS_BACKWARD);
				}
				showView(view);
			}
			manager.destroyActivity(id, true);
			activityStack.remove(activityStack.size() - 1);
		} else {
			finish();
		}
	}

	/**
	 * Pop to root activity
	 */
	public void popToRoot() {
		// Shows the root first, then destroys entries from the top down to index 1, so only the
		// root survives.
		LocalActivityManager manager = getLocalActivityManager();
		if (activityStack.size() > 0) {
			String id = (String) activityStack.get(0);
			Intent intent = new Intent(this, manager.getActivity(id).getClass());
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			Window window = manager.startActivity(id, intent);
			View view = window.getDecorView();
			showView(view);
		}
		for (int i = activityStack.size() - 1; i > 0; i--) {
			manager.destroyActivity((String) activityStack.remove(i), true);
		}
	}
	
	/**
	 * Close the activity which id is assigned.
	 * 
	 * @param id activity ID
	 */
	public void closeActivity(String id) {
	    // Removes the child by id without changing the view on screen.
	    getLocalActivityManager().destroyActivity(id, true); 
	    activityStack.remove(id);
	}

	public boolean isBackHandled() {
		return false;
	}

	protected void showView(View view) {
		// The container holds one view at a time; the old view is removed before the new one is
		// added and focused.
		ViewGroup container = getContainer();
		if (container != null) {
			container.clearFocus();
			container.removeAllViews();
			container.addView(view);
			view.requestFocus();
		}
	}

	protected abstract ViewGroup getContainer();

	protected boolean handleMessage(Message msg) {
		boolean result = false;
		switch (msg.what) {
		// These three codes open the login screen; 100114 picks the other-device text and the rest
		// pick the expired-token text.
		case 100103:
		case 100114:
		case 100115:
			PreLoginActivity.start(this, msg.what == 100114 ? R.string.logined_other_device
					: R.string.logined_token_expired);
			result = true;
			break;
		// These codes finish the whole group, and the method returns true only for the cases it
		// handles.
		case 9999:
		case 10000:
            finish();
            result = true;
            break;
		case 40051:
		    finish();
		    result = true;
		    break;
		}
		return result;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Keys go straight to the current child when it is a KXActivity, so its own key handling
		// runs.
		Activity act = getCurrentActivity();
		if (act == null || !(act instanceof KXActivity)) {
			return super.dispatchKeyEvent(event);
		} else
			return ((KXActivity) act).dispatchKeyEvent(event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    Activity act = getCurrentActivity();
        if (act != null && (act instanceof KXActivity))
            ((KXActivity) act).dispatchActivityResult(requestCode,
                    resultCode, data);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		KXApplication app = (KXApplication) getApplication();
		// Registers this group with the application; onDestroy clears it again.
		app.setNavigatorActivity(this);

		activityStack = new ArrayList();

		MessageBus.getInstance().registerHandler(handler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		KXApplication app = (KXApplication) getApplication();
		app.setNavigatorActivity((KXNavigatorActivity) null);

        MessageBus.getInstance().unregisterHandler(handler);
	}

}
