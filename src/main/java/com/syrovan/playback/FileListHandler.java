/*
 * Drives the file list screen from device messages. Files arrive one at a time: each 173 adds the
 * session's remoteFilePath, marks the list ready and requests the next. Message 273 then shows the
 * list or a no-files message, 110 starts loading, and 210 and 272 close the screen.
 */
package com.syrovan.playback;

import android.os.Handler;
import android.os.Message;

import com.syrovan.device.DeviceManager;

final class FileListHandler extends Handler {

	private final PlaybackFileList fileList;
	
	FileListHandler(PlaybackFileList fileList) {
		this.fileList = fileList;
	}

	@Override
	public void handleMessage(final Message message) {
		switch (message.what) {

		case 210:
			fileList.progressDialog.dismiss();
			fileList.skipDisconnect = true;
			fileList.toaster.showMessage(fileList, "登录设备失败");
			fileList.finish();
			break;

		case 273:
			if (!fileList.fileListReady) {
				fileList.progressDialog.dismiss();
				fileList.toaster.showMessage(fileList, "没有录像文件");
			} else {
				fileList.adapter.notifyDataSetChanged();
				fileList.progressDialog.dismiss();
			}
			break;
		case 172:
			DeviceManager.getInstance().requestNextRecordFile();

			break;
		case 110:
			fileList.skipDisconnect = false;
			fileList.loadFileList();

			break;
		case 173:
			String name = DeviceManager.getInstance().getSession().remoteFilePath;
			// Inserting at index 0 puts each newly reported file at the top, so the list ends up
			// in reverse arrival order.
			fileList.fileNames.add(0, name);
			PlaybackFileList.markFileListReady(fileList);
			DeviceManager.getInstance().requestNextRecordFile();
			break;

		case 272:
			fileList.progressDialog.dismiss();
			fileList.toaster
					.showMessage(fileList, "NO remote record");
			fileList.finish();
			break;
		}
	}
}
