package com.dortevan.android.core.util.permissions;

/**
 * This helper class is used to communicate that a permission granted needed for some 
 * operation, such as reading or writing to files on external storage, has been revoked.
 */

public class RevocablePermissionError extends Exception {
    /**
     * Checked, so callers must catch or declare it, unlike InsufficientPermissionError. Every
     * constructor only forwards to Exception.
     */
    public RevocablePermissionError() {
        super();
    }
    
    public RevocablePermissionError(String message) {
        super(message);
    }
    
    public RevocablePermissionError(Throwable cause) {
        super(cause);
    }
    
    public RevocablePermissionError(String message, Throwable cause) {
        super(message, cause);
    }
}
