/*
 * Lists the backup connection states the Drive controller reports through updateConnectionStatus.
 */
package com.dortevan.cs.drive;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DriveStatus {
  BACKUP_ENABLED,
  BACKUP_DISABLED,
  BACKUP_REAUTH,
  BACKUP_REFRESHING,
  NO_CONNECTION,
  NONE;

  /**
   * Kotlin entries list, built once from values().
   */
  private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries getEntries() {
    return ENTRIES;
  }
}
