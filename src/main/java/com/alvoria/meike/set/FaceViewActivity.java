/*
 * Overlay window for the face editor: its smiley panel works with the icon field borrowed from
 * SettingFaceCreateActivity's instance, and a press outside the icon row and panel closes the
 * window. Depending on where that press lands, it moves focus to the prefix or suffix field, or
 * returns an "operate" code to the caller: 0 create, 1 save, 2 delete or 3 top-left corner.
 */
package com.alvoria.meike.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alvoria.meike.KXActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.SmileyPanel;
import com.alvoria.meike.views.KXEditText;

public class FaceViewActivity extends KXActivity {
	private SmileyPanel smileyPanel;
	KXEditText editText;
	Context context;
	private RelativeLayout iconLayout;
	private RelativeLayout prefixLayout;
	private RelativeLayout suffixLayout;
	private Button createButton;
	private Button saveButton;
	private Button deleteButton;
	
	private int mode = 0;	//0:create	1:touch icon
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.face_view_window);
		context = this;
		mode = this.getIntent().getIntExtra("mode", 0);

		smileyPanel = (SmileyPanel) findViewById(R.id.face_view_smiley_panel);
		smileyPanel.setSmileyListener(new FaceSelectListener(this));
		editText = SettingFaceCreateActivity.getInstance().getIconEdit();
		iconLayout = (RelativeLayout) findViewById(R.id.setting_face_create_icon_rl);
		prefixLayout = (RelativeLayout) findViewById(R.id.setting_face_create_prefix_rl);
		suffixLayout = (RelativeLayout) findViewById(R.id.setting_face_create_suffix_rl);
		createButton = (Button) findViewById(R.id.setting_face_create_btn);
		saveButton = (Button) findViewById(R.id.setting_face_save_btn);
		deleteButton = (Button) findViewById(R.id.setting_face_del_btn);
		
		// In mode 0 the create button stays hidden but keeps its layout space while the modify row
		// is removed; any other mode swaps which of the two keeps its space.
		if(mode==0){
			createButton.setVisibility(View.INVISIBLE);
			findViewById(R.id.setting_face_modify_face_rl).setVisibility(View.GONE);
		}else{
			createButton.setVisibility(View.GONE);
			findViewById(R.id.setting_face_modify_face_rl).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Only the first pointer of a press is tested; a press inside the icon row or the
			// smiley panel is left alone, so the panel and the field keep working.
			if(!isTouchInView(event.getX(0), event.getY(0), iconLayout)&& 
					!isTouchInView(event.getX(0), event.getY(0), smileyPanel)){
				if(isTouchInView(event.getX(0), event.getY(0), prefixLayout)){	//实现切换到表情前缀编辑框
					SettingFaceCreateActivity.getInstance().focusPrefixEdit();
					this.finish();
				}else if(isTouchInView(event.getX(0), event.getY(0), suffixLayout)){	//实现切换到表情后缀编辑框
					SettingFaceCreateActivity.getInstance().focusSuffixEdit();
					this.finish();
				}else if(isTouchInView(event.getX(0), event.getY(0), createButton)){
					Intent data = new Intent();
					data.putExtra("operate", 0);
					this.setResult(RESULT_OK, data);
					this.finish();
				}else if(isTouchInView(event.getX(0), event.getY(0), saveButton)){
					Intent data = new Intent();
					data.putExtra("operate", 1);
					this.setResult(RESULT_OK, data);
					this.finish();
				}else if(isTouchInView(event.getX(0), event.getY(0), deleteButton)){
					Intent data = new Intent();
					data.putExtra("operate", 2);
					this.setResult(RESULT_OK, data);
					this.finish();
				}
				else if(event.getX(0)>=0 && event.getX(0)*density<=52 && 
						event.getY(0)>=0 && event.getY(0)*density<=44){
					Intent data = new Intent();
					data.putExtra("operate", 3);
					this.setResult(RESULT_OK, data);
					this.finish();
				}else{
					this.finish();
				}
			}
		}

		// The event is still dispatched normally after finish is called.
		return super.dispatchTouchEvent(event);
	}

}
