/*
 * Process-wide static hooks that plug app-specific behaviour into the client code. RequestTask
 * calls requestEncoder to build each URL and responseParser to turn the body into a BaseBean, so
 * both must be set before any request runs. Each setter replaces the single global instance, so
 * the last call wins; resultCallback has no setter and is assigned directly.
 */
package com.melverel.healthlibrary.client;

public final class ClientHooks {
	public static ResponseParser responseParser = null;
	public static RequestEncoder requestEncoder = null;
	public static BaseCallback resultCallback = null;
	public static ErrorListener errorListener = null;
	public static RefreshListener refreshListener = null;
	public static FinishListener finishListener = null;
	public static ResetListener resetListener = null;

	public static void setResponseParser(ResponseParser parser) {
		responseParser = parser;
	}

	public static void setErrorListener(ErrorListener listener) {
		errorListener = listener;
	}

	public static void setResetListener(ResetListener listener) {
		resetListener = listener;
	}

	public static void setRequestEncoder(RequestEncoder encoder) {
		requestEncoder = encoder;
	}

	public static void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	public static void setFinishListener(FinishListener listener) {
		finishListener = listener;
	}

}
