/*
 * Shows an alert dialog holding a date picker and a 24-hour time picker, seeded from a "yyyy-MM-dd
 * HH:mm:ss" string, for filling an EditText. Each picker change reads both pickers again into
 * selectedTime and writes that value into the dialog title. The set button gets a SetTimeListener
 * holding this dialog and the target field, and the cancel button clears that field. The pickers
 * and alertDialog are assigned in show, so onDateChanged and onTimeChanged can work only after
 * show has built them.
 */
package com.syrovan.playback;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.lsqqy.client.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class DateTimeDialog implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener{

	private Activity activity = null;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private AlertDialog alertDialog;  
    private String initDateTime;
    // 日期 
    String selectedTime;

	
    public DateTimeDialog(Activity activity, String initDateTime) {
        this.activity = activity;     
        this.initDateTime = initDateTime;
    }
    
    /*
     * 字符串分割
     * str:源字符串，splitter:分隔字符，which:”index"或”lastIndex”，front或back
     * 得到第一个或最后一个分割符，前面或后面的字符串
     * */
	private static String splitString(String str, String splitter, String which, String side){
		// For "a-b-c" with "-": ("index", "front") gives "a", ("index", "back") gives "b-c",
		// ("lastIndex", "front") gives "a-b", and ("lastIndex", "back") gives "c". Any which value
		// other than "index" uses the last match. A missing splitter returns "".
		int pos = 0;
		if(which.equalsIgnoreCase( "index" ))
		{
			pos =str.indexOf(splitter);
		}
		else
		{
			pos = str.lastIndexOf(splitter);
		}
		
		if(side.equalsIgnoreCase("front"))
		{
			if(pos != -1)
			{
				return str.substring(0, pos);
			}
		}
		else
		{
			if(pos != -1)
			{
				return str.substring(pos+1, str.length());
			}
		}
		return "";
	}
    
    /*
     * 将"yyyy-MM-dd HH:mm:ss"字符串转
     * 为Calendar类
     */
    private static Calendar parseDateTime(String dateTimeStr) 
    {
        Calendar calendar = Calendar.getInstance(); // 获取当前的默认时区
        
        // The date and time halves are split at the first space; a string with no space gives two
        // empty halves, the numbers fail to parse, and the current time is returned.
        String dateStr = splitString(dateTimeStr," ","index","front");
        String timeStr = splitString(dateTimeStr," ","index","back");
        
        String yearStr = splitString(dateStr, "-", "index", "front");
        String monthDayStr = splitString(dateStr, "-", "index", "back");
        String monthStr = splitString(monthDayStr, "-", "index", "front");
        String dayStr = splitString(monthDayStr, "-", "index", "back");
                
        String hourStr = splitString(timeStr, ":", "index", "front");
        // Minutes come from the piece between the first and second colons, so "14:30:00" gives
        // "30" and seconds are dropped; "14:30" has no second colon, leaves minuteStr empty and
        // makes the whole parse fall back to now.
        String minuteStr = splitString(splitString(timeStr, ":", "index", "back"), ":", "index", "front");

        try 
        {
            int year = Integer.valueOf(yearStr.trim());
            // Calendar months count from 0, so "03" becomes 2.
            int month = Integer.valueOf(monthStr.trim()) - 1; // 月份从0开始计数
            int day = Integer.valueOf(dayStr.trim());
            int hour = Integer.valueOf(hourStr.trim());
            int minute = Integer.valueOf(minuteStr.trim());
            
            // The set runs only when all five numbers parse, so any bad field leaves the whole
            // calendar at now; seconds and milliseconds keep the current clock's values.
            calendar.set(year, month, day, hour, minute);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        
        return calendar;
    }
    
    /*
     * 算日历的值
     */
    public AlertDialog show(final EditText target) {

        final LinearLayout pickerLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
        datePicker = (DatePicker) pickerLayout.findViewById(R.id.datepicker);
        timePicker = (TimePicker) pickerLayout.findViewById(R.id.timepicker);

        Calendar calendar = Calendar.getInstance();

        // A null or empty seed starts the pickers at now and replaces initDateTime, which becomes
        // the first title.
        if (initDateTime == null || "".equals(initDateTime)) 
        {
            calendar = Calendar.getInstance();        
            initDateTime = calendar.get(Calendar.YEAR) + "-"
            		+ calendar.get(Calendar.MONTH) + "-" 
                    + calendar.get(Calendar.DATE) + "日" 
                    + calendar.get(Calendar.HOUR_OF_DAY) + ":" 
                    + calendar.get(Calendar.MINUTE);      
        }
        else
        {
        	calendar=parseDateTime(initDateTime);
        }
        
        // Registering this as the listener routes each date change to onDateChanged.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE), this);

        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(this);

        alertDialog = new AlertDialog.Builder(activity).setTitle(initDateTime)
                .setView(pickerLayout)
                .setPositiveButton("设置", new SetTimeListener(this, target))
                .setNegativeButton("取消", new ClearTextListener(this, target)).show();

        // Fills selectedTime and the title at once; this has to come after alertDialog is
        // assigned, since onDateChanged sets its title.
        onDateChanged(null, 0, 0, 0);
            
        return alertDialog;  
    }
	
	
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The callback arguments are ignored and both pickers are read again, so a date change and
        // a time change build the same full value.
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
                timePicker.getCurrentMinute());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The value has the same "yyyy-MM-dd HH:mm:ss" form parseDateTime reads; its seconds come
        // from the current clock, since only five fields are set above.
        selectedTime = sdf.format(calendar.getTime());
        alertDialog.setTitle(selectedTime);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

        onDateChanged(null, 0, 0, 0);
    }

}
