/*
 * Screen for creating, editing or deleting one face entry, made of an icon text, a prefix and a
 * postfix. With a PokeInfoItem extra it runs in edit mode: the fields are filled and the modify
 * controls are shown, while the create button is hidden. Touching the icon field opens
 * FaceViewActivity, whose returned operate code (0 create, 1 save, 2 delete, 3 cancel) runs the
 * same actions as the buttons. Each action shows a cancellable LoadingDialog and keeps the request
 * in currentTask. A package callback then updates PokeModel and finishes the screen. faceType
 * decides whether icon text is sent as typed (type 1) or with its first and last characters
 * dropped.
 */
package com.alvoria.meike.set;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvoria.engine.CallbackTask;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.news.sendugc.common.LoadingDialog;
import com.alvoria.meike.poke.CreatePokeRequest;
import com.alvoria.meike.poke.DeletePokeRequest;
import com.alvoria.meike.poke.ModifyPokeRequest;
import com.alvoria.meike.poke.PokeInfoItem;
import com.alvoria.meike.poke.PokeModel;
import com.alvoria.meike.views.KXEditText;

public class SettingFaceCreateActivity extends KXDownloadPicActivity implements View.OnClickListener {
	/**
	 * Set to the live screen in onCreate; getInstance returns it, building a plain object with new
	 * only when none has been stored yet.
	 */
	private static SettingFaceCreateActivity instance;
	PokeInfoItem editingItem;
	/**
	 * Stays -1 until setFaceType is called or saveFace copies editingItem.type; validateInput
	 * treats -1 as "no icon type chosen".
	 */
	private int faceType = -1;
	
	/**
	 * Replaced by each create, save or delete, and dismissed by the callbacks in this package, so
	 * it is assigned before the request starts.
	 */
	Dialog loadingDialog;
	/**
	 * Holds the request in flight so TaskCancelListener can cancel it when the loading dialog is
	 * cancelled.
	 */
	CallbackTask currentTask;
	
	private RelativeLayout iconLayout;
	private RelativeLayout prefixLayout;
	private RelativeLayout suffixLayout;
	private EditText prefixEdit;
	private EditText suffixEdit;
	private KXEditText iconEdit;
	
	/**
	 * Show the typed prefix and postfix, or the default descriptions when a field is empty;
	 * refreshed by updateDescTexts.
	 */
	TextView prefixDesView;
	TextView suffixDesView;
	
	private Button createButton;
	private Button saveButton;
	private Button deleteButton;
	
	public static SettingFaceCreateActivity getInstance(){
		if (instance==null) {
			instance = new SettingFaceCreateActivity();
		} 
		return instance;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.setting_face_create_activity);
        // Stored before any other setup, so getInstance returns this screen from here on.
        instance = this;
        // Null when opened to create a face; non-null switches every later branch into edit mode.
        editingItem = getIntent().getParcelableExtra(SettingFaceListActivity.FACE_ITEM_EXTRA);
        
        iconLayout = (RelativeLayout) findViewById(R.id.setting_face_create_icon_rl);
        iconEdit = (KXEditText) findViewById(R.id.setting_face_create_icon_et);
        
        prefixEdit = (EditText) findViewById(R.id.setting_face_create_prefix_et);
        prefixEdit.addTextChangedListener(new PrefixTextWatcher(this));
        prefixLayout = (RelativeLayout) findViewById(R.id.setting_face_create_prefix_rl);
        suffixEdit = (EditText) findViewById(R.id.setting_face_create_suffix_et);
        suffixEdit.addTextChangedListener(new SuffixTextWatcher(this));
        suffixLayout = (RelativeLayout) findViewById(R.id.setting_face_create_suffix_rl);
        
        prefixDesView = (TextView)findViewById(R.id.setting_face_des_tv2);
        suffixDesView = (TextView)findViewById(R.id.setting_face_des_tv4);
        
        createButton = (Button) findViewById(R.id.setting_face_create_btn);
        saveButton = (Button) findViewById(R.id.setting_face_save_btn);
        deleteButton = (Button) findViewById(R.id.setting_face_del_btn);
        createButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // The title choice reads editingItem, so it must be assigned before this call.
        showDescHint();
        if(editingItem!=null){
        	fillFromItem();
        	findViewById(R.id.setting_face_modify_face_rl).setVisibility(View.VISIBLE);
        	createButton.setVisibility(View.GONE);
        }else{
        	// In create mode both edits are empty, so the description views get the default
        	// resource strings.
        	updateDescTexts();
        	findViewById(R.id.setting_face_modify_face_rl).setVisibility(View.GONE);
        	createButton.setVisibility(View.VISIBLE);
        }
    }
	
	// 显示脸图标输入框功能说明
	private void showDescHint(){
		if(editingItem == null){
			titleBar.setTitleRes(R.string.setting_face_create_des);
		}else{			
			titleBar.setTitleRes(R.string.setting_face_edit_des);
		}
	}
	
	// 删除 脸图标
	private void deleteFace(){
		// Closes the keyboard before the modal dialog covers the screen.
		hideSoftInput();
		loadingDialog = new LoadingDialog(this, getString(R.string.setting_face_deleting));
		loadingDialog.setOnCancelListener(new TaskCancelListener(this));
		loadingDialog.show();

		DeletePokeRequest request = new DeletePokeRequest();
		// Parameters come from editingItem, so deletion expects edit mode.
		request.buildParams(editingItem);
		currentTask = request.requestAsyncSimple(this, new FaceDeleteCallback(this));
	}
	
	// 保存修改表脸图标
	private void saveFace(){
		// 0 means a toast was already shown and nothing happens; 1 means nothing changed, so the
		// screen closes with RESULT_CANCELED; 2 or 3 go on to a modify request.
		if(validateInput() == 0){
			
		}else if(validateInput()== 1){
			setResult(Activity.RESULT_CANCELED);
			finish();
		}else{
			String iconStr = iconEdit.getText().toString();
			if(editingItem!=null){
				// If the typed icon still contains the stored content, the edited item's type is
				// kept; e.g. content "ab" inside "[ab]" keeps its non-1 type.
				if(iconStr.contains(editingItem.content)){
					faceType = editingItem.type;
				}
				
				// Switching to a different icon counts as a new entry, so it is refused once
				// PokeModel holds 50 or more.
				if(faceType == 1){
					if(!iconStr.equals(editingItem.content)){
						int count = PokeModel.getInstance().getPokes().size();
						if(count>= 50){
							showToastById(R.string.setting_face_more_data);
							return;
						}
					}
				}else{
					// For a bracketed face such as "[ab]", dropping both brackets gives "ab".
					// That value is compared with the stored content of the edited item.
					if(iconStr.length()>3){
						// Only icons longer than three characters are compared, so "[a]" (length
						// 3) skips the 50-entry check while "[ab]" yields "ab".
						String sub = iconStr.substring(1, iconStr.length()-1);
						if(!sub.equals(editingItem.content)){
							int count = PokeModel.getInstance().getPokes().size();
							if(count>=50){
								showToastById(R.string.setting_face_more_data);
								return;
							}
						}
					}
				}
			}
			
			hideSoftInput();
			loadingDialog = new LoadingDialog(this, getString(R.string.setting_face_saving));
			loadingDialog.setOnCancelListener(new TaskCancelListener(this));
			loadingDialog.show();

			ModifyPokeRequest request = new ModifyPokeRequest();
			PokeInfoItem item = new PokeInfoItem();
			item.type = faceType;
			if (faceType == 1) {
				item.content = iconEdit.getText().toString();
			}else{
				// A non-1 type drops the first and last characters, e.g. "[ab]" is sent as "ab";
				// this expects at least two characters.
				item.content = iconEdit.getText().toString().substring(1, iconEdit.getText().toString().length()-1);
			}
			item.prefix = prefixEdit.getText().toString();
			item.postfix = suffixEdit.getText().toString();
			request.buildParams(item);//构建请求参数
			// The callback receives this exact item, so PokeModel ends up holding what was sent.
			currentTask = request.requestAsyncSimple(this, new FaceSaveCallback(this, item));
		}
	}
	
	// 创建脸图标
	private void createFace(){
		// Without editingItem, validateInput returns only 0 or 1, so any result but 0 means
		// proceed.
		if(validateInput() == 0){
			
		}else{
			hideSoftInput();
			loadingDialog = new LoadingDialog(this, getString(R.string.setting_face_creating));
			loadingDialog.setOnCancelListener(new TaskCancelListener(this));
			loadingDialog.show();

			CreatePokeRequest request = new CreatePokeRequest();
			PokeInfoItem item = new PokeInfoItem();
			item.type = faceType;
			if (faceType == 1) {
				item.content = iconEdit.getText().toString();
			}else{
				// Same stripping as in saveFace: the icon must be at least two characters long.
				item.content = iconEdit.getText().toString().substring(1, iconEdit.getText().toString().length()-1);
			}
			item.prefix = prefixEdit.getText().toString();
			item.postfix = suffixEdit.getText().toString();
			request.buildParams(item);
			// Stored in currentTask so cancelling the dialog can stop this create request.
			currentTask = request.requestAsyncSimple(this, new FaceCreateCallback(this, item));
		}
	}
	
	// 验证输入
	private int validateInput(){
		// Returns 0 after a toast when the icon is empty or both prefix and postfix are empty.
		// Otherwise it returns 1 for no change or create mode, 2 when the prefix or postfix
		// differs from editingItem, and 3 when only the icon text differs.
		if(TextUtils.isEmpty(iconEdit.getText().toString())){
			showToastById(R.string.setting_face_create_icon_null);
			return 0;
		}
		// Raw text is compared with stored content, so "[ab]" against stored "ab" already counts
		// as changed and gives 3.
		int result = editingItem!=null && !iconEdit.getText().toString().equals(editingItem.content) ? 3 : 1;
		
		// 验证前辍和后辍
		if(TextUtils.isEmpty(prefixEdit.getText().toString()) && TextUtils.isEmpty(suffixEdit.getText().toString())){
			showToastById(R.string.setting_face_create_prefix_null);
			return 0;
		}
		
		// A prefix or postfix change overrides 3 with 2.
		if(editingItem!=null && !prefixEdit.getText().toString().equals(editingItem.prefix)){
			result=2;
		}
		if(editingItem!=null && !suffixEdit.getText().toString().equals(editingItem.postfix)){
			result=2;
		}
		if(editingItem != null){
			// With no icon type chosen, the icon comparison is dropped: 2 is kept and 3 becomes 1.
			if(faceType==-1){
				if(result == 2){//前辍或后辍有改变
					return result;
				}else{
					return 1;
				}
			}else{
				// If the typed icon matches a stored entry of the same type, it counts as
				// unchanged: 2 stays 2 and 3 becomes 1. Non-1 icons are matched after dropping
				// their first and last characters.
				for(int i=0;i<PokeModel.getInstance().getPokes().size();i++){
					if(faceType == ((PokeInfoItem) PokeModel.getInstance().getPokes().get(i)).type){
						if(faceType == 1){
							if(iconEdit.getText().toString().equals(((PokeInfoItem) PokeModel.getInstance().getPokes().get(i)).content)){
								if(result == 2){
									return  result;
								}else{
									return 1;
								}
							}
						}else{
							String resultStr = iconEdit.getText().toString().substring(1, iconEdit.getText().toString().length()-1);
							if(resultStr.equals(((PokeInfoItem) PokeModel.getInstance().getPokes().get(i)).content)){
								if(result == 2){
									return result;
								}else{
									return 1;
								}
							}
						}
					}
				}
			}
		}
		// Reached in edit mode when no stored entry matches, and always in create mode, where
		// result is 1.
		return result;
	}

	private void fillFromItem(){
		if(editingItem!=null){
			// Rebuilds the text the picker produces: type 1 content as stored, any other type
			// wrapped in brackets, e.g. "ab" shows as "[ab]".
			if(editingItem.type == 1){
				iconEdit.insertText(editingItem.content);
			}else{
				iconEdit.insertText("["+editingItem.content+"]");
			}
			prefixEdit.setText(editingItem.prefix);
			suffixEdit.setText(editingItem.postfix);
			updateDescTexts();
		}
	}
	
	void updateDescTexts(){
		String prefixDes = this.getResources().getString(R.string.setting_face_create_prefix_des);
		String suffixDes = this.getResources().getString(R.string.setting_face_create_suffix_des);
		
		// Each description falls back to its resource string only while its edit is empty.
		if(!TextUtils.isEmpty(prefixEdit.getText().toString()) ){
			prefixDes = prefixEdit.getText().toString();
		}
		if(!TextUtils.isEmpty(suffixEdit.getText().toString())){
			suffixDes = suffixEdit.getText().toString();
		}
		prefixDesView.setText(prefixDes);
		suffixDesView.setText(suffixDes);
	}
	
	private void openFacePicker(){
		hideSoftInput();
		iconEdit.requestFocus();
		Intent intent = new Intent(this, FaceViewActivity.class);
		// Mode 1 tells the picker the screen is editing and 0 that it is creating; request code 0
		// is the only one handleActivityResult acts on.
		if(editingItem!=null){
			intent.putExtra("mode", 1);
		}else{
			intent.putExtra("mode", 0);
		}
		startActivityForResult(intent, 0);		
	}
	
	public KXEditText getIconEdit(){
		return iconEdit;
	}
	
	/**
	 * Besides the copy in saveFace, this is the only way faceType changes; createFace and saveFace
	 * read it to choose how the icon text is stored.
	 */
	public void setFaceType(int faceType){
		this.faceType = faceType;
	}
	
	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		super.handleActivityResult(requestCode, resultCode, data);
		if(requestCode == 0){
			if(resultCode == Activity.RESULT_OK){
				// A missing operate extra reads as 0 and so runs createFace; unknown codes do
				// nothing.
				if(((Intent)data).getIntExtra("operate", 0)==0){
					// Create
					createFace();
		        }else if(((Intent)data).getIntExtra("operate", 0)==1){
					// Save
					saveFace();
				}else if(((Intent)data).getIntExtra("operate", 0)==2){
					// Delete
					deleteFace();
				}else if(((Intent)data).getIntExtra("operate", 0) == 3){
					setResult(Activity.RESULT_CANCELED);
					finish();
				}
			}else{
				// A non-OK picker result only records RESULT_CANCELED; the screen stays open.
				setResult(Activity.RESULT_CANCELED);
			}
		}
	}

	public void focusPrefixEdit(){
		Handler refreshHandler = new Handler();
		// FaceCreateRefreshRunnable runs 100 ms later on this thread, after the focus request
		// below has been applied.
		refreshHandler.postDelayed(new FaceCreateRefreshRunnable(this), 100);
		prefixEdit.requestFocus();
	}
	
	public void focusSuffixEdit(){
		Handler refreshHandler = new Handler();
		// Shows the soft keyboard 100 ms after the postfix field takes focus.
		refreshHandler.postDelayed(new SuffixFocusTask(this), 100);
		suffixEdit.requestFocus();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    // Only ACTION_DOWN is inspected, and the event still goes to super. A press on the icon
	    // field or its row opens the picker; presses on the prefix or postfix rows focus their
	    // edits.
	    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
	    	if(isTouchInView(ev.getX(0), ev.getY(0), iconEdit) || isTouchInView(ev.getX(0), ev.getY(0), iconLayout)){
				openFacePicker();
			}else if(isTouchInView(ev.getX(0), ev.getY(0), prefixEdit) || isTouchInView(ev.getX(0), ev.getY(0), prefixLayout)){
				prefixEdit.requestFocus();
			}else if(isTouchInView(ev.getX(0), ev.getY(0), suffixEdit) || isTouchInView(ev.getX(0), ev.getY(0), suffixLayout)){
				suffixEdit.requestFocus();
			}
	    }
	    return super.dispatchTouchEvent(ev);
	} 
	
	@Override
	public void onClose() {
		// Reports RESULT_CANCELED before closing, so the caller gets no change signal.
		setResult(Activity.RESULT_CANCELED);
		super.onClose();
	}

	@Override
	public void onClick(View v) {
		// Buttons run the same three actions as the picker's operate codes 0, 1 and 2.
		switch (v.getId()) {
		case R.id.setting_face_create_btn:
			createFace();
			break;
		case R.id.setting_face_save_btn:
			saveFace();
			break;
		case R.id.setting_face_del_btn:
			deleteFace();
			break;
		default:
			break;
		}
	}
}
