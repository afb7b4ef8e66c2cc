/*
 * Opens the tapped recording in PlaybackDisplay. The file path is built from the list entry at the
 * tapped position, with the session's localPlayback flag deciding its form. The path is passed as
 * the RecordPath extra of an explicit Intent started from the owning list activity.
 */
package com.syrovan.playback;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syrovan.device.DeviceManager;

import java.io.File;

final class FileItemClickListener implements AdapterView.OnItemClickListener {

	private final PlaybackFileList fileList;
	
	FileItemClickListener(PlaybackFileList fileList) {
		this.fileList = fileList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 得到文件名
		String path = null;
		// With localPlayback the list holds bare names, which are joined onto recordDir; otherwise
		// entries are already full paths.
		if (DeviceManager.getInstance().getSession().localPlayback) {
			path = DeviceManager.getInstance().getSession().recordDir
					+ File.separator + fileList.fileNames.get(position);
		} else {
			path = fileList.fileNames.get(position);
		}
		Intent intent = new Intent();
		intent.setClass(fileList, PlaybackDisplay.class);
		intent.putExtra("RecordPath", path);
		fileList.startActivity(intent);
	}

}
