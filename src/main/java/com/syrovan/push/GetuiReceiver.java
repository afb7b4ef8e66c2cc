/*
 * Turns push broadcasts into phone notifications. Action 10001 turns its payload into notification
 * 100, replacing any earlier one, wakes the screen for up to five seconds and vibrates. Tapping
 * the notification opens MainActivity when the session is connected and LauchActivity otherwise.
 * Action 10002 stores the client id as the session's push token and registers it through
 * PushManager.
 */
package com.syrovan.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.syrovan.app.YunApplication;
import com.syrovan.client.LauchActivity;
import com.syrovan.device.DeviceManager;
import com.syrovan.home.MainActivity;
import com.syrovan.setting.NotificationSettings;
import com.lsqqy.client.R;

/**
 * 个推服务
 */
public class GetuiReceiver extends BroadcastReceiver {

    private PowerManager pm = null;
    private PowerManager.WakeLock mWakeLock = null;
    private NotificationManager notificationManager = null;
    private Vibrator vib = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        switch (bundle.getInt("action")) {
            case 10001:
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // new String(byte[]) decodes the payload with the platform's default charset.
                    String data = new String(payload);
                    notificationManager = (NotificationManager) YunApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
                    vib =  (Vibrator) YunApplication.instance.getSystemService(Context.VIBRATOR_SERVICE);
                    pm = (PowerManager) YunApplication.instance.getSystemService(Context.POWER_SERVICE);
                    //点亮屏幕
                    mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Acme Show Push Tag");
                    // The timed acquire releases the lock by itself after 5000 ms, so no separate
                    // release call is needed.
                    mWakeLock.acquire(5000);

                    NotificationSettings.getInstance().refresh();
					// Cancelling id 100 first, with the same id reused by notify below, keeps at
					// most one push notification shown.
					notificationManager.cancel(100);

                    Notification n = new Notification(R.drawable.push, "", System.currentTimeMillis());
                    n.flags |= Notification.FLAG_AUTO_CANCEL;
                    n.flags |= Notification.FLAG_SHOW_LIGHTS;
                    n.defaults = Notification.DEFAULT_LIGHTS;
                    n.ledARGB = Color.BLUE;
                    n.ledOnMS = 5000; //闪光时间，毫秒
                    SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(YunApplication.instance);
                    // Null when the preference is absent, in which case the system default sound
                    // is used instead of a stored URI.
                    String notifySound = shared.getString("notification_sounds", null);
                    if (notifySound!=null) {
                        n.sound=Uri.parse(notifySound);
                    }else {
                        // Assigning defaults replaces rather than combines: with no stored sound,
                        // DEFAULT_SOUND overwrites the DEFAULT_LIGHTS set above.
                        n.defaults = Notification.DEFAULT_SOUND;
                    }
                    CharSequence appName = YunApplication.instance.getString(R.string.app_name);

                    n.tickerText = data;

                    DeviceManager.getInstance().getSession().hasPushMessage = true;

                    Intent launchIntent = new Intent();
                    if (DeviceManager.getInstance().getSession().connected) {
						launchIntent.setClass(YunApplication.instance, MainActivity.class);
					} else {
						launchIntent.setClass(YunApplication.instance, LauchActivity.class);
					}
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // With request code 0 and no flags, an equal existing PendingIntent is
                    // returned as is rather than a new one.
                    PendingIntent contentIntent = PendingIntent.getActivity(YunApplication.instance, 0, launchIntent, 0);

                    // recoverBuilder rebuilds a builder from the legacy Notification so the title,
                    // text and tap intent can be added; the built result replaces n.
                    n = Notification.Builder.recoverBuilder(YunApplication.instance, n).setContentTitle(appName).setContentText(data).setContentIntent(contentIntent).build();
                    notificationManager.notify( 100, n); //手机通知(全局ID, Notification)
                    
                    if (!pm.isScreenOn()) {
						// The pattern lists off and on times in milliseconds, and -1 plays it
						// once. With the screen off, the first pulse waits 1000 ms instead of
						// starting at once.
						vib.vibrate(new long[]{1000, 300, 300, 300}, -1); //手机震动
					} else {
						vib.vibrate(new long[]{0, 300, 300, 300}, -1); //手机震动
					}
                }
                break;
            case 10002:
                // The token is kept in the session first, because registerToken reads it there,
                // persists it and treats the user as logged in.
                DeviceManager.getInstance().getSession().pushToken = bundle.getString("clientid");
                PushManager.registerToken(true);
                break;
        }
    }
}
