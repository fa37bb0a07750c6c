// Part of the stand-in for the app's server (stubs/server): one request as the handlers see it.
package server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

	public final String method;
	public final String path;
	/** Query and form fields together; a form field wins over a query field of the same name. */
	public final Map<String, String> params;
	/** Uploaded files of a multipart form, by field name. */
	public final Map<String, byte[]> files;
	public final Map<String, String> headers;
	/** The raw body when it is neither a url-encoded nor a multipart form (JSON, text). */
	public final String body;

	public Request(String method, String path, Map<String, String> params, Map<String, byte[]> files,
			Map<String, String> headers, String body) {
		this.method = method;
		this.path = path;
		this.params = Collections.unmodifiableMap(new LinkedHashMap<String, String>(params));
		this.files = Collections.unmodifiableMap(new LinkedHashMap<String, byte[]>(files));
		this.headers = headers;
		this.body = body;
	}

	/** A field's value, or "" when it was not sent. */
	public String get(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	public boolean has(String name) {
		String v = params.get(name);
		return v != null && !v.isEmpty();
	}
}
