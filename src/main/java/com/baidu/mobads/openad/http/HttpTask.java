/*
 * Runs HTTP requests described by a RequestConfig on a shared pool of five worker threads and
 * reports the results as events through the inherited dispatcher. execute queues a RequestTask,
 * which waits for any configured delay, opens a connection and sets headers. It then either reads
 * the body and dispatches a DataEvent (mode 1) or writes the encoded query as the body (mode 0).
 * Failures become an ErrorEvent unless the task is silent or cancelled. Each RequestTask publishes
 * its connection into the connection field, which stop disconnects.
 */
package com.baidu.mobads.openad.http;

import android.net.Uri;
import android.os.Build;

import com.baidu.mobads.openad.event.DataEvent;
import com.baidu.mobads.openad.event.ErrorEvent;
import com.baidu.mobads.openad.event.EventDispatcher;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.ims.snow.u796;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Http异步操作类
 * 
 */
public class HttpTask extends EventDispatcher {
	public static int bufferSize = 1024;
	private static int poolSize = 5;
	private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
	/**
	 * The queue is unbounded and core size equals max size, so the pool never grows past five
	 * threads and extra tasks wait instead of being rejected.
	 */
	private static BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
	private static ThreadPoolExecutor threadPool;
	HttpURLConnection connection;

	AtomicBoolean started = new AtomicBoolean(false);

	private String tag;

	private Boolean silent = false;

	private AtomicBoolean cancelled = new AtomicBoolean();
	
	static {
		try {
			// If construction throws, the error is only logged and threadPool stays null.
			threadPool = new ThreadPoolExecutor(poolSize, poolSize, 1,
					keepAliveUnit, workQueue);
		} catch (Exception e) {
			XAdSDKFoundationFacade.getInstance().getAdLogger().e(e);
		}
	}

	/**
	 * 构造器
	 */
	public HttpTask() {
		this(null);
	}

	public HttpTask(String tag) {
		this.tag = tag;
	}

	/**
	 * Reads the stream, returns string representation of its data
	 * 
	 * @param stream
	 *            InputStream to read from
	 * @return string representation of stream data
	 * @throws IOException
	 *             if an input or output exception occurred
	 */
	private static String readStream(InputStream stream) throws IOException {
		String output = "";
		// readLine strips line terminators, so each line gets a trailing newline; an empty stream
		// yields an empty string.
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		String inputStr;
		while ((inputStr = reader.readLine()) != null)
			output += inputStr + "\n";
		return output;
	}

	public void startDisposeThread() {
		new Thread(new DisposeRunnable(this)).start();
	}

	public void execute(RequestConfig config) {
		execute(config, 20000);
	}

	public void execute(RequestConfig config, double timeout) {
		try {
			// Any exception from submitting the task is swallowed, so no event is dispatched in
			// that case.
			threadPool.execute(new RequestTask(config, timeout));
		} catch (Exception e) {

		}
	}

	public void executeSilently(RequestConfig config, Boolean silent) {
		// silent is a task-wide field, so it also applies to any request of this task still
		// running; when true, mode 1 skips reading the body and no DataEvent or ErrorEvent is
		// sent.
		this.silent = silent;
		execute(config, 20000);
	}

	/**
	 * 释放资源
	 */
	public void dispose() {
		// cancelled is set first so requests that fail while the dispose thread runs send no error
		// events.
		cancelled.set(true);
		startDisposeThread();
		super.dispose();
	}

	/**
	 * Cancels the task: no more events, and the open connection is closed.
	 */
	public void stop() {
		cancelled.set(true);
		// The field is read once into a local, so a RequestTask replacing it cannot change the
		// value between the null check and disconnect.
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	class RequestTask implements Runnable {
		private RequestConfig config;
		private double timeout;

		public RequestTask(RequestConfig config, double timeout) {
			this.config = config;
			this.timeout = timeout;
		}

		public void run() {
			InputStream responseStream = null;
			HttpURLConnection connection = null;
			try {
				// The sleep runs on the pool thread, so a long delay occupies one of the five
				// workers; an interrupt here lands in the same catch as network errors.
				if (config.delayMillis > 0L) {
					Thread.sleep(config.delayMillis);
				}
				// Set only after the delay, so started shows that the request has begun
				// connecting.
				started.set(true);
				URL connectURL = new URL(config.url);
				// each request keeps its own connection; the task's field is the one stop() closes
				connection = (HttpURLConnection) connectURL.openConnection();
				HttpTask.this.connection = connection;
				// The double timeout is truncated, e.g. the default 20000 becomes a 20000 ms
				// connect timeout; no read timeout is set.
				connection.setConnectTimeout((int) timeout);
				connection.setUseCaches(false);
				// The custom header is sent only when headerValue is non-null and non-empty,
				// whereas defaultHeaderValue is sent on every request.
				if (config.headerValue != null && config.headerValue.length() > 0)
					connection.setRequestProperty(u796.֏("MhsKFkg4Eg5ETA=="),
							config.headerValue);
				connection.setRequestProperty(u796.֏("JAcBEAAXAUZeQRcN"),
						config.defaultHeaderValue);
				connection.setRequestProperty(u796.֏("JAcBCgAaAQJFVg=="),
						u796.֏("DA0KFEgYGQJcXQ=="));
				connection.setRequestProperty(u796.֏("JAkMDABUNgRETBUHAw=="),
						u796.֏("CQdCBwQaHQ4="));
				// Build.VERSION.SDK is the API level as a string; below 8 a JVM-wide system
				// property is set before connecting.
				if (Integer.parseInt(Build.VERSION.SDK) < 8) {
					System.setProperty(u796.֏("DxwbFEsSEA5aeQsBGQE="),
							u796.֏("AQkDFwA="));
				}
				if (config.mode == 1) {
					connection.setRequestMethod(u796.֏("IC07"));
					connection.connect();
					// Reading the header fields makes HttpURLConnection send the request and
					// receive the status line before the body is read.
					connection.getHeaderFields();
					if (!silent) {
						responseStream = connection.getInputStream();
						String response = readStream(responseStream);
						dispatchEvent(new DataEvent(
								u796.֏("MjojKAoYEQ5YFisHDgBLOhoGWlQCHAo="),
								response, config.getFixedUrl()));
					}
					connection.getResponseCode();
				} else if (config.mode == 0) {
					connection.setRequestMethod(u796.֏("Nyc8MA=="));
					connection.setDoInput(true);
					connection.setDoOutput(true);
					Uri.Builder queryBuilder = config.getQueryBuilder();
					// Without a query builder the POST goes out with no body.
					if (queryBuilder != null) {
						String query = queryBuilder.build().getEncodedQuery();
						OutputStream out = connection.getOutputStream();
						BufferedWriter writer = new BufferedWriter(
								new OutputStreamWriter(out,
										u796.֏("MjwpSV0=")));
						writer.write(query);
						writer.flush();
						writer.close();
						out.close();
					}
					connection.connect();
					// This waits for the server's reply; in this mode the response body is never
					// read or reported.
					connection.getResponseCode();
				}
			} catch (Throwable e) {
				// Errors are reported only for non-silent, non-cancelled tasks, and the message is
				// built from the exception's toString.
				if ((!silent) && (!cancelled.get())) {
					dispatchEvent(new ErrorEvent(
							u796.֏("MjojKAoYEQ5YFisHDgBLPAcZRUo="),
							u796.֏("NR0BEAwUEC5YSggaVUQ=")
									+ e.toString()));
				}
			} finally {
				// Stream and connection are closed on every path; a failure while closing is only
				// logged.
				if (responseStream != null) {
					try {
						responseStream.close();
					} catch (Throwable t) {
						XAdSDKFoundationFacade.getInstance().getAdLogger()
								.e(u796.֏("KCkLMTc1OQRLXAIa"),
										t.getMessage());
					}
				}
				if (connection != null) {
					try {
						connection.disconnect();
					} catch (Throwable e) {
						XAdSDKFoundationFacade.getInstance().getAdLogger()
								.e(u796.֏("KCkLMTc1OQRLXAIa"),
										e.getMessage());
					}
				}
			}
		}
	}
}
