/*
 * Click handler for recommended-app rows. It reads a five-string tag from the clicked view and
 * launches the app if a package with that name is installed. Otherwise it may open
 * InstallAppDialogActivity with the download details, depending on an int stored under the app
 * name in the app_install_info preferences.
 */
package com.alvoria.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.alvoria.meike.set.InstallAppDialogActivity;

import java.util.ArrayList;
import java.util.List;

class SettingAppClickListener implements OnClickListener {
	
	final SettingAppLinearLayout layout;
	
	SettingAppClickListener(SettingAppLinearLayout layout) {
		this.layout = layout;
	}
	
	private void promptInstall(String url,String name,String logo) {
    	SharedPreferences sp = layout.context.getSharedPreferences("app_install_info",
				Context.MODE_PRIVATE);
    	// -1, meaning nothing stored, and 1 both open the dialog; any other stored value skips the
    	// prompt.
    	int i = sp.getInt(name, -1);
    	if(i == -1) {
    		openInstallDialog(url,name,logo);
    	} else if(i == 1) {
    		openInstallDialog(url,name,logo);
    	}

    }
    
    private boolean isAppInstalled(String packageName) {
    	PackageManager pm = this.layout.context.getPackageManager();
		List<PackageInfo> list = pm.getInstalledPackages(0);
		for ( int i = 0; i < list.size(); i++){
			if(list.get(i).packageName.equalsIgnoreCase(packageName)) {
				return true;
			}
		}
		return false;
    }
    
    private void openInstallDialog(String url,String name,String logo) {
		Intent intent = new Intent(layout.context, InstallAppDialogActivity.class);
    	Bundle bundle = new Bundle();
    	bundle.putInt("dialogtype",1);
    	bundle.putString("download_url",url);
    	bundle.putString("appname", name);
    	bundle.putString("logo", logo);
    	intent.putExtras(bundle);
    	// The two flags are separate bits, so adding them equals OR-ing them; NEW_TASK lets a
    	// non-activity context start the activity.
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP+Intent.FLAG_ACTIVITY_NEW_TASK);
    	layout.context.startActivity(intent);
    }
    @Override
	public void onClick(View v) {
    	
		// The tag must be an ArrayList holding package name, activity suffix, download URL, app
		// name and logo at indexes 0 to 4.
		ArrayList<String> list = (ArrayList<String>)v.getTag();
		String packageName = list.get(0);
		String activity = list.get(1);
		String url = list.get(2);
		String name = list.get(3);
		String logo = list.get(4);
		
		if(isAppInstalled(packageName)) {
			// The class name is the package name with the activity value appended, e.g.
			// com.example.app and .Main give com.example.app.Main.
			ComponentName cn = new ComponentName(packageName,packageName+activity);  
			try {
				Intent i = new Intent();
				i.setComponent(cn);  
				layout.context.startActivity(i);
			} catch (Exception e) {
				Log.e("SettingAppLinearLayout", "没有找到应用程序");
			}
		}
		else {
			promptInstall(url,name,logo);
		}
	}

}
