/*
 * Holds the process-wide push registration options as a lazily created singleton, changed through
 * setters and turned into an HMDefines.DeviceToken by buildToken. The token takes the server
 * address, port and user name from the session, the options held here and the notification sound.
 * Its key is hashed from the user name, device token, status, forAll flag, a fixed timestamp and a
 * fixed suffix.
 */
package com.syrovan.push;

import android.util.Log;

import com.syrovan.api.HMDefines;
import com.syrovan.device.ActivityTracker;
import com.syrovan.device.DeviceManager;
import com.syrovan.setting.NotificationSettings;

public final class PushSettings {

	/**
	 * getInstance creates it on the first call without any synchronization.
	 */
	private static PushSettings instance = null;

    /**
     * 是否注册所有帐号 1（所有账号）0（指定user与sn）
     */
    private int forAll = 1;
    /**
     * 是否开启推送  1（开启）0（关闭）
     */
    private boolean enabled = true;
    /**
     * 推送开始时间：格式“yyyy-MM-ddTHH:mm:ss”，HH为24小时格式。  如 2012-11-26T14:00:00
     */
    private String startTime = "2014-01-01T00:00:00";
    /**
     * 推送结束时间：格式“yyyy-MM-ddTHH:mm:ss”，HH为24小时格式。 如 2012-11-30T23:00:00
     */
    private String endTime = "2014-12-31T23:59:59";
    /**
     * 校验码
     */
    private String key = "";
    /**
     * 设备的sn
     */
    private String sn = "";
    /**
     * 手机设备的deviceToken
     */
    private String deviceToken = "";

	private PushSettings() {

	}

	public static PushSettings getInstance() {
		if (instance == null) {
			instance = new PushSettings();
		}
		return instance;
	}

    public void setDeviceToken(String deviceToken){
        this.deviceToken = deviceToken;
    }

    public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void resetForAll() {
		this.forAll = 1;
	}

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

	/**
	 * 生成一个token
	 */
    public HMDefines.DeviceToken buildToken() {
        HMDefines.DeviceToken token = new HMDefines.DeviceToken();

        token.serverAddr = DeviceManager.getInstance().getSession().serverAddress;
        token.serverPort = DeviceManager.getInstance().getSession().serverPort;
        token.userName = DeviceManager.getInstance().getSession().userName;
        token.deviceType = 6;
        token.deviceToken = deviceToken;
        
        // forAll is normalised to 1 or 0: any value other than 1 becomes 0.
        token.forAll = forAll == 1 ? 1 : 0;
        
        token.status = enabled ? 1 : 0;

        token.timestamp = "201211261423";
		token.startTime = startTime;
		token.endTime = endTime;
        token.sn = sn;

        token.sound = NotificationSettings.getInstance().getSound();

        // Status and forAll are appended as digits. For user u and token t with push enabled and
        // forAll 1, the string is u + t + "11" + timestamp + suffix.
        String toMd5 = DeviceManager.getInstance().getSession().userName + token.deviceToken + (enabled ? 1 : 0) + (forAll == 1 ? 1 : 0) + token.timestamp + "acme";
        // The key field is overwritten on every build and always matches the returned token's key.
        key = ActivityTracker.hash(toMd5.getBytes());
        token.key = key;
        // The key is written as *** in this log line.
        Log.d("see1000_push", token.serverAddr + "-" + token.serverPort + "-" + token.userName + "-" + token.deviceType + "-" + token.sn + "-***-" + token.deviceToken + "-" + token.status + "-" + token.timestamp + "-" + token.startTime + "-" + token.endTime + "-" + token.sound);
        return token;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

}
