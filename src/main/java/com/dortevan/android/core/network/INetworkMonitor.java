package com.dortevan.android.core.network;

import android.net.NetworkInfo;

/**
 * NetworkMonitorService creates implementations reflectively, so each needs an accessible
 * no-argument constructor.
 */
public interface INetworkMonitor {

	/**
	 * Called when a network change occurs.
	 *
	 * @param active The currently active networkInformation.
	 * @param networkInfo An array with all the network informations available.
	 */
	void onNetworkChange(NetworkInfo active, NetworkInfo[] networkInfo);
}
