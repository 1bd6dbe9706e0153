/*
 * Drives a guide screen where the user sets a display name, an avatar and a profile background, in
 * two modes chosen by the acount_type extra: 0 for the main actor, other values for a sub actor.
 * Touches are sorted in dispatchTouchEvent, which records selectedOption and then calls
 * onNextClicked or onLogoSetNext. Those methods upload a changed name, open the logo options
 * dialog, cycle the background, or go on to finishSetup or uploadLogo. Image uploads are queued on
 * TaskQueue with this activity's handler, registered in onCreate, so handleMessage can write the
 * resulting URLs into the stored user. Comparing bgIndex with oldIndex decides whether the chosen
 * background still has to be uploaded.
 */
package com.alvoria.meike.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.alvoria.engine.CallbackTask;
import com.alvoria.engine.EngineResult;
import com.alvoria.log.DialogFactory;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.ImageSource;
import com.alvoria.meike.MediaUrl;
import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.news.sendugc.common.LoadingDialog;
import com.alvoria.meike.set.CropPictureActivity;
import com.alvoria.meike.set.SettingActivity;
import com.alvoria.meike.set.userapi.EnableMaskRequest;
import com.alvoria.meike.set.userapi.SetCoverRequest;
import com.alvoria.meike.set.userapi.SetInfoRequest;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.Task;
import com.alvoria.meike.task.TaskQueue;
import com.alvoria.meike.views.KXImageSwitcher;
import com.alvoria.user.KxActor;
import com.alvoria.user.User;
import com.alvoria.user.UserManager;

import java.io.File;
import java.util.Random;

public class GuideLogoSetActivity extends CropPictureActivity {
	
	private ImageView logoView;
	private EditText nameEdit;
	
	KXImageSwitcher bgSwitcher;
	private ImageButton refreshButton;
	Animation inAnimation;
	Animation outAnimation;
	
	private MediaUrl logoFace;

	Dialog dialog;
	/**
	 * Last control touched, as recorded by dispatchTouchEvent: 1 left button, 2 right button, 3
	 * logo, 4 refresh, 5 anywhere else. onNextClicked switches on this value.
	 */
	int selectedOption = 5;
	
	private String logoUrlBase = "http://img.example/i/syscover/1.jpg";
	
	private SubmitLogoTask uploadTask;
	

	/**
	 * Index of the background the account already had, or -1 when the current cover has no
	 * built-in index. finishSetup uploads a cover only when bgIndex differs from it.
	 */
	private int oldIndex = -1;
	int bgIndex = 0;
	private int resId = 0;
	CallbackTask uploadRequest;
	int submitState;
	/**
	 * Holds the main actor's current name, which is compared with the edited text to decide
	 * whether a rename must be uploaded.
	 */
	private String currentLogo = "";
	
	private void updateHints() {
		
		// Mode 0 hides both title buttons, so only the other touch targets act. Other modes keep
		// the buttons, title the screen for account creation and hide the name field.
		if (subMode == 0) {
			titleBar.hideLeftButton();
			titleBar.hideRightButton();
			titleBar.setRightButtonText(R.string.guide_next);
			this.findViewById(R.id.guide_begin_tv2).setVisibility(View.VISIBLE);
			this.findViewById(R.id.guide_begin_tv3).setVisibility(View.GONE);
		}else {
			titleBar.setTitleRes(R.string.setting_create_acount);
			titleBar.setRightButtonText(R.string.complete);
			nameEdit.setVisibility(View.GONE);
			this.findViewById(R.id.guide_begin_tv2).setVisibility(View.GONE);
			this.findViewById(R.id.guide_begin_tv3).setVisibility(View.VISIBLE);
		}
	}
	
	final void onNameConfirmed() {
				
		nameEdit.clearFocus();
		nameEdit.setBackgroundResource(R.drawable.input_setinfo_name_trans);
		
		this.hideSoftInput();
	}
	
	/**
	 * Places the caret at the length of the trimmed text, so when the text has trailing spaces the
	 * caret sits before them.
	 */
	private void highlightName() {
		nameEdit.setBackgroundResource(R.drawable.input_setinfo_name);
		nameEdit.setSelection(nameEdit.getText().toString().trim().length());
	}
	
	private void onNextClicked() {
		
		User user = UserManager.getCurrentUser();
		if (user != null && user.getMainActor() != null) {
			currentLogo = user.getMainActor().getName();
		}
		String name = nameEdit.getText().toString().trim();
		
		// In mode 0, a name shorter than two characters after trimming, or after also stripping
		// leading spaces, stops here with no feedback and no action for selectedOption.
		if (subMode == 0 && (TextUtils.isEmpty(name) || name.length() < 2 || SettingActivity.trimLeadingSpaces(name).length() < 2)){
			return;
		}
		
		if (subMode == 0) {
			name = SettingActivity.trimLeadingSpaces(name);
			nameEdit.setText(name);
		}
						
		// A changed name is uploaded first, and the action of the touched control is skipped for
		// this touch.
		if (subMode == 0 && !name.equals(currentLogo)) {
			this.onNameConfirmed();
			uploadName(name);
		} else {
			this.onNameConfirmed();
			
			switch (selectedOption) {
			
			case 2:
				this.onLogoSetNext();
				break;
				
			case 3: {
				String title = getString(R.string.guide_logo_set);
				showItemsDialog(title, R.array.logo_set_options);
			}
			break;
			
			case 4:
				// Pre-increments and then wraps into 0..9, so index 9 moves to 0 and -1 (an
				// unknown cover) moves to 0.
				bgIndex = ++bgIndex % 10;
				bgSwitcher.setInAnimation(inAnimation);
				bgSwitcher.setOutAnimation(outAnimation);
				bgSwitcher.setImageDrawable(getResources().getDrawable(KxActor.getProfileDrawable(bgIndex)));
				break;
			default:
				break;
			
			}
			
		}
	}
	
	/**
	 * With no logo picked, the user is prompted first. With a logo, mode 0 finishes the guide and
	 * other modes upload through EnableMaskRequest.
	 */
	final void onLogoSetNext() {
		if (logoFace == null) {
			
			// The prompt is created only when no dialog is showing, so repeated taps do not stack
			// dialogs.
			if (dialog == null || !dialog.isShowing()) {
				dialog = DialogFactory.createDialog(this, R.string.guide_logo_not_set, R.string.guide_logo_not_set_continue, R.string.guide_logo_not_set_set, new SetLogoPositiveListener(this), new GuideLogoSetDialogListener(this));
				dialog.show();
			}
			
		}else {
			if (subMode == 0) {
				finishSetup();
			}else {
				uploadLogo();
			}
		}
	}
	
	final void finishSetup() {
		
		// The cover is uploaded only when the background was changed. The upload is queued on
		// TaskQueue, and this method goes straight on to MainActivity without waiting for it.
		if (this.oldIndex != this.bgIndex) {
			
			StringBuffer sb = new StringBuffer();
			// Keeps the first 30 characters of logoUrlBase, which is everything up to the file
			// name, and appends bgIndex + 1, so bgIndex 2 gives .../3.jpg.
			sb.append(this.logoUrlBase.substring(0, 30)).append(this.bgIndex + 1).append(".jpg");
			this.coverMode = 1;
			this.uploadLogoFile(sb.toString());
		}
		
		Intent intent = new Intent(this, MainActivity.class);
		intent.setAction("com.alvoria.meike.setlogo");
		this.startActivity(intent);
		this.finish();
	}
	
	protected void uploadLogo() {
		
		// Shows a loading dialog unless one is already showing; its cancel listener gets this
		// activity.
		if(dialog == null || !dialog.isShowing()){
			dialog = new LoadingDialog(this, "");
			dialog.setOnCancelListener(new SetLogoCancelListener(this));
			dialog.show();
		}

		StringBuffer sb2 = new StringBuffer();
		sb2.append(this.logoUrlBase.substring(0, 30)).append((this.bgIndex + 1)).append(".jpg");
		
		EnableMaskRequest request = new EnableMaskRequest();
		// Without a cropped file at outputPath, only the chosen system cover URL is sent;
		// otherwise the file is uploaded along with that URL.
		if (this.outputPath == null) {
			request.buildSysCoverParams(sb2.toString());
		}else {
			request.buildUploadParams(new File(outputPath), sb2.toString());
		}
		// The returned CallbackTask is kept in uploadRequest and dropped in onDestroy.
		uploadRequest = request.requestAsyncSimple(this, new FaceUploadCallback(this));
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent intent)
	{
		if (resultCode == this.RESULT_OK)
		{
			// Request code 7107 with RESULT_OK treats outputPath as the new logo: it is previewed
			// at 80_80 and uploaded by SubmitLogoTask. Every result still reaches the superclass.
			if(requestCode == 7107)
			{
				logoView.setPadding(6, 6, 6, 6);
				this.findViewById(R.id.guide_logo_set_btn_bg).setVisibility(View.VISIBLE);
				
				logoFace = new MediaUrl(outputPath, ImageSource.FILE);
				logoFace.suffix = "80_80";
				imageLoader.displayDefaultLogo(logoView, logoFace, ImageSize2.IMG_70);
				
				uploadTask = new SubmitLogoTask(this);
				uploadTask.execute(outputPath);
			}
		}
		super.handleActivityResult(requestCode, resultCode, intent);
	}
	
	// Updates the cached avatar or cover once a logo or cover task finishes or fails.
	@Override
	protected boolean handleMessage(Message msg) {
		
		// A null message is reported as handled without reaching the superclass.
		if (msg == null)
			return true;
		
		// Only TaskQueue messages are acted on here; every non-null message then goes to the
		// superclass.
		if (TaskQueue.isTaskMessage(msg)) {
			Task task = (Task) msg.obj;
			if (task != null) {

				EngineResult result = task.getResult();
				if (task.isFinished()) {
					// The first result item is taken as the new image URL.
					String newUrl = (String) result.getItems().get(0);
					if (task.getBizType() == ActionType.set_logo) {
						// Type code 0 means the task was queued in mode 0, so the main actor is
						// updated; any other code updates the sub actor.
						if (task.getTypeCode() == 0) {
							UserManager.getCurrentUser().getMainActor().setAvatarUrl(newUrl);
						}else {
							UserManager.getCurrentUser().getSubActor().setAvatarUrl(newUrl);
						}
						
					}else {
						if (task.getTypeCode() == 0) {
							UserManager.getCurrentUser().getMainActor().setCoverUrl(newUrl);
						}else {
							UserManager.getCurrentUser().getSubActor().setCoverUrl(newUrl);
						}
						
					}
					UserManager.saveUser(UserManager.getCurrentUser());
				} else if (task.isFailed()) {
					// On failure the main actor's logo or cover is cleared, whatever the type
					// code.
					if (task.getBizType() == ActionType.set_logo) {
						UserManager.getCurrentUser().getMainActor().clearLogo();
					}else {
						UserManager.getCurrentUser().getMainActor().clearCover();
					}
					
				}
			}
		}

		return super.handleMessage(msg);
	}
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		
		// Only ACTION_DOWN decides which control was hit. Controls are checked in this order: name
		// field, left button, right button, logo, refresh, and the first match wins.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isTouchInView(event.getX(0), event.getY(0), nameEdit)) {
				highlightName();
			} else if (titleBar.getVisibleLeftView() != null && isTouchInView(event.getX(0), event.getY(0), titleBar.getVisibleLeftView())) {
				// The left button acts only outside mode 0, where it cancels the screen.
				if (subMode != 0) {
					selectedOption = 1;
					setResult(RESULT_CANCELED);
					finish();
				}
			} else if(titleBar.getVisibleRightView() != null && isTouchInView(event.getX(0), event.getY(0), titleBar.getVisibleRightView())){
				selectedOption = 2;
				// In mode 0 the right button runs the name check first; in other modes it goes
				// straight to the logo step.
				if (subMode == 0) {
					this.onNextClicked();
				}else {
					this.onLogoSetNext();
				}
			} else if (isTouchInView(event.getX(0), event.getY(0), logoView)) {
		    	selectedOption = 3;
		    	logoView.setImageResource(R.drawable.btn_setinfo_changehead_pressed);
		    	this.onNextClicked();
			} else if (isTouchInView(event.getX(0), event.getY(0), refreshButton)) {
				selectedOption = 4;
		    	this.onNextClicked();
			}else {
				// In mode 0, a touch anywhere else also commits the name, which confirms it and
				// hides the keyboard when it is valid.
				selectedOption = 5;
				if (subMode == 0) {
					this.onNextClicked();
				}
			}
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			// Restores the unpressed logo image on release, but only while no logo has been
			// picked.
			if (isTouchInView(event.getX(0), event.getY(0), logoView) && logoFace == null) {
				logoView.setImageResource(R.drawable.btn_setinfo_changehead);
			}
		}

		return super.dispatchTouchEvent(event);
	}
	
	@Override
	public void onClose() {
		setResult(RESULT_CANCELED);
		super.onClose();
	}
	
	final void resetUploadState() {
		submitState = 0;
	}

	protected void uploadName(String name){
		SetInfoRequest request = new SetInfoRequest();
		request.buildFaceNameParams(name, UserManager.getCurrentUser().getUid());
		request.requestAsyncSimple(this, new LogoSetRequestCallback(this,name));
	}
	protected void uploadLogoFile(String filePath){
		
		SetCoverRequest request = null;
		if (coverMode == 0) {
			request  = new SetCoverRequest("setlogo");
			request.buildUploadParams(new File(filePath), UserManager.getCurrentUser().getUid(), 1);
		}else {
			
			request  = new SetCoverRequest("setcover");
			if (filePath.contains("http://")) {
				request.buildSysCoverParams(filePath, UserManager.getCurrentUser().getUid(), 1);
			}else {
				request.buildUploadParams(new File(filePath), UserManager.getCurrentUser().getUid(), 1);
			}
			
		}
		
		User.FaceInfo info = null;
		// The local record that changes is the current user's face info in mode 0 and the sub
		// actor otherwise.
		if (subMode == 0) {
			info = UserManager.getCurrentUser().getFaceInfo();
		}else {
			info = UserManager.getCurrentUser().getSubActor();
		}
		
		if (coverMode == 0) {
			Task task = Task.createTask(request, ActionType.set_logo);
			// subMode becomes the task's type code, which handleMessage uses to pick the main or
			// sub actor.
			task.setTypeCode(subMode);
			TaskQueue.getInstance().addTaskWithHandler(task, this.handler);
			// The local path is recorded right after queueing, before the task has any result.
			info.setCustomPhoto(filePath);
		}else {
			Task task = Task.createTask(request, ActionType.set_cover);
			task.setTypeCode(subMode);
			TaskQueue.getInstance().addTaskWithHandler(task, this.handler);
			info.setCustomCover(filePath);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Must be read before the branches below and updateHints, which all depend on the mode.
		subMode = getIntent().getIntExtra("acount_type", 0);
		setContentView(R.layout.guide_logo_set_activity);
		
		inAnimation = AnimationUtils.loadAnimation(this, R.anim.imageswitcher_fade_in);
		outAnimation = AnimationUtils.loadAnimation(this, R.anim.imageswitcher_fade_out);
		logoView = (ImageView) findViewById(R.id.guide_logo_set_btn);
		nameEdit = (EditText)findViewById(R.id.guide_logo_set_name);
		nameEdit.getPaint().setFakeBoldText(true);
	    bgSwitcher = (KXImageSwitcher) findViewById(R.id.guide_logo_bg);
	    refreshButton = (ImageButton) findViewById(R.id.guide_logo_bg_refresh_btn);
	    
	    if (subMode == 0) {

        	// Without a current user or main actor, a random background 0..9 is shown and oldIndex
        	// matches it, so finishSetup uploads nothing unless the background is changed.
        	if(UserManager.getCurrentUser() == null || UserManager.getCurrentUser().getMainActor() == null){

    	        bgIndex = (int)(Math.random() * 10);
    	        oldIndex = bgIndex;
    	        bgSwitcher.setImageResource(KxActor.getProfileDrawable(bgIndex));
        	}else {
        		currentLogo = UserManager.getCurrentUser().getMainActor().getName().trim();
        		if (!TextUtils.isEmpty(currentLogo)) {
        			currentLogo = SettingActivity.trimLeadingSpaces(currentLogo);
        			nameEdit.setText(currentLogo);
        		}else {
					this.highlightName();
				}
        		
            	String cover = null;
                if( UserManager.getCurrentUser().getMainActor().getCover() == null){
                	cover = null ;
                }else{
                	cover = UserManager.getCurrentUser().getMainActor().getCover().url;
                }
        		
		        // A cover URL that matches a built-in drawable shows that drawable and records its
		        // index. Any other cover is loaded from the network and oldIndex becomes -1, which
		        // bgIndex then copies.
		        resId = KxActor.getProfileDrawableForUrl(cover);
		        if(resId > 0){
			        bgSwitcher.setImageResource(KxActor.getProfileDrawableForUrl(cover));
			        oldIndex = KxActor.indexOfProfileUrl(cover);
		        }else{
		            displayUrlWithSize(bgSwitcher, cover, ImageSize2.IMG_640, 0);
		            oldIndex = -1;
		        }
		        bgIndex = oldIndex;
		        
        	}
	       
		}else {
			String cover = null;
            if( UserManager.getCurrentUser().getMainActor().getCover() == null){
            	cover = null ;
            }else{
            	cover = UserManager.getCurrentUser().getMainActor().getCover().url;
            }
            
            oldIndex = KxActor.indexOfProfileUrl(cover);
            
	        // Picks a random index 0..9 that differs from the current one: on a clash it moves up
	        // by one with wrap, so 9 becomes 0.
	        bgIndex = new Random().nextInt(10);
	        if(bgIndex == oldIndex){
	        	bgIndex = ++bgIndex % 10;
	        }
	       
	        bgSwitcher.setImageResource(KxActor.getProfileDrawable(bgIndex));
		}
	    
		this.updateHints();
		
		// Registers this handler for cover and logo tasks so that handleMessage receives their
		// results.
		TaskQueue.getInstance().addActionHandler(this.handler, ActionType.set_cover, ActionType.set_logo);
	}
	

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		uploadTask = null;
		uploadRequest = null;
		dialog = null;
		bgSwitcher = null;
		logoFace = null;
		refreshButton = null;
		inAnimation = null;
		outAnimation = null;
	}
}
