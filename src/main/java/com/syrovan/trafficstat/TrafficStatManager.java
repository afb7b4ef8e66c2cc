package com.syrovan.trafficstat;

import android.net.TrafficStats;
import android.os.Process;

/**
 * Bytes the app sent and received (the TrafficStats of its uid), counted from one reading to the
 * next.
 */
public final class TrafficStatManager {

	/** Told the bytes used since the reading before. */
	public interface Listener {
		void onTrafficStat(long bytes);
	}

	private static TrafficStatManager instance = null;
	private final int uid = Process.myUid();
	private long lastBytes;
	private Listener listener = null;

	private TrafficStatManager() {
		lastBytes = readBytes();
	}

	public static synchronized TrafficStatManager getInstance() {
		if (instance == null) {
			instance = new TrafficStatManager();
		}
		return instance;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	private long readBytes() {
		return TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
	}

	/** The bytes used since the last call (or since getInstance); the listener is told them. */
	public synchronized long takeUsedBytes() {
		long bytes = readBytes();
		long used = bytes - lastBytes;
		lastBytes = bytes;
		if (listener != null) {
			listener.onTrafficStat(used);
		}
		return used;
	}
}
