/*
 * Checks under Robolectric that adding the same silent request id twice leaves one entry, read
 * back through a second AppPreferences.get call.
 */
package com.dortevan.tax.authenticator;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void silentRequestIdIsStoredOnce() {
        AppPreferences preferences = AppPreferences.get(RuntimeEnvironment.getApplication());
        preferences.addSilentRequestId("a");
        preferences.addSilentRequestId("a");
        // The expected value is a one-element set, so a duplicate add must not grow the stored
        // set.
        assertEquals(Collections.singleton("a"), AppPreferences.get(RuntimeEnvironment.getApplication()).getSilentRequests());
    }
}
