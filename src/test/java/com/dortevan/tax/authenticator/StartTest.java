/*
 * Checks under Robolectric that the manifest's application is a GoogleApplication whose component
 * yields an account controller, and that StartActivity, with no accounts added, shows the scan
 * button but no account list.
 */
package com.dortevan.tax.authenticator;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import keystore.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The manifest's application builds its graph, and the launcher opens on the first-run screen
 * (the account list is tested in AccountsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AndroidKeyStoreProvider.install();
    }

    @Test
    public void withoutAccountsTheFirstRunScreenOpens() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GoogleApplication);
        assertNotNull(((AuthenticatorApplication) RuntimeEnvironment.getApplication()).component().accountController());

        // setup() runs the activity through create, start and resume, so its views are inflated
        // before the lookups below.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        assertNotNull(activity.findViewById(ViewIds.scan_button));
        // findViewById gives null only when no view with that id is in the hierarchy, so a hidden
        // list would fail this.
        assertNull(activity.findViewById(ViewIds.account_list));
    }
}
