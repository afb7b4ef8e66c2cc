package com.syrovan.trafficstat;

import com.syrovan.device.DeviceManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Reports the app's traffic to the platform once a minute. Bytes the platform did not take (not
 * logged in) go with the next report.
 */
public final class TrafficStatReporter {

	private static final long PERIOD = 60 * 1000;
	private static TrafficStatReporter instance = null;
	private Timer timer = null;
	private long unreported = 0;

	public static synchronized TrafficStatReporter getInstance() {
		if (instance == null) {
			instance = new TrafficStatReporter();
		}
		return instance;
	}

	/** Starts the reports; later calls do nothing. */
	public synchronized void start() {
		if (timer != null) {
			return;
		}
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				report();
			}
		}, PERIOD, PERIOD);
	}

	/** Reports the bytes used since the last report that the platform took. */
	public synchronized void report() {
		unreported += TrafficStatManager.getInstance().takeUsedBytes();
		if (DeviceManager.getInstance().reportTraffic(unreported) == 0) {
			unreported = 0;
		}
	}
}
