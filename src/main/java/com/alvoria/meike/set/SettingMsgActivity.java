/*
 * Message-notification settings with four check boxes. Each box is backed by an int in the private
 * "setting" preferences file, where 0 means off, any other value on, and a missing key defaults to
 * 1. onCreate wires each box and its row to listener classes, then loadSettings sets the boxes
 * from storage. saveSetting writes a single flag chosen by key. When receiving messages is off,
 * the sound, shake and quiet boxes are disabled.
 */
package com.alvoria.meike.set;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.user.UserManager;

public class SettingMsgActivity extends KXDownloadPicActivity {
	CheckBox receiveNoticeBox;
	CheckBox soundNoticeBox;
	CheckBox shakeNoticeBox;
	CheckBox quietReceiveBox;
	
	/**
	 * Runs after the boxes are found in onCreate; setChecked fires the checked listeners attached
	 * there whenever a box changes state.
	 */
	private void loadSettings() {
		SharedPreferences settings = this.getSharedPreferences("setting", MODE_PRIVATE);
		
		int receiveMsg = settings.getInt("receiveMessage", 1);
		int soundMsg = settings.getInt("sound_notice", 1);
		int shakeMsg = settings.getInt("shake_notice", 1);
		int quietMsg = settings.getInt("receiveMessageQuite", 1);
		if (receiveMsg==0) {
			receiveNoticeBox.setChecked(false);
			// Only the off case is handled, since the sub-option boxes start enabled.
			setSubOptionsEnabled(false);
		} else {			
			receiveNoticeBox.setChecked(true);
		}
		if (soundMsg==0) {
			soundNoticeBox.setChecked(false);
		} else {			
			soundNoticeBox.setChecked(true);
		}	
		if (shakeMsg==0) {
			shakeNoticeBox.setChecked(false);
		} else {			
			shakeNoticeBox.setChecked(true);
		}
		if (quietMsg==0) {
			quietReceiveBox.setChecked(false);
		} else {			
			quietReceiveBox.setChecked(true);
		}
	}
	
	void setSubOptionsEnabled(boolean enabled) {
		soundNoticeBox.setEnabled(enabled);
		shakeNoticeBox.setEnabled(enabled);
		quietReceiveBox.setEnabled(enabled);
	}
	
	/**
	 * id selects the key, and any id other than the first three writes receiveMessageQuite; e.g.
	 * id "x" with true stores receiveMessageQuite = 1.
	 */
	void saveSetting(boolean receiveMsg, String id) {
		SharedPreferences settings = getSharedPreferences("setting",MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		if ("receiveMessage".equals(id)) {
			editor.putInt("receiveMessage", receiveMsg?1:0);
		}
		else if("sound_notice".equals(id)){
			editor.putInt("sound_notice", receiveMsg?1:0);
		}
		else if("shake_notice".equals(id)){
			editor.putInt("shake_notice", receiveMsg?1:0);
		}
		else{
			editor.putInt("receiveMessageQuite", receiveMsg?1:0);
		}
		// commit writes synchronously on the calling thread, and its success flag is not checked.
		editor.commit();
	}	
	
	@Override
	protected void initTitleBar(View titleBar) {
		super.initTitleBar(titleBar);
		this.titleBar.setTitleRes(R.string.setting_msg_push);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.setting_msg_activity);
        
        receiveNoticeBox = (CheckBox) findViewById(R.id.setting_msg_receive_notice_cb);
        receiveNoticeBox.setOnCheckedChangeListener(new ReceiveNoticeCheckedListener(this));
        findViewById(R.id.setting_msg_receive_notice_rl).setOnClickListener(new ReceiveNoticeClickListener(this));
        
        soundNoticeBox = (CheckBox) findViewById(R.id.setting_msg_sound_notice_cb);
        soundNoticeBox.setOnCheckedChangeListener(new SoundNoticeListener(this));
        findViewById(R.id.setting_msg_sound_notice_rl).setOnClickListener(new SoundNoticeClickListener(this));
        
        shakeNoticeBox = (CheckBox) findViewById(R.id.setting_msg_shake_notice_cb);
        shakeNoticeBox.setOnCheckedChangeListener(new ShakeNoticeCheckedListener(this));
        findViewById(R.id.setting_msg_shake_notice_rl).setOnClickListener(new ShakeNoticeClickListener(this));
        
        quietReceiveBox = (CheckBox) findViewById(R.id.setting_msg_quite_receive_cb);
        quietReceiveBox.setOnCheckedChangeListener(new QuietReceiveCheckedListener(this));
        findViewById(R.id.setting_msg_quite_receive_rl).setOnClickListener(new QuietReceiveClickListener(this));
        
        // Without a signed-in user the setting_msg_text_below view is hidden.
        if (UserManager.getInstance().getCurrentUser()==null) {
        	findViewById(R.id.setting_msg_text_below).setVisibility(View.GONE);
        }
        // Runs last, once every box exists and has its listener.
        loadSettings();
    }
}
