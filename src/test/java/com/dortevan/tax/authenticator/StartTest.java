package com.dortevan.tax.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import keystore.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J0: the manifest's application builds its graph, and the launcher opens on the first-run screen
 * or on the account list.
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

        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        assertNotNull(activity.findViewById(ViewIds.scan_button));
        assertNull(activity.findViewById(ViewIds.account_list));
    }

    @Test
    public void withAccountsTheListShowsEachWithItsCode() {
        new AccountAccessor(RuntimeEnvironment.getApplication()).addAccount(new OtpUri(
                "otpauth://totp/Example:alice?secret=JBSWY3DPEHPK3PXP&issuer=Example&a=alice-1&url=http://127.0.0.1:9/"));

        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.account_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        assertEquals(1, list.getAdapter().getItemCount());
        TextView user = list.getChildAt(0).findViewById(ViewIds.userName);
        assertEquals("alice", user.getText().toString());
        assertEquals(7, ((TextView) list.getChildAt(0).findViewById(ViewIds.oneTimePassword)).getText().length());
    }
}
