package com.dortevan.android.core.network.http;

import com.dortevan.android.core.logger.Logger;
import com.dortevan.android.core.util.IOUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * An HTTP client.
 */
public class HttpClient {

	private static final String FAILED_TO_PROCESS_RESPONSE_ERROR = "Failed to process the response.";

	private static final String UNABLE_TO_CONNECT_TO_URL_ERROR = "Unable to connect to URL ";

	/**
	 * <code>HttpCacheManager.CacheEntry</code> corresponding to the request URL.
	 */
	private HttpCacheManager.CacheEntry mRequestCacheEntry;

	/**
	 * The connection being used with this client.
	 */
	private HttpURLConnection mConnection;

	/**
	 * Default time in milliseconds, to wait for a connection to be
	 * established.
	 */
	private static int sDefaultConnectionTimeout = 60 * 1000;
	
	/**
	 * Value to denote if a HTTP header If-None-Match should be included with the request,
	 * and if the response should be cached.
	 */
	private static boolean sGlobalCacheResponses = true;

	/**
	 * The default buffer size in bytes to use when reading the server's
	 * response.
	 * 
	 * Note: The HTTP response reading can be configured per instance by using
	 * {@link #mReadBufferSize}.
	 */
	private static int sDefaultReadBufferSize = 8192;

	/**
	 * Default time in milliseconds, to wait for inactivity on a socket.
	 * 
	 */
	private static int sDefaultReadTimeout = 0;

	/**
	 * Value to denote if a HTTP header If-None-Match should be included with
	 * the request, and if the response should be cached.
	 */
	private boolean mCacheResponse = true;

	/**
	 * Value to denote if the HttpClient should automatically follow redirects
	 * 
	 */
	private boolean mFollowRedirects = true;

	/**
	 * Time in milliseconds, to wait for a connection to be established.
	 */
	private int mConnectionTimeoutMilliseconds = sDefaultConnectionTimeout;

	/**
	 * The size of the buffer, in bytes, to use when reading the server's
	 * response.
	 * 
	 * Note: The HTTP default reading can also be configured globally by using
	 * {@link #sDefaultReadBufferSize}.
	 */
	private int mReadBufferSize = sDefaultReadBufferSize;

	/**
	 * Time in milliseconds, to wait for inactivity on a socket.
	 * 
	 */
	private int mReadTimeoutMilliseconds = sDefaultReadTimeout;

	/**
	 * Value to denote what type of HTTP request should be used for this HTTP
	 * client instance.
	 */
	private RequestMethod mRequestMethod;

	/**
	 * HTTP headers to be added with the request.
	 */
	private HttpHeaders mRequestHeaders;

	/**
	 * HTTP data to send with the request.
	 */
	private byte[] mRequestData;

	/**
	 * The URL to issue the HTTP request to.
	 */
	private URL mURL;
	
	/**
	 * Proxy to be used with the HttpClient. 
	 */
	private Proxy mProxy;

	/**
	 * HTTP Request Method.
	 */
	public static enum RequestMethod {

		/**
		 * Perform a GET request for the resource specified.
		 */
		GET,
		/**
		 * Perform a POST request for the resource specified.
		 */
		POST,
		/**
		 * Perform a PUT request for the resource specified.
		 */
		PUT,
		/**
		 * Perform a DELETE request for the resource specified.
		 */
		DELETE
	}

	/**
	 * Constructs an <code>HttpClient</code> without any configuration.
	 */
	protected HttpClient() {
	}

	/**
	 * Gets the default timeout, in milliseconds, for establishing a connection.
	 * 
	 * A timeout of zero is interpreted as an infinite timeout
	 * 
	 * @return Default connection timeout.
	 */
	public static int getDefaultConnectionTimeout() {
		return sDefaultConnectionTimeout;
	}

	/**
	 * Gets the default size, in bytes, to use for reading the server's
	 * response.
	 * 
	 * @return Default size in bytes, to use for reading the server's response.
	 */
	public static int getDefaultReadBufferSize() {
		return sDefaultReadBufferSize;
	}

	/**
	 * Gets the default socket timeout, in milliseconds, for inactivity on a
	 * socket.
	 * 
	 * A timeout of zero is interpreted as an infinite timeout
	 * 
	 * @return Default read socket timeout.
	 */
	public static int getDefaultReadTimeout() {
		return sDefaultReadTimeout;
	}

	/**
	 * Sets the default connection timeout, in milliseconds.
	 * 
	 * @param sDefaultConnectionTimeout Timeout value (in milliseconds)
	 */
	public static void setDefaultConnectionTimeout(int sDefaultConnectionTimeout) {
		// Each instance copies this default into its own field when constructed, so a change
		// affects only clients created afterwards. The default is 60 * 1000 = 60000 ms, or 60
		// seconds.
		HttpClient.sDefaultConnectionTimeout = sDefaultConnectionTimeout;
	}

	/**
	 * Sets the default size, in bytes, to use for reading the server's response.
	 * 
	 * @param sDefaultReadBufferSize the size, in bytes
	 */
	public static void setDefaultReadBufferSize(int sDefaultReadBufferSize) {
		// As with the timeouts, only clients constructed after this call pick up the new size.
		HttpClient.sDefaultReadBufferSize = sDefaultReadBufferSize;
	}

	/**
	 * Sets the default socket timeout, in milliseconds.
	 * 
	 * @param sDefaultReadTimeout Timeout value (in milliseconds)
	 */
	public static void setDefaultReadTimeout(int sDefaultReadTimeout) {
		// Zero, the initial default, means reads wait indefinitely. New value applies only to
		// clients constructed afterwards.
		HttpClient.sDefaultReadTimeout = sDefaultReadTimeout;
	}

	/**
	 * Sets whether cache validation headers are sent and responses are cached globally.
	 * 
	 * @param sGlobalCacheResponses <code>true</code> to enable caching globally
	 */
	public static void setGlobalCacheResponses(boolean sGlobalCacheResponses) {
		// Unlike the other defaults, this flag is read on every connect and every response, so it
		// also takes effect for clients that already exist.
		HttpClient.sGlobalCacheResponses = sGlobalCacheResponses;
	}

	/**
	 * Gets the server response input stream to use based on the status code
	 * received.
	 * 
	 * @return input stream based on the status code
	 * @throws IOException
	 *             if an I/O error occurs with reading from the stream that was
	 *             obtained
	 */
	private InputStream getInputStreamToUse() throws IOException {
		InputStream isToUse;

		// An error stream exists only for an error status that carried a body. Otherwise the
		// regular input stream is used, and HttpURLConnection throws from it for a 4xx or 5xx
		// status.
		if (mConnection.getErrorStream() != null) {
			isToUse = mConnection.getErrorStream();
		} else {
			isToUse = mConnection.getInputStream();
		}

		/* Make a note if the response is in compressed format. */
		String contentEncodingHeader = mConnection.getContentEncoding();

		// The instanceof check keeps an already decompressing stream from being wrapped twice.
		// Only an encoding of exactly "gzip", in any case, triggers decompression.
		if (isToUse != null && !(isToUse instanceof GZIPInputStream)
				&& isGZIPCompressedStream(contentEncodingHeader)) {
			isToUse = new GZIPInputStream(isToUse);
		}

		return isToUse;
	}

	/**
	 * Get the server response as bytes.
	 * 
	 * @return server response as a byte array
	 * @throws IOException
	 *             if an I/O error occurs with reading from the stream that was
	 *             obtained
	 */
	private byte[] getServerResponseBytes() throws IOException {		
		return getServerResponseBytes(getInputStreamToUse());
	}
	
	/**
	 * Processes an error response.
	 * 
	 * @return error <code>HttpResponse</code>
	 * @throws An
	 *             <code>HttpClientException</code> based on the applicable
	 *             failure
	 */
	private HttpResponse handleErrorResponse() throws HttpClientException {
		
		// This method never returns normally; every path throws. When a body exists, it is decoded
		// as UTF-8 and becomes the exception message, with the status code and message attached.
		// Otherwise the message is built from the status alone.
		try {
			InputStream isToUse = getInputStreamToUse();

			if (isToUse != null) {
				byte[] serverResponseData = getServerResponseBytes(isToUse);
				HttpResponse response = new HttpResponse(serverResponseData,
						mConnection.getResponseCode(),
						mConnection.getResponseMessage(),
						processResponseHeaders(mConnection, serverResponseData));
				throw new HttpClientException(
						response.getServerResponseAsString(),
						response.getHttpStatusCode(), response.getHttpStatusMessage());
			} else {
				throw new HttpClientException(mConnection.getResponseCode(),
						mConnection.getResponseMessage());
			}
		} catch (IOException ex) {
			// Reading the body or the status failed here, so the exception carries only the cause
			// and no status code.
			throw new HttpClientException(FAILED_TO_PROCESS_RESPONSE_ERROR, ex);
		}
	}

	/**
	 * Determine if the response stream is in GZIP compressed format.
	 * 
	 * @param contentEncodingHeader
	 *            the Content-Encoding header
	 * @return <code>true</code> if the response is in GZIP compressed format.
	 *         <code>false</code> otherwise.
	 */
	private boolean isGZIPCompressedStream(String contentEncodingHeader) {
		// The whole header must match, ignoring case: "GZIP" qualifies, but a list such as "gzip,
		// br" does not.
		return contentEncodingHeader != null && contentEncodingHeader.equalsIgnoreCase("gzip");
	}
	
	/**
	 * Processes the response headers for proper cache validation details.
	 * 
	 * @return <code>HttpHeaders</code> from the <code>HttpURLConnection</code>
	 */
	private HttpHeaders processResponseHeaders(HttpURLConnection connection) {
		// Passing no bytes means a streamed response never updates the cache.
		return processResponseHeaders(connection, null);
	}
	
	/**
	 * Sends the request to the specified connection.
	 * 
	 * @throws IOException
	 *             if an error occurs with the request
	 */
	private void sendRequest(HttpURLConnection connection) throws IOException {
		// Null data writes nothing. An empty array still opens the output stream.
		if (mRequestData != null) {
			DataOutputStream output = new DataOutputStream(connection.getOutputStream());
			try {
				output.write(mRequestData);
			} finally {
				output.close();
			}
		}
	}

	/**
	 * Adds the request headers to the HTTP request.
	 */
	protected void addRequestHeaders(HttpURLConnection connection) {
		// Only the global flag is checked here. The per-instance mCacheResponse affects only how
		// responses are stored.
		if (sGlobalCacheResponses) {
			if (mRequestHeaders == null) {
				mRequestHeaders = new HttpHeaders();
			}
			// The entry is kept for the 304 path in handleRedirectResponse and is looked up by the
			// URL's external form.
			mRequestCacheEntry = HttpCacheManager.getInstance().get(
					connection.getURL().toExternalForm());
			// A validator the caller already set is left alone and takes precedence over the
			// cached fingerprint. The header is added to the caller's own HttpHeaders object, so
			// it also shows up in getRequestHeaders.
			if (mRequestCacheEntry != null && mRequestCacheEntry.getCacheEntryType() != null
					&& (!mRequestHeaders.hasHeader(mRequestCacheEntry.getCacheEntryType().getRequestHeader()))) {
				mRequestHeaders.addHeader(mRequestCacheEntry.getCacheEntryType().getRequestHeader(),
						mRequestCacheEntry.getResponseFingerprint());
			}
		}
		addRequestHeaders(connection, mRequestHeaders);
	}

	/**
	 * Adds request headers to the specified connection.
	 * 
	 * @param connection
	 *            Connection to add the headers to.
	 */
	private static void addRequestHeaders(HttpURLConnection connection, HttpHeaders requestHeaders) {

		// addRequestProperty appends rather than replaces, so every value of a list is sent. Null
		// lists are skipped.
		if (requestHeaders != null) {
			for (Map.Entry<String, List<String>> entry : requestHeaders
					.getHeaders().entrySet()) {
				List<String> values = entry.getValue();

				if (values != null) {
					for (String value : values) {
						connection.addRequestProperty(entry.getKey(), value);
					}
				}
			}
		}
	}
	
	/**
	 * Connects to the desired URL with this <code>HttpClient</code> instance's
	 * configuration.
	 * 
	 * @throws HttpClientException
	 *             if a connection to the desired URL cannot be established
	 */
	public void connect() throws HttpClientException {

		try {
			if(mProxy != null){
				mConnection = (HttpURLConnection) mURL.openConnection(mProxy);
			} else {
				mConnection = (HttpURLConnection) mURL.openConnection();
			}
			// These settings must precede connecting, because HttpURLConnection rejects method and
			// header changes once connected.
			mConnection.setRequestMethod(mRequestMethod.toString());
			mConnection.setConnectTimeout(mConnectionTimeoutMilliseconds);
			mConnection.setReadTimeout(mReadTimeoutMilliseconds);
			mConnection.setInstanceFollowRedirects(mFollowRedirects);
			addRequestHeaders(mConnection);

			// Only POST and PUT send mRequestData. Data given for GET or DELETE is not sent.
			if (mRequestMethod.equals(RequestMethod.POST)
					|| mRequestMethod.equals(RequestMethod.PUT)) {
				// setDoOutput must be set before sendRequest calls getOutputStream. Writing the
				// body implicitly connects, so the connect call below is then ignored.
				mConnection.setDoOutput(true);
				sendRequest(mConnection);
			}
			
			mConnection.connect();
		} catch (IOException ex) {
			// A request that failed leaves no connection open.
			disconnect();
			throw new HttpClientException(UNABLE_TO_CONNECT_TO_URL_ERROR + mURL, ex);
		} catch (Throwable t) {
			// Anything else is wrapped without a message. This includes a NullPointerException
			// from a client built with the protected constructor and no URL or method set.
			throw new HttpClientException(t);
		}
	}

	/**
	 * Disconnects from the currently connected server.
	 */
	public void disconnect() {
		// Does nothing if connect was never called.
		if (mConnection != null) {
			mConnection.disconnect();
		}
	}

	/**
	 * Gets the <code>HttpURLConnection</code> that this instance uses.
	 * 
	 * @return <code>HttpURLConnection</code> that this instance uses
	 */
	protected HttpURLConnection getConnection() {
		return mConnection;
	}

	/**
	 * Retrieves the client's request headers.
	 * 
	 * @return <code>HttpHeaders</code> associated with this client's connection
	 */
	public HttpHeaders getRequestHeaders() {
		return mRequestHeaders;
	}
	
	/**
	 * This is called if a 400 to 499 response code is found back from the request. 
	 * 
	 * @return an <code>HttpResponse</code> instance.
	 * @throws HttpClientException if a processing failure occurs with the request
	 */
	protected HttpResponse handleClientErrorResponse() throws HttpClientException {
		return handleErrorResponse();
	}

	/**
	 * This is called if a 300 to 399 response code is found back as the response. 
	 * 
	 * @param bufferResponse if the response from the server should be buffered
	 * into a byte array internally. If this is <code>false</code>,
	 * use the {@link HttpResponse#getServerResponseStream()} method
	 * to obtain the server's response and deserialize the content directly.
	 * @return an <code>HttpResponse</code> instance.
	 * @throws HttpClientException if a processing failure occurs with the request
	 */
	protected HttpResponse handleRedirectResponse(boolean bufferResponse) throws HttpClientException {
		HttpResponse response = handleSuccessResponse(bufferResponse);
		
		// Only 304 is rewritten: the cached value replaces the body, while the 304 status and
		// headers are kept. Other 3xx codes, seen when redirects are off or cross between HTTP and
		// HTTPS, are returned as read.
		if (response.getHttpStatusCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
			if (mRequestCacheEntry != null) {
				response = new HttpResponse(mRequestCacheEntry.getValue(),
						response.getHttpStatusCode(), response.getHttpStatusMessage(),
						response.getResponseHeaders());
			} else {
				// Without a cache entry, the 304 response is returned unchanged.
				Logger.e("A 304 redirect response code was received, but no cache value was found.");
			}
		}
		
		return response;
	}

	/**
	 * This is called if a 500 to 599 response code is found back from the request. 
	 * 
	 * @return an <code>HttpResponse</code> instance.
	 * @throws HttpClientException if a processing failure occurs with the request
	 */
	protected HttpResponse handleServerErrorResponse() throws HttpClientException {
		return handleErrorResponse();
	}
	
	/**
	 * This is called if a 200 to 299 response code is found back as the response. 
	 * 
	 * @param bufferResponse if the response from the server should be buffered
	 * into a byte array internally. If this is <code>false</code>,
	 * use the {@link HttpResponse#getServerResponseStream()} method
	 * to obtain the server's response and deserialize the content directly.
	 * @return an <code>HttpResponse</code> instance.
	 * @throws HttpClientException if a processing failure occurs with the request
	 */
	protected HttpResponse handleSuccessResponse(boolean bufferResponse) throws HttpClientException {
		try {
			HttpResponse httpResponse;
			
			// Buffered mode reads and closes the stream now and may update the cache, except for
			// a 304, whose empty body must not replace the cached one. Streamed
			// mode hands the open stream to the caller, who must read or close it, and it never
			// updates the cache.
			if (bufferResponse) {
				byte[] serverResponseData = getServerResponseBytes();
				httpResponse = new HttpResponse(serverResponseData,
						mConnection.getResponseCode(),
						mConnection.getResponseMessage(),
						processResponseHeaders(mConnection, mConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED ? null : serverResponseData));
			} else {
				httpResponse = new HttpResponse(getInputStreamToUse(), mReadBufferSize,
					mConnection.getResponseCode(), mConnection.getResponseMessage(),
					processResponseHeaders(mConnection));
			}
			
			return httpResponse;
		} catch (IOException ex) {
			try {
				// This throw is not caught by the enclosing catch, so it is the exception that
				// leaves the method whenever the status is still readable. The throw below runs
				// only if getResponseCode itself fails.
				throw new HttpClientException(FAILED_TO_PROCESS_RESPONSE_ERROR,
						ex, mConnection.getResponseCode(), mConnection.getResponseMessage());
			} catch (IOException iox) {}
			
			throw new HttpClientException(FAILED_TO_PROCESS_RESPONSE_ERROR, ex);
		}
	}	

	/**
	 * Process the server response into an <code>HttpResponse</code>
	 * object.
	 * 
	 * @return an <code>HttpResponse</code> object
	 * @throws HttpClientException
	 *             if a processing failure occurs with the request
	 */
	public HttpResponse processResponse() throws HttpClientException {
		// Buffers by default, so the body is fully read and the stream closed before this returns.
		return processResponse(true);
	}
	
	/**
	 * Process the server response into an <code>HttpResponse</code>
	 * object.
	 * 
	 * @param bufferResponse
	 *            if the response from the server should be buffered into a byte array internally. If this is <code>false</code>,
	 *            use the {@link HttpResponse#getServerResponseStream()} method
	 *            to obtain the server's response and deserialize the content directly.
	 * @return an <code>HttpResponse</code> object
	 * @throws HttpClientException
	 *             if a processing failure occurs with the request
	 */
	public HttpResponse processResponse(boolean bufferResponse) throws HttpClientException {

		int connectionStatusCode = -1;
		
		try {
			// Determine the action to take based on the status code.
			connectionStatusCode = mConnection.getResponseCode();
		}
		catch(IOException e) {
			throw new HttpClientException(FAILED_TO_PROCESS_RESPONSE_ERROR, e);
		}

		// The ranges are half-open: 200-299 is success, 300-399 redirect and 400-499 client error.
		// Everything else goes to the server-error handler, which by default always throws. That
		// includes 1xx, 600 and above, and the -1 HttpURLConnection returns for an invalid
		// response.
		if (connectionStatusCode >= 200 && connectionStatusCode < 300) {
			return handleSuccessResponse(bufferResponse);
		}
		else if (connectionStatusCode >= 300 && connectionStatusCode < 400) {
			return handleRedirectResponse(bufferResponse);
		}
		else if (connectionStatusCode >= 400 && connectionStatusCode < 500) {
			return handleClientErrorResponse();
		}
		else {
			return handleServerErrorResponse();
		}
	}

	/**
	 * Whether the HTTP response should be cached.
	 * 
	 * @param cacheResponse
	 *            <code>true</code> to have the response cached, <code>false</code>
	 *            to have the response not be cached
	 */
	public void setCacheResponse(boolean cacheResponse) {
		mCacheResponse = cacheResponse;
	}

	/**
	 * Sets the connection timeout, in milliseconds value for this instance.
	 * 
	 * A timeout of zero is interpreted as an infinite timeout. The connection
	 * will then block until established or an error occurs.
	 * 
	 * @param value
	 *            Timeout value (in milliseconds)
	 */
	public void setConnectionTimeoutMilliseconds(int value) {
		mConnectionTimeoutMilliseconds = value;
	}

	/**
	 * Sets whether the HTTP client should automatically follow redirects.
	 * 
	 * Note: The HttpURLConnection doesn't follow redirects from HTTP to HTTPS or vice versa.
	 * 
	 * @param followRedirects whether the HTTP client should automatically follow redirects
	 */
	public void setFollowRedirects(boolean followRedirects) {
		mFollowRedirects = followRedirects;
	}
	
	/**
	 * Sets the HTTP request method for this instance.
	 * 
	 * @param requestMethod
	 *            request method
	 */
	public void setMethod(RequestMethod requestMethod) {
		mRequestMethod = requestMethod;
	}

	/**
	 * Sets the size, in bytes, of the buffer to use when reading the server's
	 * response for this instance.
	 * 
	 * @param size
	 *            the size, in bytes
	 */
	public void setReadBufferSize(int size) {
		mReadBufferSize = size;
	}

	/**
	 * Sets the socket timeout, in milliseconds for this instance.
	 * 
	 * A timeout of zero is interpreted as an infinite timeout. The connection
	 * will then block until established or an error occurs.
	 * 
	 * @param value
	 *            Timeout value (in milliseconds)
	 */
	public void setReadTimeoutMilliseconds(int value) {
		mReadTimeoutMilliseconds = value;
	}

	/**
	 * Sets the binary data that is sent with this request for this instance.
	 * 
	 * @param data
	 *            Binary data to send
	 */
	public void setRequestData(byte[] data) {
		mRequestData = data;
	}

	/**
	 * Sets the headers for the HTTP request for this instance.
	 * 
	 * @param headers
	 *            HTTP Headers to set.
	 */
	public void setRequestHeaders(HttpHeaders headers) {
		mRequestHeaders = headers;
	}
	
	/**
	 * Set the URL.
	 * 
	 * @param url the URL
	 */
	public void setUrl(URL url) {
		this.mURL = url;
	}

	/**
	 * Reads the server response from the given <code>InputStream</code>.
	 * 
	 * @param isToUse
	 *            the <code>InputStream</code> to read from
	 * @return the server's response data as a byte array
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	private byte[] getServerResponseBytes(InputStream isToUse) throws IOException {
		try {
			// The stream is closed on success and on failure alike. The buffer size is the
			// instance setting at read time.
			return IOUtils.readStream(isToUse, mReadBufferSize);
		} finally {
			IOUtils.safeClose(isToUse);
		}
	}
	
	/**
	 * Process headers for caching.
	 * 
	 * @param connection current connection
	 * @param responseBytes server response bytes
	 * @return header
	 */
	private HttpHeaders processResponseHeaders(HttpURLConnection connection, byte[] responseBytes) {

		// If we're caching the response process any headers required for caching
		if (sGlobalCacheResponses && mCacheResponse && responseBytes != null) {
			// Only a buffered body can be cached, and both the global and the instance flag must
			// be on.
			return HttpCacheManager.processResponseHeaders(connection, responseBytes);
		} else {
			// Without caching, the connection's header map is wrapped as is. It includes the
			// status line under a null key.
			return new HttpHeaders(connection.getHeaderFields());
		}
	}

	/**
	 * Constructs an <code>HttpClient</code>.
	 * 
	 * @param URL
	 *            URL to issue requests to.
	 * @throws HttpClientException
	 *             if the given URL is not valid
	 */
	public HttpClient(String URL) throws HttpClientException {
		// Defaults to GET with no headers, data or proxy.
		this(RequestMethod.GET, URL);
	}

	/**
	 * Constructs an <code>HttpClient</code>.
	 * 
	 * @param requestMethod
	 *            request method to set for the HTTP request
	 * @param URL
	 *            URL to issue requests to.
	 * @throws HttpClientException
	 *             if the given URL is not valid
	 */
	public HttpClient(RequestMethod requestMethod, String URL)
			throws HttpClientException {
		this(requestMethod, URL, null, null, null);
	}

	/**
	 * Constructs an <code>HttpClient</code>.
	 * 
	 * @param requestMethod
	 *            request method to set for the HTTP request
	 * @param URL
	 *            URL to issue requests to.
	 * @param requestHeaders
	 *            optional headers to set for the HTTP request
	 * @param requestData
	 *            optional HTTP data to set for the HTTP request
	 * @throws HttpClientException
	 *             if the given URL is not valid
	 */
	public HttpClient(RequestMethod requestMethod, String URL,
			HttpHeaders requestHeaders, byte[] requestData)
			throws HttpClientException {
		this(requestMethod, URL, requestHeaders, requestData, null);
	}
	
	/**
	 * Constructs an <code>HttpClient</code>.
	 * 
	 * @param requestMethod
	 *            request method to set for the HTTP request
	 * @param URL
	 *            URL to issue requests to.
	 * @param requestHeaders
	 *            optional headers to set for the HTTP request
	 * @param requestData
	 *            optional HTTP data to set for the HTTP request
	 * @param proxy
	 * 			  optional HTTP proxy to be used with this request
	 * @throws HttpClientException
	 *             if the given URL is not valid
	 */
	public HttpClient(RequestMethod requestMethod, String URL, HttpHeaders requestHeaders,
			byte[] requestData, Proxy proxy) throws HttpClientException {

		// Set client data based on given parameters
		mRequestMethod = requestMethod;

		try {
			// The URL is parsed here, so a malformed string fails at construction rather than at
			// connect.
			mURL = new URL(URL);
		} catch (MalformedURLException ex) {
			throw new HttpClientException(
					"Unable to process given URL: " + URL, ex);
		}

		// Headers and data are held by reference, so changes the caller makes before connect are
		// sent.
		mRequestHeaders = requestHeaders;
		mRequestData = requestData;
		mProxy = proxy;
	}
}
