/*
 * Base for a typed network request: it fixes the method code and URL at construction and holds a
 * retry flag, a timeout of 10000 and a callback. Subclasses supply the parameter map and turn a
 * ResponseData into T.
 */
package com.vivo.mobilead.error;

import com.ims.snow.StringDecoder;

import java.util.Map;

public abstract class BaseRequest<T> extends BaseNetwork {

    private final int method;
    private final String url;
    private boolean enableRetry = false;
    private int timeoutMs = 10000;
    private RequestCallback callback;

    public BaseRequest(int method, String url, RequestCallback callback) {
        this.method = method;
        this.url = url;
        this.callback = callback;
    }

    /**
     * 解析返回的ResponseData数据
     * @param networkResponse 返回的ResponseData数据
     * @throws AdException 抛出异常
     */
    public abstract T parseResponse(ResponseData networkResponse) throws AdException;

    public String getUrl() {
        return url;
    }

    /**
     * The address that the request is sent to; subclasses may sign it.
     */
    public String getContent() {
        return getUrl();
    }

    public abstract Map<String, String> getParams();

    public String getEncoding() {
        // This encoded encoding name is the same constant that HttpClient and SignUtils pass to
        // URLEncoder.
        return StringDecoder.decode("MjwpSV0=", "ghodeyuk*8");
    }

    public int getMethod() {
        return method;
    }
}
