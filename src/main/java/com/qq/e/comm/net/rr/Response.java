/*
 * Wraps an open HttpURLConnection and reads its status code at construction, so building a
 * Response waits for the reply.
 */
package com.qq.e.comm.net.rr;

import com.qq.e.comm.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The reply on an open connection; its content can be read once.
 */
public class Response {
    private final HttpURLConnection conn;
    private final int statusCode;

    public Response(HttpURLConnection conn) throws IOException {
        this.conn = conn;
        this.statusCode = conn.getResponseCode();
    }

    public int getStatusCode() {
        return statusCode;
    }

    public InputStream getStreamContent() throws IOException {
        // Codes of 400 and above carry their body on the error stream, which may be null; readAll
        // closes whichever stream it reads.
        return statusCode < 400 ? conn.getInputStream() : conn.getErrorStream();
    }

    public String getStringContent() throws IOException {
        InputStream is = getStreamContent();
        return is == null ? null : StringUtil.readAll(is);
    }
}
