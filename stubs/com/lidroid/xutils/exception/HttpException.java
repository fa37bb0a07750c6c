// Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException (xUtils 2 is not served): a
// failed request, with the HTTP status as its code, or 0 when no HTTP answer came (timeout,
// refused connection, other I/O error).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private final int exceptionCode;

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(String message, Throwable cause) {
		super(message, cause);
		this.exceptionCode = 0;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
