package com.syrovan.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.syrovan.api.HMDefines;
import com.syrovan.device.ActivityTracker;
import com.lsqqy.client.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 版本升级: offers the platform's newer app version on the screen in front and downloads its file
 * into the app's download folder.
 */
public final class DownloadService {

	/** The screen the update dialog shows on (the login screen sets and clears it). */
	public static Activity currentActivity = null;
	public static Dialog updateDialog = null;

	/** True when version is newer than current: their dot-separated numbers compared in order. */
	public static boolean isNewer(String version, String current) {
		String[] a = version.split("\\.");
		String[] b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? number(a[i]) : 0;
			int y = i < b.length ? number(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private static int number(String part) {
		String digits = part.replaceAll("\\D", "");
		return digits.equals("") ? 0 : Integer.parseInt(digits);
	}

	/** Shows updateDialog on currentActivity when info is newer than currentVersion and none shows yet. */
	public static void offerUpgrade(final HMDefines.APKUpgradeInfo info, String currentVersion) {
		final Activity activity = currentActivity;
		if (info == null || activity == null || activity.isFinishing() || !isNewer(info.version, currentVersion)
				|| (updateDialog != null && updateDialog.isShowing())) {
			return;
		}
		updateDialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.upgrade_title)
				.setMessage(activity.getString(R.string.upgrade_message, info.version))
				.setPositiveButton(R.string.upgrade_download, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(activity.getApplicationContext(), info.url);
					}
				})
				.setNegativeButton(R.string.upgrade_later, null)
				.create();
		updateDialog.show();
	}

	/** Copies the file at url into the download folder on a thread of its own; a toast tells how it went. */
	static void download(final Context context, final String url) {
		final File file = new File(ActivityTracker.getStoragePath(3, Uri.parse(url).getLastPathSegment(), context));
		final Handler handler = new Handler(Looper.getMainLooper());
		Toast.makeText(context, R.string.upgrade_downloading, Toast.LENGTH_SHORT).show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String text = context.getString(R.string.upgrade_done, file.getPath());
				file.getParentFile().mkdirs();
				try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
				} catch (IOException e) {
					text = context.getString(R.string.upgrade_fail, url);
				}
				final String result = text;
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, result, Toast.LENGTH_LONG).show();
					}
				});
			}
		}).start();
	}
}
