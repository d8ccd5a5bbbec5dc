/*
 * Starts NetworkMonitorService under Robolectric with a set of monitor classes given in its
 * manifest meta-data, on wifi. It then sends connectivity broadcasts and records what a
 * BasicNetworkManager listener hears. The listener is registered before the service starts, and
 * both are torn down in a finally block. The tests cover forwarding of changes, the wifi-only
 * setting, and a failing optional monitor not stopping the others.
 */
package com.dortevan.android.core.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorServiceTest {

    private static NetworkInfo connected(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    /**
     * Starts the service with these monitors in its manifest meta-data, on wifi, runs the steps and
     * gives the changes that a listener saw.
     */
    private static List<Boolean> changesSeen(Bundle metaData, Consumer<ConnectivityManager> steps) {
        Application application = RuntimeEnvironment.getApplication();
        // The service is registered with the meta-data that names its monitors; the class name is
        // the key and the boolean value marks the monitor as mandatory.
        ServiceInfo serviceInfo = shadowOf(application.getPackageManager())
                .addServiceIfNotPresent(new ComponentName(application, NetworkMonitorService.class));
        serviceInfo.metaData = metaData;
        shadowOf(application.getPackageManager()).addOrUpdateService(serviceInfo);
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(connected(ConnectivityManager.TYPE_WIFI));

        List<Boolean> changes = new ArrayList<>();
        // The listener is added before the service starts, so it also hears the first state, wifi.
        BasicNetworkManager.OnConnectivityChangedListener listener = changes::add;
        BasicNetworkManager.addOnConnectivityListener(listener, false);
        // startCommand(0, 1) passes flags 0 and start id 1.
        ServiceController<NetworkMonitorService> service = Robolectric.buildService(NetworkMonitorService.class).create().startCommand(0, 1);
        try {
            steps.accept(connectivity);
        } finally {
            // The service and the listener are removed even if a step fails, since the listener
            // list is static and would reach later tests.
            service.destroy();
            BasicNetworkManager.removeOnConnectivityListener(listener);
        }
        return changes;
    }

    private static void broadcast(ConnectivityManager connectivity, NetworkInfo network) {
        shadowOf(connectivity).setActiveNetworkInfo(network);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Running the main looper delivers the broadcast before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serviceForwardsConnectivityChangesToItsMonitors() {
        // the host's part: the service's manifest entry names BasicNetworkManager as a mandatory monitor
        Bundle metaData = new Bundle();
        metaData.putBoolean(BasicNetworkManager.class.getName(), true);
        List<Boolean> changes = changesSeen(metaData, connectivity -> {
            broadcast(connectivity, connected(ConnectivityManager.TYPE_MOBILE));
            BasicNetworkManager.setUseWifiOnly(true);
            BasicNetworkManager.setUseWifiOnly(false);
            broadcast(connectivity, null);
        });
        // wifi; mobile is no change; mobile under wifi-only is offline; any network again; none
        assertEquals(Arrays.asList(true, false, true, false), changes);
    }

    @Test
    public void anOptionalMonitorThatFailsLeavesTheOthersRunning() {
        Bundle metaData = new Bundle();
        // false makes this missing class an optional monitor.
        metaData.putBoolean("com.example.MissingMonitor", false);
        metaData.putBoolean(BasicNetworkManager.class.getName(), true);
        // the missing optional monitor comes first in the meta-data's key order
        assertEquals("com.example.MissingMonitor", metaData.keySet().iterator().next());
        // Wifi at start, then no network; the failed optional monitor did not stop
        // BasicNetworkManager from reporting.
        assertEquals(Arrays.asList(true, false), changesSeen(metaData, connectivity -> broadcast(connectivity, null)));
    }
}
