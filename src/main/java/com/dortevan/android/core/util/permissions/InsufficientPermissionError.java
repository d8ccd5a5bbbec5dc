package com.dortevan.android.core.util.permissions;

/**
 * Helper class to communicate that a resource operation, such as reading or writing to a file on 
 * external storage, failed due to insufficient permission.
 */
public class InsufficientPermissionError extends RuntimeException {
    /**
     * Unchecked, unlike RevocablePermissionError, so callers need not declare it. Every
     * constructor only forwards to RuntimeException.
     */
    public InsufficientPermissionError() {
        super();
    }
    
    public InsufficientPermissionError(String message) {
        super(message);
    }
    
    public InsufficientPermissionError(Throwable cause) {
        super(cause);
    }
    
    public InsufficientPermissionError(String message, Throwable cause) {
        super(message, cause);
    }
}
