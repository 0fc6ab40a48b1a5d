/*
 * Performs one BaseRequest over HttpURLConnection and returns whatever the request's parseResponse
 * produces. execute checks connectivity, reads the URL from getContent, and for method 2
 * form-encodes getParams into a fixed-length body; only a 200 response is handed on, as a
 * ResponseData holding the open input stream and flattened headers. Non-200 codes and I/O failures
 * end in AdException(101) after the finally block has closed every stream and disconnected.
 * sneakyThrow lets execute rethrow checked exceptions, such as AdException from parseResponse,
 * unchanged without declaring them.
 */
package com.vivo.mobilead.error;

import android.net.Uri;

import com.ims.snow.StringDecoder;
import com.vivo.ic.BaseLib;
import com.vivo.ic.NetUtils;
import com.vivo.mobilead.util.VADLog;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpRequest extends BaseNetwork {

    private BaseRequest request;

    public HttpRequest(BaseRequest request) {
        this.request = request;
    }

    private HttpURLConnection openConnection(String url) throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }


    public Object execute() {
        try {
            InputStream inputStream = null;
            OutputStream os = null;
            BufferedOutputStream bos = null;
            HttpURLConnection conn = null;
            try {
                // Fails fast with 101 before any connection is opened; this AdException is not an
                // IOException, so it bypasses the catches below and leaves through sneakyThrow.
                if (NetUtils.isConnectNull(BaseLib.getContext())) {
                    throw new AdException(101);
                }

                // getContent runs before getParams: JsonRequest.getContent, for methods other than
                // 1, adds the signature into the same map that getParams returns, so the reverse
                // order would send it unsigned.
                String url = this.request.getContent();
                Map<String, String> param = null;
                VADLog.d(StringDecoder.decode("JiwnEBEJMBNPWxIcABY=", "ghodeyuk*8"), StringDecoder.decode("FBwOFhFZABlGAg==", "ghodeyuk*8") + url + StringDecoder.decode("RxoKFRAcBh8=", "ghodeyuk*8"));
                int method = this.request.getMethod();
                String encodedQuery = null;
                Uri.Builder builder = new Uri.Builder();
                if (method == 2) {
                    param = this.request.getParams();
                    if (param == null) {
                        param = new HashMap<>();
                    }
                    for (Iterator<Map.Entry<String, String>> it = param.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry<String, String> entry = it.next();
                        builder.appendQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
                // Yields null when no parameters were appended, which is always the case unless
                // method is 2; an empty query then makes the empty body.
                encodedQuery = builder.build().getEncodedQuery();
                if (encodedQuery == null) {
                    encodedQuery = "";
                }
                VADLog.d(StringDecoder.decode("JiwnEBEJMBNPWxIcABY=", "ghodeyuk*8"), StringDecoder.decode("EhoDXkU=", "ghodeyuk*8") + url);
                conn = openConnection(url);

                // Both timeouts are 10 000 ms; an expiry raises an IOException subclass and ends
                // in 101.
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(10 * 1000);

                if (method == 2) {
                    conn.setDoOutput(true);
                    //设置请求头不使用动态长度
                    conn.setFixedLengthStreamingMode(encodedQuery.getBytes().length);

                    //写入body体
                    conn.setRequestMethod(StringDecoder.decode("Nyc8MA==", "ghodeyuk*8"));
                    // The body stream is closed before the response code is read, so the
                    // fixed-length body is complete when the request is sent.
                    os = conn.getOutputStream();
                    bos = new BufferedOutputStream(os);
                    bos.write(encodedQuery.getBytes(this.request.getEncoding()));
                    bos.flush();
                    bos.close();
                    os.close();
                } else if (method == 1) {
                    // Any method value other than 1 or 2 sets no method, leaving
                    // HttpURLConnection's default GET.
                    conn.setRequestMethod(StringDecoder.decode("IC07", "ghodeyuk*8"));
                }

                // Reading the header fields sends the request; each header keeps only its first
                // value.
                Map<String, String> headerMap = HttpUtils.flattenHeaders(conn.getHeaderFields());
                VADLog.d(StringDecoder.decode("JiwnEBEJMBNPWxIcABY=", "ghodeyuk*8"), StringDecoder.decode("MwAKRBccBhtFVhQNLAsBHE8=", "ghodeyuk*8") + conn.getResponseCode());
                // Only exactly 200 is accepted; other 2xx codes take the failure path to 101.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    //获取响应的输入流对象
                    inputStream = conn.getInputStream();
                    try {
                        ResponseData responseData = new ResponseData(inputStream, headerMap);
                        // parseResponse consumes the stream while the connection is open; the
                        // finally block closes it and disconnects after the result is computed.
                        return this.request.parseResponse(responseData);
                    } catch (AdException e) {
                        throw e;
                    }
                } else {
                    VADLog.d(StringDecoder.decode("JiwnEBEJMBNPWxIcABY=", "ghodeyuk*8"), StringDecoder.decode("BAcBEAAXAUtDS0cNAhQRAEpL", "ghodeyuk*8") + "false");
                }
            } catch (EOFException e) {
                VADLog.e(StringDecoder.decode("JiwnEBEJMBNPWxIcABY=", "ghodeyuk*8"), StringDecoder.decode("Awc9ARQMEBheGAIaHQsX", "ghodeyuk*8"), e);
            } catch (IOException e) {
                VADLog.e(StringDecoder.decode("JiwnEBEJMBNPWxIcABY=", "ghodeyuk*8"), StringDecoder.decode("Awc9ARQMEBheGAIaHQsX", "ghodeyuk*8"), e);
            } finally {
                try {
                    if (bos != null) {
                        bos.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Reached after a non-200 status or a caught I/O failure.
            throw new AdException(101);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Zero or negative counts fail with 101 at once; any positive count makes a single execute
     * call.
     */
    public Object executeWithRetry(int remainRetries) throws AdException {
        if (remainRetries <= 0) {
            throw new AdException(101);
        }
        VADLog.d(StringDecoder.decode("JiwnEBEJMBNPWxIcABY=", "ghodeyuk*8"), StringDecoder.decode("AwdPFgAIAA5ZTEccHR1f", "ghodeyuk*8") + "0");

        return execute();
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so this rethrows the original throwable; the RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
