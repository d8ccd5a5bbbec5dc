package com.dortevan.android.core.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A network monitor that keeps track of the active network and notifies
 * registered listeners of changes in connectivity.
 */
public class BasicNetworkManager implements INetworkMonitor {

	/**
	 * Interface to be implemented by classes that need to be notified of
	 * changes in network connectivity.
	 */
	public interface OnConnectivityChangedListener {

		/**
		 * Called when network connectivity is changed.
		 *
		 * @param connected if {@code true}, device is currently connected to the network,
		 * {@code false} otherwise.
		 */
		void onConnectivityChanged(boolean connected);
	}

	/**
	 * Returned when there is no active network.
	 */
	protected final static int NO_ACTIVE_NETWORK = -1;

	/**
	 * The currently active network info.
	 */
	protected static NetworkInfo sActiveNetwork;

	/**
	 * Status indicating that the network is currently connected or not.
	 */
	private static boolean sIsConnected;

	/**
	 * Stores whether we should use wifi only or all connections.
	 */
	private static boolean sUseWifiOnly;

	/**
	 * Listeners are held weakly: one with no other strong reference can be collected and silently
	 * dropped. Notification runs from the last added to the first.
	 */
	private static final ArrayList<WeakReference<OnConnectivityChangedListener>> sConnectivityListeners =
			new ArrayList<WeakReference<OnConnectivityChangedListener>>();

	/**
	 * Adds an OnConnectivityChangedListener to be notified of status
	 * changes in the network connectivity.
	 *
	 * NOTE: the base class only keeps a {@link WeakReference} to the listener so the
	 * caller must make sure the object is not garbage collected when adding a listener.
	 * Furthermore, it's the caller's responsibility to unregister the listener, preferably
	 * during a call to {@link android.app.Activity#onDestroy()}.
	 *
	 * @param listener Which listener to add.
	 * @param dispatchImmediately  If {@code true}, notification on the listener
	 * will be sent immediately.
	 */
	public synchronized static void addOnConnectivityListener(
			OnConnectivityChangedListener listener,
			boolean dispatchImmediately) {
		// Walks backwards so removing a dead reference at index i doesn't shift the entries still
		// to be visited. Duplicates are detected with equals(), while removal matches by identity.
		boolean addListener = true;
		for(int i = sConnectivityListeners.size()- 1; i >= 0; i--) {
			WeakReference<OnConnectivityChangedListener> listenerRef =
					sConnectivityListeners.get(i);
			// Read once, so a collection between the check and the use cannot give null.
			OnConnectivityChangedListener registered = listenerRef.get();
			if (registered == null) {
				// Remove the empty (dead) reference from list.
				sConnectivityListeners.remove(i);
			} else if (registered.equals(listener)) {
				addListener = false;
			}
		}

		if (addListener) {
			sConnectivityListeners.add(new WeakReference<OnConnectivityChangedListener>(listener));
		}

		// Notify the listener immediately.
		if (dispatchImmediately) {
			// Runs even when the listener was already registered, and reports the status computed
			// now rather than the last notified one.
			listener.onConnectivityChanged(isConnected());
		}
	}

	/**
	 * Manually checks for network connectivity and notifies listeners if something has changed
	 * in the connectivity status.
	 *
	 * @param context To get access to system information.
	 */
	public static synchronized void forceConnectionCheck(Context context) {
		// Always notifies listeners, but only if the recomputed status differs from the last one.
		forceConnectionCheck(context, true);
	}

	/**
	 * @return {@code true} If there is network connection
	 */
	@SuppressLint("InlinedApi")
	public static boolean isConnected() {
		// A null active network (none available) counts as disconnected. With Wi-Fi only set, a
		// connected mobile network also counts as disconnected.
		if (sActiveNetwork != null && sActiveNetwork.isConnected()) {
			boolean isWifiConnected = sActiveNetwork.getType() == ConnectivityManager.TYPE_WIFI;
			return !sUseWifiOnly || isWifiConnected;
		}

		return false;
	}

	/**
	 * Checks if the Wi-Fi network service is currently enabled and connected.
	 *
	 * @return {@code true} if Wi-Fi is connected, {@code false} otherwise.
	 */
	public static boolean isConnectedToWifi() {
		return sActiveNetwork != null
			&& sActiveNetwork.isConnected()
			&& sActiveNetwork.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Removes an OnConnectivityChangedListener so this no longer is notified
	 * on changes in network connectivity.
	 *
	 * @param listener Which listener to remove.
	 */
	public synchronized static void removeOnConnectivityListener(OnConnectivityChangedListener listener) {
		for(int i = sConnectivityListeners.size()- 1; i >= 0; i--){
			WeakReference<OnConnectivityChangedListener> listenerRef = sConnectivityListeners.get(i);
			// Matches by reference identity, not equals(), and prunes expired references on the
			// way.
			if (listenerRef.get() == null || listenerRef.get() == listener) {
				sConnectivityListeners.remove(i);
			}
		}
	}

	/**
	 * Enables/Disables the use of a Wi-Fi only connection for the client application.
	 * Changing the value of this flag has immediate effect on the status
	 * of the connection.
	 *
	 * @param value {@code true} for Wi-Fi connection only, {@code false} any connection.
	 */
	public static void setUseWifiOnly(boolean value) {
		// Only a real change recomputes the status, so repeated calls with the same value notify
		// nobody.
		if (sUseWifiOnly != value) {
			sUseWifiOnly = value;
			updateStatus(isConnected());
		}
	}

	/**
	 * Updates the connection status and notifies listeners when the status
	 * changes from not connected to connected or vice-versa.
	 *
	 * @param connected The new connection status.
	 */
	private synchronized static void updateStatus(boolean connected) {
		// Listeners hear only transitions. sIsConnected starts false, so an initial disconnected
		// state produces no callback. Callbacks run while the class lock is held.
		if (sIsConnected != connected) {
			sIsConnected = connected;

			for(int i = sConnectivityListeners.size()- 1; i >= 0; i--) {
				WeakReference<OnConnectivityChangedListener> listenerRef =
						sConnectivityListeners.get(i);
				OnConnectivityChangedListener registered = listenerRef != null ? listenerRef.get() : null;
				if (registered != null) {
					registered.onConnectivityChanged(connected);
				} else {
					// The WeakReference has expired, so remove it from our list.
					sConnectivityListeners.remove(i);
				}
			}
		}
	}

	/**
	 * @return {@code true} If the device must use Wi-Fi to connect.
	 */
	public static boolean useWifiOnly() {
		return sUseWifiOnly;
	}

	@Override
	public void onNetworkChange(NetworkInfo activeNetwork, NetworkInfo[] allNetworks) {
		// The instance writes static state, so every instance shares one active network.
		// allNetworks is not used.
		sActiveNetwork = activeNetwork;
		updateStatus(isConnected());
	}

	/**
	 * With notifyListeners false, only sActiveNetwork is refreshed. sIsConnected keeps its old
	 * value until the next updateStatus compares against it.
	 */
	public synchronized static void forceConnectionCheck(Context context, boolean notifyListeners) {
		ConnectivityManager connectivityManager =
				(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		sActiveNetwork = connectivityManager.getActiveNetworkInfo();

		if(notifyListeners) {
			updateStatus(isConnected());
		}
	}
}
