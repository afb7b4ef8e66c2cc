/*
 * Lets the user choose a start and end time for a node's records, opening DateTimeDialog from
 * either field and handing both times, with the nodeId extra, to SearchClickListener.
 */
package com.syrovan.playback;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.lsqqy.client.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimePickerActivity extends Activity {
	// 开始时间 
	EditText startTimeEdit;
	// 结束时间
	EditText endTimeEdit;
	// 搜索
	private Button searchButton;
	// 开始时间
	String startTime="";
	// 结束时间
	String endTime="";
	// 设备节点Id
	int nodeId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_time);
		
		// Defaults to 0 when the extra is missing; SearchClickListener passes it on unchanged.
		nodeId = this.getIntent().getIntExtra("nodeId", 0);
		
		startTimeEdit = (EditText)findViewById(R.id.ed_startTime);
		endTimeEdit = (EditText)findViewById(R.id.ed_endTime);
		searchButton = (Button)findViewById(R.id.btn_search_device);
		
		//开始时间默认提前一天
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		String endText = dateFormat.format(calendar.getTime());
		
		// Going back one day from 10:00 gives a start of 10:00 on the previous day; Calendar.add
		// rolls over month and year boundaries.
		calendar.add(Calendar.DAY_OF_YEAR, -1);
		String startText = dateFormat.format(calendar.getTime());
		
		startTimeEdit.setText(startText);
		endTimeEdit.setText(endText);
		
		startTimeEdit.setOnClickListener(new StartTimeClickListener(this));
		endTimeEdit.setOnClickListener(new EndTimeClickListener(this));
		searchButton.setOnClickListener(new SearchClickListener(this));
	}
}
