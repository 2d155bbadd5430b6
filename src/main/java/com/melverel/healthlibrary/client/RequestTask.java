/*
 * One-shot AsyncTask that sends a parameter map to a server and reports the outcome to a Handler.
 * In the background it builds the URL with ClientHooks.requestEncoder. It sends the request by
 * GET, form POST or multipart through HttpUtil and parses the body with
 * ClientHooks.responseParser. Results arrive as handler messages: what 1 with the bean as obj on
 * success, 2 for an unknown host, 4 for other I/O errors, and 3 for parse, protocol, memory errors
 * or a null bean. In every message arg1 is the request index and arg2 is extra.
 */
package com.melverel.healthlibrary.client;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.melverel.healthlibrary.bean.BaseBean;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public final class RequestTask extends AsyncTask {
	Context context;
	Handler handler;

	/**
	 * Set in onPreExecute and cleared when doRequest ends, so the start methods skip execute while
	 * a request is in flight.
	 */
	public boolean running = false;
	int requestIndex = 0;
	private int extra;
	private boolean multipart = false;
	private String filePaths[];
	private String fileField;
	/**
	 * Used only for GET requests; the POST branches use their own encoding.
	 */
	private String charset = "gb2312";

	public RequestTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public RequestTask(Context context, Handler handler, String charset) {
		this.context = context;
		this.handler = handler;
		extra = 0;
		this.charset = charset;
	}

	private BaseBean doRequest(HashMap<String, String>... entities) {
		String indexParam = entities[0].get("index");
		// A missing or empty index gives 0, which then goes back in every handler message.
		requestIndex = StringUtil.isEmpty(indexParam) ? 0
				: Integer.parseInt(indexParam);
		String url = ClientHooks.requestEncoder
				.encode(indexParam);
		HashMap<String, String> params = entities[0];
		// The control keys are removed from the map before it is sent; start(HashMap) passes the
		// caller's own map, so the caller sees these removals.
		params.remove("index");
		String requestId = params.remove("request_id");
		BaseBean ret = null;
		try {
			String content;
			if (multipart) {
				content = HttpUtil.postMultipart(url, params, filePaths,
						fileField);
			} else {
				// reqtype "1" sends a GET, "2" a plain form POST, and any other value a UTF8 form
				// POST; the key is removed in each branch so it is not sent.
				if (StringUtil.isEqual(entities[0].get("reqtype"), "1")) {
					params.remove("reqtype");
					content = HttpUtil.getRequest(params, url, charset);
				} else if (StringUtil.isEqual(entities[0].get("reqtype"), "2")) {
					params.remove("reqtype");
					content = HttpUtil.postForm(params, url);
				} else {
					params.remove("reqtype");
					content = HttpUtil.postFormCharset(params, url, "UTF8");
				}
				Log.i("Result", "--->" + content);
			}
			// The parser gets the index as well, so it can choose the bean type for each request.
			ret = ClientHooks.responseParser.parse(content, requestIndex);
			if (ret != null) {
				if (!StringUtil.isEmpty(requestId)) {
					ret.setRequestId(requestId);
				}
			}
		} catch (OutOfMemoryError e) {
			// Each failure sends its own code and then cancels; a cancelled AsyncTask does not run
			// onPostExecute, so only one message is sent. The two IOException subclasses must be
			// caught before IOException.
			e.printStackTrace();
			handler.obtainMessage(3, requestIndex, extra).sendToTarget();
			this.cancel(true);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			handler.obtainMessage(2, requestIndex, extra).sendToTarget();
			this.cancel(true);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			handler.obtainMessage(3, requestIndex, extra).sendToTarget();
			this.cancel(true);
		} catch (IOException e) {
			e.printStackTrace();
			handler.obtainMessage(4, requestIndex, extra).sendToTarget();
			this.cancel(true);
		} catch (JSONException e) {
			e.printStackTrace();
			handler.obtainMessage(3, requestIndex, extra).sendToTarget();
			this.cancel(true);
		} finally {
			// Cleared on success and on every caught failure.
			running = false;
		}
		return ret;
	}

	public final void start(HashMap<String, String> p) {
		if (!running) {
			this.execute(new HashMap[] { p });
		}
	}
	
	public final void start(Map<String, String> p) {
		// Copies any Map into a new HashMap, so here the caller's map is left unchanged.
		start(new HashMap<String, String>(p));
	}

	public final void request(HashMap<String, String> p) {
		start(p);
	}

	public final void send(HashMap<String, String> p) {
		start(p);
	}

	public final void sendRequest(Map<String, String> p) {
		start(p);
	}

	// files are sent as multipart parts named field
	public final void send(HashMap<String, String> p, String[] files, String field) {
		startMultipart(p, files, field);
	}
	
	public final void startWithDialog(HashMap<String, String> p, ProgressDialog dialog) {
		if (!running) {
			this.execute(new HashMap[] { p });
		}
		// The listener is attached even when execute was skipped, so a dismiss then cancels the
		// task already running.
		dialog.setOnDismissListener(new DismissCancelListener(this));
	}

	public final void startMultipart(HashMap<String, String> p, String[] files,
			String field) {
		multipart = true;
		if (!running) {
			this.filePaths = files;
			this.fileField = field;
			this.execute(new HashMap[] { p });
		}
	}

	@Override
	protected final Object doInBackground(Object... p) {
		return this.doRequest((HashMap<String, String>[]) p);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Reached only when the task was not cancelled, so a null here means the parser returned
		// null.
		BaseBean ret = (BaseBean) result;
		super.onPostExecute(ret);

		if (ret == null) {
			handler.obtainMessage(3, requestIndex, extra).sendToTarget();
		} else {
			handler.obtainMessage(1, requestIndex, extra, ret).sendToTarget();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Runs on the calling thread before the background work starts, so running is already true
		// for any start call that follows.
		running = true;
	}

}
