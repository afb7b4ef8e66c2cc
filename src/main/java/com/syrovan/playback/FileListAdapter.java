/*
 * Supplies the rows of the recording file list from fileList.fileNames, one row per name. Each new
 * row inflates local_record_item and caches its name TextView in a FileViewHolder kept as the
 * view's tag, so recycled rows skip the findViewById lookup.
 */
package com.syrovan.playback;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrovan.device.DeviceManager;
import com.lsqqy.client.R;

/**
 * 列表数据适配器
 */
final class FileListAdapter extends BaseAdapter {

	private final PlaybackFileList fileList;
	
	FileListAdapter(PlaybackFileList fileList) {
		this.fileList = fileList;
	}

	@Override
	public int getCount() {
		return fileList.fileNames.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the file name; FileItemClickListener reads fileNames by
		// position instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FileViewHolder holder;

		if (convertView == null) {
			// Inflating with a null parent means the layout root's own layout params are not
			// applied to the row.
			convertView = fileList.inflater.inflate(
					R.layout.local_record_item, null);
			holder = new FileViewHolder(fileList);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_recordfile_name);
			Log.d("see1000", "" + holder.nameView);
			convertView.setTag(holder);
		} else {
			holder = (FileViewHolder) convertView.getTag();
		}

		// Local entries are bare file names and are shown unchanged.
		if (DeviceManager.getInstance().getSession().localPlayback) {
			holder.nameView.setText(fileList.fileNames.get(position));
		} else {
			// Without localPlayback entries are full paths, so only the part after the last "/" is
			// shown: "a/b/c.mp4" shows "c.mp4". With no "/", lastIndexOf gives -1 and the whole
			// string is shown.
			holder.nameView
					.setText(fileList.fileNames.get(position).substring(
							fileList.fileNames.get(position).lastIndexOf("/")
									+ 1));
		}
		return convertView;

	}
}
