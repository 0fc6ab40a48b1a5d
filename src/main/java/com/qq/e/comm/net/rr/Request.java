package com.qq.e.comm.net.rr;

public interface Request {
    enum Method {
        /**
         * name() is used as the HTTP method, so each constant must be a valid HTTP method name.
         */
        GET, POST
    }

    String getUrl();

    Method getMethod();

    /** The body to send, or null for none. */
    byte[] getPostData();
}
