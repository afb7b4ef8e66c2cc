package com.syrovan.utility;

/**
 * One node of the device tree as a list shows it.
 */
public class DeviceListItem {

	public int id = 0;
	/** 1 camera, 2 DVS, 3 folder, 4 DVS channel */
	public int type = 0;
	public String name = "";
	public String sn = "";
	public boolean online = false;
	public int onlineCount = 0;
	public int totalCount = 0;
	public int iconRes = 0;
}
