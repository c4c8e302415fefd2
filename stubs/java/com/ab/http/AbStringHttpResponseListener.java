// Stand-in for com.ab.http.AbStringHttpResponseListener (andbase), written from the app's callers.
package com.ab.http;

/** Hears a request's answer as text. */
public class AbStringHttpResponseListener extends AbHttpResponseListener {

	/** The answer's status code and body. */
	public void onSuccess(int statusCode, String content) {
	}
}
