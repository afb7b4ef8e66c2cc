/*
 * A dialog button listener that copies the time chosen in a DateTimeDialog into an EditText.
 */
package com.syrovan.playback;

import android.content.DialogInterface;
import android.widget.EditText;

/*
 * 设置时间
 * */
final class SetTimeListener implements DialogInterface.OnClickListener 
{
    final EditText textView;
    final DateTimeDialog dateTimeDialog;
    
    SetTimeListener(DateTimeDialog dateTimeDialog, EditText textView)
    {
        this.dateTimeDialog = dateTimeDialog;
        this.textView = textView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    	// The selected time is copied whichever button was pressed, because which is not checked.
    	textView.setText(dateTimeDialog.selectedTime);
    }
}
