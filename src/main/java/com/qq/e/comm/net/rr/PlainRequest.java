/*
 * Holds a URL, method and optional body fixed at construction and returns them as the Request that
 * NetworkClientImpl sends; a null body means nothing is written.
 */
package com.qq.e.comm.net.rr;

/**
 * A request sent as it is.
 */
public class PlainRequest implements Request {
    private final String url;
    private final Method method;
    private final byte[] postData;

    public PlainRequest(String url, Method method, byte[] postData) {
        this.url = url;
        this.method = method;
        this.postData = postData;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Method getMethod() {
        return method;
    }

    @Override
    public byte[] getPostData() {
        return postData;
    }
}
