/*
 * Keeps one process-wide OkHttpClient behind a singleton and builds multipart form POST requests.
 * A caller chains post().url(...).params(...).addFile(...). build() turns these into a Request
 * held by a RequestCall, and execute() queues that request on the shared client. OkHttp reports
 * the result on its own worker thread, and deliver() posts it to the main looper, so
 * ResultCallback methods run on the UI thread. If a configured client is wanted, initClient must
 * be called before the first getInstance(), because getInstance() otherwise creates a default
 * client.
 */
package com.jalvirex.fxc.open.base.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.jalvirex.fxc.open.base.okhttp.callback.ResultCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * okhttp的封装: one shared client, and form posts with files (multipart).
 */
public class OkHttpManager {
	private static OkHttpManager instance;
	private final OkHttpClient okHttpClient;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private OkHttpManager(OkHttpClient client) {
		okHttpClient = client == null ? new OkHttpClient() : client;
	}

	/**
	 * Replaces any existing instance, and a null client gives a default OkHttpClient. A
	 * RequestCall looks up the manager when it executes, so requests built earlier also use the
	 * new client.
	 */
	public static synchronized OkHttpManager initClient(OkHttpClient client) {
		instance = new OkHttpManager(client);
		return instance;
	}

	public static synchronized OkHttpManager getInstance() {
		// Created lazily, and synchronized so two threads calling at the same moment cannot create
		// two managers.
		if (instance == null) {
			instance = new OkHttpManager(null);
		}
		return instance;
	}

	public OkHttpClient getOkHttpClient() {
		return okHttpClient;
	}

	public static PostFormBuilder post() {
		return new PostFormBuilder();
	}

	public static class PostFormBuilder {
		private String url;
		/**
		 * LinkedHashMap keeps the fields in the order they were added, and a repeated key
		 * overwrites the earlier value.
		 */
		private final Map<String, String> params = new LinkedHashMap<String, String>();
		private final List<FileInput> files = new ArrayList<FileInput>();

		public PostFormBuilder url(String url) {
			this.url = url;
			return this;
		}

		/**
		 * A null map is ignored. Keys that are already present take the new values.
		 */
		public PostFormBuilder params(Map<String, String> params) {
			if (params != null) {
				this.params.putAll(params);
			}
			return this;
		}

		public PostFormBuilder addFile(String key, String fileName, File file) {
			files.add(new FileInput(key, fileName, file));
			return this;
		}

		public RequestCall build() {
			MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
			for (Map.Entry<String, String> param : params.entrySet()) {
				// Entries with a null key or a null value are left out of the body instead of
				// being sent.
				if (param.getKey() != null && param.getValue() != null) {
					body.addFormDataPart(param.getKey(), param.getValue());
				}
			}
			// Files go after all text fields, each as application/octet-stream. The file is read
			// when OkHttp writes the body, so it must still exist when the request is sent.
			for (FileInput input : files) {
				body.addFormDataPart(input.key, input.fileName,
						RequestBody.create(MediaType.parse("application/octet-stream"), input.file));
			}
			// An unset or malformed url makes Request.Builder throw here in build(), not later in
			// execute().
			return new RequestCall(new Request.Builder().url(url).post(body.build()).build());
		}
	}

	private static class FileInput {
		final String key;
		final String fileName;
		final File file;

		FileInput(String key, String fileName, File file) {
			this.key = key;
			this.fileName = fileName;
			this.file = file;
		}
	}

	public static class RequestCall {
		private final Request request;

		RequestCall(Request request) {
			this.request = request;
		}

		/** Sends the request; the callback is called on the main thread. */
		public void execute(final ResultCallback callback) {
			// The manager is fetched at send time, so this uses whatever client initClient last
			// installed.
			final OkHttpManager manager = getInstance();
			manager.okHttpClient.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, final IOException e) {
					manager.deliver(new Runnable() {
						@Override
						public void run() {
							if (callback != null) {
								callback.onError(e);
							}
						}
					});
				}

				@Override
				public void onResponse(Call call, Response response) {
					try {
						// The body and status are read on the worker thread and copied into
						// finals. The response is closed in finally before the posted runnable
						// runs, so the runnable must not touch the response. For example, a 404
						// reaches the callback as onError with the message "HTTP 404".
						final String body = response.body() == null ? "" : response.body().string();
						final boolean ok = response.isSuccessful();
						final int code = response.code();
						manager.deliver(new Runnable() {
							@Override
							public void run() {
								if (callback == null) {
									return;
								}
								if (ok) {
									callback.onResponse(body);
								} else {
									callback.onError(new IOException("HTTP " + code));
								}
							}
						});
					} catch (final IOException e) {
						// A failure while reading the body takes the same route as a network
						// failure, so the callback gets onError.
						onFailure(call, e);
					} finally {
						// The response is closed on every path, success or not, which releases its
						// connection.
						response.close();
					}
				}
			});
		}
	}

	private void deliver(Runnable runnable) {
		// Posts to a Handler on the main looper, so callbacks run on the UI thread in the order
		// they were posted.
		mainHandler.post(runnable);
	}
}
