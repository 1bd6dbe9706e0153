/*
 * Settings screen for the signed-in user's profile. It edits the nickname and birthday and sets
 * the avatar and cover for the current face and, when there is one, the fake-name face; it also
 * opens other settings screens. A click stores a code in pendingAction and calls submitProfile.
 * That method submits a changed nickname or birthday first, and otherwise runs handleAction for
 * the stored code. Picture changes go through TaskQueue tasks tagged with the inherited subMode,
 * and handleMessage later either stores the returned URL or reverts the pending one. loadingDialog
 * is shared by the upload path and the profile-submit path.
 */
package com.alvoria.meike.set;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvoria.engine.CallbackTask;
import com.alvoria.engine.EngineResult;
import com.alvoria.log.DialogFactory;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.ImageSource;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.MediaUrl;
import com.alvoria.meike.NotificationIds;
import com.alvoria.meike.R;
import com.alvoria.meike.news.sendugc.ActivitySelectPhotoes;
import com.alvoria.meike.news.sendugc.PhotoSelectMode;
import com.alvoria.meike.news.sendugc.common.LoadingDialog;
import com.alvoria.meike.news.sendugc.compose.BirthdayPickerPopup;
import com.alvoria.meike.poke.PokeModel;
import com.alvoria.meike.service.update.version.UpgradeDialogActivity;
import com.alvoria.meike.set.userapi.GetConfRequest;
import com.alvoria.meike.set.userapi.SetCoverRequest;
import com.alvoria.meike.set.userapi.SetInfoRequest;
import com.alvoria.meike.sns.ActivitySNSList;
import com.alvoria.meike.sns.SnsModel;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.Task;
import com.alvoria.meike.task.TaskQueue;
import com.alvoria.meike.views.KXEditText;
import com.alvoria.user.KxActor;
import com.alvoria.user.User;
import com.alvoria.user.User.FaceInfo;
import com.alvoria.user.UserManager;

import java.io.File;

public class SettingActivity extends CropPictureActivity implements View.OnClickListener {
		
	private String nickname;
	
	KXEditText nameEdit;//昵称的eidttext
	
	String birthText;//显示生日的文本
	
	private TextView birthTextView;//显示生日的textview
	
	private ImageView logoImage;//logoImageView控件
	
	private ImageView bgImage;//背景imageView控件
	
	ImageView versionImage;
	
	private Button exitButton;//注销按钮
	
	private RelativeLayout subLogoLayout;//显示子帐号logo的布局		
	
	private ImageView subLogoImage;
	
	private RelativeLayout subBgLayout;//设置子帐号背景的布局
	
	private ImageView subBgImage;//子帐号背景imageView控件
	
	private TextView faceCountText;//显示面孔数的文本框
	/**应用推荐*/
	RelativeLayout appRecommendLayout;
	/**显示版本号的文本*/
	private TextView versionText;
	/**注册小号的按钮*/
	private Button createAccountButton;
	
	/**异步请求配置的引用**/
	CallbackTask faceRequest;
	CallbackTask pendingRequest;
	/**生日弹出框*/
	BirthdayPickerPopup birthPicker;
	/**是否在加载**/
	boolean loading;
	/**上传头像或封面时的loading对话框*/
	Dialog loadingDialog; 
	
	
	/* **绑定第三方网络**/
	private static final int REQUEST_CODE_BIND = 121344;
	private RelativeLayout snsBindLayout;//"网络绑定"选项
	TextView snsBindText;//绑定信息的状态
	
	@Override
	protected void initTitleBar(View parent) {		
		 super.initTitleBar(parent);
		 titleBar.setTitleRes(R.string.settings);
		 titleBar.hideRightButton();	
		 
	   // fromNavigator is inherited: opened from the navigator the left button shows the desktop
	   // icon, otherwise a back label.
	   if(fromNavigator==true)	 
	   {
		 titleBar.setLeftBackIcon(R.drawable.icon_topbar_desktop);
	   }
	   else
	   {
		 titleBar.setLeftButtonText(R.string.back);
	   }
	}
	
	/** 当前待处理的设置操作 */
	int pendingAction = 14;
	/**
	 * 处理修改信息的请求
	 */
	void submitProfile() {
		User user = UserManager.getCurrentUser();
		if (user == null) {
			return;
		}
		// Caches the stored name so the edited text can be compared against it below.
		nickname = user.getCurrentFaceInfo().getName();
		String text = nameEdit.getText().toString().trim();
		int[] birthday = birthPicker.getSelectedDate();
		// Nicknames shorter than two characters after trimming are not sent; the pending action
		// still runs.
		if ( TextUtils.isEmpty(text) || text.length() < 2 ) {
			handleAction();
			return;
		}
		// The text was already trimmed, so this step only matters for leading spaces; it also
		// guarantees the non-empty input that trimLeadingSpaces requires.
		String nicknameChecked = trimLeadingSpaces(text);
		if ( nicknameChecked.length() < 2 ) {
			handleAction();
			return;
		}
		nicknameChecked = trimLeadingSpaces(nicknameChecked);
		// Writes the cleaned nickname back into the field by clearing it and inserting the new
		// text.
		nameEdit.setText( "" );
		nameEdit.insertText( nicknameChecked );
		if ( !nicknameChecked.equals(nickname) ) {
			// 昵称改变
			clearNameFocus();
			// Nickname and birthday are always sent together; the picker's month and day are each
			// sent one higher, e.g. a selection {y, 0, 4} goes out as month 1, day 5. handleAction
			// is not run in this branch.
			submitBirthday(nicknameChecked, birthday[0], birthday[1] + 1, birthday[2] + 1);			
		} else if ( user.getCurrentFaceInfo().getBirthType() != birthday[0] 
					|| user.getCurrentFaceInfo().getBirthMonth() != birthday[1] 
					|| user.getCurrentFaceInfo().getBirthDay() != birthday[2] ) {
			// 生日改变
			clearNameFocus();
			submitBirthday(nicknameChecked, birthday[0], birthday[1] + 1, birthday[2] + 1);
		} else {
			// 生日没有改变
			clearNameFocus();
			handleAction();
		}
	}
	
	/**
	 * 清除输入框的焦点
	 */
	final void clearNameFocus() {
		hideSoftInput();
		nameEdit.clearFocus();
	}
	
	/**
	 * 响应设置内容的各种操作
	 */
	final void handleAction() {
		// Each case matches a code set in onClick. Cases 3 to 6 set the inherited subMode (0
		// current face, 1 fake-name face) and coverMode (0 avatar, 1 cover) before the option
		// dialog, and uploadPicture later reads both.
		switch ( pendingAction ) {
		case 1:// 昵称
			break;
		case 2:// 生日
			if (!birthPicker.isShowing()) {
				birthPicker.update();
				// Anchors the popup to the decor view at y = screenHeight minus popup height,
				// which places it flush with the bottom of the screen.
				birthPicker.showAtLocation(getWindow().getDecorView(), 
						Gravity.NO_GRAVITY, 0, KXApplication.getInstance().screenHeight - birthPicker.getPopupHeight());
			}
			break;
		case 3:// 头像
			subMode = 0;
			coverMode = 0;
			showItemsDialog(getString(R.string.setting_logo_set), R.array.set_cover_options);
			break;
		case 4:// 背景
			subMode = 0;
			coverMode = 1;
			showItemsDialog(getString(R.string.setting_cover_set), R.array.set_cover_options);
			break;
		case 5:// 子帐号头像
			subMode = 1;
			coverMode = 0;
			showItemsDialog(getString(R.string.setting_logo_sub_set), R.array.set_cover_options);
			break;
		case 6:// 子帐号背景
			subMode = 1;
			coverMode = 1;
			showItemsDialog(getString(R.string.setting_cover_sub_set), R.array.set_cover_options);
			break;
		case 7:// 注册小号
			// Request code 0 is handled in handleActivityResult, where RESULT_OK finishes this
			// screen.
			startActivityForResult(new Intent(this, CreateSubAcountActivity.class), 0);
			break;
		case 8:// 消息设置
			Intent it = new Intent(this, SettingMsgActivity.class);
			startActivity(it);
			break;
		case 9:// 我的面孔
			// Request code 1 returns the new face count, which handleActivityResult shows.
			startActivityForResult(new Intent(this, SettingFaceListActivity.class), 1);
			break;
		case 10:// 隐私设置
			Intent intent = new Intent(this, SettingPrivateActivity.class);
			startActivity(intent);
			break;
		case 11:
			//版本号
			Intent inten_upgrade = new Intent(this, UpgradeDialogActivity.class);
			Bundle arguments = new Bundle();
			// Opens the upgrade prompt with dialog type 1 and cancels the UPGRADE notification so
			// it does not stay after the prompt is shown.
			arguments.putInt("dialogtype", 1);
			inten_upgrade.putExtras(arguments);
			inten_upgrade.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | 
						Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(inten_upgrade);
			NotificationManager notificationMgr;
			notificationMgr = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			notificationMgr.cancel(NotificationIds.UPGRADE);
			break;
		case 12:// 帮助
			Intent helpIntent = new Intent(this, SettingHelpActivity.class);
			startActivity(helpIntent);
			break;
		case 13:// 安全退出
			// The confirm dialog is kept in the inherited dialog field; its two listeners handle
			// OK and cancel.
			dialog = DialogFactory.createDialog(this, R.string.setting_exit_dialog, R.string.ok, R.string.cancel, 
					new ExitConfirmListener(this), new ExitCancelListener(this));
			dialog.show();
			break;
		case 14:
		default:
			break;
		}
	}
	
	/**
	 * 去掉字符串左边的空格
	 */
	public static String trimLeadingSpaces(String src) {
		String trimmed = src;
		if(src.charAt(0) == ' ')
		{
			int idx = 0;
			while(idx < src.length() && 
					src.charAt(idx) == ' ') {
				idx ++;
			}
			if(idx < src.length())
				trimmed = src.substring(idx);
			else trimmed = "";
		}
		return trimmed;
	}
	
	
	@Override
	public void handleActivityResult (int request ,  int result , Intent data) 
	{
		
		super.handleActivityResult(request, result, data);
		if ( result == RESULT_OK) {
			// A RESULT_OK for 7107 uploads the image at outputPath; any other result for 7107
			// reopens the photo picker in FOR_MODIFY mode under request 7104.
			if (request == 7107) {
				uploadPicture(outputPath);
			} else if (request == 0) {
				finish();
			} else if (request == 1) {
				// data is read without a null check; a count of 0 or less leaves the shown value
				// unchanged.
				int newFaceCount = data.getIntExtra(SettingFaceListActivity.FACE_COUNT_EXTRA, 0);
				if(newFaceCount > 0) {
					faceCountText.setText(String.valueOf(newFaceCount));
				}
			} else if (request == REQUEST_CODE_BIND) {
				// Recounts bound networks from SnsModel after the SNS list screen returns.
				snsBindText.setText(String.valueOf(SnsModel.getInstance().countBound())); //显示绑定数量
			}
		} else {
			if (request == 7107) {
				Intent it=new Intent(this, ActivitySelectPhotoes.class);
				it.putExtra("select_mode",PhotoSelectMode.FOR_MODIFY);
				startActivityForResult(it, 7104);
			}
		}
	}
	
	protected void loadAvatar(int coverMode, String path) {
		try {
			// Shows the local file at outputPath as a preview, not the path argument, with the
			// "80_80" suffix. coverMode picks logo or background and subMode picks the main or sub
			// view; any exception is only printed.
			MediaUrl url = new MediaUrl(outputPath,ImageSource.FILE);
			url.suffix = "80_80";
			if (coverMode == 0) {
				if (subMode == 0) {
					imageLoader.displayDefaultLogo(logoImage, url, ImageSize2.IMG_50);
				} else {
					imageLoader.displayDefaultLogo(subLogoImage, url, ImageSize2.IMG_50);
				}
			} else {
				if (subMode == 0) {
					displayWithFallback(bgImage, url, ImageSize2.IMG_50, 0);
				} else {
					displayWithFallback(subBgImage, url, ImageSize2.IMG_50, 0);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	@Override
	protected boolean handleMessage(Message msg) {
		if (msg == null){
			return true;
		} else if (TaskQueue.isTaskMessage(msg)) {
			Task task = (Task)msg.obj;
			if (task != null) {
				EngineResult result = task.getResult();
				if (task.isFinished()) {
					// On success the first result item is the new URL; getTypeCode holds the
					// subMode set in uploadPicture, so 0 updates the current face and anything
					// else updates the fake-name face.
					String logo = (String)result.getItems().get(0);
					if (task.getBizType() == ActionType.set_logo) {
						if (task.getTypeCode() == 0) {
							UserManager.getCurrentUser().getCurrentFaceInfo().setAvatarUrl(logo);
						} else {
							UserManager.getCurrentUser().getFakeNameFaceInfo().setAvatarUrl(logo);
						}
					} else {
						if (task.getTypeCode() == 0) {
							UserManager.getCurrentUser().getCurrentFaceInfo().setCoverUrl(logo);
						} else {
							UserManager.getCurrentUser().getFakeNameFaceInfo().setCoverUrl(logo);
						}
					}
					// Persists the user only on success; the failure branch reverts in memory
					// without saving.
					UserManager.saveUser(UserManager.getCurrentUser());
				} else if (task.isFailed()) {
					showToast(result.getMessage());
					if (task.getBizType() == ActionType.set_logo) {
						if (task.getTypeCode() == 0) {
							// The old logo is redisplayed from the face info before revertLogo
							// discards the pending logo set in uploadPicture.
							displayActorLogo(logoImage, 
								UserManager.getCurrentUser().getCurrentFaceInfo(), 
								ImageSize2.LOGO_60);							
							UserManager.getCurrentUser().getCurrentFaceInfo().revertLogo();
						} else {
							displayActorLogo(subLogoImage, 
								UserManager.getCurrentUser().getFakeNameFaceInfo(), 
								ImageSize2.LOGO_60);
							UserManager.getCurrentUser().getFakeNameFaceInfo().revertLogo();
						}
					} else {
						if (task.getTypeCode() == 0) {
							final String defaultUrl = 
								(UserManager.getCurrentUser().getCurrentFaceInfo().getCover() == null) 
									? null : UserManager.getCurrentUser().getCurrentFaceInfo().getCover().url;
							// A cover URL that maps to a positive drawable id is shown from local
							// resources; otherwise it is loaded by URL.
							if (KxActor.getProfileDrawableForUrl(defaultUrl)>0) {
								bgImage.setImageResource(KxActor.getProfileDrawableForUrl(defaultUrl));
							} else {
							      displayUrlWithSize(bgImage, defaultUrl, 
							      ImageSize2.IMG_50, 0);
							}
							UserManager.getCurrentUser().getCurrentFaceInfo().revertCover();
						} else {
							final String defaultUrl = 
								(UserManager.getCurrentUser().getFakeNameFaceInfo().getCover() == null) 
									? null : UserManager.getCurrentUser().getFakeNameFaceInfo().getCover().url;
							if (KxActor.getProfileDrawableForUrl(defaultUrl)>0) {
								subBgImage.setImageResource(KxActor.getProfileDrawableForUrl(defaultUrl));
							} else {
							      displayUrlWithSize(subBgImage, defaultUrl, 
							      ImageSize2.IMG_50, 0);
							}
							UserManager.getCurrentUser().getFakeNameFaceInfo().revertCover();
						}
					}
				}
				// Dismissed on both success and failure so the spinner from uploadPicture does not
				// stay up.
				if (loadingDialog != null) {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
			}
		} else if (msg.what == 9999) {
			// 9999 and 9876 are consumed here; only 9876 updates the SNS bind count, and only when
			// its text view exists.
			return true;
		} else if (msg.what == 9876) {
			// SNS信息更新
			if (snsBindText != null) {
				snsBindText.setText(String.valueOf(SnsModel.getInstance().countBound())); //显示绑定数量
			}
			return true;
		}
		return super.handleMessage(msg);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Hides the keyboard on any drag over the screen; the event is still dispatched normally.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			hideSoftInput();
		}
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	public void onUploadStarted(){
		hideSoftInput();
		// Closes the birthday popup before the inherited upload flow starts.
		if ( birthPicker.isShowing() ) {
			birthPicker.dismiss();
		}
		super.onUploadStarted();
	}
	
	/**
	 * 更新显示生日的文本
	 * @param birthday
	 */
	public void setBirthdayText(String birthday) {
		birthTextView.setText(birthday);
	}

	protected void uploadPicture(String url) {
		loadingDialog = new LoadingDialog(this, "");
		loadingDialog.show();
		if (coverMode == 0) {
			// coverMode 0 sends a "setlogo" file upload and coverMode 1 a "setcover" request.
			// setPendingLogo and setPendingCover record the new path so handleMessage can revert
			// it if the task fails.
			SetCoverRequest request = new SetCoverRequest("setlogo");
			if (subMode == 0) {
				request.buildUploadParams(new File(url), UserManager.getCurrentUser().getCurrentFaceId(), 0);
				UserManager.getCurrentUser().getCurrentFaceInfo().setPendingLogo(url);
			} else {
				request.buildUploadParams(new File(url), UserManager.getCurrentUser().getFakeNameFaceInfo().getFaceId(), 0);
				UserManager.getCurrentUser().getFakeNameFaceInfo().setPendingLogo(url);
			}
			Task task = Task.createTask(request, ActionType.set_logo);
			// Tags the task with subMode so handleMessage knows which face to update.
			task.setTypeCode(subMode);
			TaskQueue.getInstance().addTaskWithHandler(task, handler);
		} else {
			SetCoverRequest request = new SetCoverRequest("setcover");
			if (subMode == 0) {
				if (url.contains("http://")) {
					request.buildCoverParams(url, UserManager.getCurrentUser().getCurrentFaceId());
				} else {
					request.buildUploadParams(new File(url), UserManager.getCurrentUser().getCurrentFaceId(), 0);
				}
				UserManager.getCurrentUser().getCurrentFaceInfo().setPendingCover(url);
			} else {
				if (url.contains("http://")) {
					request.buildCoverParams(url, UserManager.getCurrentUser().getFakeNameFaceInfo().getFaceId());
				} else {
					request.buildUploadParams(new File(url), UserManager.getCurrentUser().getFakeNameFaceInfo().getFaceId(), 0);
				}
				UserManager.getCurrentUser().getFakeNameFaceInfo().setPendingCover(url);
			}
			Task task = Task.createTask(request, ActionType.set_cover);
			task.setTypeCode(subMode);
			TaskQueue.getInstance().addTaskWithHandler(task, handler);
		}
		
		// Shows the preview right away, while the upload is still running.
		loadAvatar(coverMode, outputPath);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.setting_name_et:
		case R.id.setting_name_ry:
			// Repeated taps on the name row only focus once and put the cursor at the end of the
			// trimmed text; they never submit.
			if ( pendingAction != 1 ) {// 避免在点击焦点之后又重复点击进来
				pendingAction = 1;
				nameEdit.requestFocus();
				nameEdit.setSelection(nameEdit.getText().toString().trim().length());
			}
			break;
		case R.id.setting_birth_rl:
			clearNameFocus();
			pendingAction = 2;
			submitProfile();
			break;
		case R.id.setting_logo_rl:
			clearNameFocus();
			pendingAction = 3;
			submitProfile();
			break;
		case R.id.setting_bg_rl:
			clearNameFocus();
			pendingAction = 4;
			submitProfile();
			break;
		case R.id.setting_msg_rl:
			clearNameFocus();
			pendingAction = 8;
			submitProfile();
			break;
		case R.id.setting_face_rl:
			clearNameFocus();
			pendingAction = 9;
			submitProfile();
			break;
		case R.id.setting_private_rl:
			clearNameFocus();
			pendingAction = 10;
			submitProfile();
			break;
			
		case R.id.setting_sns_bind://网络绑定
			clearNameFocus();
			pendingAction = 14;//网络绑定	
			submitProfile();
			// pendingAction 14 makes handleAction a no-op, so the SNS list opens here directly
			// under REQUEST_CODE_BIND.
			ActivitySNSList.start(this, SettingActivity.REQUEST_CODE_BIND);
			break;
			
		case R.id.setting_sub_logo_rl:
			clearNameFocus();
			pendingAction = 5;
			submitProfile();
			break;
		case R.id.setting_sub_bg_rl:
			clearNameFocus();
			pendingAction = 6;
			submitProfile();
			break;
		case R.id.setting_version_iv:
			clearNameFocus();
			pendingAction = 11;
			submitProfile();
			break;
		case R.id.setting_help_rl:
			clearNameFocus();
			pendingAction = 12;
			submitProfile();
			break;
		case R.id.setting_create_acount_btn:
			clearNameFocus();
			pendingAction = 7;
			submitProfile();
			break;
		case R.id.setting_exit_btn:
			clearNameFocus();
			pendingAction = 13;
			submitProfile();
			break;
		default:
			// Covers setting_ly, the background click target, so tapping outside any row still
			// submits pending edits.
			clearNameFocus();
			pendingAction = 14;
			submitProfile();
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		
		User kxuser = UserManager.getCurrentUser();
		FaceInfo currentFaceInfo = kxuser.getCurrentFaceInfo();
		nickname = currentFaceInfo.getName();
		versionImage = (ImageView)findViewById(R.id.setting_version_iv);
		exitButton = (Button)findViewById(R.id.setting_exit_btn);
		
		nameEdit = (KXEditText)findViewById(R.id.setting_name_et);
		if( !TextUtils.isEmpty(nickname) ) {
			// Names longer than 8 characters are cut to their first 8 and written back into the
			// face info, e.g. a 10-character name keeps characters 0 to 7.
			if (nickname.length() > 8) {
				nickname = nickname.substring(0, 8);
				currentFaceInfo.setName(nickname);
			}
			nameEdit.setText( "" );
			nameEdit.insertText( nickname );
		}
		
		birthTextView = (TextView)findViewById(R.id.setting_birth_tv);
		
		BirthdaySetListener listener = new BirthdaySetListener(this);
		birthPicker = new BirthdayPickerPopup(this, listener);
		birthPicker.setClippingEnabled(false);
		birthPicker.setOutsideTouchable(true);
		// The picker starts at the stored birthday, and the same values are formatted for the text
		// view.
		birthPicker.setDate(currentFaceInfo.getBirthType(), currentFaceInfo.getBirthMonth(), currentFaceInfo.getBirthDay());
		birthText = birthPicker.formatDateParts(currentFaceInfo.getBirthType(), currentFaceInfo.getBirthMonth(), currentFaceInfo.getBirthDay());
		birthTextView.setText(birthText);

		logoImage = (ImageView)findViewById(R.id.setting_logo_iv);
		displayActorLogo(logoImage, UserManager.getCurrentUser().getCurrentFaceInfo(), ImageSize2.LOGO_60);
		
		bgImage = (ImageView)findViewById(R.id.setting_bg_iv);
		final String lastBg = 
			(UserManager.getCurrentUser().getCurrentFaceInfo().getCover() == null) 
				? null : UserManager.getCurrentUser().getCurrentFaceInfo().getCover().url;
		// A positive drawable id for the cover URL uses a bundled image; otherwise the URL is
		// loaded at IMG_640 with page_profile_1 as the default.
		if (KxActor.getProfileDrawableForUrl(lastBg)>0) {
			bgImage.setImageResource(KxActor.getProfileDrawableForUrl(lastBg));
		} else {
		      displayUrlWithSize(bgImage, lastBg, 
		      ImageSize2.IMG_640, 
		      R.drawable.page_profile_1);
		}
		
		subLogoLayout = (RelativeLayout)findViewById(R.id.setting_sub_logo_rl);
		subBgLayout = (RelativeLayout)findViewById(R.id.setting_sub_bg_rl);
		
		faceCountText = (TextView)findViewById(R.id.setting_face_tv);
		// The face count text is set from the poke list size only when that list is non-empty.
		if (PokeModel.getInstance().getPokes() != null && PokeModel.getInstance().getPokes().size()>0) {
			faceCountText.setText(PokeModel.getInstance().getPokes().size()+ "");
		}
		
		appRecommendLayout = (RelativeLayout)findViewById(R.id.setting_app_recommend_ly);
		versionText = (TextView)findViewById(R.id.setting_version_tv);
		versionText.setText( "1.0.5" );
		
		createAccountButton = (Button)findViewById(R.id.setting_create_acount_btn);
		
		snsBindLayout = (RelativeLayout) findViewById(R.id.setting_sns_bind);//SNS绑定
		snsBindText = (TextView) snsBindLayout.findViewById(R.id.setting_sns_tv);//显示sns绑定个数
		String bindCount = String.valueOf(SnsModel.getInstance().countBound());//显示绑定的个数
		snsBindText.setText(bindCount);
		snsBindLayout.setOnClickListener(this);
		
		// Without a fake-name face, subLogoImage and subBgImage stay null and their rows are
		// hidden, so cases 5 and 6 cannot be reached by click.
		if (kxuser.getFakeNameFaceInfo() != null) {
			subLogoImage = (ImageView)findViewById(R.id.setting_sub_logo_iv);
			displayActorLogo(subLogoImage, UserManager.getCurrentUser().getFakeNameFaceInfo(), ImageSize2.LOGO_60);
			
			subBgImage = (ImageView)findViewById(R.id.setting_sub_bg_iv);
			final String lastBg2 = 
				(UserManager.getCurrentUser().getFakeNameFaceInfo().getCover() == null) 
					? null : UserManager.getCurrentUser().getFakeNameFaceInfo().getCover().url;
			if (KxActor.getProfileDrawableForUrl(lastBg2)>0) {
				subBgImage.setImageResource(KxActor.getProfileDrawableForUrl(lastBg2));
			} else {
			      displayUrlWithSize(subBgImage, lastBg2, 
			      ImageSize2.IMG_640, 
			      R.drawable.page_profile_1);
			}
			createAccountButton.setVisibility(View.GONE);
		} else {// 没有小号，不显示小号信息
			findViewById(R.id.setting_sub_info_tv).setVisibility(View.GONE);
			subLogoLayout.setVisibility(View.GONE);
			subBgLayout.setVisibility(View.GONE);
		}
		nameEdit.setOnClickListener(this);
		findViewById(R.id.setting_name_ry).setOnClickListener(this);
		findViewById(R.id.setting_birth_rl).setOnClickListener(this);
		findViewById(R.id.setting_logo_rl).setOnClickListener(this);
		findViewById(R.id.setting_bg_rl).setOnClickListener(this);
		subLogoLayout.setOnClickListener(this);
		subBgLayout.setOnClickListener(this);
		createAccountButton.setOnClickListener(this);
		findViewById(R.id.setting_msg_rl).setOnClickListener(this);
		findViewById(R.id.setting_face_rl).setOnClickListener(this);
		findViewById(R.id.setting_private_rl).setOnClickListener(this);
		versionImage.setOnClickListener(this);
		findViewById(R.id.setting_help_rl).setOnClickListener(this);
		exitButton.setOnClickListener(this);
		
		findViewById(R.id.setting_ly).setOnClickListener(this);
		
		GetConfRequest faceReq = new GetConfRequest(this, UserManager.getCurrentUser().getLoginInfo());
		faceReq.getChannelParams();
		// Starts the configuration request asynchronously; ConfCallback receives the result.
		faceRequest = faceReq.requestAsyncSimple(this, 
				new ConfCallback(this));
		// Registers the handler for logo and cover tasks; handleMessage depends on this.
		TaskQueue.getInstance().addActionHandler(handler, ActionType.set_cover, ActionType.set_logo);
		loading = false;
	}
	
	@Override 
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the loading dialog only if it is showing, then drops view and request
		// references.
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}	pendingAction = 14;
		nickname = null;
		nameEdit = null;
		birthText = null;
		birthTextView = null;
		logoImage = null;
		bgImage = null;
		versionImage = null;
		exitButton = null;
		subLogoImage = null;
		subBgImage = null;
		faceCountText = null;
		createAccountButton = null;
		birthPicker = null;
		faceRequest = null;
		pendingRequest = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back dismisses a showing loading dialog without consuming the key; it is consumed
			// only when the birthday popup was open and gets closed.
			if (loadingDialog != null) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
			if ( birthPicker.isShowing() ) {
				birthPicker.dismiss();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void submitBirthday(String nickname, int birthYear, 
			int birthMonth, int birthDay) {
		// The loading dialog gets a cancel listener here, so cancelling it can react to the
		// in-flight submit.
		loadingDialog = new LoadingDialog(this, "");
		loadingDialog.setOnCancelListener(new SubmitCancelListener(this));
		loadingDialog.show();
		SetInfoRequest request = new SetInfoRequest();
		request.buildFullParams(nickname, birthYear, birthMonth, birthDay, 
				UserManager.getCurrentUser().getCurrentFaceId());
		// The returned task is kept in pendingRequest; SubmitInfoCallback receives the nickname
		// and year that were sent.
		pendingRequest = request.requestAsyncSimple(this, 
				new SubmitInfoCallback(this, nickname, birthYear)
				);		
	}
	
}
