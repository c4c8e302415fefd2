// Stand-in for com.ab.http.AbHttpResponseListener (andbase), written from the app's callers.
package com.ab.http;

/** Hears how a request made by AbHttpUtil goes; every method is called on the main thread. */
public abstract class AbHttpResponseListener {

	/** Before the request is sent. */
	public void onStart() {
	}

	/** When the request could not be made or the server answered with an error status. */
	public void onFailure(int statusCode, String content, Throwable error) {
	}

	/** After onSuccess or onFailure. */
	public void onFinish() {
	}
}
