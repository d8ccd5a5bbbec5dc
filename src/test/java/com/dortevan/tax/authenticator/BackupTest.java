package com.dortevan.tax.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;

import drive.DriveServer;
import signin.SignInService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J17 turning backup on, J18 backups following changes, J20 turning backup off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignInService.ShadowGoogleAccountCredential.class)
public class BackupTest {
    private BackupHost host;

    @Before
    public void setUp() throws Exception {
        host = new BackupHost();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    private JsonArray backedUpAccounts(DriveServer.StoredFile file) throws Exception {
        BackupCrypto crypto = new BackupCrypto(RuntimeEnvironment.getApplication());
        return crypto.byteArrayToJsonArray(crypto.decrypt(file.content(), BackupHost.PASSWORD.toCharArray()));
    }

    @Test
    public void turningBackupOnUploadsTheAccountsEncryptedWithThePassword() throws Exception {
        OtpUri account = host.addAccount("alice");

        host.turnBackupOn();

        assertEquals(1, host.drive.files().size());
        DriveServer.StoredFile file = host.drive.files().get(0);
        assertTrue(file.parents().contains("appDataFolder"));
        assertEquals(account.getRawUriString(), backedUpAccounts(file).get(0).getAsString());
    }
}
