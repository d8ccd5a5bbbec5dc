/*
 * Reports whether the device has an active network that is connected. A null context, a missing
 * ConnectivityManager or no active network all count as not connected.
 */
package com.dortevan.tax.authenticator;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
  private static NetworkInfo getActiveNetworkInfo(Context context) {
    final ConnectivityManager connMgr = context != null
            ? (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)
            : null;
    return connMgr != null
            ? connMgr.getActiveNetworkInfo()
            : null;
  }

  public static boolean isConnected(Context context) {
    final NetworkInfo activeNetwork = getActiveNetworkInfo(context);
    // An active network can exist while it is still connecting, so both checks are needed.
    return activeNetwork != null && activeNetwork.isConnected();
  }
}
