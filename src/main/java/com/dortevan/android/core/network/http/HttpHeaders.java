package com.dortevan.android.core.network.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * HTTP Headers.
 */
public class HttpHeaders {
	
	/**
	 * Request header for accept media types.
	 */
	public static final String REQUEST_HEADER_ACCEPT = "Accept";
	
	/**
	 * Request header for accept encoding
	 */
	public static final String REQUEST_HEADER_ACCEPT_ENCODING = "Accept-Encoding";
	
	/**
	 * Request header for the content type.
	 */
	public static final String REQUEST_HEADER_CONTENT_TYPE = "Content-Type";
	
	/**
	 * Request header for If-Modified-Since cache validation.
	 */
	public static final String REQUEST_HEADER_IF_MODIFIED_SINCE = "If-Modified-Since";
	
	/**
	 * Request header for If-None-Match cache validation.
	 */
	public static final String REQUEST_HEADER_IF_NONE_MATCH = "If-None-Match";
	
	/**
	 * Request header for the user agent.
	 */
	public static final String REQUEST_HEADER_USER_AGENT = "User-Agent";

	/**
	 * Response header for the entity tag cache validation.
	 */
	public static final String RESPONSE_HEADER_ETAG = "ETag";
	
	/**
	 * Response header for last time modified cache validation.
	 */
	public static final String RESPONSE_HEADER_LAST_MODIFIED = "Last-Modified";

	/**
	 * Headers.
	 */
	private Map<String, List<String>> headers;

	/**
	 * Creates a <code>Map</code> object for response headers.
	 * 
	 * @param headers HashMap to convert
	 * @return response headers
	 */
	private static Map<String, List<String>> createHeaders(HashMap<String, String> headers) {
		// Each single value becomes a one-element list, so every constructor yields the same map
		// shape. A null map yields an empty one.
		Map<String, List<String>> newHeaders = new HashMap<String, List<String>>();

		if (headers != null) {
			for (Iterator<Entry<String, String>> iter = headers.entrySet()
				.iterator(); iter.hasNext();) {
				Entry<String, String> entry = iter.next();
				List<String> values = new ArrayList<String>();
				values.add(entry.getValue());
				newHeaders.put(entry.getKey(), values);
			}
		}

		return newHeaders;
	}

	/**
	 * Constructs an <code>HttpHeaders</code> object.
	 * 
	 */
	public HttpHeaders() {
		headers = new HashMap<String, List<String>>();
	}

	/**
	 * Constructs an <code>HttpHeaders</code> object.
	 * 
	 * @param headers HashMap of headers
	 * 
	 */
	public HttpHeaders(HashMap<String, String> headers) {
		this.headers = createHeaders(headers);
	}

	/**
	 * Constructs an <code>HttpHeaders</code> object.
	 * 
	 * @param headers headers to set
	 */
	public HttpHeaders(Map<String, List<String>> headers) {
		// The given map itself is kept, not copied, so changes through either reference are
		// shared. A null map makes every lookup throw.
		this.headers = headers;
	}

	/**
	 * Adds a header to this instance.
	 * 
	 * @param key   key to associate with the header being added
	 * @param value header value
	 */
	public void addHeader(String key, String value) {
		// The lookup ignores case. A new list is put under this spelling; an existing one keeps
		// its own key, so a key that differs in case is not stored twice.
		List<String> values = getHeaderValues(key);
		
		if (values == null) {
			values = new ArrayList<String>();
			getHeaders().put(key, values);
		}
		
		values.add(value);
	}

	/**
	 * Gets the first header value associated with a key for this instance.
	 * 
	 * @param key Key to find header value for
	 * @return Header value associated to the key specified. <code>null</code>,
	 *         if key not found.
	 */
	public String getFirstHeaderValue(String key) {
		List<String> headerValues = getHeaderValues(key);
		return headerValues != null && headerValues.size() > 0 ? headerValues
				.get(0) : null;
	}

	/**
	 * Gets the header values associated with a key for this instance.
	 * 
	 * @param key Key to find header value for
	 * @return Header values associated to the key specified. <code>null</code>,
	 *         if key not found.
	 */
	public List<String> getHeaderValues(String key) {
		Set<String> keySet = headers.keySet();

		// This is a linear scan ignoring case. A null key matches the null entry, which
		// HttpURLConnection uses for the status line. When several spellings exist, the first one
		// in hash order wins.
		for (String keyValue : keySet) {
			if ((key == null && keyValue == null)
					|| (key != null && key.equalsIgnoreCase(keyValue))) {
				return headers.get(keyValue);
			}
		}

		return null;
	}

	/**
	 * Gets the request headers for this instance.
	 * 
	 * @return Response headers set for this instance
	 */
	public Map<String, List<String>> getHeaders() {
		return headers;
	}

	/**
	 * Gets the name of the header that matches a given key for this instance.
	 * 
	 * @param key Key to find header for
	 * @return Name of the header matching the key, ignoring case. <code>null</code> if
	 *         no headers match
	 */
	public String getMatchingHeaderName(String key) {

		Set<String> keySet = headers.keySet();

		for (String keyValue : keySet) {
			// Unlike getHeaderValues, a null key never matches.
			if (key != null && key.equalsIgnoreCase(keyValue)) {
				return keyValue;
			}
		}

		return null;
	}
	
	/**
	 * Determines if the headers contain a particular header.
	 * 
	 * @param key the header key
	 * @return if the headers contains a particular header.
	 */
	public boolean hasHeader(String key) {
		// A key mapped to a null list counts as absent.
		return getHeaderValues(key) != null;
	}

	/**
	 * Sets list of headers for this instance.
	 * 
	 * @param headers headres to set
	 */
	public void setHeaders(Map<String, List<String>> headers) {
		this.headers = headers;
	}
}
