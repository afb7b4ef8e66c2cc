/*
 * Lists records either from the local record folder or from a remote device search. Local mode
 * fills fileNames at once in onCreate. Remote mode reads the node id and time range from the
 * intent, sends a loading message through the view handler and connects to the device; the search
 * itself is sent by loadFileList using the stored times. onDestroy stops any remote search and
 * disconnects only when skipDisconnect has been cleared.
 */
package com.syrovan.playback;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovan.api.HMDefines;
import com.syrovan.client.ToastHelper;
import com.syrovan.custom.HMLoadingDialog;
import com.syrovan.device.ActivityTracker;
import com.syrovan.device.DeviceManager;
import com.syrovan.utility.HMActivity;
import com.lsqqy.client.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlaybackFileList extends HMActivity
{
	
	private ListView fileListView;
	
	LayoutInflater inflater;
	List<String> fileNames = new ArrayList<String>();
	
	HMLoadingDialog progressDialog = null;
	private TextView titleView = null;
	
	ToastHelper toaster = new ToastHelper();
	
	/**
	 * Starts true, so a remote device stays connected on exit unless this is set to false first.
	 */
	boolean skipDisconnect = true;
	
    boolean fileListReady = false;
	
	BaseAdapter adapter = new FileListAdapter(this);
	
	private String startTime = null;
	private String endTime = null;
	
	@Override
	public final void initHandlers() {
		handlers.viewHandler = new FileSearchHandler(this);
		handlers.deviceHandler = new FileListHandler(this);
	}
	
	/**
	 * Sets the flag and always returns true.
	 */
	static boolean markFileListReady( PlaybackFileList list )
	{
		list.fileListReady = true;
		return true;
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) 
	{
		super.onCreate( savedInstanceState );
		
		setContentView( R.layout.record_activity );
		
		inflater = LayoutInflater.from( this );
		titleView = (TextView)findViewById( R.id.tv_record_title );
		
		fileListView = (ListView)findViewById( R.id.lv_record_list );
		fileListView.setOnItemClickListener( new FileItemClickListener( this ) );
		fileListView.setAdapter( adapter );
		
		if ( progressDialog == null )
		{
			progressDialog = new HMLoadingDialog( this, false );    	
		}
		
		if ( DeviceManager.getInstance().getSession().localPlayback )
        {
            // The storage path becomes the shared recordDir, which loadFileList reads next.
            DeviceManager.getInstance().getSession().recordDir = ActivityTracker.getStoragePath(4, "", this);
            loadFileList();
        }
		else
        {
        	// Message 0 goes to FileSearchHandler before the connect is requested.
        	handlers.viewHandler.sendEmptyMessage( 0 );
        	Intent intent = getIntent();
        	
        	// Get file query parameters
        	int nodeId = intent.getIntExtra( "nodeId", 0 );
        	startTime = intent.getStringExtra( "StartDateTime" );
    		endTime = intent.getStringExtra( "EndDateTime" );
        	String title = intent.getStringExtra( "title" );
        	// SearchClickListener puts "RemotePlayback" here, which switches the title to the
        	// remote record string.
        	if(title.equals("RemotePlayback")) 
        	{
        		titleView.setText(R.string.remote_record);
        	}
        	
        	DeviceManager.getInstance().connectDevice( nodeId );
        }

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// stopFileSearch runs on every remote exit, whatever skipDisconnect holds.
		if ( !DeviceManager.getInstance().getSession().localPlayback )
        {
			DeviceManager.getInstance().stopFileSearch();
			if ( !skipDisconnect )
	        {
	        	DeviceManager.getInstance().disconnectDevice();
	        }
        }
	}
	
	final void loadFileList()
	{
		// Clearing first means a repeat call replaces the list instead of adding to it.
		fileNames.clear();
		
		if ( DeviceManager.getInstance().getSession().localPlayback )
        {
	        // File manager
	        File recordDir =  new File( DeviceManager.getInstance().getSession().recordDir );
	        if ( recordDir.exists() )
	        {
	          File[] list = recordDir.listFiles();
	          
	          // A folder that cannot be read lists nothing.
	          for ( int i = 0; list != null && i < list.length; i++ ) 
		      {
	        	// Inserting at 0 reverses the listFiles order: a, b, c become c, b, a.
	        	fileNames.add( 0, list[i].getName() );
		      }
	        }
	        else
	        {
	        	toaster.showMessage( this, "No Local record" );
	        	// A missing folder closes the activity after the message.
	        	this.finish();
	        }
        }
        else
        {
        	// Send file search command
    		HMDefines.RemoteFindFileParam param = new HMDefines.RemoteFindFileParam();
    		// Both times are the strings read from the intent in onCreate, so a remote search
    		// depends on onCreate having run.
    		param.startTime = startTime;
    		param.stopTime = endTime;
    		param.searchMode = 1;
    		param.channel = 0;        // Always 0
    		param.month = "12";       // Always 12
    		param.recordType = 7;     // Always 7

        	DeviceManager.getInstance().findRemoteFiles( param );
    	}
		
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) 
	{  
		
	    if( ( keyCode == KeyEvent.KEYCODE_BACK ) ) 
	    {
	    	// Back finishes the activity, and onDestroy then does the remote cleanup.
	    	finish();
	    }
		return super.onKeyDown( keyCode, event );  
	} 
	
}
