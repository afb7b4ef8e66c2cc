/*
 * Holds one file row's name TextView, stored as the row view's tag for reuse.
 */
package com.syrovan.playback;

import android.widget.TextView;

/**
 * Holder
 */
final class FileViewHolder {

	private final PlaybackFileList fileList;
	
	FileViewHolder(PlaybackFileList fileList) {
		this.fileList = fileList;
	}

	public TextView nameView;
}
