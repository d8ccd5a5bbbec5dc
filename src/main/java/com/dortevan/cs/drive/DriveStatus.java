package com.dortevan.cs.drive;

import t2.EnumEntries;
import t2.EnumEntriesKt;

/**
 * States pushed to observers through updateConnectionStatus by the controller.
 */
public enum DriveStatus {
  BACKUP_ENABLED,
  BACKUP_DISABLED,
  BACKUP_REAUTH,
  BACKUP_REFRESHING,
  NO_CONNECTION,
  NONE;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries getEntries() {
    return $ENTRIES;
  }
}
