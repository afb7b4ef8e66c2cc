/*
 * Draws playback progress on message 165 and ends playback when it reaches the end; other messages
 * are ignored.
 */
package com.syrovan.playback;

import android.os.Handler;
import android.os.Message;

import com.syrovan.device.ActivityTracker;
import com.syrovan.device.DeviceManager;

final class ProgressHandler extends Handler
{
	
	final PlaybackDisplay display;
	
	ProgressHandler( PlaybackDisplay display )
	{
	    this.display = display;
	}
	
	@Override
	public final void handleMessage( Message msg )
	{
    
	    switch( msg.what )
	    {
		    case 165: // Progress update
			{
				if ( DeviceManager.getInstance().getSession().localPlayback )
            	{
				    // Local mode scales the percent by totalDuration: 50 percent of 120 gives 60,
				    // which is used for both the bar and the time text.
				    display.progressBar.setProgress( ( display.progressPercent * display.totalDuration ) / 100 );
				    display.currentTimeView.setText(
								    	ActivityTracker.formatTime( 
								    		( display.progressPercent * display.totalDuration ) / 100 ) );
				    
				    // Stop playback when progress is finished
					if ( ( ActivityTracker.formatTime( 
							( display.progressPercent * display.totalDuration ) / 100 ) ).equals( 
									ActivityTracker.formatTime( display.totalDuration ) ) || display.progressPercent == 99 )
					{    
						// The end is judged on formatted text, so this fires once the two times
						// print the same, or at 99 percent even when they differ.
						display.exitPlayback();
					}
            	}
				else
				{
					// The remote bar runs in whole seconds: 12,345 ms gives 12.
					display.progressBar.setProgress( (int)( display.playedMillis / 1000 ) );				
				    display.currentTimeView.setText( ActivityTracker.formatTime( display.playedMillis ) );
					
					// Stop playback when progress is finished
					if ( ActivityTracker.formatTime( display.playedMillis ).equals( 
							ActivityTracker.formatTime( display.totalDuration * 1000L ) ) )
					{    					
						// The formatted texts must match; 1000L makes the multiply above a long,
						// so a large totalDuration cannot overflow int.
						display.exitPlayback();
					}
				}
				break;
		    }
		    default:
		    	break;
	    }
	}
}
