package com.qq.e.comm.net;

import com.qq.e.comm.net.rr.Request;

public interface NetworkClient {
    /** Waiting requests of a higher priority go first. */
    enum Priority {
        /**
         * The declared order is the rank: High sorts before Mid.
         */
        High, Mid
    }

    /** Sends the request and ignores the reply. */
    void submit(Request request);

    void submit(Request request, Priority priority, NetworkCallBack callBack);
}
