// Stand-in for com.lidroid.xutils.exception.DbException (xUtils 2), written from the app's callers.
package com.lidroid.xutils.exception;

/** A DbUtils call failed. */
public class DbException extends Exception {

	private static final long serialVersionUID = 1L;

	public DbException(Throwable cause) {
		super(cause);
	}

	public DbException(String message) {
		super(message);
	}
}
