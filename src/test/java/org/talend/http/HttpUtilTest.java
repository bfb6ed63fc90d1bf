/*
 * Tests that HttpUtil.handHttpResponse accepts a 200 status and throws a RuntimeException for any
 * other status. It checks this for Apache response objects built in memory and for
 * HttpURLConnection against a local JDK HTTP server. The expected error text comes from a JSON
 * "cause" or "message" field in the body, the reason phrase, or the code and reason together.
 */
package org.talend.http;

import static org.junit.Assert.*;

import java.net.*;

import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import com.sun.net.httpserver.HttpServer;

public class HttpUtilTest {

	static void check(int code, String reason, String body) throws Exception {
		BasicHttpResponse resp = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, reason);
		resp.setEntity(new StringEntity(body));
		HttpUtil.handHttpResponse(resp);
	}

	/**
	 * Returns the exception's message so each case can compare text.
	 */
	static String thrown(ThrowingRunnable call) {
		return assertThrows(RuntimeException.class, call).getMessage();
	}

	@Test
	public void httpResponse() throws Exception {
		check(200, "OK", "");
		assertEquals("bad", thrown(() -> check(400, "Bad Request", "{\"cause\":\"bad\"}")));
		assertEquals("no", thrown(() -> check(403, "Forbidden", "{\"message\":\"no\"}")));
		// 201 still counts as failure; with an empty body the reason phrase becomes the message.
		assertEquals("Created", thrown(() -> check(201, "Created", "")));
	}

	@Test
	public void connection() throws Exception {
		// Port 0 asks for any free port, read back on the next lines.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ok", x -> {
			// A length of -1 sends no response body.
			x.sendResponseHeaders(200, -1);
			x.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			HttpUtil.handHttpResponse((HttpURLConnection) new URL(base + "/ok").openConnection());
			URL missing = new URL(base + "/missing");
			// No context is registered for /missing, so the server answers 404.
			assertEquals("404 : Not Found", thrown(() -> HttpUtil.handHttpResponse((HttpURLConnection) missing.openConnection())));
		} finally {
			// Runs even when an assertion fails, so the port is released.
			server.stop(0);
		}
	}
}
