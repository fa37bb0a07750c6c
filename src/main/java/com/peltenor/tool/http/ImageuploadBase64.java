/*
 * Builds an x-www-form-urlencoded body from the map and posts it with 15 s to connect and 30 s to
 * read. It returns the whole reply decoded as UTF-8, or null on any IOException.
 */
package com.peltenor.tool.http;

import com.peltenor.tool.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a form whose fields carry Base64 pictures. Unlike HttpPostMethod it URL-encodes every
 * value, since Base64 text holds '+', '/' and '='.
 */
public class ImageuploadBase64 {

	/** The server's reply to the posted fields, or null when the request fails. */
	public Object getValues(Map map, String url) {
		HttpURLConnection connection = null;
		try {
			StringBuilder body = new StringBuilder();
			// The map is raw, so keys and values go through String.valueOf. The field order
			// follows the map's iteration order.
			for (Object key : map.keySet()) {
				Object value = map.get(key);
				if (body.length() > 0) {
					body.append('&');
				}
				// A null value is sent as an empty field. Encoding turns "a+b/" into "a%2Bb%2F",
				// so the server reads back the same Base64.
				body.append(URLEncoder.encode(String.valueOf(key), "UTF-8")).append('=')
						.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
			}
			connection = (HttpURLConnection) new URL(Config.serverUrl(url)).openConnection();
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// Without setDoOutput the connection would not accept the request body.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// For an error status, HttpURLConnection throws an IOException here, so the method
			// returns null.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return new String(reply.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				// Runs on success and failure alike, so the connection is always released.
				connection.disconnect();
			}
		}
	}
}
