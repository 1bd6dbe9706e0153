/*
 * Lists the friends of one site so the user can invite them, and lets the user unbind a bound
 * site. onCreate reads either a SnsItem or a plain site string from the "snsitem" extra. It builds
 * an InviteContactAdapter for that site and calls loadFriends, which sends a GetInviteListRequest
 * answered by InviteLoadCallback. onRefresh asks for confirmation, and the dialog's onClick sends
 * an UnbindRequest answered by InviteBindCallback. onClose sends pending invites through the
 * adapter and returns RESULT_OK when invited was set.
 */
package com.alvoria.meike.sns;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoria.log.DialogFactory;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.views.KxProgressBar;

import java.util.ArrayList;

/**
 * 第三方网站邀请好友列表Activity
 * 
 *
 */
public class ActivitySNSInvite extends KXDownloadPicActivity implements DialogInterface.OnClickListener, SelectionListener {
	
	private ListView listView;
	InviteContactAdapter adapter;
	SnsItem snsItem;
	KxProgressBar progressBar;
	TextView emptyView;
	/**
	 * InviteLoadCallback creates and refills this list; it stays null until a load returns items.
	 */
	ArrayList friends;
	/**
	 * InviteBindCallback sets this after a successful unbind, and onClose then reports RESULT_OK.
	 */
	boolean invited = false;
	
	private boolean isKxFriend = false;
	
	/**
	 * Both counters change only in onSelectionChanged; checkSelection compares canInviteCount with
	 * MAX_INTIVE_COUNT.
	 */
	private int canInviteCount = 0;
	private int otherCount = 0;
	
	/** 一次最多可以发送的邀请请求数 */
	private final static int MAX_INTIVE_COUNT = 6;	// 6
	
	public static void start(Activity activity, SnsItem item, int requestCode) {
		
		Intent intent = new Intent(activity, ActivitySNSInvite.class);
		intent.putExtra("snsitem", item);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Puts the site id as a String under the same "snsitem" key. onCreate's getParcelableExtra
	 * then yields no SnsItem, so the else branch reads the string instead.
	 */
	public static void startWithSite(Activity activity, String site, int requestCode) {
		Intent intent = new Intent(activity, ActivitySNSInvite.class);
		intent.putExtra("snsitem", site);
		activity.startActivityForResult(intent, requestCode);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sns_invite);
		
		Intent intent = getIntent();
		snsItem = intent.getParcelableExtra("snsitem");
		
		View inviteHead = findViewById(R.id.friend_invite_top_layout);
		ImageView logoImage = (ImageView) findViewById(R.id.friend_invite_imageview);
		TextView tipText = (TextView) findViewById(R.id.friend_invite_textview);
		
		listView = (ListView) findViewById(R.id.friend_invite_listview);
		
		progressBar = (KxProgressBar) findViewById(R.id.global_progress_bar);
		emptyView = (TextView) findViewById(R.id.empty_view);
		
		String siteName = null;
		// With a SnsItem, the header shows its logo and invite title, and the unbind button
		// appears only when canUnbind is 1. Without one, the header is hidden and the title bar
		// uses a fixed string.
		if (snsItem != null) {
			displayUrl(logoImage, snsItem.iconLogo, 0);
			
			tipText.setText(snsItem.inviteTitle);
			titleBar.setTitle(snsItem.name);
			if (snsItem.isUnbindable()) {
				titleBar.setRightButtonText(R.string.sns_do_unbind);
			} else {
				titleBar.hideRightButton();
			}
			siteName = snsItem.site;
		} else {
			inviteHead.setVisibility(View.GONE);
			titleBar.setTitleRes(R.string.kaixin001);
			titleBar.hideRightButton();
			siteName = intent.getStringExtra("snsitem");
		}
		// The comparison ignores case, so "KX" also matches; only in that case is this activity
		// registered as the adapter's selection listener.
		isKxFriend = "kx".equalsIgnoreCase(siteName);
		adapter = new InviteContactAdapter(this, this, this, siteName);
		listView.setAdapter(adapter);
		
		loadFriends(siteName);
		
		if (isKxFriend) {
			adapter.setListener(this);
		}
	}
	
	/**
	 * 加载好友列表
	 * 
	 * @param site 站点信息
	 */
	private void loadFriends(String site)
	{	
		// The request runs asynchronously. The progress bar is shown just after starting it, and
		// InviteLoadCallback hides it on both success and failure.
		GetInviteListRequest request = new GetInviteListRequest();
		request.buildSiteParams(site);
		request.requestAsyncSimple(this, new InviteLoadCallback(this));
		
		progressBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 显示取消绑定网站对话框
	 */
	@Override
	public void onRefresh()
	{
		// Returns early when no SnsItem was passed or the site cannot be unbound, so the confirm
		// dialog appears only for unbindable sites.
		if (snsItem == null || !snsItem.isUnbindable()) {
			return;
		}
		
		String text = getResources().getString(R.string.sns_question_unbind, snsItem.name);
		// This activity is passed as the click listener; its onClick calls unbindSite whatever the
		// button value is.
		DialogFactory.showDialog(this, text, R.string.sns_title_unbind, R.string.cancel, this, null);
	}

	/**
	 * Adjusts the counters for each change and always returns true; the limit is checked
	 * separately in checkSelection.
	 */
	@Override
	public boolean onSelectionChanged(ArrayList selections, boolean added, boolean canInvite) 
	{
		// Counts only; a friend whose request failed leaves the selection and frees a slot under
		// the limit.
		if (added) {
			canInviteCount += 1;
		} else if (canInvite) {
			otherCount += 1;
		} else {
			canInviteCount -= 1;
		}
		return true;
	}
	
	/**
	 * 取消绑定当前站点
	 */
	private void unbindSite()
	{
		UnbindRequest request = new UnbindRequest();
		// snsItem must be non-null here. onClick calls this method, and the dialog that leads to
		// onClick is shown only after onRefresh has checked snsItem.
		request.buildUnbindParams(snsItem.site);
		request.requestAsyncSimple(this, new InviteBindCallback(this));
	}

	@Override
	public boolean checkSelection(ArrayList selections) 
	{
		// Example: with 5 counted, 5 < 6 allows one more; at 6 the check fails and a limit toast
		// is shown.
		boolean enable = canInviteCount < MAX_INTIVE_COUNT;
		if (!enable) {
			showToastById(R.string.add_kaixinfriend_page_limit);
		}
		return enable;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		unbindSite();
	}
	
	@Override
	public void onClose() 
	{
		// Invites are flushed through the adapter before the result is set and the base close
		// runs.
		if (adapter != null) {
			adapter.sendInvites();
		}
		
		if (invited) {
			setResult(RESULT_OK);
		}
		super.onClose();
	}
}
