package com.vivo.mobilead.error;

import java.io.InputStream;
import java.util.Map;

/**
 * Body stream and first header values of a response, handed to BaseRequest.parseResponse.
 */
public class ResponseData {

    public final InputStream stream;
    public final Map<String, String> headers;

    /**
     * Both fields are kept as given. Nothing here reads or closes the stream.
     */
    public ResponseData(InputStream stream, Map<String, String> headers) {
        this.stream = stream;
        this.headers = headers;
    }
}
