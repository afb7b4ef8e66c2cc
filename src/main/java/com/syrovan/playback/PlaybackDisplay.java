/*
 * Starts playback of the path in the RecordPath extra through DeviceManager, using local or remote
 * calls by the session flag, and stops it the same way in exitPlayback. ProgressHandler, installed
 * as the view handler, reads progressPercent, totalDuration and playedMillis to draw the seek bar
 * and time text, and calls exitPlayback at the end. startProgressTimer creates the timer when it
 * is missing and schedules a fresh poll task, and cancelTimers releases both on exit and on
 * destroy.
 */
package com.syrovan.playback;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrovan.api.HMDefines;
import com.syrovan.client.ToastHelper;
import com.syrovan.device.DeviceManager;
import com.syrovan.utility.HMActivity;
import com.lsqqy.client.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays one record, either local or remote, depending on the shared localPlayback flag. A timer
 * polls progress every 200 ms, and ProgressHandler draws it.
 */
public class PlaybackDisplay extends HMActivity 
{
	
    Button controlButton = null;
    SeekBar progressBar = null;
    TextView currentTimeView = null;
    TextView totalTimeView = null;
    
    Timer timer = null;
    TimerTask progressTask = null;
    
    int progressPercent = 0;
    int totalDuration = 0;
    long playedMillis = 0;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
        setContentView( R.layout.record_play );
        // Keeps the screen awake while a record plays.
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
        					  WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        
        controlButton = (Button)findViewById( R.id.record_control );
        progressBar = (SeekBar)findViewById( R.id.record_seekbar );
        currentTimeView = (TextView)findViewById( R.id.display_time );
        totalTimeView = (TextView)findViewById( R.id.total_time );
        
        currentTimeView.setText( "00:00" );
        // ControlClickListener reads tag 1 as pause, so the first press pauses playback.
        controlButton.setTag( 1 );
        
        String filePath = getIntent().getStringExtra( "RecordPath" );
        Log.d( "see1000", filePath );
        if ( DeviceManager.getInstance().getSession().localPlayback ) {
        	// LOCAL playback
        	HMDefines.LocalPlaybackRes playbackRes = new HMDefines.LocalPlaybackRes();
        	DeviceManager.getInstance().startLocalPlayback(filePath, playbackRes);
        } else {
        	// REMOTE playback
        	HMDefines.RemotePlaybackParm param = new HMDefines.RemotePlaybackParm();
            param.fileName = filePath;
            param.key = "";
            param.playbackMode = 1; // Always 1
            HMDefines.RemotePlaybackRes playbackRes = new HMDefines.RemotePlaybackRes();
            DeviceManager.getInstance().startRemotePlayback(param, playbackRes);
        }
        
        controlButton.setOnClickListener( new ControlClickListener(this) );
	}
	
	@Override
	public final void initHandlers() {
		handlers.viewHandler = new ProgressHandler(this);
		handlers.deviceHandler = new PlaybackDisplayHandler(this);
	}
	
	ToastHelper toaster = new ToastHelper();
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Stops the polling task so it no longer runs once the activity is gone.
		cancelTimers();
	}


	private void cancelTimers() {
		if ( timer != null ) 
		{
			timer.cancel();
			// A cancelled Timer cannot schedule again, so the field is cleared and
			// startProgressTimer makes a new one.
			timer = null;
		}
		
		if ( progressTask != null ) 
		{
			progressTask.cancel();
			progressTask = null;
		}
	}
	
	// Polls the playback progress every 200 ms
	static void startProgressTimer( PlaybackDisplay display )
	{
		if ( display.timer == null )
		{
			display.timer = new Timer();
		}
		
		// A TimerTask can be scheduled only once, so any earlier task is cancelled and a new
		// PlaybackTimeTask is built on each call.
		if ( display.progressTask != null )
		{
			display.progressTask.cancel();
			display.progressTask = null;
		}
		
		if ( display.progressTask == null )
		{
			display.progressTask = new PlaybackTimeTask( display );
		}
		// The first run is immediate, then every 200 ms with a fixed delay between runs.
		display.timer.schedule( display.progressTask, 0, 200 );
	}
	
	final void exitPlayback() 
	{
		// Timers go first, so polling has ended before the stop call.
		cancelTimers();
		if ( DeviceManager.getInstance().getSession().localPlayback )
        {
			DeviceManager.getInstance().getController().stopLocalPlayback();
        }
        else
        {
        	DeviceManager.getInstance().getController().stopRemotePlayback();
        }
		finish();
	}
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
			  
		switch( keyCode ) 
		{
			case KeyEvent.KEYCODE_BACK:
		    	// Back stops playback through exitPlayback before the default back handling runs.
		    	exitPlayback();  
		    	break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);  
	}  
}
