/*
 * Builds a two-level expandable tree from DeviceManager: the root's children become groups, and
 * each group's children become its rows, shown through DeviceTreeAdapter. createNode fills each
 * item with offline defaults, and the static refreshNodeStatus updates a node's online state,
 * counts and icon from DeviceManager queries. Once the tree is drawn, a RemoteListLoader thread is
 * started over this activity. selectNode opens DateTimePickerActivity with the chosen node id,
 * which leads on to the record search.
 */
package com.syrovan.playback;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ExpandableListView;

import com.syrovan.api.HMDefines;
import com.syrovan.client.DeviceTreeAdapter;
import com.syrovan.custom.ConfirmDialog;
import com.syrovan.device.DeviceManager;
import com.syrovan.utility.DeviceListItem;
import com.syrovan.utility.HMActivity;
import com.lsqqy.client.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RemotePlaybackList extends HMActivity
{
	
	// UI
	ExpandableListView treeView = null;
	
	// Adapter
	private DeviceTreeAdapter treeAdapter = null;
	
	// Data
	int rootNodeId = 0;
	/**
	 * groupItems and childItems line up by index: childItems.get(i) holds the rows of
	 * groupItems.get(i).
	 */
	List<DeviceListItem> groupItems = new ArrayList<DeviceListItem>();
    List<List<DeviceListItem>> childItems = new ArrayList<List<DeviceListItem>>();
    
    // Date selector
    Calendar calendar = null;
    
    private ConfirmDialog confirmDialog = null;
    // Date setter
    private DatePickerDialog datePickerDialog = null;
    DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener( this );
	
	@Override
	public final void initHandlers() {
		handlers.deviceHandler = new RemotePlaybackHandler(this);
		handlers.viewHandler = new DeviceListRefreshHandler(this);
	}
	
	/**
	 * Construct tree nodes and adapter, then draw the tree 
	 * @param nodeId Node whose children form the groups
	 */
	final void loadTree( int nodeId )
	{
		// Both lists are cleared so a repeat load rebuilds the tree rather than adding to it.
		groupItems.clear();
        childItems.clear();
        
        // Only two levels are read; nodes below a group's children are not added.
        int groupCount = DeviceManager.getInstance().getChildCount( nodeId );
        
        // Create tree data
        for ( int i = 0; i < groupCount; i ++ ) 
        {
        	int groupNodeId = DeviceManager.getInstance().getChildId( nodeId, i );
			
			// Group
			DeviceListItem groupData = createNode( groupNodeId );
			
			// Get group children
			List<DeviceListItem> cList = new ArrayList<DeviceListItem>();  
		      
			int childCount = DeviceManager.getInstance().getChildCount( groupNodeId );
			
			// Create children data
	        for ( int j = 0; j < childCount; j ++ )
	        {
	        	int childNodeId = DeviceManager.getInstance().getChildId( groupNodeId, j );
				
	        	DeviceListItem child = createNode( childNodeId );
				
	        	cList.add( child );
	        }
		      
		     // Children are added before their group, but each list gains exactly one entry per
		     // pass, so the indexes stay aligned.
		     childItems.add( cList );
		     
		     groupItems.add( groupData );
        }

        // Create tree and adapter
        List tempGroup = groupItems;
        List tempChild = childItems;
        
        // Hide the group indicator
        treeView.setGroupIndicator( null );
        // Together with the line above, these nulls remove the default indicators and dividers on
        // groups and children.
        treeView.setDivider( null );
        treeView.setChildIndicator( null );
        treeView.setChildDivider( null );
       	// The adapter is built once and reused, getting fresh data on each load.
       	if ( treeAdapter == null )
       	{
       		treeAdapter = new DeviceTreeAdapter( this );
       	}
        treeAdapter.setData( tempGroup, tempChild );
        treeView.setAdapter( treeAdapter );
		 
        treeView.setOnGroupClickListener( new GroupClickListener(this) );
		   
		// Set tree child clicklistener
		treeView.setOnChildClickListener( new ChildClickListener(this) );
		
		// The loader runs on its own thread, started only after the adapter and listeners are in
		// place.
		Thread t = new RemoteListLoader(this);
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}
	
	// Update online state, counts and icon of a node
	static void refreshNodeStatus( DeviceListItem node )
	{
		// count is filled only for types 2 and 3; the other types do not use it.
		HMDefines.NodeCount count = new HMDefines.NodeCount();
		switch( node.type )
		{
		case 1:
			// Type 1 takes its state straight from isOnline on its own id.
			node.online = DeviceManager.getInstance().isOnline( node.id );
			if ( node.online )
			{
				node.iconRes = R.drawable.list_camera_online;
			}
			else
			{
				node.iconRes = R.drawable.list_camera_offline;
			}
			break;
		case 2:
			DeviceManager.getInstance().getNodeCount( node.id, count );
			node.onlineCount = count.onlineCount;
			node.totalCount = count.totalCount;
			node.online = DeviceManager.getInstance().isOnline( node.id );
			if ( node.online )
			{
				node.iconRes = R.drawable.list_camera_dvs_online;
			}
			else
			{
				node.iconRes = R.drawable.list_camera_dvs_offline;
			}
			break;
		case 3:
			DeviceManager.getInstance().getNodeCount( node.id, count );
			node.onlineCount = count.onlineCount;
			node.totalCount = count.totalCount;
			// Type 3 counts as online when its online count is above 0, without calling isOnline.
			if ( node.onlineCount > 0 )
			{
				node.online = true;
				node.iconRes = R.drawable.list_camera_folder_online;
			}
			else
			{
				node.online = false;
				node.iconRes = R.drawable.list_camera_folder_offline;
			}
			break;
		case 4:
			// Type 4 takes the online state of the device returned by getParentDevice.
			int deviceNodeId = DeviceManager.getInstance().getParentDevice( node.id );
			node.online = DeviceManager.getInstance().isOnline( deviceNodeId );
			if ( node.online )
			{
				node.iconRes = R.drawable.list_camera_online;
			}
			else
			{
				node.iconRes = R.drawable.list_camera_offline;
			}
			break;
		// Unknown types keep their current state and icon.
		default:
			break;
		}
	}
	
	private static DeviceListItem createNode( int nodeId ) 
	{
		// Types 1 to 4 start offline with zero counts and an offline icon; only types 1 and 2 get
		// a serial, and any other type gets just its id, type and name.
		DeviceListItem node = new DeviceListItem();
		node.id = nodeId;
		node.type = DeviceManager.getInstance().getNodeType( node.id );
		node.name = DeviceManager.getInstance().getNodeName( node.id );
		switch( node.type ) 
		{
		case 1:
			node.sn = DeviceManager.getInstance().getDeviceSn( node.id );
			node.online = false;
			node.totalCount = 0;
			node.onlineCount = 0;
			node.iconRes = R.drawable.list_camera_offline;
			break;
		case 2:
			node.sn = DeviceManager.getInstance().getDeviceSn( node.id );
			node.totalCount = 0;
			node.onlineCount = 0;
			node.online = false;
			node.iconRes = R.drawable.list_camera_dvs_offline;
			break;
		case 3:
			node.sn = "";
			node.totalCount = 0;
			node.onlineCount = 0;
			node.online = false;
			node.iconRes = R.drawable.list_camera_folder_offline;
			break;
		case 4:
			node.sn = "";
			node.online = false;
			node.totalCount = 0;
			node.onlineCount = 0;
			node.iconRes = R.drawable.list_camera_offline;
			break;
		default:
			break;
		}
		return node;
	}
	
	static void openTimePicker( RemotePlaybackList list, int nodeId )
	{
		Intent intent = new Intent();
		intent.setClass( list, DateTimePickerActivity.class );
		// DateTimePickerActivity reads this extra as nodeId, and its search button passes it on to
		// PlaybackFileList, which connects to that node.
		intent.putExtra( "nodeId", nodeId );
		list.startActivity( intent );
	}
	
	// A camera chosen in the tree: pick the time range of its records
	final void selectNode( int nodeId )
	{
		openTimePicker( this, nodeId );
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
        setContentView (R.layout.remote_playback_list );
       
        treeView = ( ExpandableListView ) findViewById( R.id.remote_list );
        
        calendar = Calendar.getInstance();
        
        confirmDialog = new ConfirmDialog( this );
        
        rootNodeId = DeviceManager.getInstance().getRootId();
        // A root id of 0 is treated as no tree: it is logged and nothing is loaded.
        if ( rootNodeId == 0 ) 
        {
    		Log.e( "see1000", "No tree data found, exit." );
        }
        else
        {
        	loadTree( rootNodeId );
        }
        
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// confirmDialog is created in onCreate, so it is set by the time onPause runs.
		confirmDialog.close();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) 
	{ 
		return super.onKeyDown( keyCode, event );
	}
}
