/*
 * Builds a TraacImpl through TraacImplAndroid.create on the Robolectric application and reads back
 * the single platform context on each tracked event as a key-value map. The first test changes the
 * shadowed network and Bluetooth state between two track calls. Because the second event's values
 * differ from the first, the test requires the platform context to be read again for each event
 * rather than fixed at creation. The second test runs on a wide landscape screen and expects the
 * device type to stay Phone.
 */
package com.dortevan.traac;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dortevan.traac.model.Context;
import com.dortevan.traac.model.EventCore;
import com.dortevan.traac.model.PiiKeyValue;
import com.dortevan.traac.model.catalog.Events;
import com.dortevan.traac.providers.ManagedAnalyticsProvider;
import com.dortevan.traac.trackers.TraacImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class TraacImplAndroidTest {

    @Test
    public void platformContextCarriesTheDeviceAndTheCurrentWifiAndBluetoothState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // An active Wi-Fi network (TYPE_WIFI, CONNECTED, subtype 0, available) is what the test
        // expects to read as wifi=true.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        TraacImpl traac = TraacImplAndroid.create(app, "Authenticator", 7, "1.2", null,
                Collections.<ManagedAnalyticsProvider>emptyList());

        Map<String, Object> platform = platform(traac.track(Events.fromName("e")));
        assertEquals("Android", platform.get("os"));
        assertEquals("Authenticator", platform.get("app-name"));
        // The version is passed as the int 7 but expected back as the Double 7.0, so the metadata
        // holds it as a floating-point number.
        assertEquals(7.0, platform.get("app-version"));
        assertEquals("1.2", platform.get("app-release"));
        assertEquals(true, platform.get("wifi"));
        assertEquals(true, platform.get("bluetooth_enabled"));

        // With no active network at all, wifi is expected to be false rather than absent, and os
        // is unchanged.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        platform = platform(traac.track(Events.fromName("e")));
        assertEquals(false, platform.get("wifi"));
        assertEquals(false, platform.get("bluetooth_enabled"));
        assertEquals("Android", platform.get("os"));
    }

    /**
     * The qualifiers give an 891dp by 411dp landscape screen, and Phone is expected even though
     * the wide side is 891dp.
     */
    @Test
    @Config(qualifiers = "w891dp-h411dp-land")
    public void aPhoneHeldInLandscapeIsStillAPhone() throws Exception {
        TraacImpl traac = TraacImplAndroid.create(RuntimeEnvironment.getApplication(), "Authenticator", 7, "1.2", null,
                Collections.<ManagedAnalyticsProvider>emptyList());

        assertEquals("Phone", platform(traac.track(Events.fromName("e"))).get("device-type"));
    }

    /**
     * Requires exactly one context on the event, of type platform, and flattens its metadata into
     * a map. A key repeated in the metadata would keep only its last value.
     */
    private static Map<String, Object> platform(EventCore event) {
        assertEquals(1, event.getContexts().size());
        Context context = event.getContexts().get(0);
        assertEquals("platform", context.getContextType());
        Map<String, Object> values = new HashMap<>();
        for (PiiKeyValue value : context.getMetadata()) {
            values.put(value.getKey(), value.getValue());
        }
        return values;
    }
}
