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
		// Clicks that come too fast show a toast and do nothing else.
		if ( ActivityTracker.isFastClick() ) 
		{
			display.toaster.showToast( display, "你点得太快了！" );
		}
		else
		{
			// The tag is set to 1 in PlaybackDisplay: 1 pauses and 2 resumes, while other values
			// are ignored. A non-numeric tag throws NumberFormatException.
			switch( Integer.parseInt( v.getTag().toString() ) )
			{
				case 1:
				{
					if ( DeviceManager.getInstance().getAppData().getPlaybackData().isLocalPlayback )
			        {
			        	// Local
			        	DeviceManager.getInstance().pauseLocalPlayback();
			        }
			        else
			        {
			        	DeviceManager.getInstance().pauseRemotePlayback();
			        }
				}
					break;
				case 2:
				{
					if ( DeviceManager.getInstance().getAppData().getPlaybackData().isLocalPlayback )
			        {
			        	// Local
			        	DeviceManager.getInstance().resumeLocalPlayback();
			        }
			        else
			        {
			        	DeviceManager.getInstance().resumeRemotePlayback();
			        }
				}
					break;
			    default:
			    	break;
			}
		}
	}
}
