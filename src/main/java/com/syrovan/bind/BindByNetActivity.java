/*
 * Discovers cameras and binds them in one of two ways: directly, by the serial and login key a LAN
 * search finds, or by joining a camera's own wifi hotspot, searching that network and binding what
 * it finds. WifiStateReceiver, registered in onCreate, feeds scan results and connectivity changes
 * back through state and updateStatus. The mode field decides what each connectivity change means,
 * so the bind steps advance as the phone moves between networks. saveWifi keeps the last SSID and
 * its password in the "user_info" preferences, and loadSavedWifi reads them back.
 */
package com.syrovan.bind;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrovan.api.HMDefines;
import com.syrovan.custom.ConfirmDialog;
import com.syrovan.custom.HMImageButton;
import com.syrovan.custom.HMLoadingDialog;
import com.syrovan.custom.HMTitle;
import com.syrovan.device.ActivityTracker;
import com.syrovan.device.DeviceManager;
import com.syrovan.utility.HMActivity;
import com.lsqqy.client.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * mode starts at 4, so the first updateStatus builds the device list and starts both searches. In
 * mode 1 it waits for the hotspot of the device at selectedIndex, and in mode 2 it waits to be
 * back on wifiSsid before binding searchInfo. Mode 3 labels the password button Connect, and mode
 * 0 only records the SSID. Each devices entry is a Map with the keys ssid, image, capabilities,
 * sn, login_key, type and is_checked.
 */
public class BindByNetActivity extends HMActivity {

	//Title bar
	HMTitle titleBar = null;
	//Device list
	PullToRefreshListView deviceList = null;
	//Wifi popup list
	ListView wifiListView = null;
	//Select all
	private CheckBox selectAllBox = null;
	//Other hotspots
	private TextView otherWifiText = null;
	//Scan animation
	ImageView scanAnimation = null;
	//Scan text
	TextView scanningText = null;
	//Add
	private HMImageButton addButton = null;
	//WifiName
	TextView wifiSpecifyText = null;
	//Animation
	Animation loadingAnim = null;
	//Wifi password dialog
	AlertDialog pwdDialog = null;
	/**
	 * Cached from the first dialog show; each later showWifiPwdDialog sets the layout into it
	 * again and looks up fresh views.
	 */
	private Window pwdWindow = null;
	//Camera name dialog
	AlertDialog nameDialog = null;
	Window nameWindow = null;
	//Show Password
	private CheckBox showPwdBox = null;
	//Wifi password
	EditText pwdInput = null;
	//Camera name
	EditText nameInput = null;
	//Dialog title
	private TextView dialogTitle = null;
	//Left button (OK/Connect)
	Button leftButton = null;
	//Right button
	Button rightButton = null;
	//Wifi status
	TextView wifiStatusText = null;
	ImageView wifiStatusIcon = null;
	
	//Wifi state receiver
	private BroadcastReceiver wifiReceiver = null;
	//Progress dialog
	HMLoadingDialog scanDialog = null;
	//Confirm dialog
	ConfirmDialog bindDialog = null;
	//Settings dialog
	ConfirmDialog settingsDialog = null;
	//Device data
	List devices = new ArrayList();
	//Devices adapter
	CameraListAdapter deviceAdapter = null;
	//Wifi popup
	PopupWindow wifiPopup = null;
	//Wifi List
	List wifiList = new ArrayList();
	//Wifi adapter
	WifiListAdapter wifiAdapter = null;
	//Current connected wifi
	String wifiSsid = "";
	//Wifi password
	String wifiPassword = "";
	//Wifi capabilities
	String wifiCapabilities = "";
	//Wifi helper
	WifiHelper wifiHelper = null;
	//Bind mode
	int mode = 4;
	//State
	int state = 0;
	//Search flag
	int searchFlag = 0;
	//Search info
	HMDefines.LanSearchInfo searchInfo = new HMDefines.LanSearchInfo();
	//Name typed for the camera being bound
	String cameraName = "";
	//Selected index
	int selectedIndex = 0;
	//Retry count
	int retryCount = 0;
	
	//Filter by prefix
	static String cameraSsidPrefix1 = "see1000";
	/**
	 * WifiStateReceiver treats any scanned SSID that starts with either prefix as a camera
	 * hotspot.
	 */
	static String cameraSsidPrefix2 = "ipcam";
	
	/**
	 * Save current wifi
	 */
	final void saveWifi()
	{
		// Written under the same keys that loadSavedWifi reads; commit writes to storage before
		// returning.
		SharedPreferences.Editor editor = getSharedPreferences("user_info", MODE_PRIVATE).edit();
		editor.putString("wifi_ssid", wifiSsid);
		editor.putString("wifi_password", wifiPassword);
		editor.commit();
	}
	
	/**
	 * Bind the first checked device
	 */
	final void bindSelectedDevice()
	{
		// Walks devices in order, acts only on the first checked entry and then breaks, so one
		// call binds at most one device. Clearing its is_checked flag lets the next call reach the
		// next checked entry.
		for (int i = 0; i < devices.size(); i++) {
			Map item = (Map) devices.get(i);
			if (!Boolean.parseBoolean(item.get("is_checked").toString())) {
				continue;
			}
			// Type 1 entries carry a serial and login key and are bound directly. Other entries
			// are hotspots, so selectedIndex is kept for updateStatus case 1 to compare against
			// the joined SSID.
			if (Integer.parseInt(item.get("type").toString()) == 1) {
				String sn = item.get("sn").toString();
				String loginKey = item.get("login_key").toString();
				DeviceManager.getInstance().bindDevice(sn, loginKey);
				scanDialog.show();
			} else {
				selectedIndex = i;
				connectWifi(item.get("ssid").toString(), item.get("capabilities").toString());
				scanDialog.show();
			}
			item.put("is_checked", false);
			break;
		}
	}
	
	/**
	 * Ask whether to open the wifi settings
	 */
	final void showWifiSettingsPrompt()
	{
		settingsDialog.showMessage(getText(R.string.if_set_network_wifi).toString(),
				getText(R.string.set).toString(),
				getText(R.string.no).toString());
		settingsDialog.setConfirmListener(new WifiSettingsClickListener(this));
		settingsDialog.setCancelListener(new WifiPromptCancelListener(this));
	}
	
	/**
	 * Update Bind Status
	 * @param ssid
	 */
	final void updateStatus(String ssid)
	{
		// WifiStateReceiver calls this on each connectivity change, with the current SSID, or with
		// wifiSsid when only mobile data is up.
		switch (mode)
		{
			case 4:
				// Setting mode to 0 first makes this setup run once. loadSavedWifi runs after
				// wifiSsid is set, so it keeps the saved password only when that password belongs
				// to this network.
				mode = 0;
				wifiSsid = ssid;
				loadSavedWifi();
				
				if (deviceAdapter == null) {
					deviceAdapter = new CameraListAdapter(this, this);
				}
				
				ListView deviceListView = deviceList.getRefreshableView();
				deviceListView.setAdapter(deviceAdapter);
				deviceListView.setItemsCanFocus(false);
				// Multiple choice lets several cameras be checked, and bindSelectedDevice takes
				// them one per call.
				deviceListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				deviceListView.setOnItemClickListener(new CameraItemClickListener(this));
				
				startDeviceScan();
				searchLanDevices();
				break;
				
			// Case 3 resets mode and then falls through into default, so both record the SSID.
			case 3:
				mode = 0;
			default:
				wifiSsid = ssid;
				break;
				
			case 1:
				// deviceSsid holds the "ssid" entry of the device at selectedIndex, which is the
				// hotspot being joined.
				String deviceSsid = ((Map) devices.get(selectedIndex)).get("ssid").toString();
				// Each mismatch counts as a retry: the first five reconnect to the hotspot, and
				// the sixth sends 157 to the view handler instead. restoreNetwork sets the count
				// back to 0.
				if (!ssid.equals(deviceSsid)) {
					retryCount++;
					Log.d("not the same", deviceSsid + "_" + ssid);
					if (retryCount < 6) {
						// Type 1 with an empty password is the same form connectWifi uses for open
						// networks.
						wifiHelper.connectToNetwork(deviceSsid, 1, "");
					} else {
						handlers.viewHandler.sendEmptyMessage(157);
					}
				} else {
					// Once on the hotspot, the LAN search uses the hotspot network's address,
					// gateway and mask. searchFlag 2 sets it apart from the search that
					// searchLanDevices starts with flag 1.
					HMDefines.LanSearchParam param = new HMDefines.LanSearchParam();
					param.lanSearchMode = 1;
					param.ipAddress = wifiHelper.getIpAddress();
					param.gateway = wifiHelper.getGateway();
					param.mask = wifiHelper.getNetmask();
					searchFlag = 2;
					DeviceManager.getInstance().searchLan(param, new LanDeviceFoundCallback(this));
					scanDialog.setProgress(20, R.string.progress_search_device);
				}
				break;
				
			case 2:
				// A retry goes through connectWifi with the stored capabilities. Because mode is
				// still 2, it uses the saved password and skips the dialog; the bind waits for the
				// saved network.
				if (!ssid.equals(wifiSsid)) {
					retryCount++;
					if (retryCount < 6) {
						connectWifi(wifiSsid, wifiCapabilities);
					} else {
						handlers.viewHandler.sendEmptyMessage(157);
					}
					break;
				}
				scanDialog.setProgress(80, R.string.progress_bind_device);
				// mode drops to 0 before binding, so later connectivity changes do not start a
				// second bind of searchInfo.
				mode = 0;
				wifiSsid = ssid;
				Log.i("see1000", "Bind lan device, SN:" + searchInfo.sn + ", Key:" + searchInfo.loginKey);
				DeviceManager.getInstance().bindDevice(searchInfo.sn, searchInfo.loginKey);
				break;
		}
		// Every branch reaches this line, retries included, so the label shows the SSID just
		// reported.
		wifiSpecifyText.setText(ssid);
	}
	
	/**
	 * Show Wifi password dialog
	 */
	final void showWifiPwdDialog(String ssid, String capabilities)
	{
		// The dialog and its window are created once and reused. show runs before setContentView
		// because the AlertDialog installs its own content when first shown, which would replace a
		// layout set earlier.
		if (pwdDialog == null) {
			pwdDialog = new AlertDialog.Builder(this).create();
		}
		pwdDialog.show();
		
		if (pwdWindow == null) {
			pwdWindow = pwdDialog.getWindow();
		}
		pwdWindow.setContentView(R.layout.wifi_pwd_dialog);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditText inside this
		// AlertDialog.
		pwdWindow.clearFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		
		leftButton = (Button) pwdWindow.findViewById(R.id.bt_update_name_left);
		rightButton = (Button) pwdWindow.findViewById(R.id.bt_update_name_right);
		pwdInput = (EditText) pwdWindow.findViewById(R.id.et_camera_name);
		showPwdBox = (CheckBox) pwdWindow.findViewById(R.id.cb_bind_wifi_pwd);
		dialogTitle = (TextView) pwdWindow.findViewById(R.id.tv_update_name);
		
		// Fills wifiPassword only when the saved SSID equals wifiSsid, so the field shows the
		// saved password for the current network and is empty otherwise. The title shows the ssid
		// argument, which can differ from wifiSsid.
		loadSavedWifi();
		
		dialogTitle.setText(ssid);
		pwdInput.setText(wifiPassword);
		pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		moveCursorToEnd();
		
		if (mode == 3) {
			leftButton.setText(R.string.bind_net_connect);
		} else {
			leftButton.setText(R.string.bind_net_ok);
		}
		
		// The confirm listener receives this network's SSID and capabilities.
		leftButton.setOnClickListener(new WifiPasswordConfirmListener(this, capabilities, ssid));
		rightButton.setOnClickListener(new PasswordDialogCancelListener(this));
		showPwdBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
	}
	
	/**
	 * Connect wifi
	 */
	final void connectWifi(String ssid, String cap) {
		// Tries these steps in order. First, it re-enables a configured network that has a
		// preSharedKey. Second, it joins an open network (capabilities empty or exactly "[ESS]")
		// as type 1. Third, in mode 2, it uses wifiPassword as type 3 for PSK or type 2 for WEP.
		// Otherwise it asks for a password. For example, "[WPA2-PSK-CCMP][ESS]" in mode 2 contains
		// PSK and joins as type 3.
		WifiConfiguration wc = wifiHelper.findConfiguredNetwork(ssid);
		if (wc != null && wc.preSharedKey != null) {
			wifiHelper.addAndEnableNetwork(wc);
		}
		else if (cap.equals("") || cap.equals("[ESS]"))
		{
			wifiHelper.connectToNetwork(ssid, 1, "");
		}
		else {
			// In mode 2, capabilities that name neither PSK nor WEP lead to no connect attempt.
			if (mode == 2) {
				if (cap.contains("PSK")) {
					wifiHelper.connectToNetwork(ssid, 3, wifiPassword);
				} else if (cap.contains("WEP")) {
					wifiHelper.connectToNetwork(ssid, 2, wifiPassword);
				}
			} else {
				showWifiPwdDialog(ssid, cap);
			}
		}
	}
	
	/**
	 * Show or hide the wifi popup
	 */
	final void toggleWifiPopup()
	{
		// Built lazily on the first toggle; later calls only show or dismiss it. The
		// BitmapDrawable background, together with outside touch, lets a tap outside the popup
		// dismiss it.
		if (wifiPopup == null) {
			View view = getLayoutInflater().inflate(R.layout.wifi_popup, null);
			wifiAdapter = new WifiListAdapter(this, this);
			wifiPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			wifiPopup.setBackgroundDrawable(new BitmapDrawable());
			wifiPopup.setOutsideTouchable(true);
			wifiPopup.setFocusable(true);
			wifiPopup.setTouchable(true);
			wifiPopup.update();
			scanAnimation = (ImageView) view.findViewById(R.id.iv_wifi_scan_animation);
			scanningText = (TextView) view.findViewById(R.id.tv_wifi_scanning);
			wifiListView = (ListView) view.findViewById(R.id.lv_wifi_list);
			wifiListView.setAdapter(wifiAdapter);
			wifiListView.setDivider(null);
			wifiListView.setOnItemClickListener(new WifiItemClickListener(this));
		}
		
		if (wifiPopup.isShowing()) {
			wifiPopup.dismiss();
		} else {
			wifiPopup.showAsDropDown(titleBar, 100, 0);
		}
	}
	
	/**
	 * start scan 
	 */
	final void startDeviceScan()
	{
		// Clearing first drops earlier hotspots. state 1 makes WifiStateReceiver add camera
		// hotspots to devices when results arrive.
		devices.clear();
		wifiHelper.startScan();
		state = 1;
	}
	
	/**
	 * Start wifi scan
	 */
	final void startWifiScan()
	{
		// state 2 routes results into wifiList, and the receiver hides the animation and text
		// again once results arrive. scanAnimation exists only after toggleWifiPopup has built the
		// popup.
		wifiList.clear();
		wifiHelper.startScan();
		state = 2;
		scanAnimation.startAnimation(loadingAnim);
		scanAnimation.setVisibility(View.VISIBLE);
		scanningText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Clear the device list
	 */
	final void resetDeviceList()
	{
		devices.clear();
		deviceAdapter.notifyDataSetChanged();
	}
	
	/**
	 * LAN search ended: show what it found
	 */
	final void onLanSearchStopped()
	{
		deviceAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Leave the camera hotspot for the saved wifi, with a fresh retry count
	 */
	final void restoreNetwork()
	{
		// With mode 0, the coming connectivity change only records the SSID. If wifiSsid has no
		// configuration on the phone, nothing is enabled.
		mode = 0;
		retryCount = 0;
		WifiConfiguration wc = wifiHelper.findConfiguredNetwork(wifiSsid);
		if (wc != null) {
			wifiHelper.addAndEnableNetwork(wc);
		}
	}
	
	/**
	 * Search LAN Device
	 */
	final void searchLanDevices()
	{
		// Searches the LAN the phone is on now. searchFlag 1 and LanSearchListener mark this as
		// the general search, unlike the hotspot search in updateStatus case 1.
		HMDefines.LanSearchParam param = new HMDefines.LanSearchParam();
		param.lanSearchMode = 1;
		param.ipAddress = wifiHelper.getIpAddress();
		param.gateway = wifiHelper.getGateway();
		param.mask = wifiHelper.getNetmask();
		searchFlag = 1;
		
        DeviceManager.getInstance().searchLan(param, new LanSearchListener(this));
	}
	
	private void loadSavedWifi()
	{
		SharedPreferences userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
		String ssid = userInfo.getString("wifi_ssid", "");
		if (ssid.equals(wifiSsid)) {
			wifiSsid = ssid;
			wifiPassword = userInfo.getString("wifi_password", "");
		} else {
			wifiPassword = "";
		}
	}
	
	/**
	 * Asks the device tree to reload
	 */
	static void requestTreeRefresh()
	{
		DeviceManager.getInstance().getSession().needRefresh = true;
	}
	
	/**
	 * Show camera name dialog
	 */
	final void showCameraNameDialog()
	{
		if (nameDialog == null) {
			nameDialog = new AlertDialog.Builder(this).create();
		}
		nameDialog.show();
		
		if (nameWindow == null) {
			nameWindow = nameDialog.getWindow();
		}
		// Same reuse as in showWifiPwdDialog: the dialog is shown first, then the layout is set
		// into its window.
		nameWindow.setContentView(R.layout.bind_name_dialog);
		nameWindow.clearFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		
		leftButton = (Button) nameWindow.findViewById(R.id.bt_update_name_left);
		rightButton = (Button) nameWindow.findViewById(R.id.bt_update_name_right);
		nameInput = (EditText) nameWindow.findViewById(R.id.et_camera_name);
		nameInput.setText("ipcamera");
		nameInput.selectAll();
		
		leftButton.setOnClickListener(new DeviceNameConfirmListener(this));
		rightButton.setOnClickListener(new NameDialogCancelListener(this));
	}
	
	/**
	 * Move cursor to tail
	 */
	final void moveCursorToEnd()
	{
		Editable text = pwdInput.getText();
		Selection.setSelection(text, text.length());
	}
	
	/**
	 * Show bind success dialog
	 */
	final void showBindSuccessDialog()
	{
		bindDialog.showMessage(getText(R.string.sn_bind_success).toString(),
				getText(R.string.sn_bind_continue).toString(),
				getText(R.string.sn_back_to_list).toString());
		// Confirm goes to LanSearchClickListener and cancel goes to ExitClickListener.
		bindDialog.setConfirmListener(new LanSearchClickListener(this));
		bindDialog.setCancelListener(new ExitClickListener(this));
	}
	
	@Override
	public final void initHandlers() {
		// Both shared handlers are replaced, so messages sent through handlers.viewHandler reach this
		// screen as long as it was the last to run initHandlers.
		handlers.deviceHandler = new BindByNetHandler(this);
		handlers.viewHandler = new BindByNetUiHandler(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bind_by_net_activity);
		titleBar = (HMTitle) findViewById(R.id.rl_title);
		deviceList = (PullToRefreshListView) findViewById(R.id.lv_network_bind_camera_list);
		selectAllBox = (CheckBox) findViewById(R.id.cb_network_bind_select_all);
		otherWifiText = (TextView) findViewById(R.id.tv_network_bind_other_wifi);
		addButton = (HMImageButton) findViewById(R.id.ib_network_bind_add);
		wifiSpecifyText = (TextView) findViewById(R.id.tv_network_bind_specify_wifi);
		wifiStatusText = (TextView) findViewById(R.id.tv_network_bind_specify_wifi_status);
		wifiStatusIcon = (ImageView) findViewById(R.id.iv_network_bind_wifi_status);
		
		deviceList.setOnRefreshListener(new PullToRefreshListener(this));
		deviceList.setOnLastItemVisibleListener(new NoMoreDataListener(this));
		selectAllBox.setOnCheckedChangeListener(new SelectAllCheckedListener(this));
		otherWifiText.setOnClickListener(new WifiSettingsClickListener(this));
		// Tapping the current network opens the wifi popup to join another one.
		wifiSpecifyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// toggleWifiPopup runs first because startWifiScan uses the scanAnimation and
				// scanningText that the popup creates. The scan starts only when the popup has
				// just opened.
				toggleWifiPopup();
				if (wifiPopup.isShowing()) {
					startWifiScan();
				}
			}
		});
		addButton.setClickListener(new BindClickListener(this));
		
		loadingAnim = AnimationUtils.loadAnimation(this, R.anim.loading_anim);
		loadingAnim.setInterpolator(new LinearInterpolator());
		
		// CONNECTIVITY_ACTION is a sticky broadcast, so the receiver runs soon after registering.
		// Its first updateStatus, with mode 4, sets up the device list, and wifiHelper must exist
		// by then.
		wifiHelper = new WifiHelper(this);
		
		wifiReceiver = new WifiStateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(wifiReceiver, filter);
		
		bindDialog = new ConfirmDialog(this);
		settingsDialog = new ConfirmDialog(this);
		scanDialog = new HMLoadingDialog(this, true);
		
		ActivityTracker.addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		bindDialog.close();
		settingsDialog.close();
		unregisterReceiver(wifiReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the dialog, finishes and flags the device tree for reload, then still passes
		// the key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			bindDialog.close();
			finish();
			requestTreeRefresh();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
}
