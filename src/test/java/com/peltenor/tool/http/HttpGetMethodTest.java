package com.peltenor.tool.http;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/**
 * The GET request on its own, against a server on this machine that answers with the query it
 * got: only Httptest's main sends one, so no screen reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpGetMethodTest {

	@Test
	public void aValueWithSpacesAndAnAmpersandArrivesWhole() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			byte[] query = exchange.getRequestURI().getRawQuery().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, query.length);
			exchange.getResponseBody().write(query);
			exchange.close();
		});
		server.start();
		try {
			HttpGetMethod get = new HttpGetMethod("http://localhost:" + server.getAddress().getPort() + "/interfaces", false);
			get.addParam("name", "张 三&李四");
			String query = get.httpexecute(null);
			assertEquals("name", query.substring(0, query.indexOf('=')));
			assertEquals("张 三&李四", URLDecoder.decode(query.substring(query.indexOf('=') + 1), "UTF-8"));
		} finally {
			server.stop(0);
		}
	}
}
