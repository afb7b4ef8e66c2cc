/*
 * Clears the target field when the dialog's negative button is pressed; DateTimeDialog attaches it
 * as its cancel action, and which button was pressed is not checked.
 */
package com.syrovan.playback;

import android.content.DialogInterface;
import android.widget.EditText;

/*
 * 清除文本
 * */
final class ClearTextListener implements DialogInterface.OnClickListener 
{
    final EditText textView;
    final DateTimeDialog dateTimeDialog;
    
    ClearTextListener(DateTimeDialog dateTimeDialog, EditText textView)
    {
        this.dateTimeDialog = dateTimeDialog;
        this.textView = textView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    	textView.setText("");
    }
}
