/*
 * Pauses or resumes playback from the control button, choosing the local or remote controller call
 * by the session's localPlayback flag. Clicks that come too quickly after the last one are turned
 * away with a message.
 */
package com.syrovan.playback;

import android.view.View;

import com.syrovan.device.ActivityTracker;
import com.syrovan.device.DeviceManager;

/*
 * 控制
 */
 final class ControlClickListener implements View.OnClickListener {

	 final PlaybackDisplay display;
	 
	 ControlClickListener(PlaybackDisplay display)
	 {
	     this.display = display;
	 }
     
	@Override
	public final void onClick(View v) 
	{
		if ( ActivityTracker.isFastClick() ) 
		{
			display.toaster.showMessage( display, "你点得太快了！" );
		}
		else
		{
			// The tag is read as text, so the Integer 1 set by PlaybackDisplay parses to 1 and
			// pauses; 2 resumes, and any other number does nothing.
			switch( Integer.parseInt( v.getTag().toString() ) )
			{
				case 1:
				{
					if ( DeviceManager.getInstance().getSession().localPlayback )
			        {
			        	// Local
			        	DeviceManager.getInstance().getController().pauseLocalPlayback();
			        }
			        else
			        {
			        	DeviceManager.getInstance().getController().pauseRemotePlayback();
			        }
				}
					break;
				case 2:
				{
					if ( DeviceManager.getInstance().getSession().localPlayback )
			        {
			        	// Local
			        	DeviceManager.getInstance().getController().resumeLocalPlayback();
			        }
			        else
			        {
			        	DeviceManager.getInstance().getController().resumeRemotePlayback();
			        }
				}
					break;
			    default:
			    	break;
			}
		}
	}
}
