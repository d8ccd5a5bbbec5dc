package com.dortevan.android.core.network.http;

import com.dortevan.android.core.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

/**
 * An HTTP response.
 */
public class HttpResponse {
	
	public static final String STREAM_PARSE_ERROR_MESSAGE = "Unable to parse HTTP response stream.";

	/**
	 * The value of the server's response as bytes.
	 * <p>
	 * Note that it can be {@code null} if the response stream hasn't been
	 * read yet.
	 */
	private byte[] serverResponseBytes;

	/**
	 * The server's response stream.
	 * <p>
	 * Note that it can be {@code null} if the server's response was eagerly
	 * obtained during processing.
	 */
	private InputStream serverResponseStream;

	/**
	 * The HTTP status message from the response.
	 */
	private final String httpStatusMessage;

	/**
	 * The number of bytes to read when reading the server's response stream.
	 */
	private final int readBufferSize;

	/**
	 * The HTTP status code from the response.
	 */
	private final int httpStatusCode;

	/**
	 * The response headers.
	 */
	private final HttpHeaders responseHeaders;

	/**
	 * Constructs an <code>HttpResponse</code>.
	 * 
	 * @param serverResponseData
	 *            data retrieved from the server
	 * @param responseCode
	 *            response code retrieved from the server
	 * @param responseMessage
	 *            response message retrieved from the server
	 * @param responseHeaders
	 *            response headers
	 */
	HttpResponse(final byte[] serverResponseData, int responseCode,
			String responseMessage, HttpHeaders responseHeaders) {

		super();
		// Buffered mode: the bytes are the final content, there is no stream, and the read buffer
		// size is 0 since nothing is read later.
		this.serverResponseBytes = serverResponseData;
		this.serverResponseStream = null;
		this.readBufferSize = 0;
		this.httpStatusMessage = responseMessage;
		this.httpStatusCode = responseCode;
		this.responseHeaders = responseHeaders;
	}

	/**
	 * Constructs an <code>HttpResponse</code>.
	 * 
	 * @param serverResponseStream
	 *            stream retrieved from the server
	 * @param readBufferSize
	 *            the number of bytes to read when reading the server's response
	 *            stream
	 * @param responseCode
	 *            response code retrieved from the server
	 * @param responseMessage
	 *            response message retrieved from the server
	 * @param responseHeaders
	 *            response headers
	 */
	HttpResponse(InputStream serverResponseStream, int readBufferSize, int responseCode,
			String responseMessage, HttpHeaders responseHeaders) {
		super();
		// Streaming mode: the bytes stay null until a string getter reads the stream.
		this.serverResponseStream = serverResponseStream;
		this.readBufferSize = readBufferSize;
		this.httpStatusMessage = responseMessage;
		this.httpStatusCode = responseCode;
		this.responseHeaders = responseHeaders;
	}

	/**
	 * Processes the server response and returns it as a byte array.
	 * <p>
	 * Note: This method should only be called by the object once - additional
	 * calls may not return proper values if the server response stream's data
	 * is not capable of being repeated.
	 * 
	 * @return the server's response as a byte array
	 * 
	 * @throws IOException
	 *             if an error occurs while processing the response
	 */
	private byte[] processServerResponse() throws IOException {
		try {
			// Reads to the end and always closes the stream, so a second read would see a closed
			// stream. The caller stores the result in serverResponseBytes.
			return IOUtils.readStream(serverResponseStream, readBufferSize);
		} finally {
			IOUtils.safeClose(serverResponseStream);
		}
	}

	/**
	 * Retrieves the HTTP response status code.
	 * 
	 * @return {@code HttpUrlConnection}'s response code upon receiving the
	 *         server's response
	 */
	public int getHttpStatusCode() {
		return httpStatusCode;
	}

	/**
	 * Retrieves the HTTP response status message.
	 * 
	 * @return {@code HttpUrlConnection}'s response message upon receiving
	 *         the server's response
	 */
	public String getHttpStatusMessage() {
		return httpStatusMessage;
	}

	/**
	 * Retrieves any response headers retrieved from the server.
	 * 
	 * @return the <code>HttpHeaders</code> that represent any response headers
	 *         from the server
	 */
	public HttpHeaders getResponseHeaders() {
		return responseHeaders;
	}

	/**
	 * Retrieves the server's response as a string. The stream is decoded using
	 * the UTF-8 charset.
	 * 
	 * @return the server's response as a string
	 * 
	 * @throws HttpClientException
	 *             if an error occurs while reading the response stream
	 */
	public String getServerResponseAsString() throws HttpClientException {
		try {			
			// UTF-8 is required on every Java platform, so the fallback to the default charset is
			// not expected to run.
			return getServerResponseAsString(Charset.forName("UTF-8"));
		} catch (UnsupportedCharsetException ex) {
			// Should never happen
			return getServerResponseAsString(null);
		}
	}

	/**
	 * Retrieves the server's response stream.
	 * 
	 * @return the stream retrieved from the server
	 */
	public InputStream getServerResponseStream() {
		// Null in buffered mode. Once a string getter has run, this stream has been consumed and
		// closed.
		return serverResponseStream;
	}

	/**
	 * Retrieves the server's response as the specified string.
	 * 
	 * @param decodingCharset
	 *            The charset used to decode the stream.
	 * @return the server's response as a string
	 * 
	 * @throws HttpClientException
	 *             if an error occurs while reading the response stream
	 */
	public String getServerResponseAsString(Charset decodingCharset) throws HttpClientException {
		// The first call consumes the stream and stores the bytes. Later calls, with any charset,
		// decode the stored bytes.
		if (serverResponseBytes == null) {
			try {
				serverResponseBytes = processServerResponse();
			} catch (IOException ex) {
				throw new HttpClientException(STREAM_PARSE_ERROR_MESSAGE, ex);
			}
		}
		
		if (decodingCharset != null) {
			return new String(serverResponseBytes, decodingCharset);
		} else {
			// A null charset decodes with the platform default.
			return new String(serverResponseBytes);
		}
	}

	/**
	 * Retrieves the server's response as bytes.
	 * 
	 * @return the bytes retrieved from the server
	 */
	public byte[] getServerResponseBytes() {
		// In streaming mode this stays null until getServerResponseAsString has been called.
		return serverResponseBytes;
	}
}
