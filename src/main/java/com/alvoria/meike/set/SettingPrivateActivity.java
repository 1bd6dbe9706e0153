/*
 * Privacy settings screen. It reuses the message-settings layout, relabels its four rows and binds
 * them to four flags in ConfigStore. A flag of 0 shows its box as checked and any other value as
 * unchecked. saveSettings turns all four boxes back into 0/1, writes them to ConfigStore at once
 * and sends them together in one SetConfRequest. That request's reply goes to PrivacySaveCallback
 * along with the id of the box that triggered the save.
 */
package com.alvoria.meike.set;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.news.sendugc.common.LoadingDialog;
import com.alvoria.meike.set.userapi.ConfigStore;
import com.alvoria.meike.set.userapi.SetConfRequest;

public class SettingPrivateActivity extends KXDownloadPicActivity {
	CheckBox receiveBox;
	CheckBox soundBox;
	CheckBox shakeBox;
	CheckBox quietBox;
	Dialog loadingDialog;
	/**
	 * Starts true and is cleared only at the end of loadSettings, so it tells whether the initial
	 * box states are still being applied.
	 */
	boolean loading = true;
	
	/**
	 * setChecked here fires the checked listeners attached in onCreate whenever a box changes,
	 * while loading is still true.
	 */
	private void loadSettings() {
		if (ConfigStore.getInstance().getNotRecommended()==0) {
			receiveBox.setChecked(true);
		} else {
			receiveBox.setChecked(false);
		}
		if (ConfigStore.getInstance().getNotRecommendKx()==0) {
			soundBox.setChecked(true);
		} else {
			soundBox.setChecked(false);
		}
		if (ConfigStore.getInstance().getNopubLogoList()==0) {
			shakeBox.setChecked(true);
		} else {
			shakeBox.setChecked(false);
		}
		if (ConfigStore.getInstance().getNopubCheckin()==0) {
			quietBox.setChecked(true);
		} else {
			quietBox.setChecked(false);
		}
		loading = false;
	}
	
	void saveSettings(int checkBoxId) {
		// Shown with an empty message while the request runs.
		loadingDialog = new LoadingDialog(this, "");
		loadingDialog.show();
		
		// Checked maps to 0 and unchecked to 1, the reverse of how loadSettings reads the flags;
		// e.g. an unchecked receiveBox gives value1 = 1.
		int value1 = 0;
		if (receiveBox.isChecked()) {
			value1 = 0;
		} else {
			value1 = 1;
		}

		int value2 = 0;
		if (soundBox.isChecked()) {
			value2 = 0;
		} else {
			value2 = 1;
		}

		int value3 = 0;
		if (shakeBox.isChecked()) {
			value3 = 0;
		} else {
			value3 = 1;
		}
		
		int value4 = 0;
		if (quietBox.isChecked()) {
			value4 = 0;
		} else {
			value4 = 1;
		}

		
		// ConfigStore is updated before the request is sent.
		ConfigStore.getInstance().setNotRecommended(value1);
		ConfigStore.getInstance().setNotRecommendKx(value2);
		ConfigStore.getInstance().setNopubLogoList(value3);
		ConfigStore.getInstance().setNopubCheckin(value4);
		
		SetConfRequest request = new SetConfRequest();
		// All four values are sent on each save, not only the one that changed.
		request.buildParams(value1, value2, value3, value4);
		// PrivacySaveCallback gets the triggering box id and the four values sent, together with
		// the reply.
		request.requestAsyncSimple(this, new PrivacySaveCallback(this, checkBoxId, value1, value2, value3, value4));
	}
	
	@Override
	protected void initTitleBar(View titleBar) {
		super.initTitleBar(titleBar);
		this.titleBar.setTitleRes(R.string.setting_private_tx);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as SettingMsgActivity; the text views below replace its labels with privacy
        // texts, while the view ids keep their message-setting names.
        this.setContentView(R.layout.setting_msg_activity);
        
        ((TextView)findViewById(R.id.setting_msg_receive_notice)).setText(R.string.setting_private_tx1);
        receiveBox = (CheckBox) findViewById(R.id.setting_msg_receive_notice_cb);
        receiveBox.setOnCheckedChangeListener(new NotRecommendedCheckedListener(this));
        findViewById(R.id.setting_msg_receive_notice_rl).setOnClickListener(new NotRecommendedClickListener(this));
        
        ((TextView)findViewById(R.id.setting_msg_sound_notice)).setText(R.string.setting_private_tx2);
        soundBox = (CheckBox) findViewById(R.id.setting_msg_sound_notice_cb);
        soundBox.setOnCheckedChangeListener(new NotRecommendKxCheckedListener(this));
        findViewById(R.id.setting_msg_sound_notice_rl).setOnClickListener(new NotRecommendKxClickListener(this));
        
        ((TextView)findViewById(R.id.setting_msg_shake_notice)).setText(R.string.setting_everyone_look_tx1);
        shakeBox = (CheckBox) findViewById(R.id.setting_msg_shake_notice_cb);
        shakeBox.setOnCheckedChangeListener(new NopubLogoListCheckedListener(this));
        findViewById(R.id.setting_msg_shake_notice_rl).setOnClickListener(new NopubLogoListClickListener(this));
        
        ((TextView)findViewById(R.id.setting_msg_quite_receive)).setText(R.string.setting_everyone_checkin_tx);
        quietBox = (CheckBox) findViewById(R.id.setting_msg_quite_receive_cb);
        quietBox.setOnCheckedChangeListener(new NopubCheckinCheckedListener(this));
        findViewById(R.id.setting_msg_quite_receive_rl).setOnClickListener(new NopubCheckinClickListener(this));
        
        // Runs after all boxes and listeners are set up.
        loadSettings();
    }
}
