/*
 * Wraps the app's default shared preferences with typed getters and setters, one pair per stored
 * key. Each setter writes through apply, so reads in this process see the new value at once while
 * the disk write happens later. get builds a new wrapper on every call, and all wrappers for one
 * context read the same preferences. The constants' string values are the keys existing data is
 * saved under, so changing a value, unlike renaming the constant, strands settings already saved.
 */
package com.dortevan.tax.authenticator;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AppPreferences {
    private static final String SILENT_REQUESTS = "silent_requests";
    private static final String PREF_LAST_TIME_UPDATE = "last_time_update";
    private static final String MFA_PACKAGE_EXTRA = "mfa_package_extra";
    private static final String MFA_IS_LOGIN = "mfa_is_login";
    private static final String DEPRECATED_ENABLE_BIOMETRICS = "fingerprint";
    static final String PASSCODE = "PASSCODE";
    static final String DEPRECATED_SHOW_WHATS_NEW = "show_whats_new";
    static final String HAS_SHOWN_WHATS_NEW = "has_shown_whats_new";
    static final String PREF_ANDROID_ID = "android_id";
    static final String PREF_BACKUP_NEEDS_UPDATE = "backup_needs_upload";
    static final String PREF_TIME_DIFFERENCE = "time_diff";
    static final String PREF_RESTORE_TIP = "restore_trip";

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static AppPreferences get(Context context) {
        return new AppPreferences(context);
    }

    /**
     * Copies the stored set before changing it, and skips the write when the id is already
     * present, so adding a duplicate leaves storage untouched.
     */
    public void addSilentRequestId(String uuid) {
        ArrayList<String> silentRequestIds = new ArrayList<>(getSilentRequests());
        if (!silentRequestIds.contains(uuid)) {
            silentRequestIds.add(uuid);
            preferences.edit().putStringSet(SILENT_REQUESTS, new HashSet<>(silentRequestIds)).apply();
        }
    }

    /**
     * -1 means no update time has been saved yet.
     */
    long getLastTimeUpdate() {
        return preferences.getLong(PREF_LAST_TIME_UPDATE, -1);
    }

    boolean getMfaIsLogin() {
        return preferences.getBoolean(MFA_IS_LOGIN, false);
    }

    /**
     * Returns the stored set itself, or an empty immutable set when the key is absent; both
     * mutators here copy it before editing.
     */
    Set<String> getSilentRequests() {
        return preferences.getStringSet(SILENT_REQUESTS, Collections.<String>emptySet());
    }

    /**
     * Reading this also deletes the deprecated show_whats_new key if present, without carrying its
     * value over; the answer comes only from the newer key and is false when unset.
     */
    boolean getHasShownWhatsNew() {
        if (preferences.contains(DEPRECATED_SHOW_WHATS_NEW)) {
            preferences.edit().remove(DEPRECATED_SHOW_WHATS_NEW).apply();
        }
        return preferences.getBoolean(HAS_SHOWN_WHATS_NEW, false);
    }

    /**
     * Checks only that a passcode entry exists, not its value; clearPasscode removes the entry.
     */
    boolean hasPasscode() {
        return preferences.contains(PASSCODE);
    }

    void clearPasscode() {
        preferences.edit().remove(PASSCODE).apply();
    }

    /**
     * Removing an id that isn't stored still rewrites the same set.
     */
    void removeSilentRequestId(String uuid) {
        // Copy: the set returned by SharedPreferences must not be modified in place
        Set<String> silentRequestIds = new HashSet<>(getSilentRequests());
        silentRequestIds.remove(uuid);
        preferences.edit().putStringSet(SILENT_REQUESTS, silentRequestIds).apply();
    }

    public String getAndroidId() {
        return preferences.getString(PREF_ANDROID_ID, "");
    }

    public boolean getBackupNeedsUpload() {
        return preferences.getBoolean(PREF_BACKUP_NEEDS_UPDATE, false);
    }

    public String getMfaPackageExtra() {
        return preferences.getString(MFA_PACKAGE_EXTRA, "");
    }

    /**
     * Defaults to true, so the tip counts as shown until something stores false.
     */
    public boolean getRestoreTipShown() {
        return preferences.getBoolean(PREF_RESTORE_TIP, true);
    }

    public long getTotpDifference() {
        return preferences.getLong(PREF_TIME_DIFFERENCE, 0);
    }

    void setLastTimeUpdate(long updateTime) {
        preferences.edit().putLong(PREF_LAST_TIME_UPDATE, updateTime).apply();
    }

    void setMfaIsLogin(boolean isLogin) {
        preferences.edit().putBoolean(MFA_IS_LOGIN, isLogin).apply();
    }

    public boolean isDeprecatedFingerprintEnabled() {
        return preferences.getBoolean(DEPRECATED_ENABLE_BIOMETRICS, false);
    }

    void setMfaPackageExtra(String packageName) {
        preferences.edit().putString(MFA_PACKAGE_EXTRA, packageName).apply();
    }

    void setTotpDifference(long difference) {
        preferences.edit().putLong(PREF_TIME_DIFFERENCE, difference).apply();
    }

    public void setAndroidId(String androidId) {
        preferences.edit().putString(PREF_ANDROID_ID, androidId).apply();
    }

    public void setBackupNeedsUpload(boolean hasBackupEligibleUpdate) {
        preferences.edit().putBoolean(PREF_BACKUP_NEEDS_UPDATE, hasBackupEligibleUpdate).apply();
    }

    public void setDeprecatedFingerprintEnabled(boolean enabled) {
        preferences.edit().putBoolean(DEPRECATED_ENABLE_BIOMETRICS, enabled).apply();
    }

    public void setHasShownWhatsNew(boolean hasShownWhatsNew) {
        preferences.edit().putBoolean(HAS_SHOWN_WHATS_NEW, hasShownWhatsNew).apply();
    }

    public void setRestoreTipShown(boolean wasShown) {
        preferences.edit().putBoolean(PREF_RESTORE_TIP, wasShown).apply();
    }
}
