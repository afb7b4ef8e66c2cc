/*
 * Feeds the search progress dialog. Message 0 resets it and shows it with a maximum of 100 and the
 * record search title. Message 1008 sets the progress from the message's arg1 and arg2.
 */
package com.syrovan.playback;

import android.os.Handler;
import android.os.Message;

import com.lsqqy.client.R;

final class FileSearchHandler extends Handler {

	private final PlaybackFileList fileList;
	
	FileSearchHandler(PlaybackFileList fileList) {
		this.fileList = fileList;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {

		case 1008:
			fileList.progressDialog.setProgress(message.arg1, message.arg2);
			break;

		case 0:
			fileList.progressDialog.reset();
			fileList.progressDialog.show(100,
					R.string.progress_search_record_file);
			break;
		}
	}
}
