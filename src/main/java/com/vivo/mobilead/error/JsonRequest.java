package com.vivo.mobilead.error;

import android.text.TextUtils;

import com.ims.snow.StringDecoder;
import com.vivo.mobilead.parse.ResponseParser;
import com.vivo.mobilead.util.VADLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request whose response body is JSON handed to an optional ResponseParser. The constructor adds the
 * device parameters to the map at once; the signature is added when the content is first built.
 */
public class JsonRequest extends BaseRequest {

    protected HashMap<String, String> params;
    private ResponseParser parser;
    private String cachedContent;

    public JsonRequest(int method, String urlStr, HashMap<String, String> params,
                       RequestCallback callback, ResponseParser parser) {
        super(method, urlStr, callback);
        this.params = params;
        this.parser = parser;
        // A null map is replaced so signing and getParams never see null.
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        SignUtils.putDeviceInfo(this.params);
    }

    @Override
    public Object parseResponse(ResponseData data) throws AdException {
        try {
            byte[] result = new byte[0];
            try {
                // A read failure is a network error, code 101, not a JSON one.
                result = HttpUtils.readAll(data.stream);
            } catch (IOException e) {
                e.printStackTrace();
                throw new AdException(101);
            }
            // The charset comes from the Content-Type header when present; otherwise the fallback
            // passed here is used as the charset name.
            String charset = HttpUtils.parseCharset(data.headers, StringDecoder.decode("EhwJSV0=", "ghodeyuk*8"));
            String json = new String(result, charset);
            JSONObject jsonObject;
            try {
                json = HttpUtils.passThrough(json);
                jsonObject = new JSONObject(json);
                VADLog.d(StringDecoder.decode("IgYbDREAJw5bTQIbGw==", "ghodeyuk*8"), StringDecoder.decode("FA0dEgALVRlPSxIEG15F", "ghodeyuk*8") + json);
            } catch (JSONException e) {
                VADLog.e(StringDecoder.decode("IgYbDREAJw5bTQIbGw==", "ghodeyuk*8")
                        , StringDecoder.decode("Aw0MFhwJAUtPVhMBGx1FCxAYWlcJGwpELyo6JW9ABA0fEAwWG0cK", "ghodeyuk*8"), e);
                throw new AdException(104);
            } catch (Exception e) {
                VADLog.e(StringDecoder.decode("IgYbDREAJw5bTQIbGw==", "ghodeyuk*8")
                        , StringDecoder.decode("Aw0MFhwJAUtPVhMBGx1FCxAYWlcJGwpEIAEWDlpMDgcBSEU=", "ghodeyuk*8"),
                        e);
                throw new AdException(104);
            }
            // Without a parser a well-formed response still yields null.
            return this.parser != null ? this.parser.parse(jsonObject) : null;
        } catch (UnsupportedEncodingException e) {
            VADLog.e(StringDecoder.decode("IgYbDREAJw5bTQIbGw==", "ghodeyuk*8")
                    , StringDecoder.decode("FwkdFwBZEAVeURMRPQEUDBAYXhgJDRsTCgseS1hdFBgAChYc", "ghodeyuk*8"), e);
            throw new AdException(102);
        } catch (JSONException e) {
            VADLog.e(StringDecoder.decode("IgYbDREAJw5bTQIbGw==", "ghodeyuk*8")
                    , StringDecoder.decode("FwkdFwBZEAVeURMRPQEUDBAYXhgJDRsTCgseS1hdFBgAChYc", "ghodeyuk*8"), e);
            throw new AdException(102);
        }
    }

    @Override
    public String getContent() {
        // The result is cached after the first call, so signing
        // runs once per request. An empty result is not cached and is rebuilt on every call.
        if (TextUtils.isEmpty(this.cachedContent)) {
            String cont = super.getContent();
            // For method 1 the signature is appended to the URL. For other methods it goes into
            // the parameter map and the URL is left as it is.
            if (getMethod() == 1) {
                String url = SignUtils.addParameters(cont, this.params);
                String signedUrl = HttpUtils.sign(url);

                VADLog.d(StringDecoder.decode("IgYbDREAJw5bTQIbGw==", "ghodeyuk*8"), StringDecoder.decode("FxoABwAKBj5YVF0=", "ghodeyuk*8") + signedUrl);
                this.cachedContent = signedUrl;
            } else {
                this.cachedContent = cont;
                HttpUtils.signParams(this.cachedContent, this.params);
            }
        }
        return this.cachedContent;
    }

    @Override
    public Map<String, String> getParams() {
        return this.params;
    }
}
