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

    @Test
    public void serviceForwardsConnectivityChangesToItsMonitors() {
        Application application = RuntimeEnvironment.getApplication();
        // the host's part: the service's manifest entry names BasicNetworkManager as a mandatory monitor
        ServiceInfo serviceInfo = shadowOf(application.getPackageManager())
                .addServiceIfNotPresent(new ComponentName(application, NetworkMonitorService.class));
        serviceInfo.metaData = new Bundle();
        serviceInfo.metaData.putBoolean(BasicNetworkManager.class.getName(), true);
        shadowOf(application.getPackageManager()).addOrUpdateService(serviceInfo);
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(connected(ConnectivityManager.TYPE_WIFI));

        List<Boolean> changes = new ArrayList<>();
        BasicNetworkManager.OnConnectivityChangedListener listener = changes::add;
        BasicNetworkManager.addOnConnectivityListener(listener, false);
        ServiceController<NetworkMonitorService> service = Robolectric.buildService(NetworkMonitorService.class).create().startCommand(0, 1);
        try {
            shadowOf(connectivity).setActiveNetworkInfo(connected(ConnectivityManager.TYPE_MOBILE));
            application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            BasicNetworkManager.setUseWifiOnly(true);
            BasicNetworkManager.setUseWifiOnly(false);
            shadowOf(connectivity).setActiveNetworkInfo(null);
            application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            service.destroy();
            BasicNetworkManager.removeOnConnectivityListener(listener);
        }
        // wifi; mobile is no change; mobile under wifi-only is offline; any network again; none
        assertEquals(Arrays.asList(true, false, true, false), changes);
    }

    @Test
    public void anOptionalMonitorThatFailsLeavesTheOthersRunning() {
        Application application = RuntimeEnvironment.getApplication();
        ServiceInfo serviceInfo = shadowOf(application.getPackageManager())
                .addServiceIfNotPresent(new ComponentName(application, NetworkMonitorService.class));
        serviceInfo.metaData = new Bundle();
        serviceInfo.metaData.putBoolean("com.example.MissingMonitor", false);
        serviceInfo.metaData.putBoolean(BasicNetworkManager.class.getName(), true);
        // the missing optional monitor comes first in the meta-data's key order
        assertEquals("com.example.MissingMonitor", serviceInfo.metaData.keySet().iterator().next());
        shadowOf(application.getPackageManager()).addOrUpdateService(serviceInfo);
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(connected(ConnectivityManager.TYPE_WIFI));

        List<Boolean> changes = new ArrayList<>();
        BasicNetworkManager.OnConnectivityChangedListener listener = changes::add;
        BasicNetworkManager.addOnConnectivityListener(listener, false);
        ServiceController<NetworkMonitorService> service = Robolectric.buildService(NetworkMonitorService.class).create().startCommand(0, 1);
        try {
            shadowOf(connectivity).setActiveNetworkInfo(null);
            application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            service.destroy();
            BasicNetworkManager.removeOnConnectivityListener(listener);
        }
        assertEquals(Arrays.asList(true, false), changes);
    }
}
