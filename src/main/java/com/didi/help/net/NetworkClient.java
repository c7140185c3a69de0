package com.didi.help.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import com.didi.help.util.NetworkUtils;

/**
 * Every call blocks, so run it off the main thread.
 */
public class NetworkClient {

	public static final String TAG = NetworkClient.class.getSimpleName();

	public NetworkClient() {
	}

	/**
	 * The same timeout is used for both connect and read. Parts are added in list order, and the
	 * body of a 200 response is returned as UTF-8 text.
	 */
	public String postMultipart(String url, ArrayList<FormBodyPart> parts, int timeout,
			UploadProgressListener listener) {
		try {
			MultipartProgressEntity entity = new MultipartProgressEntity(this, url, listener);

			for (FormBodyPart part : parts) {
				entity.addPart(part);
			}

			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
			HttpConnectionParams.setSoTimeout(httpParams, timeout);

			HttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpPost method = new HttpPost(url);

			method.setEntity(entity);
			HttpResponse responseData = httpClient.execute(method);

			int statusCode = responseData.getStatusLine().getStatusCode();

			if (statusCode != HttpStatus.SC_OK) {
				throw new IOException("Http Status Code Error: " + statusCode);
			}

			return EntityUtils.toString(responseData.getEntity(), "utf-8");
		}
		catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * The target is opened only after the whole body is read into a temp file, so a network
	 * failure or interrupt leaves it untouched.
	 */
	public void downloadFile(String url, File filePath, int timeout, ProgressListener listener) throws IOException {
		try {
			if (!NetworkUtils.isNetworkAvailable()) {
				throw new IOException("Network Invalid!");
			}

			URL serverUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) serverUrl.openConnection();
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("user-agent", "Android");
			connection.setReadTimeout(timeout);
			connection.setConnectTimeout(timeout);
			connection.connect();

			try {
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

					InputStream is = connection.getInputStream();
					// A null suffix gives a ".tmp" name in the default temp directory.
					File tempFile = File.createTempFile(UUID.randomUUID().toString(), null);

					FileOutputStream os = new FileOutputStream(tempFile);

					try {
						byte[] buffer = new byte[1024];

						int length = 0;
						// This is -1 when the server sends no length, and it is passed on to the
						// listener unchanged.
						long total = connection.getContentLength();
						long progress = 0;

						// download into a temp file first
						while ((length = is.read(buffer)) != -1) {
							os.write(buffer, 0, length);
							progress += length;

							// Checked after each 1 KB chunk so shutdownNow on the loader can stop
							// a download.
							if (Thread.currentThread().isInterrupted())	{
								throw new IOException("Thread is interrupted!");
							}

							if (listener != null) {
								listener.onProgress(url, progress, total);
							}
						}

						// then copy the complete temp file to the target
						FileInputStream inputStream = new FileInputStream(tempFile);
						FileOutputStream outputStream = new FileOutputStream(filePath);

						try {
							// Uses a 512 KB buffer for the local copy.
							byte[] buf = new byte[524288];
							while (true) {
								int len = inputStream.read(buf);
								if (len == -1) {
									break;
								}
								outputStream.write(buf, 0, len);
							}
						}
						finally {
							inputStream.close();
							outputStream.close();
						}
					}
					finally {
						is.close();
						os.close();

						// The temp file is removed on every path; if deletion fails it is deleted
						// at JVM exit.
						if (tempFile.exists() && tempFile.isFile()) {
							if (!tempFile.delete()) {
								tempFile.deleteOnExit();
							}
						}
					}
				}
				else {
					// Any code other than 200 fails, including other 2xx codes.
					throw new IOException("Http Status Code Error: " + connection.getResponseCode());
				}
			}
			finally {
				connection.disconnect();
			}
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
