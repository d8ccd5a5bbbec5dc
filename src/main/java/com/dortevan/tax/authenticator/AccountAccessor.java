/*
 * Reads account URIs as the union of an account_uris string set in encrypted shared preferences
 * and one in the default shared preferences, and writes only to the encrypted store. getAccounts
 * turns that union into sorted, validated OtpUri objects, which findAccountById and the backup
 * update in removeAccount build on. addAccount and removeAccount each read the union, change it,
 * and save the whole set back. A static in-memory map keeps a last-registered time per account id,
 * shared by all instances.
 */
package com.dortevan.tax.authenticator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.dortevan.cs.drive.DriveController;
import android.util.Log;
import com.dortevan.traac.model.PiiKeyValue;
import com.dortevan.traac.model.Visibility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import timber.log.Timber;

public final class AccountAccessor {
    public static final AccountAccessorCompanion Companion = new AccountAccessorCompanion(null);
    /**
     * Keyed by OtpUri.getAccount and valued by a Long; nothing in this class saves it, so it
     * starts empty in each process.
     */
    private static final HashMap lastRegisteredMap = new HashMap();
    private final String accountUrisKey;
    private final Context context;
    private final SharedPreferences defaultPreferences;
    private final SharedPreferences encryptedPreferences;
    private MasterKey masterKey;

    public AccountAccessor(Context context) {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            this.context = context;
            this.accountUrisKey = "accountUris";
            // Loads or creates the master key under the alias given to the Builder; the encrypted
            // store below depends on it, so changing the alias or scheme leaves saved values
            // undecryptable.
            MasterKey key = new MasterKey.Builder(context, "256").setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
            Intrinsics.checkNotNullExpressionValue(key, "build(...)");
            this.masterKey = key;
            SharedPreferences encrypted = EncryptedSharedPreferences.create(context, "accountUris", key, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            Intrinsics.checkNotNullExpressionValue(encrypted, "create(...)");
            this.encryptedPreferences = encrypted;
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            Intrinsics.checkNotNullExpressionValue(defaultSharedPreferences, "getDefaultSharedPreferences(...)");
            this.defaultPreferences = defaultSharedPreferences;
        } catch (Throwable throwable) {
            // Passes on checked exceptions from key and store setup unwrapped, even though the
            // constructor declares none.
            throw rethrow(throwable);
        }
    }

    /**
     * A URI found in both stores appears once, and an absent key contributes an empty set. The
     * returned copy belongs to the caller, who may change it.
     */
    private final Set getAccountUris() {
        Set allUris = new HashSet();
        Set encryptedUris = this.encryptedPreferences.getStringSet("account_uris", new HashSet());
        Intrinsics.checkNotNull(encryptedUris);
        Set defaultUris = this.defaultPreferences.getStringSet("account_uris", new HashSet());
        Intrinsics.checkNotNull(defaultUris);
        allUris.addAll(encryptedUris);
        allUris.addAll(defaultUris);
        return new HashSet(allUris);
    }

    private final void removeLastRegistered(OtpUri otpUri) {
        lastRegisteredMap.remove(otpUri.getAccount());
    }

    /**
     * Replaces the whole encrypted set; apply writes to disk later, but reads in this process see
     * the new set at once.
     */
    private final void saveAccountUris(Set set) {
        this.encryptedPreferences.edit().putStringSet("account_uris", set).apply();
    }

    public final void addAccount(OtpUri account) {
        Intrinsics.checkNotNullParameter(account, "account");
        Set accountUris = getAccountUris();
        String uri = account.getUri().toString();
        Intrinsics.checkNotNullExpressionValue(uri, "toString(...)");
        // Matches the exact string against both stores; any other URI string, even one for an
        // existing account id, is added as a new entry.
        if (accountUris.contains(uri)) {
            return;
        }
        accountUris.add(uri);
        // Saving the union also copies any URIs read from the default store into the encrypted
        // one.
        saveAccountUris(accountUris);
    }

    /**
     * Searches getAccounts, so with duplicate ids the URI that sorts first wins; returns null when
     * none matches.
     */
    public final OtpUri findAccountById(String accountId) {
        Intrinsics.checkNotNullParameter(accountId, "accountId");
        Iterator it = getAccounts().iterator();
        while (it.hasNext()) {
            OtpUri otpUri = (OtpUri) it.next();
            if (Intrinsics.areEqual(otpUri.getAccount(), accountId)) {
                return otpUri;
            }
        }
        return null;
    }

    public final List<OtpUri> getAccounts() {
        Set accountUris = getAccountUris();
        String[] uris = (String[]) accountUris.toArray(new String[0]);
        // Plain string order gives a stable listing, since the set has none; for example, "B..."
        // sorts before "a..." because uppercase letters come first.
        Arrays.sort(uris);
        ArrayList<OtpUri> accounts = new ArrayList<>(uris.length);
        for (String uri : uris) {
            OtpUri otpUri = new OtpUri(uri);
            // Invalid entries are skipped but stay in storage, so the list can be shorter than the
            // stored set.
            if (otpUri.isValid()) {
                accounts.add(otpUri);
            } else {
                Log.e("AccountAccessor", "Found a bad account when reading file");
            }
        }
        return accounts;
    }

    public final Context getContext() {
        return this.context;
    }

    public final long getLastRegistered(OtpUri account) {
        Intrinsics.checkNotNullParameter(account, "account");
        Long lastRegistered = (Long) lastRegisteredMap.get(account.getAccount());
        return lastRegistered == null ? 0L : lastRegistered.longValue();
    }

    public final MasterKey getMasterKey() {
        return this.masterKey;
    }

    public final void removeAccount(OtpUri account) {
        Intrinsics.checkNotNullParameter(account, "account");
        Set accountUris = getAccountUris();
        // A URI that isn't found only logs a warning; the save, cleanup and backup below still
        // run.
        if (accountUris.remove(account.getUri().toString())) {
            Log.d("AccountAccessor", "Removed account");
        } else {
            Log.w("AccountAccessor", "Account not found");
        }
        removeLastRegistered(account);
        saveAccountUris(accountUris);
        // The default store's URIs are all in the set just saved; left there, the removed one
        // would be read back.
        this.defaultPreferences.edit().remove("account_uris").apply();
        // Backs up the accounts left after removal; each listener calls getAccounts again when it
        // runs, so its count reflects the store at that moment.
        DriveController.Companion.getInstance(this.context).updateBackup(getAccounts()).addOnFailureListener(e -> {
            Timber.e(e);
            Analytics.trackBackupEvent("Accounts Auto Backed Up Failed", e.getLocalizedMessage(), AccountAccessor.this.getAccounts().size());
        }).addOnSuccessListener(result -> Analytics.trackBackupEventWithProps("Accounts Auto Backed Up", null, AccountAccessor.this.getAccounts().size(), CollectionsKt.listOf(new PiiKeyValue(Visibility.PRIVATE, "", "accountGone", "from"))));
    }

    /**
     * Overwrites any earlier time for the same id; the value is stored with no unit or range
     * check.
     */
    public final void setLastRegistered(OtpUri account, long time) {
        Intrinsics.checkNotNullParameter(account, "account");
        HashMap hashMap = lastRegisteredMap;
        String accountId = account.getAccount();
        Intrinsics.checkNotNullExpressionValue(accountId, "getAccount(...)");
        hashMap.put(accountId, Long.valueOf(time));
    }

    public final void setMasterKey(MasterKey masterKey) {
        Intrinsics.checkNotNullParameter(masterKey, "<set-?>");
        this.masterKey = masterKey;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class AccountAccessorCompanion {
        private AccountAccessorCompanion() {
        }

        public AccountAccessorCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
