package com.qq.e.comm.net;

import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;

/**
 * Told the outcome of a request, on the client's worker thread.
 */
public interface NetworkCallBack {
    void onResponse(Request request, Response response);

    /**
     * Called instead of onResponse when the request failed or its status could not be read.
     */
    void onException(Exception exception);
}
