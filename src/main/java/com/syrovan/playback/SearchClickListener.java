/*
 * Checks the chosen start and end times and, when they pass, opens PlaybackFileList with the
 * times, the node id and the "RemotePlayback" title, then closes the picker.
 */
package com.syrovan.playback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.syrovan.device.ActivityTracker;

/*
 * 查询设备
 * */
 final class SearchClickListener implements View.OnClickListener {

	final DateTimePickerActivity activity;

	SearchClickListener(DateTimePickerActivity activity)
	 {
	     this.activity = activity;
	 }
	
	@Override
	public final void onClick(View v) { 
		// Both fields are read again here, so any value stored by the time-field listeners is
		// overwritten with the trimmed text.
		activity.startTime = activity.startTimeEdit.getText().toString().trim();
		activity.endTime = activity.endTimeEdit.getText().toString().trim();
		
		if (activity.startTime == null || activity.startTime.equals("")) 
		{	
			Toast.makeText(activity.getApplicationContext(), "请选择开始时间", Toast.LENGTH_SHORT).show();
		}
		else if (activity.endTime == null || activity.endTime.equals("")) 
		{	
			Toast.makeText(activity.getApplicationContext(), "请选择结束时间", Toast.LENGTH_SHORT).show();
		}
		else
		{	
		    //比较时间大小问题
			int order = ActivityTracker.compareTime(activity.startTime, activity.endTime);
			// Only a result of -1 goes on to the file list; 1, 0 and any other value each show a
			// message and stop.
			if (order == 1) 
			{
				Toast.makeText(activity.getApplicationContext(), "开始时间必须小于结束时间!", Toast.LENGTH_SHORT).show();
			}
			else
			{
				if (order == 0) 
				{
					Toast.makeText(activity.getApplicationContext(), "时间比较异常", Toast.LENGTH_SHORT).show();
					return;
				} 
				else if (order != -1) 
				{
					Toast.makeText(activity.getApplicationContext(), "时间相同", Toast.LENGTH_SHORT).show();
					return;
				}
				
				//进入文件列表
				Intent intent =new Intent();
		    	intent.setClass(activity, PlaybackFileList.class);
		    	//传递参数
		    	Bundle bundle=new Bundle();
		    	bundle.putString("StartDateTime",activity.startTime);
		    	bundle.putString("EndDateTime",activity.endTime);
		    	// nodeId is the extra this activity received, and PlaybackFileList connects to it.
		    	bundle.putInt("nodeId", activity.nodeId);
		    	bundle.putString("title", "RemotePlayback");
		    	intent.putExtras(bundle);
		    	activity.startActivity(intent);
		    	// Finishing removes the picker from the back stack, so leaving the file list skips
		    	// it.
		    	activity.finish();
			}
		}		
	}
}
