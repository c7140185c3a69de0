package com.didi.help.net;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.didi.help.util.Logger;
import com.didi.help.util.NetworkUtils;

/**
 * These are blocking POSTs, so call them off the main thread. Every failure, including a non-200
 * status, bad JSON or no network, is rethrown unchanged, checked or not, although no throws clause
 * declares it.
 */
public class JsonHttpClient {

	public static final String TAG = JsonHttpClient.class.getSimpleName();

	public static JSONObject postForm(String url, JSONObject request)  {
		JSONObject response = null;

		try {
			if (!NetworkUtils.isNetworkAvailable()) {
				throw new IOException("Network Invalid!");
			}

			Logger.logDebug(TAG, "Post URL: " + url);

			// A null request fails here with a NullPointerException, which is rethrown as is.
			Logger.logDebug(TAG, "Post Request: " + request.toString(4));

			// The whole JSON travels as one form field named "data", URL-encoded in UTF-8.
			NameValuePair dataField = new BasicNameValuePair("data", request.toString());
			List<NameValuePair> nameValueList = new ArrayList<NameValuePair>();
			nameValueList.add(dataField);
			UrlEncodedFormEntity requestEntityData = new UrlEncodedFormEntity(nameValueList,
					HTTP.UTF_8);

			HttpParams httpParams = new BasicHttpParams();
			// Allows 30 s to connect and 50 s of silence while reading.
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 50000);

			HttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpPost method = new HttpPost(url);
			
			method.setEntity(requestEntityData);

			HttpResponse responseData  = httpClient.execute(method);
			int statusCode = responseData.getStatusLine().getStatusCode();

			if (statusCode != HttpStatus.SC_OK) {
				throw new IOException("Http Status Code Error: " + statusCode);
			}

			// A body that is not a JSON object throws JSONException, which is passed to the
			// caller.
			response = new JSONObject(EntityUtils.toString(responseData.getEntity()));

			Logger.logDebug(TAG, "Post Result: " + response.toString(4));

			return response;
		}
		catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	public static JSONObject postJson(String url, JSONObject request) {
		JSONObject response = null;

		try {
			if (!NetworkUtils.isNetworkAvailable()) {
				throw new IOException("Network Invalid!");
			}

			Logger.logDebug(TAG, "Post URL: " + url);

			Logger.logDebug(TAG, "Post Request: " + request.toString(4));

			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 50000);

			HttpClient httpClient = new DefaultHttpClient(httpParams);

			HttpPost method = new HttpPost(url);
			// Unlike postForm, this sends the JSON as the raw body.
			method.addHeader(HTTP.CONTENT_TYPE, "application/json");
			method.addHeader(HTTP.USER_AGENT, "android");
			StringEntity se = new StringEntity(request.toString(), HTTP.UTF_8);   
			method.setEntity(se);

			HttpResponse responseData  = httpClient.execute(method);
			int statusCode = responseData.getStatusLine().getStatusCode();

			if (statusCode != HttpStatus.SC_OK) {
				throw new IOException("Http Status Code Error: " + statusCode);
			}

			response = new JSONObject(EntityUtils.toString(responseData.getEntity()));

			Logger.logDebug(TAG, "Post Result: " + response.toString(4));

			return response;
		}
		catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// rethrows the original exception, checked or not, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
