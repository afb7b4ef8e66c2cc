package com.syrovan.device;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers the screens share: the list of open screens, the network state, time texts,
 * MD5, files and storage folders, and the fast-click guard.
 */
public final class ActivityTracker {

    private static final List<Activity> activities = new ArrayList<Activity>();
    /** Clicks closer than this (ms) count as too fast. */
    private static final long CLICK_INTERVAL = 500;
    private static long lastClickTime = -CLICK_INTERVAL;

    private ActivityTracker() {
    }

    /** Remembers an open screen so that SessionManager.clear() can close it. */
    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** Finishes the remembered screens and forgets them. */
    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /** Sets the session's networkType: 0 none, 1 Wi-Fi, 2 mobile. */
    public static void refreshNetworkState(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        int type = 0;
        if (info != null && info.isConnected()) {
            type = info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
        }
        DeviceManager.getInstance().getSession().networkType = type;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Compares two "yyyy-MM-dd HH:mm:ss" times: 1 when the first is later, -1 when earlier, 2
     * when equal, 0 when one cannot be read.
     */
    public static int compareTime(String first, String second) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            long a = format.parse(first).getTime();
            long b = format.parse(second).getTime();
            return a > b ? 1 : a < b ? -1 : 2;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** MD5 of the bytes as lower-case hex. */
    public static String hash(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the bytes to the file (its folders are made); false when that failed. */
    public static boolean writeFile(byte[] data, String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Path of a file (or, with an empty name, of the folder) in the app's storage. type: 2
     * captures, 3 downloads, 4 records, other: the storage root. Folders are not made here.
     */
    public static String getStoragePath(int type, String name, Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        String folder = type == 2 ? "capture" : type == 3 ? "download" : type == 4 ? "record" : "";
        File dir = folder.isEmpty() ? root : new File(root, folder);
        return name == null || name.isEmpty() ? dir.getPath() : new File(dir, name).getPath();
    }

    /** True when this click came too soon after the last one. */
    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
