/*
 * Builds ContextUpdatesProvider instances that, at each generate() call, read one device state
 * afresh and wrap it as a one-entry PLATFORM Context. The bluetooth provider reads the default
 * Bluetooth adapter. The wifi provider holds the given Application and checks its active network.
 * Both helpers catch any Throwable and report false, so a missing adapter, a missing permission or
 * a platform error gives false instead of an exception.
 */
package com.dortevan.traac.catalog.android;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dortevan.traac.model.Context;
import com.dortevan.traac.model.ContextType;
import com.dortevan.traac.model.PiiKeyValue;
import com.dortevan.traac.trackers.ContextUpdatesProvider;

import java.util.Collections;

@SuppressWarnings("WeakerAccess")
public class ContextUpdatesProvidersAndroid {

    /**
     * The private constructor leaves the class as a holder of static factories only.
     */
    private ContextUpdatesProvidersAndroid() {
    }

    /**
     * The adapter is read inside generate(), not when the provider is created, so each generated
     * Context reflects Bluetooth at that moment.
     */
    public static ContextUpdatesProvider bluetooth() {
        return new ContextUpdatesProvider() {
            @Override
            public Context generate() {
                return Context.builder(ContextType.PLATFORM)
                        .metadata(Collections.singletonList(PiiKeyValue.builder()
                                .key("bluetooth_enabled")
                                .value(getBluetooth())
                                .build()))
                        .build();
            }
        };
    }

    /**
     * Gives true only when a default adapter exists and is enabled; a device with no adapter
     * yields null here and so false.
     */
    private static Boolean getBluetooth() {
        boolean result = false;
        try {
            BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
            if (bluetooth != null) {
                if (bluetooth.isEnabled()) {
                    result = true;
                }
            }

        } catch (Throwable ignore) {
            // If there's an exception, we'll just return false anyway.
        }
        return result;
    }

    /**
     * Gives true only when ACCESS_NETWORK_STATE is granted and the active network is a connected
     * Wi-Fi network; without the permission no system service is queried.
     */
    private static boolean getWifi(android.content.Context context) {
        boolean result = false;

        try {
            // checkCallingOrSelfPermission returns int of 0 (permitted) or -1 (denied)
            if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
                NetworkInfo net = cm.getActiveNetworkInfo();
                if ((net != null) && (net.getType() == ConnectivityManager.TYPE_WIFI) && net.isConnected()) {
                    result = true;
                }
            }

        } catch (Throwable ignore) {
            // If there's an exception, we'll just return false anyway.
        }

        return result;
    }

    /**
     * The anonymous provider captures the Application, and the Wi-Fi check runs against it at each
     * generate() call.
     */
    public static ContextUpdatesProvider wifi(final Application context) {
        return new ContextUpdatesProvider() {
            @Override
            public Context generate() {
                return Context.builder(ContextType.PLATFORM)
                        .metadata(Collections.singletonList(
                                PiiKeyValue.builder()
                                        .key("wifi")
                                        .value(getWifi(context))
                                        .build()))
                        .build();
            }
        };
    }
}
