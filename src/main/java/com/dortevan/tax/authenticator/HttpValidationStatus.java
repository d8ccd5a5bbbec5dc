package com.dortevan.tax.authenticator;

/**
 * These HTTP status codes have specific meanings to our client.
 */
public interface HttpValidationStatus {

    /**
     * Successful verification.
     */
    int VALIDATION_SUCCESS = 204;

    /**
     * Verification failed.
     */
    int VALIDATION_ERROR = 400;

    /**
     * The clock on the device is incorrect.
     */
    int VALIDATION_INCORRECT_TIME = 401;

}
