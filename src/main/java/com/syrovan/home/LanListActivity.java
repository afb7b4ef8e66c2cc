/*
 * Builds the LAN screen: a search field, a pull-to-refresh list fed by LanListAdapter, and a find
 * button. Opening the screen starts a search right away. Search results reach the screen through
 * the static lists, and the end of a search reaches it through LanListHandler, which sits in the
 * shared handler slot.
 */
package com.syrovan.home;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrovan.custom.HMInput;
import com.syrovan.utility.HMActivity;
import com.lsqqy.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cameras found on the LAN. lanDevices holds every search result (multi-channel cameras split by
 * LanSearchTask), shownDevices those that pass the keyword; PlayActivity reads its "index" there.
 */
public final class LanListActivity extends HMActivity
{
	/**
	 * The lists are static, so they outlive this screen and other screens can read them without a
	 * reference to the activity.
	 */
	public static final List lanDevices = new ArrayList();
	public static final List shownDevices = new ArrayList();
	HMInput searchInput = null;
	PullToRefreshListView listView = null;
	LanListAdapter adapter = null;
	final LanNameComparator nameComparator = new LanNameComparator(this);

	@Override
	public final void initHandlers()
	{
		// The end-of-search message, 150, arrives through this slot.
		handlers.deviceHandler = new LanListHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lan_list_activity);

		searchInput = (HMInput)findViewById(R.id.keyvalue);
		listView = (PullToRefreshListView)findViewById(R.id.list);
		searchInput.initInput();

		adapter = new LanListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		findViewById(R.id.find).setOnClickListener(new LanFindClickListener(this));

		LanRefreshListener refreshListener = new LanRefreshListener(this);
		listView.setOnRefreshListener(refreshListener);
		// Calling onRefresh directly runs the first search without a pull gesture. The adapter
		// must already exist at this point, because onRefresh notifies it.
		refreshListener.onRefresh(listView);
	}
}
