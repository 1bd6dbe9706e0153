/*
 * Dialog offering a launcher shortcut for the app. onCreate inflates its layout and attaches
 * listeners to the OK and cancel buttons; addShortcut broadcasts the launcher's install-shortcut
 * intent with the app name, its icon and an intent that opens StartActivity.
 */
package com.alvoria.meike.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.alvoria.meike.R;

public class ShortcutDialog extends AlertDialog{

	private Button okButton;
	private Button cancelButton;
	/**
	 * Kept for addShortcut, which needs it for resources, the icon and the broadcast.
	 */
	private Context context;
	
	public ShortcutDialog(Context context, int theme){
		super(context, theme);
		this.context=context;
	}
	
	/**
	 * 添加快捷方式
	 */
	final void addShortcut(){
		Intent intent=new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		
		String shortcutName=context.getResources().getString(R.string.app_name);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
		
		Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(context, R.drawable.icon);
		
		Intent mainIntent = new Intent(context, StartActivity.class);
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, mainIntent);	
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		
		// With duplicate set to false, the launcher is asked not to add a second shortcut when one
		// already exists.
		intent.putExtra("duplicate", false);
		context.sendBroadcast(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.add_shortcut_dialog);
		
		okButton=(Button)this.findViewById(R.id.ok_btn);
		okButton.setOnClickListener(new ConfirmDismissListener(this));
		
		
		cancelButton=(Button)this.findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(new DismissClickListener(this));
	}
}
