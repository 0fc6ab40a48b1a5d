/*
 * Runs one HTTP request off the main thread and reports the outcome only through the callback.
 * doInBackground opens the URL and writes params as a URL-encoded body. On a 200 status it reads
 * the whole response body, parses it as JSON with the supplied ResponseParser and passes the
 * result to onSuccess. Failures reach onError with a RequestError code: 2 for a non-200 status, 1
 * when reading, parsing or onSuccess throws, and 0 for a malformed URL or any other exception. A
 * connection that was opened is disconnected in finally.
 */
package com.vivo.unionsdk.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ims.snow.StringDecoder;
import com.vivo.unionsdk.ParamUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class RequestTask
  extends AsyncTask
{
  private RequestCallback callback;
  private HashMap params;
  private ResponseParser parser;
  private String url;
  
  public RequestTask(HashMap params, String url, RequestCallback callback, ResponseParser parser)
  {
    this.params = params;
    this.url = url;
    this.callback = callback;
    this.parser = parser;
  }

  /**
   * Joins each entry as key=value followed by '&', the last one included, encoding key and value
   * with the given charset; a null value becomes empty. For example, {a=1, b=x y} gives
   * "a=1&b=x+y&", in the map's iteration order. Returns null if the charset is unsupported.
   */
  private String encodeParams(Map<String, String> paramMap, String charset) {
    StringBuilder sb = new StringBuilder();
    try {
      Iterator it = paramMap.entrySet().iterator();

      while (it.hasNext()) {
        Map.Entry entry = (Map.Entry) it.next();
        sb.append(URLEncoder.encode((String) entry.getKey(), charset));

        sb.append('=');
        String value = (String) entry.getValue();
        sb.append(value == null ? "" : URLEncoder.encode(value, charset));

        sb.append('&');
      }
      return sb.toString();
    } catch (UnsupportedEncodingException e) {
      return null;
    }
  }

  @Override
  protected Object doInBackground(Object[] args)
  {
    HttpURLConnection connection = null;
    try
    {
      connection = (HttpURLConnection) new URL(this.url).openConnection();
      // The method name comes from StringDecoder; the connect timeout is 5000 ms.
      connection.setRequestMethod(StringDecoder.decode("Nyc8MA==", "ghodeyuk*8"));
      connection.setConnectTimeout(5000);
      connection.setDoInput(true);
      if (this.params != null)
      {
        // extraParam's pair is added only when at least two elements come back and both key and
        // value are non-empty; it is put into the caller's own map.
        String[] extra = ParamUtils.extraParam(this.params);
        String key;
        String value;
        if (extra.length > 1)
        {
          key = extra[0];
          value = extra[1];
        }
        else
        {
          value = null;
          key = null;
        }
        if ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(value)))
        {
          this.params.put(key, value);
        }
        // The body is written before getResponseCode, so it goes out with the request; when params
        // is null, no body is written.
        PrintWriter writer = new PrintWriter(connection.getOutputStream());
        writer.write(encodeParams(this.params, StringDecoder.decode("EhwJSV0=", "ghodeyuk*8")));
        writer.flush();
      }
      // With a null callback the body is never read and nothing is reported; otherwise a non-200
      // status gives code 2.
      if ((connection.getResponseCode() != HttpURLConnection.HTTP_OK) || (this.callback == null))
      {
        if (this.callback != null) {
          this.callback.onError(new RequestError(2));
        }
      }
      else
      {
        // Errors here are caught locally as code 1 and never reach the outer handlers that report
        // code 0.
        try
        {
          // the JSON is carried in the response body
          BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StringDecoder.decode("EhwJSV0=", "ghodeyuk*8")));
          StringBuilder body = new StringBuilder();
          String line;
          // readLine strips the line breaks, so the lines are concatenated into one JSON string.
          while ((line = reader.readLine()) != null) {
            body.append(line);
          }
          reader.close();
          ResponseResult result = this.parser.parse(new JSONObject(body.toString()));
          this.callback.onSuccess(result);
        }
        catch (Exception parseException)
        {
          this.callback.onError(new RequestError(1));
        }
      }
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
      if (this.callback != null) {
        this.callback.onError(new RequestError(0));
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      if (this.callback != null) {
        this.callback.onError(new RequestError(0));
      }
    }
    finally
    {
      if (connection != null) {
        connection.disconnect();
      }
    }
    // Always returns null; the outcome is delivered only through the callback.
    return null;
  }
}
