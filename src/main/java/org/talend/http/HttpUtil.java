/*
 * Converts an HTTP response whose status is not 200 into a RuntimeException, for both Apache
 * HttpClient responses and HttpURLConnection, and returns quietly on null or 200. For Apache
 * responses, 400 and 403 bodies are parsed as JSON to extract the error text.
 */
package org.talend.http;

import java.io.IOException;
import java.net.HttpURLConnection;

import net.sf.json.JSONObject;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	
	public static void handHttpResponse(HttpResponse httpResp) throws IOException {
		if (httpResp == null) {
			return;
		}
		// Any status other than 200, including other 2xx codes such as 201, counts as failure.
		if (httpResp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_BAD_REQUEST) {
				String returnValue = EntityUtils.toString(httpResp.getEntity());

				JSONObject jobj = JSONObject.fromObject(returnValue);
				// A 400 body carries its text under "cause", while a 403 body uses "message".
				String error = jobj.getString("cause");
				throw new RuntimeException(error);
			} else if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_FORBIDDEN) {
				String returnValue = EntityUtils.toString(httpResp.getEntity());

				JSONObject jobj = JSONObject.fromObject(returnValue);
				String error = jobj.getString("message");
				throw new RuntimeException(error);
			} else {
				throw new RuntimeException(httpResp.getStatusLine().getReasonPhrase());
			}
		}
	}
	
	public static void handHttpResponse(HttpURLConnection httpResp) throws IOException {
		if (httpResp == null) {
			return;
		}
		
		int statusCode = httpResp.getResponseCode();
		String msg = httpResp.getResponseMessage();
		if (statusCode != HttpStatus.SC_OK) {
			// A 404 with the message "Not Found" yields "404 : Not Found".
			throw new RuntimeException(statusCode + " : " + msg);
		}
	}

}
