// Stand-in for com.ab.http.AbHttpUtil (andbase), written from the app's callers.
package com.ab.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes HTTP GET requests off the main thread (on AsyncTask's thread pool) and reports to the
 * listener on the main thread: onStart, then onSuccess or onFailure, then onFinish.
 */
public class AbHttpUtil {

	private static AbHttpUtil instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private AbHttpUtil() {
	}

	public static synchronized AbHttpUtil getInstance(Context context) {
		if (instance == null) {
			instance = new AbHttpUtil();
		}
		return instance;
	}

	public void get(final String url, final AbHttpResponseListener listener) {
		listener.onStart();
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				String body = null;
				Throwable error = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(30000);
					connection.setReadTimeout(30000);
					try {
						status = connection.getResponseCode();
						InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
						body = in == null ? "" : read(in);
					} finally {
						connection.disconnect();
					}
				} catch (Exception e) {
					error = e;
				}
				final int statusCode = status;
				final String content = body;
				final Throwable failure = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							if (failure == null && statusCode == HttpURLConnection.HTTP_OK) {
								// Success reaches only an AbStringHttpResponseListener in this
								// stub, so any other listener kind hears just onStart and
								// onFinish; andbase also delivers bytes or a file to its binary
								// and file listeners.
								if (listener instanceof AbStringHttpResponseListener) {
									((AbStringHttpResponseListener) listener).onSuccess(statusCode, content);
								}
							} else {
								listener.onFailure(statusCode, content, failure);
							}
						} finally {
							listener.onFinish();
						}
					}
				});
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
