/*
 * Runs the login screen. onCreate wires the fields and listeners and starts a three-page ad pager,
 * with AdTimerTask scheduled every 3 seconds. It restores up to three remembered accounts from
 * user_info into accountHistory, fills the fields from the newest, then logs in automatically when
 * the launch intent asks. Before a login, the fields and the saved platform address are copied
 * into the shared DeviceSession. handleLoginResult turns the returned code into a message.
 * addAccount and removeAccount keep accountHistory newest first and write each change back through
 * saveAccounts. Pressing back releases the device manager and sessions.
 */
package com.syrovan.client;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrovan.app.AppManager;
import com.syrovan.custom.ConfirmDialog;
import com.syrovan.custom.HMImageButton;
import com.syrovan.custom.HMLoadingDialog;
import com.syrovan.device.ActivityTracker;
import com.syrovan.device.DeviceManager;
import com.syrovan.device.DeviceSession;
import com.syrovan.device.SessionManager;
import com.syrovan.setting.SettingDialog;
import com.syrovan.trafficstat.TrafficStatManager;
import com.syrovan.trafficstat.TrafficStatReporter;
import com.syrovan.upgrade.DownloadService;
import com.syrovan.utility.HMActivity;
import com.lsqqy.client.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class LoginActivity extends HMActivity {

	EditText userInput = null;
	EditText passwordInput = null;
	CheckBox rememberCheck = null;
	private HMImageButton loginButton = null;
	ImageButton morePopupButton = null;
	TextView adText = null;
	ImageView adDot = null;
	/**
	 * SavedAccount entries, newest first. Index 0 maps to user1/pwd1 in user_info, index 1 to
	 * user2/pwd2, and index 2 to user3/pwd3.
	 */
	final List accountHistory = new ArrayList();
	/**
	 * Built by toggleAccountPopup on its first call, then reused for later toggles.
	 */
	PopupWindow accountPopup = null;
	AccountAdapter accountAdapter = null;
	ListView accountList = null;
	private TextView registerText = null;
	private TextView retrieveText = null;
	TextView loginFailText = null;
	ViewPager adPager = null;
	private AdPagerAdapter adAdapter = null;
	private List adViews = null;
	HMLoadingDialog loadingDialog = null;
	ConfirmDialog networkDialog = null;
	private Button platformAddressButton = null;
	String lastServerAddress = null;
	/**
	 * Runs AdTimerTask from onCreate. releaseResources or onDestroy, whichever runs first, cancels
	 * it and sets it to null; the null checks stop the second one from touching it.
	 */
	private Timer adTimer = new Timer();

	/**
	 * Sets the ad caption and dot image to match the page index; any index outside 0 to 2 leaves
	 * both unchanged.
	 */
	static void showAdIndicator(LoginActivity activity, int index) {
		switch (index) {
			case 0:
				activity.adText.setText(activity.getString(R.string.login_ad_1));
				activity.adDot.setImageResource(R.drawable.login_ad_1);
				break;
			case 1:
				activity.adText.setText(activity.getString(R.string.login_ad_2));
				activity.adDot.setImageResource(R.drawable.login_ad_2);
				break;
			case 2:
				activity.adText.setText(activity.getString(R.string.login_ad_3));
				activity.adDot.setImageResource(R.drawable.login_ad_3);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Removes only the first entry with this user name and then saves. An unknown name still
	 * rewrites the stored slots.
	 */
	final void removeAccount(String user) {
    	for (int i = 0; i < accountHistory.size(); i++) {
    		if (((SavedAccount)accountHistory.get(i)).user.equals(user)) {
    			accountHistory.remove(i);
    			break;
    		}
    	}

    	saveAccounts();
    }
	
    /**
     * Puts the account at the front. Example: with [a, b, c] saved, adding d gives [d, a, b] and
     * drops c. Adding b with a new password updates b in place, then moves it to give [b, a, c].
     */
    final void addAccount(String user, String pwd) {
    	boolean alreadySaved = false;
    	SavedAccount account = null;
    	for (int i = 0; i < accountHistory.size(); i++) {
    		account = (SavedAccount) accountHistory.get(i);
    		if (account.user.equals(user)) {
    			account.password = pwd;
    			alreadySaved = true;
    			break;
    		}
    	}

    	if (!alreadySaved) {
    		accountHistory.add(0, new SavedAccount(this, user, pwd));
    		// Keeps at most three entries, the most saveAccounts can store, by dropping the oldest
    		// one from the end.
    		if (accountHistory.size() > 3) {
    			accountHistory.remove(accountHistory.size() - 1);
    		}
    	}else {
    		// removeAccount already saves the shorter list; the entry is then put back at the
    		// front and saved again below.
    		removeAccount(account.user);
    		accountHistory.add(0, account);
    	}

    	saveAccounts();
    }

	/**
	 * Turns the platform result string into a code; a null or non-numeric string leaves it at 99.
	 * Code 0 hides the failure text. Codes 2 to 9, 13 and 99 each have their own message, and any
	 * other code, such as 1, shows the general login failure. The loading dialog is dismissed in
	 * every case.
	 */
	static void handleLoginResult(LoginActivity activity, String result) {
		// 99 stands for a result that is not a number
		int code = 99;
		try {
			code = Integer.parseInt(result);
		} catch (Exception e) {}
		Log.e("see1000\u5e73\u53f0\u8fd4\u56de\u503c\uff1a", String.valueOf(code));
		switch (code) {
			case 0:
				Log.d("see1000", "login success");
				break;
			case 2:
				activity.loginFailText.setText(R.string.loginfail_2);
				break;
			case 3:
				activity.loginFailText.setText(R.string.loginfail_3);
				break;
			case 4:
				activity.loginFailText.setText(R.string.loginfail_4);
				break;
			case 5:
				activity.loginFailText.setText(R.string.loginfail_5);
				break;
			case 6:
				activity.loginFailText.setText(R.string.loginfail_6);
				break;
			case 7:
				activity.loginFailText.setText(R.string.loginfail_7);
				break;
			case 8:
				activity.loginFailText.setText(R.string.loginfail_8);
				break;
			case 9:
				activity.loginFailText.setText(R.string.loginfail_9);
				break;
			case 13:
				activity.loginFailText.setText(R.string.loginfail_13);
				break;
			case 99:
				activity.loginFailText.setText(R.string.loginfail_99);
				break;
			default:
				activity.loginFailText.setText(R.string.login_fail);
				break;
		}
		activity.loginFailText.setVisibility(code == 0 ? View.GONE : View.VISIBLE);
		activity.loadingDialog.dismiss();
	}
    	
    /**
     * Acts only when the intent's autologin extra is true, as openLoginActivity in LauchActivity
     * can set it. It runs after onCreate has filled the fields from the newest saved account.
     */
    final void autoLoginIfRequested() {
		Intent intent = getIntent();
		if (intent.getBooleanExtra("autologin", false)) {
			storeLoginInfo();
			DeviceManager.getInstance().login();
			loadingDialog.show();
		}
	}

	// the fields' account and the saved platform address are what login() uses
	final void storeLoginInfo() {
		DeviceSession session = DeviceManager.getInstance().getSession();
		// User name and password are trimmed, so spaces around the typed text never reach the
		// session.
		session.userName = userInput.getText().toString().trim();
		session.password = passwordInput.getText().toString().trim();
		session.serverAddress = SettingDialog.getServerAddress(this);
		session.serverPort = SettingDialog.getServerPort(this);
	}

	/**
	 * Reuses the single networkDialog, replacing its confirm and cancel listeners on every call.
	 */
	static void showNetworkSettingDialog(LoginActivity activity) {
		activity.networkDialog.showMessage(activity.getText(R.string.if_set_network).toString(), activity.getText(R.string.set).toString(),
				activity.getText(R.string.no).toString());
		activity.networkDialog.setConfirmListener(new NetworkSettingConfirmListener(activity));
		activity.networkDialog.setCancelListener(new NetworkSettingCancelListener(activity));
	}
    
    // stores up to three remembered accounts
    private void saveAccounts() {
        // The popup list is refreshed only once toggleAccountPopup has created its adapter.
        if (accountAdapter != null) {
            accountAdapter.notifyDataSetChanged();
        }

        SharedPreferences setting = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        // Slot n receives accountHistory entry n-1. Sizes 1 and 2 blank the unused slots; size 0
        // blanks only user1 and pwd1.
        switch(accountHistory.size()) {
            case 0:
            	editor.putString("user1", "");
            	editor.putString("pwd1", "");
            	break;
            case 1:
            	editor.putString("user1", ((SavedAccount)accountHistory.get(0)).user);
            	editor.putString("pwd1", ((SavedAccount)accountHistory.get(0)).password);
            	editor.putString("user2", "");
            	editor.putString("pwd2", "");
            	editor.putString("user3", "");
            	editor.putString("pwd3", "");
            	break;
            case 2:
            	editor.putString("user1", ((SavedAccount)accountHistory.get(0)).user);
            	editor.putString("pwd1", ((SavedAccount)accountHistory.get(0)).password);
            	editor.putString("user2", ((SavedAccount)accountHistory.get(1)).user);
            	editor.putString("pwd2", ((SavedAccount)accountHistory.get(1)).password);
            	editor.putString("user3", "");
            	editor.putString("pwd3", "");
            	break;
            case 3:
            	editor.putString("user1", ((SavedAccount)accountHistory.get(0)).user);
            	editor.putString("pwd1", ((SavedAccount)accountHistory.get(0)).password);
            	editor.putString("user2", ((SavedAccount)accountHistory.get(1)).user);
            	editor.putString("pwd2", ((SavedAccount)accountHistory.get(1)).password);
            	editor.putString("user3", ((SavedAccount)accountHistory.get(2)).user);
            	editor.putString("pwd3", ((SavedAccount)accountHistory.get(2)).password);
        }

        editor.commit();
    }
    
    /**
     * Shuts down in this order: the ad timer, the device manager, the session manager (stop, then
     * clear), and finally AppManager.exit.
     */
    final void releaseResources() {
    	if (adTimer != null) {
    		adTimer.cancel();
    		adTimer = null;
    	} 
    	
    	DeviceManager.getInstance().release();
    	SessionManager.stop();
		SessionManager.clear();
		AppManager.exit();
    }

	/**
	 * Builds the popup once, using the user field's width at that moment, then toggles it. An open
	 * popup is dismissed; a closed one drops down under the user field, and the arrow button
	 * switches to its up image.
	 */
	static void toggleAccountPopup(LoginActivity activity) {
		if (activity.accountPopup == null) {
			View view = activity.getLayoutInflater().inflate(R.layout.popup, null);
			activity.accountAdapter = new AccountAdapter(activity, activity);
			activity.accountPopup = new PopupWindow(view, activity.userInput.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
			activity.accountPopup.setBackgroundDrawable(new BitmapDrawable());
			activity.accountPopup.setOutsideTouchable(true);
			activity.accountPopup.setFocusable(true);
			activity.accountPopup.setTouchable(true);
			activity.accountPopup.update();
			activity.accountPopup.setOnDismissListener(new PopupDismissListener(activity));
			activity.accountList = (ListView) view.findViewById(R.id.popup_list);
			activity.accountList.setAdapter(activity.accountAdapter);
		}
		if (activity.accountPopup.isShowing()) {
			activity.accountPopup.dismiss();
		} else {
			activity.accountPopup.showAsDropDown(activity.userInput);
			activity.morePopupButton.setImageResource(R.drawable.login_more_up);
		}
	}

	static void showSettingDialog(LoginActivity activity) {
		SettingDialog dialog = new SettingDialog(activity);
		dialog.show();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// The window is changed after show(), anchoring the dialog to the bottom with the
		// blur-behind flag.
		window.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
	}

	/**
	 * Writes the session's server, account and loginServerInfo model and version into user_info,
	 * and clears isAppExit. With a non-empty user1, this lets LauchActivity log in automatically
	 * on the next launch.
	 */
	static void saveServerInfo(LoginActivity activity) {
		SharedPreferences.Editor editor = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
		editor.putString("server_addr", DeviceManager.getInstance().getSession().serverAddress);
		editor.putInt("server_port", DeviceManager.getInstance().getSession().serverPort);
		// user1 and pwd1 are written directly from the session, without going through
		// accountHistory.
		editor.putString("user1", DeviceManager.getInstance().getSession().userName);
		editor.putString("pwd1", DeviceManager.getInstance().getSession().password);
		editor.putString("model", DeviceManager.getInstance().getSession().loginServerInfo.model);
		editor.putString("version_release", DeviceManager.getInstance().getSession().loginServerInfo.version);
		editor.putBoolean("isAppExit", false);
		editor.commit();
	}
    
    @Override
    public final void initHandlers() {
      	handlers.deviceHandler = new LoginCallback(this);
    	handlers.viewHandler = new LoginHandler(this);
    }

	/**
	 * Returns an empty string if the package lookup fails.
	 */
	public final String getAppVersionName() {
		String versionName = "";
		try{
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		return versionName;
	}
	
	public final void startTrafficStat() {
		TrafficStatManager.getInstance().setListener(new TrafficStatListener(this));
	}
	
	@Override
	public void onBackPressed() {
		// The default back handling runs first and finishes the activity; releaseResources then
		// shuts everything down.
		super.onBackPressed();
		releaseResources();
	}
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        userInput = (EditText) findViewById(R.id.user);
        passwordInput = (EditText) findViewById(R.id.password);
        rememberCheck = (CheckBox) findViewById(R.id.remember);
        loginButton = (HMImageButton) findViewById(R.id.login_button);
        morePopupButton = (ImageButton) findViewById(R.id.show_popup);
        adText = (TextView) findViewById(R.id.text_ad);
        adDot = (ImageView) findViewById(R.id.dot_ad);
        registerText = (TextView) findViewById(R.id.text_register);
        retrieveText = (TextView) findViewById(R.id.text_retireve);
        loginFailText = (TextView) findViewById(R.id.tv_login_fail);
        platformAddressButton = (Button) findViewById(R.id.btn_platform_address);
        findViewById(R.id.btn_lan).setOnClickListener(new LanLoginClickListener(this));
        loginButton.setClickListener(new LoginClickListener(this));
        morePopupButton.setOnClickListener(new ShowPopupClickListener(this));
        registerText.setOnClickListener(new RegisterClickListener(this));
        retrieveText.setOnClickListener(new RetrievePasswordClickListener(this));
        userInput.addTextChangedListener(new UserTextWatcher(this));        
        platformAddressButton.setOnClickListener(new PlatformAddressClickListener(this));		
		// Both dialogs are created before autoLoginIfRequested and handleLoginResult need them.
		loadingDialog = new HMLoadingDialog(this, true);
		networkDialog = new ConfirmDialog(this);        
        adText.setText(getString(R.string.login_ad_1));        
        
        LayoutInflater inflater = LayoutInflater.from(this);
        View view1 = inflater.inflate(R.layout.login_ad_1, null);
        View view2 = inflater.inflate(R.layout.login_ad_2, null);
        View view3 = inflater.inflate(R.layout.login_ad_3, null);
        // The first ad picture is decoded only to read its height, which the pager then uses as
        // its layout height.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.login_ad_pic_1);
        final int adHeight = bitmap.getHeight();
        adViews = new ArrayList();
        adViews.add(view1);
        adViews.add(view2);
        adViews.add(view3);
        adAdapter = new AdPagerAdapter(this, adViews);
        adPager = (ViewPager) findViewById(R.id.login_ad);
        adPager.setAdapter(this.adAdapter);
        adPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, adHeight));
        adPager.setOnPageChangeListener(new AdPageChangeListener(this));
        // The first tick comes 3 seconds after start, then every 3 seconds.
        adTimer.schedule(new AdTimerTask(this), 3000, 3000);
            
        SharedPreferences setting = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String user1 = setting.getString("user1", "");
        String pwd1 = setting.getString("pwd1", "");
        String user2 = setting.getString("user2", "");
        String pwd2 = setting.getString("pwd2", "");
        String user3 = setting.getString("user3", "");
        String pwd3 = setting.getString("pwd3", "");

        // Rebuilds the list from the three stored slots, skipping blank user names. For example,
        // an empty user1 with a filled user2 makes user2 index 0.
        accountHistory.clear();
        if (!user1.equals("")) {            
            accountHistory.add(new SavedAccount(this, user1, pwd1));
        }
        
        if (!user2.equals("")) {            
            accountHistory.add(new SavedAccount(this, user2, pwd2));
        }
        
        if (!user3.equals("")) {            
            accountHistory.add(new SavedAccount(this, user3, pwd3));
        }
        
        // The newest account fills both fields, trimmed, with the cursor placed after the user
        // name.
        if (accountHistory.size() > 0) {
          	user1 = ((SavedAccount)accountHistory.get(0)).user.trim();
          	pwd1 = ((SavedAccount)accountHistory.get(0)).password.trim();          
          	userInput.setText(user1);
          	userInput.setSelection(userInput.getText().length());
          	passwordInput.setText(pwd1);
        }        

		ActivityTracker.refreshNetworkState(this);
        // The platform address button appears only when the session's loginMode is 3 after the
        // network state refresh.
        if (DeviceManager.getInstance().getSession().loginMode == 3) {
        	platformAddressButton.setVisibility(View.VISIBLE);
        }
        
		// Sent with zero delay, so LoginHandler handles 1003 later from its queue rather than
		// inside this call.
		handlers.viewHandler.sendEmptyMessageDelayed(1003, 0);
        TrafficStatManager.getInstance();
        TrafficStatReporter.getInstance().start();
        // Registers this activity with DownloadService; onDestroy clears the reference.
        DownloadService.currentActivity = this;
        // A missing network only shows a toast; the screen still loads and auto-login below still
        // runs.
        if (!ActivityTracker.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(this, R.string.if_no_network, Toast.LENGTH_SHORT).show();
        }

        // Runs last, after the fields are filled, because storeLoginInfo reads them.
        autoLoginIfRequested();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Clears DownloadService's reference and cancels the ad timer if releaseResources has not
    	// already done so; any open update or network dialog is closed too.
    	DownloadService.currentActivity = null;
    	if (adTimer != null) {
    		adTimer.cancel();
    		adTimer = null;
    	}
    	if (DownloadService.updateDialog != null) {
    		if (DownloadService.updateDialog.isShowing()) {
    			DownloadService.updateDialog.dismiss();
    		}    		
    	}    	
    	
    	if (networkDialog.isOpen()) {
    		networkDialog.close();
    	}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	Log.d("LoginActivity", "onResume");
    }
   
}
