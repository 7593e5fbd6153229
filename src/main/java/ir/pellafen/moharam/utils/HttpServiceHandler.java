package ir.pellafen.moharam.utils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Calls a web service and hands back its answer.
 */
public class HttpServiceHandler {

	/**
	 * The response body as text. Method 1 is a GET, with params as the query string; it is the
	 * only one callers use.
	 */
	public static String makeServiceCall(String url, int method, List<NameValuePair> params) throws IOException {
		return EntityUtils.toString(call(url, params), "UTF-8");
	}

	/**
	 * The response body as a stream.
	 */
	public static InputStream makeServiceCallWithContent(String url, int method, List<NameValuePair> params) throws IOException {
		return new ByteArrayInputStream(EntityUtils.toByteArray(call(url, params)));
	}

	private static HttpEntity call(String url, List<NameValuePair> params) throws IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		if (params != null)
			url += "?" + URLEncodedUtils.format(params, "UTF-8");
		HttpResponse httpResponse = httpClient.execute(new HttpGet(url));
		if (httpResponse.getStatusLine().getStatusCode() != 200)
			throw new IOException(url + ": " + httpResponse.getStatusLine());
		return httpResponse.getEntity();
	}
}
