/*
 * Login screen that collects an account, a password and, when its row is shown, a captcha, then
 * signs in. validateAndLogin checks the fields and calls doLogin, which either verifies the
 * captcha first, handing account and password to LoginValidateCallback, or starts the login
 * request directly. Either way the progress overlay stays up until handleMessage or goToNextPage
 * hides it. handleIntent pre-fills the fields from the LoginRequest extra on both creation and new
 * intents, and handleMessage's 1111 case shows the captcha file at imagePath.
 */
package com.alvoria.meike.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alvoria.engine.CallbackTask;
import com.alvoria.log.SimpleTextWatcher;
import com.alvoria.meike.AppSession;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.activity.LoadInitialDataTask;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.api.request.CaptchaImageRequest;
import com.alvoria.meike.api.request.CaptchaVerifyRequest;
import com.alvoria.user.LoadResult;
import com.alvoria.user.UserManager;

public class LoginActivity extends KXDownloadPicActivity implements View.OnClickListener {

	RelativeLayout progressBarLayout;
	ImageView clearAccountButton;
	ImageView clearPwdButton;
	ImageView clearValidateButton;
	EditText accountEdit;
	EditText pwdEdit;
	EditText validateEdit;
	ImageView validateImage;
	ImageView refreshValidateButton;
	
	LinearLayout accountAboveLayout;
	LinearLayout loginLayout;
	LinearLayout validateLayout;
	private RelativeLayout validateIvLayout;

	RelativeLayout registerPwdLayout;
	
	private Thread workerThread;
	private LoginTokenRunnable validateRefreshTask;
	private CallbackTask loginTask;
	
	Animation rotateAnimation;
	Animation buttonAnimation;
	Button loginButton;
	/**
	 * File path of the captcha image, decoded into validateImage when handleMessage receives
	 * message 1111.
	 */
	String imagePath;
	
	/**
	 * onCreate overwrites this with the "from" extra, which may be null; TextUtils.isEmpty treats
	 * null and empty alike, so only a non-empty value selects the guide layout.
	 */
	private String fromPage="";//从上一个页面过来
	protected final int mode = 1;
	LinearLayout guideLayout;
	
	SimpleTextWatcher accountWatcher = new AccountTextWatcher(this);
	SimpleTextWatcher pwdWatcher = new LoginPasswordWatcher(this);
	SimpleTextWatcher validateWatcher = new LoginAccountWatcher(this);
	
	private void showAddShortcutDialog(){
		ShortcutDialog shortcutDialog = new ShortcutDialog(this,R.style.floatdialog);
		final Window window=shortcutDialog.getWindow();
		shortcutDialog.show();
		window.setWindowAnimations(R.style.dialogAnimation);		
	}
	
	/**
	 * errcode "0", which the registration result passes, opens the logo setup guide, and any other
	 * value opens MainActivity with the loginsuccess action. The overlay is hidden and this screen
	 * finished in both cases.
	 */
	void goToNextPage(String errcode)
	{
		if(errcode.equals("0")){
			Intent intent = new Intent(this, GuideLogoSetActivity.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(this, MainActivity.class);
			intent.setAction("com.alvoria.meike.loginsuccess");
			startActivity(intent);
		}
		
		progressBarLayout.setVisibility(View.GONE);
		finish();
	}
	
	/**
	 * A non-empty rcode means a captcha is in play, so it is verified first and
	 * LoginValidateCallback receives account and password to continue; with no rcode the login
	 * request starts at once.
	 */
	private  void doLogin(boolean remeber, String account, String password,String rcode,String verifyCode) {
		// 调用登录接口进行登录
		if (!TextUtils.isEmpty(rcode)) {
			// 需要处理验证码
			CaptchaVerifyRequest request = new CaptchaVerifyRequest();
			request.setAccount(account);
			request.setCaptcha(verifyCode);
			request.setRcode(rcode);

			request.setContextAndParams(this, null);
			request.requestAsyncSimple(this, new LoginValidateCallback(this, account, password));
			
		} else {
			startLoginTask(account, password);
		}

		// Shown after either request has started; the listed codes in handleMessage and
		// goToNextPage hide it again.
		progressBarLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * A missing extra or request falls back to mode 1. Mode 1 loads the stored user on the calling
	 * thread and pre-fills its account only when a user with login info exists; modes 2 and 3
	 * pre-fill the request's account, clear the password and show the captcha. Views must be bound
	 * before this runs.
	 */
	private void handleIntent(Intent intent) {
		LoginRequest request = null;
		Bundle extras = intent.getExtras();
		if (extras != null)
			request = (LoginRequest) extras.getParcelable("request_in_intent");
		if (request == null)
			request = LoginRequest.forMode(1);

		switch (request.getMode()) {
		case 1: {
			LoadResult result = UserManager.loadUser(getApplicationContext());
			if (result != LoadResult.NoSuchUser && result != LoadResult.LoadUserInfoFailed && UserManager.getCurrentUser() != null
					&& UserManager.getCurrentUser().getLoginInfo() != null) {
				accountEdit.setText(UserManager.getCurrentUser().getLoginInfo().getAccount());
				accountEdit.requestFocus();
			}
			break;
		}
		case 2: {
			accountEdit.setText(request.getData());
			pwdEdit.setText("");
			pwdEdit.requestFocus();
			showValidateCode();
			break;
		}
		case 3: {
			accountEdit.setText(request.getData());
			pwdEdit.setText("");
			pwdEdit.requestFocus();
			showValidateCode();
			break;
		}
		default:
			break;
		}

		AppSession.getInstance().setLoggedIn(true);
	}

	
	/**
	 * When the captcha row is visible, the arguments are replaced by CaptchaImageRequest.rcode and
	 * the typed code, and an empty code stops with a toast; otherwise the arguments pass through
	 * unchanged. For example, with the row hidden, account " bob " and password "pw" reach doLogin
	 * as "bob", "pw", null, null.
	 */
	private void validateAndLogin(String rcode,String verifyCode){
		if(validateLayout.getVisibility()==View.VISIBLE){
			rcode=String.valueOf(CaptchaImageRequest.rcode);
			verifyCode=validateEdit.getText().toString();
			if(TextUtils.isEmpty(validateEdit.getText().toString())){
				showToast(getResources().getString(R.string.login_validate_empty));
				return;
			}
		}
		// Only the account is trimmed; the password is sent exactly as typed.
		String account = String.valueOf(accountEdit.getText()).trim();
		String password = String.valueOf(pwdEdit.getText());
		if (account.length() == 0) {
			showToast(getResources().getString(R.string.login_id_empty));
			accountEdit.requestFocus();
		} else if (password.length() == 0) {
			showToast(getResources().getString(R.string.login_pwd_empty));
			pwdEdit.requestFocus();
		} else {
			View view = getCurrentFocus();
			if (view != null) {
				hideSoftInput();
			}
			doLogin(false, account, password,rcode,verifyCode);
		}
	}
	
	/** Shows the validation code field with a freshly fetched code image. */
	void showValidateCode() {
		validateLayout.setVisibility(View.VISIBLE);
		refreshValidateCode();
	}

	/**
	 * The spinner animation starts at once; the runnable is created on first use and reused, and
	 * each call runs it on a new thread.
	 */
	private void refreshValidateCode(){
		refreshValidateButton.startAnimation(rotateAnimation);
		
		if (validateRefreshTask == null) 
			validateRefreshTask = new LoginTokenRunnable(LoginActivity.this);
		new Thread(validateRefreshTask).start();
	}

	/**
	 * Builds the API-level LoginRequest, a different class from this package's LoginRequest, hence
	 * the full name, and keeps its callback task in loginTask; startTask is called before execute.
	 */
	final void startLoginTask(String account, String password) {		
		com.alvoria.meike.api.request.LoginRequest request = new com.alvoria.meike.api.request.LoginRequest(this);
		request.buildParams(account, password);
		loginTask = new LoginRequestCallback(this, request);
		
		
		loginTask.startTask(this, request);
		loginTask.execute();
	}
	/**
	 * Request code 103 ties the registration result back to handleActivityResult.
	 */
	private void openRegister(){
		Intent intent=new Intent(this, RegisterActivity.class);
		startActivityForResult(intent, 103);
	}
	private void openForgetPwd(){
		Intent intentFP=new Intent(this, ForgetPwdActivity.class);
		startActivity(intentFP);
	}
	
	/**
	 * Code 102 with RESULT_OK retries login with the rcode and code extras; 103 with RESULT_OK
	 * goes to the logo setup guide. Other results for 102 or 103 are dropped, and only other
	 * request codes reach the superclass.
	 */
	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		 if( 102 == requestCode )
		 {
				 if (resultCode == RESULT_OK) {
					 validateAndLogin(data.getStringExtra("rcode"),data.getStringExtra("code"));
				 }				
		 }
		 // 103 为注册页面的请求码
		 else if( 103 == requestCode )
		 {
			 if (resultCode == RESULT_OK) {
				 goToNextPage("0");
				 return;
			 }				
		 }
		 else
		 {
			 super.handleActivityResult(requestCode, resultCode, data);
		 }	
	}
	
	/**
	 * A null message counts as handled. Codes 100114, 9999, 100103 and 100115 hide the overlay and
	 * stop; 10000 is consumed with no effect; 1111 decodes the captcha file, where an unreadable
	 * file gives a null bitmap that clears the image, and then still reaches the superclass like
	 * any unlisted code.
	 */
	@Override
	protected boolean handleMessage(final Message message) {
		if (message == null) {
			return true;
		}
		
		switch( message.what )
		{
		case 100114:
		case 9999:
		case 100103:
		case 100115:
			progressBarLayout.setVisibility(View.GONE);
			return true;
		case 10000:
			return true;
		case 1111:
			Bitmap pic =null;
			pic=BitmapFactory.decodeFile(imagePath);
			validateImage.setImageBitmap(pic);
			break;
		default:
			break;
		}
		
		return super.handleMessage(message);
	}

	/**
	 * On touch-down the first pointer picks the field: a non-empty account or password field shows
	 * its own clear button and hides the other's, a non-empty captcha field shows its clear
	 * button, and touching the captcha image or its frame refreshes the code. The event is always
	 * passed on.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			if(isTouchInView(ev.getX(0), ev.getY(0), accountEdit)){
				if(!TextUtils.isEmpty(accountEdit.getText().toString()))
				{
					clearAccountButton.setVisibility(View.VISIBLE);
					clearPwdButton.setVisibility(View.GONE);
				}
			}
			else if(isTouchInView(ev.getX(0), ev.getY(0), pwdEdit)){
				if(!TextUtils.isEmpty(pwdEdit.getText().toString()))
				{
					clearPwdButton.setVisibility(View.VISIBLE);
					clearAccountButton.setVisibility(View.GONE);
				}
				
			}
			else if(isTouchInView(ev.getX(0), ev.getY(0), validateEdit)){
				if(!TextUtils.isEmpty(validateEdit.getText().toString()))
				{
					clearValidateButton.setVisibility(View.VISIBLE);
				}
			}
			else if(isTouchInView(ev.getX(0), ev.getY(0), validateImage)|| isTouchInView(ev.getX(0), ev.getY(0), validateIvLayout)){
				refreshValidateCode();
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onClick(View v) {
		switch( v.getId() )
		{
		case R.id.login_btnLogin:
			// null, null leaves captcha handling to validateAndLogin, which reads it from the
			// screen when the captcha row is visible.
			validateAndLogin(null,null);
			break;
		case R.id.clear_login_etAccount:
			accountEdit.setText("");
			break;
		case R.id.clear_login_etPwd:
			pwdEdit.setText("");
			break;
		case R.id.login_register_forget_pw_ly:
		case R.id.forget_pw_iv:
		case R.id.forget_pw_tv:
			openForgetPwd();
			break;
		case R.id.login_register_ly:
		case R.id.register_iv:
		case R.id.register_tv:
			openRegister();
			break;
		case R.id.login_validate_iv_ly:
		case R.id.login_validate_iv:
		case R.id.refresh_validate_iv:
			refreshValidateCode();
			break;
		case R.id.clear_login_validate:
			validateEdit.setText("");;
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		fromPage = getIntent().getStringExtra("from");
		
		rotateAnimation = AnimationUtils.loadAnimation(this,R.anim.refresh_validate_rotate);
		buttonAnimation = AnimationUtils.loadAnimation(this,R.anim.login_btn_animation);
		
		guideLayout = (LinearLayout) findViewById(R.id.login_guide_ly);
		guideLayout.setFocusableInTouchMode(true);
		
		accountAboveLayout = (LinearLayout) findViewById(R.id.login_acount_above_ly);
		
		// A non-empty "from" extra, which GuideBeginClickListener sets, swaps the account header
		// for the guide layout and offers the shortcut dialog.
		if(!TextUtils.isEmpty(fromPage)){
			guideLayout.setVisibility(View.VISIBLE);
			accountAboveLayout.setVisibility(View.GONE);
			
			showAddShortcutDialog();
		}else{
			guideLayout.setVisibility(View.GONE);
			accountAboveLayout.setVisibility(View.VISIBLE);
		}
		
		loginLayout = (LinearLayout) findViewById(R.id.login_ly);
		validateLayout = (LinearLayout) findViewById(R.id.login_validate_ly);
		validateIvLayout = (RelativeLayout) findViewById(R.id.login_validate_iv_ly);
		registerPwdLayout = (RelativeLayout) findViewById(R.id.login_register_pwd_ly);
		
		loginButton = (Button) findViewById(R.id.login_btnLogin);
		accountEdit = (EditText) findViewById(R.id.login_etID);
		pwdEdit = (EditText) findViewById(R.id.login_etPwd);
		
		
		clearAccountButton = (ImageView) findViewById(R.id.clear_login_etAccount);
		clearPwdButton = (ImageView) findViewById(R.id.clear_login_etPwd);
		
		clearValidateButton = (ImageView) findViewById(R.id.clear_login_validate);
		validateImage = (ImageView) findViewById(R.id.login_validate_iv);
		refreshValidateButton = (ImageView) findViewById(R.id.refresh_validate_iv);
		validateEdit = (EditText) findViewById(R.id.login_validate_code);
		
		accountEdit.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
		pwdEdit.setOnFocusChangeListener(new LoginAccountFocusListener(this));
		
		clearAccountButton.setOnClickListener(this);
		clearPwdButton.setOnClickListener(this);
		clearValidateButton.setOnClickListener(this);
		
		accountEdit.addTextChangedListener(accountWatcher);
		pwdEdit.addTextChangedListener(pwdWatcher);
		validateEdit.addTextChangedListener(validateWatcher);
		
		loginButton.setOnClickListener(this);
		validateIvLayout.setOnClickListener(this);
		refreshValidateButton.setOnClickListener(this);
		
		findViewById(R.id.register_iv).setOnClickListener(this);
		findViewById(R.id.register_tv).setOnClickListener(this);
		findViewById(R.id.forget_pw_iv).setOnClickListener(this);
		findViewById(R.id.forget_pw_tv).setOnClickListener(this);
		findViewById(R.id.login_register_forget_pw_ly).setOnClickListener(this);
		findViewById(R.id.login_register_ly).setOnClickListener(this);
		progressBarLayout = (RelativeLayout) findViewById(R.id.progress_bar_ly);
		
		// Runs only after every view is bound, because it writes into the edit fields and may show
		// the captcha row.
		handleIntent(getIntent());
		
		new LoadInitialDataTask(this, null).execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (workerThread != null && workerThread.isAlive()) {
			workerThread.interrupt();
			workerThread = null;
		}
	}

	/**
	 * setIntent comes first so later getIntent calls see the new extras; the fields are then
	 * pre-filled again.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent(intent);
	}
	
	/**
	 * Returning false stops the search key from opening search on this screen.
	 */
	@Override
	public boolean onSearchRequested() {
		return false;
	}
}
