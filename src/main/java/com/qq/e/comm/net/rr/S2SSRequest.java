package com.qq.e.comm.net.rr;

/**
 * A report the SDK posts to its servers.
 */
public class S2SSRequest extends PlainRequest {

    /**
     * The method is always POST; postData is the body of the report.
     */
    public S2SSRequest(String url, byte[] postData) {
        super(url, Method.POST, postData);
    }
}
