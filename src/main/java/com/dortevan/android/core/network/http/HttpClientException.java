package com.dortevan.android.core.network.http;

/**
 * An exception that provides information on an http client error.
 */
public class HttpClientException extends Exception  {

	/**
	 * The status code.
	 */
	private int statusCode = -1;

	/**
	 * The status message.
	 */
	private String statusMessage;

	/**
	 * Default constructor.
	 */
	public HttpClientException() {
		super();
	}


	/**
	 * Get status code and message.
	 * @return the details
	 */
	public String getResponseDetails() {
		// Without a status this gives "Status code: -1 -- Status message: null"; -1 means no
		// status was known.
		return getResponseDetails(statusCode, statusMessage);
	}

	/**
	 * Get status code.
	 * @return status code
	 */
	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * Get status message.
	 * @return status message
	 */
	public String getStatusMessage() {
		return statusMessage;
	}

	/**
	 * Get status code and message.
	 * @param statusCode status code
	 * @param statusMessage status message
	 * @return the details
	 */
	private static String getResponseDetails(int statusCode, String statusMessage) {
		// For example, 404 and "Not Found" give "Status code: 404 -- Status message: Not Found".
		return "Status code: " + statusCode + " -- Status message: " + statusMessage;
	}

	/**
	 * Constructs a http client error.
	 * 
	 * @param detailMessage A message describing the exception.
	 */
	public HttpClientException(String detailMessage) {
		super(detailMessage);
	}


	/**
	 * Constructs a http client error.
	 * 
	 * @param throwable <code>Throwable</code> corresponding to the cause.
	 */
	public HttpClientException(Throwable throwable) {
		super(throwable);
	}

	/**
	 * Constructs a http client error.
	 * 
	 * @param detailMessage A message describing the exception.
	 * @param throwable <code>Throwable</code> corresponding to the cause.
	 */
	public HttpClientException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}


	/**
	 * Constructs a http client error.
 	 * @param statusCode status code from response
	 * @param statusMessage status message from response
	 */
	public HttpClientException(int statusCode, String statusMessage) {
		// The message is built from the status, so getMessage and getResponseDetails return the
		// same text.
		super(getResponseDetails(statusCode, statusMessage));
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
	}


	/**
	 * Constructs a http client error.
 	 * @param message A message describing the exception.
 	 * @param statusCode status code from response
	 * @param statusMessage status message from response
	 */
	public HttpClientException(String message, int statusCode, String statusMessage) {
		// Here the message is the caller's own text, such as a response body, and differs from
		// getResponseDetails.
		super(message);
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
	}


	/**
	 * Constructs a http client error.
 	 * @param message A message describing the exception.
	 * @param throwable <code>Throwable</code> corresponding to the cause.
 	 * @param statusCode status code from response
	 * @param statusMessage status message from response
	 */
	public HttpClientException(String message, Throwable throwable,
			int statusCode, String statusMessage) {
		super(message, throwable);
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
	}
}
