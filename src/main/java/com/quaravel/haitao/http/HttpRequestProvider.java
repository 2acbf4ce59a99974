/*
 * Sends one HTTP request per call and routes the reply back through an HttpActionHandle, tagging
 * every callback with flag. request builds a form or query string from the caller's params plus
 * app, version, platform and an authz computed from mod and act; requestJson appends the same
 * fields to the url and posts a Gson body. Both paths end in execute, which signals start, runs
 * send on a fresh thread, then posts deliver or fail to the main looper, so every handler call
 * happens on the UI thread. The haitao.api system property can redirect the host.
 */
package com.quaravel.haitao.http;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.quaravel.haitao.core.HttpActionHandle;
import com.quaravel.haitao.core.MyGsonBuilder;
import com.quaravel.haitao.request.utils.Apis;
import com.quaravel.haitao.request.utils.ParamUtils;
import com.quaravel.haitao.utils.JsonUtils;
import com.quaravel.haitao.utils.MLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网络请求. The call runs on its own thread; every callback runs on the main thread:
 * handleActionStart first, then onParse (code 0 or 2) or handleActionError, then
 * handleActionFinish.
 */
public class HttpRequestProvider {

	private static final String TAG = "HttpRequestProvider";
	/** When set (e.g. http://127.0.0.1:8090) it replaces scheme, host and port of every request. **/
	public static final String API_PROPERTY = "haitao.api";
	/**
	 * Connect and read timeouts in milliseconds, 15 seconds each.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * Bound to the main looper, so work posted from the worker thread reaches actionHandle on the
	 * UI thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private Context context;
	private HttpActionHandle actionHandle;
	private String flag;

	public HttpRequestProvider(Context context, HttpActionHandle actionHandle, String flag) {
		this.context = context;
		this.actionHandle = actionHandle;
		this.flag = flag;
	}

	/**
	 * Called only for replies whose code is 0 or 2; an exception thrown here becomes
	 * handleActionError with its message.
	 */
	public interface DataParse {
		void onParse(String result) throws Exception;
	}

	/**
	 * method 1 is a form POST, 0 a GET with the params in the query.
	 */
	public void request(final int method, Map<String, String> params, String url, final DataParse parse) {
		// The copy leaves the caller's map untouched, keeps insertion order in the encoded string
		// and turns null values into empty strings.
		final Map<String, String> all = new LinkedHashMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				all.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
			}
		}
		// These are added after the caller's entries, so they override same-named keys;
		// LinkedHashMap keeps such a key at its first position.
		all.put("app", Apis.APP);
		all.put("version", Apis.VERSION == null ? "" : Apis.VERSION);
		all.put("platform", Apis.PLATFORM);
		// mod or act is null here only when the caller did not pass it, because null values were
		// already turned into empty strings.
		all.put("authz", ParamUtils.createAuthz(all.get("mod"), all.get("act")));
		final String target = rewrite(url);
		String form = encode(all);
		// Any method value other than 1 is sent as a GET.
		if (method == 1) {
			execute(target, "application/x-www-form-urlencoded; charset=UTF-8", form, parse);
		} else {
			// For a GET the form is appended to the url: a target of /api gets ?app=…, while one
			// of /api?m=1 gets &app=….
			execute(target + (target.contains("?") ? "&" : "?") + form, null, null, parse);
		}
	}

	/**
	 * POSTs the body as JSON. mod and act travel in the url's query; version, platform and authz are
	 * added to it.
	 */
	public void requestJson(Object body, String url, final DataParse parse) {
		// mod and act are taken from the url's query, because the JSON body carries no form
		// fields.
		Uri uri = Uri.parse(url);
		String mod = uri.getQueryParameter("mod");
		String act = uri.getQueryParameter("act");
		StringBuilder query = new StringBuilder(url);
		query.append(url.contains("?") ? "&" : "?");
		// app is appended only when the url lacks it; version, platform and authz are always
		// appended.
		if (uri.getQueryParameter("app") == null) {
			query.append("app=").append(Apis.APP).append("&");
		}
		query.append("version=").append(urlEncode(Apis.VERSION == null ? "" : Apis.VERSION));
		query.append("&platform=").append(urlEncode(Apis.PLATFORM));
		query.append("&authz=").append(ParamUtils.createAuthz(mod, act));
		// Rewriting comes after the query is built, and the added fields survive because rewrite
		// keeps the path and query.
		execute(rewrite(query.toString()), "application/json; charset=UTF-8",
				new MyGsonBuilder().createGson().toJson(body), parse);
	}

	/**
	 * Calls handleActionStart, then sends on its own thread: a POST of body, or a GET when body is null.
	 */
	private void execute(final String target, final String contentType, final String body, final DataParse parse) {
		// On the main thread start runs at once; otherwise it goes through the same mainHandler as
		// deliver and fail, so the queue still keeps it ahead of them.
		runOnMain(new Runnable() {
			@Override
			public void run() {
				actionHandle.handleActionStart(flag, null);
			}
		});
		// A new thread per request; nothing here pools, limits or cancels them.
		new Thread() {
			@Override
			public void run() {
				try {
					deliver(send(target, body == null ? "GET" : "POST", contentType, body), parse);
				} catch (Exception e) {
					fail(e);
				}
			}
		}.start();
	}

	private void deliver(final String result, final DataParse parse) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					int code = JsonUtils.getSuccessCode(result, "code");
					// Codes 0 and 2 both count as success; any other code reports the reply's desc
					// text as the error.
					if (code == 0 || code == 2) {
						try {
							parse.onParse(result);
						} catch (Exception e) {
							MLog.e(TAG, flag + ": " + e);
							actionHandle.handleActionError(flag, message(e));
						}
					} else {
						actionHandle.handleActionError(flag, JsonUtils.getSuccessData(result, "desc"));
					}
				} finally {
					// Inside finally, so finish is posted once per reply, after the error or parse
					// step, even if an earlier step in this block throws.
					actionHandle.handleActionFinish(flag, null);
				}
			}
		});
	}

	private void fail(final Exception e) {
		MLog.e(TAG, flag + ": " + e);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					actionHandle.handleActionError(flag, message(e));
				} finally {
					actionHandle.handleActionFinish(flag, null);
				}
			}
		});
	}

	private static String message(Exception e) {
		// Falls back to toString so the handler never receives null; an IOException with no
		// message gives java.io.IOException.
		return e.getMessage() != null ? e.getMessage() : e.toString();
	}

	private void runOnMain(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}
	}

	/**
	 * Replaces scheme, host and port with those of the haitao.api property, when it is set.
	 */
	static String rewrite(String url) {
		// Read on every call, so a change to the property applies from the next request on.
		String api = System.getProperty(API_PROPERTY);
		if (api == null || api.isEmpty()) {
			return url;
		}
		try {
			URL base = new URL(api);
			URL original = new URL(url);
			// Only protocol, host and port come from the property, and getFile keeps path and
			// query; with no port in the property getPort is -1, which leaves the default port.
			return new URL(base.getProtocol(), base.getHost(), base.getPort(), original.getFile()).toString();
		} catch (IOException e) {
			// A malformed property or url leaves the url unchanged instead of failing the request.
			MLog.e(TAG, "bad url " + url + ": " + e);
			return url;
		}
	}

	private static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(urlEncode(entry.getKey())).append('=').append(urlEncode(entry.getValue()));
		}
		return sb.toString();
	}

	private static String urlEncode(String s) {
		try {
			// null becomes the empty string, and spaces encode as +.
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static String send(String url, String method, String contentType, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod(method);
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				byte[] bytes = body.getBytes("UTF-8");
				// The length is the UTF-8 byte count, not the character count, so Chinese text is
				// sized correctly.
				connection.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(bytes);
				} finally {
					out.close();
				}
			}
			int status = connection.getResponseCode();
			// Any status outside 200–299 becomes an IOException that fail reports, so such bodies
			// never reach onParse.
			if (status < 200 || status >= 300) {
				throw new IOException("HTTP " + status + " " + url);
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				// The whole body is buffered before decoding, so a multi-byte character split
				// across 4096-byte reads still decodes correctly.
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				return new String(out.toByteArray(), "UTF-8");
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
