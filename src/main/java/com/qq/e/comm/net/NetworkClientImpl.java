/*
 * Sends requests on a pool of two threads whose waiting tasks sit in a priority queue. submit
 * wraps each request in a Task stamped with a rising sequence number, and compareTo orders tasks
 * by Priority and then by that number. A task opens the connection, writes any body and builds a
 * Response. On any failure it disconnects and hands the exception to the callback, or logs it when
 * there is none. On success the callback reads the Response before the connection is closed.
 */
package com.qq.e.comm.net;

import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.util.GDTLogger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Sends requests over HttpURLConnection on its own threads, by priority and then in order.
 */
public class NetworkClientImpl implements NetworkClient {
    private static final NetworkClientImpl INSTANCE = new NetworkClientImpl();
    private static final int TIMEOUT = 30000;

    private final AtomicLong sequence = new AtomicLong();
    /**
     * With core and max both 2 and an unbounded queue, at most two requests run at once; later
     * tasks wait in the queue, and only there does the priority order apply.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 60, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>());

    private NetworkClientImpl() {
        executor.allowCoreThreadTimeOut(true);
    }

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    @Override
    public void submit(Request request) {
        submit(request, Priority.Mid, null);
    }

    @Override
    public void submit(Request request, Priority priority, NetworkCallBack callBack) {
        executor.execute(new Task(request, priority, callBack, sequence.getAndIncrement()));
    }

    private static final class Task implements Runnable, Comparable<Task> {
        private final Request request;
        private final Priority priority;
        private final NetworkCallBack callBack;
        private final long seq;

        Task(Request request, Priority priority, NetworkCallBack callBack, long seq) {
            this.request = request;
            this.priority = priority;
            this.callBack = callBack;
            this.seq = seq;
        }

        @Override
        public int compareTo(Task other) {
            // High is declared before Mid, so its smaller ordinal sorts first and the queue hands
            // it out earlier; ties fall to seq, e.g. two Mid tasks with seq 4 and 7 run 4 first.
            int c = priority.compareTo(other.priority);
            return c != 0 ? c : Long.compare(seq, other.seq);
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            Response response;
            try {
                conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                conn.setRequestMethod(request.getMethod().name());
                byte[] body = request.getPostData();
                if (body != null) {
                    conn.setDoOutput(true);
                    OutputStream os = conn.getOutputStream();
                    os.write(body);
                    os.close();
                }
                response = new Response(conn);
            } catch (Exception e) {
                if (conn != null) {
                    conn.disconnect();
                }
                if (callBack != null) {
                    callBack.onException(e);
                } else {
                    GDTLogger.w("request to " + request.getUrl() + " failed", e);
                }
                return;
            }
            try {
                if (callBack != null) {
                    callBack.onResponse(request, response);
                }
            } finally {
                // Disconnect only after the callback, because Response reads its stream from this
                // connection; conn is non-null here since the Response was built from it.
                conn.disconnect();
            }
        }
    }
}
