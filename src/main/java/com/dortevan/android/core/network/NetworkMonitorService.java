/*
 * Reads monitor class names from this service's own manifest meta-data when the service is
 * created, instantiates each one, and on every connectivity broadcast passes the active and all
 * network infos to each monitor. The broadcast receiver is registered on the first start command
 * and unregistered on destroy, with a static flag tying the two together. onCreate sets the
 * connectivity manager, so it must run before any network change is handled.
 */
package com.dortevan.android.core.network;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;

import com.dortevan.android.core.logger.Logger;

import java.util.ArrayList;
import java.util.Set;

public class NetworkMonitorService extends Service {
	
	// ========================================================================
	// Constants
	// ========================================================================

	private final static String TAG = "NetworkMonitorService";
	
	// ========================================================================
	// Variables
	// ========================================================================
	
	private static boolean sIsRunning = false;
	
	private ConnectivityManager mConnectivityManager;
	private final BroadcastReceiver mNetworkChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkMonitorService.this.handleNetworkChange();			
		}
	};
	
	/**
	 * Filled once in onCreate and read on each broadcast; if it is empty, a network change does
	 * nothing.
	 */
	private final ArrayList<INetworkMonitor> mMonitors = new ArrayList<INetworkMonitor>();
			
	// ========================================================================
	// Methods
	// ========================================================================

	private void handleNetworkChange() {
		// The connectivity manager is queried again for each monitor, so every monitor gets fresh
		// network info.
		for (INetworkMonitor monitor : mMonitors) {
			monitor.onNetworkChange(mConnectivityManager.getActiveNetworkInfo(),
					mConnectivityManager.getAllNetworkInfo());
		}
	}
	
	/**
	 * Instantiates the monitor classes named by the service's meta-data keys.
	 * A key's boolean value tells whether the monitor is mandatory.
	 */
	private void instantiateMonitors() {
		// Starts as true and className as empty, so a failure before the first key is read is
		// handled as a mandatory failure and logged with an empty name.
		boolean throwOnError = true;
		String className = "";

		// An optional monitor that fails is logged and skipped; the first failure of a mandatory
		// one stops the instantiation of later keys.
		try {
			ComponentName componentName = new ComponentName(this, getClass());
			Bundle data = getPackageManager().getServiceInfo(componentName, PackageManager.GET_META_DATA).metaData;

			Set<String> keys = data.keySet();
			if (keys == null) {
				return;
			}

			for (String key : keys) {
				className = key;
				// The default of true makes a key count as mandatory unless its meta-data value is
				// the boolean false.
				throwOnError = data.getBoolean(className, true);

				try {
					Class<?> c = Class.forName(className);
					mMonitors.add((INetworkMonitor) c.newInstance());
				} catch (Throwable t) {
					if (throwOnError) {
						// The rethrow reaches the outer catch with throwOnError still true, so no
						// later keys are tried.
						throw t;
					}
					Logger.w("Optional monitor " + className + " cannot not be instantiated.", t);
				}
			}

		} catch (Throwable t) {
			if (throwOnError) {
				Logger.e("Killing Application: mandatory monitor " + className
						+ " cannot not be instantiated.", t);

				System.exit(0);
			} else {
				// Allow the service to exist.
				Logger.w("Optional monitor " + className + " cannot not be instantiated.", t);
			}
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Logger.d(TAG, "creating...");
		super.onCreate();

		mConnectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		instantiateMonitors();
	}

	@Override
	public void onDestroy() {
		Logger.d(TAG, "destroying...");

		super.onDestroy();

		sIsRunning = false;
		unregisterReceiver(mNetworkChangeReceiver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The static flag keeps repeated start commands from registering the receiver twice.
		if (!sIsRunning) {
			sIsRunning = true;

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

			registerReceiver(mNetworkChangeReceiver, intentFilter);
			// Pushes the current state at once instead of waiting for the first broadcast.
			handleNetworkChange();
		}

		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}
}
