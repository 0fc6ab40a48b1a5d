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
  
  public RequestTask(HashMap paramHashMap, String paramString, RequestCallback paramRequestCallback, ResponseParser paramResponseParser)
  {
    this.params = paramHashMap;
    this.url = paramString;
    this.callback = paramRequestCallback;
    this.parser = paramResponseParser;
  }

  /**
   * Builds form-encoded pairs, each followed by '&', so {a=1, b=null} gives "a=1&b=&". An empty
   * map gives "". An unsupported charset returns null.
   */
  private String encodeParams(Map<String, String> paramMap, String Str) {
    StringBuilder sb = new StringBuilder();
    try {
      Iterator localIterator = paramMap.entrySet().iterator();

      while (localIterator.hasNext()) {
        Map.Entry localEntry2 = (Map.Entry) localIterator.next();
        sb.append(URLEncoder.encode((String) localEntry2.getKey(), Str));

        sb.append('=');
        String str2 = (String) localEntry2.getValue();
        // A null value is sent as an empty value, keeping the key.
        sb.append(str2 == null ? "" : URLEncoder.encode(str2, Str));

        sb.append('&');
      }
      return sb.toString();
    } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
      return null;
    }
  }

  @Override
  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    HttpURLConnection localHttpURLConnection = null;
    try
    {
      // Runs on the background thread, so callbacks below are invoked off the main thread.
      localHttpURLConnection = (HttpURLConnection) new URL(this.url).openConnection();
      localHttpURLConnection.setRequestMethod(StringDecoder.decode("Nyc8MA==", "ghodeyuk*8"));
      // Bounds only connecting, at 5000 ms; reading the response has no timeout set here.
      localHttpURLConnection.setConnectTimeout(5000);
      localHttpURLConnection.setDoInput(true);
      if (this.params != null)
      {
        // The extra pair is used only when at least two elements come back and both are non-empty.
        String[] arrayOfString = ParamUtils.extraParam(this.params);
        String key;
        String value;
        if (arrayOfString.length > 1)
        {
          key = arrayOfString[0];
          value = arrayOfString[1];
        }
        else
        {
          value = null;
          key = null;
        }
        if ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(value)))
        {
          // This writes into the caller's map, so the added pair stays in it after the request.
          this.params.put(key, value);
        }
        // The body is written before the response code is read, since reading the code completes
        // the request.
        PrintWriter writer = new PrintWriter(localHttpURLConnection.getOutputStream());
        writer.write(encodeParams(this.params, StringDecoder.decode("EhwJSV0=", "ghodeyuk*8")));
        writer.flush();
      }
      // A non-200 status reports code 2. With no callback, the body is not read at all.
      if ((localHttpURLConnection.getResponseCode() != 200) || (this.callback == null))
      {
        if (this.callback != null) {
          this.callback.onError(new RequestError(2));
        }
      }
      else
      {
        try
        {
          // the JSON is carried in the response body
          BufferedReader reader = new BufferedReader(new InputStreamReader(localHttpURLConnection.getInputStream(), StringDecoder.decode("EhwJSV0=", "ghodeyuk*8")));
          StringBuilder body = new StringBuilder();
          String line;
          // readLine strips line breaks, so the body is joined into one line before JSON parsing.
          while ((line = reader.readLine()) != null) {
            body.append(line);
          }
          reader.close();
          ResponseResult result = this.parser.parse(new JSONObject(body.toString()));
          this.callback.onSuccess(result);
        }
        catch (Exception parseException)
        {
          // Read, JSON or parser failures all report code 1.
          this.callback.onError(new RequestError(1));
        }
      }
    }
    catch (MalformedURLException localMalformedURLException)
    {
      localMalformedURLException.printStackTrace();
      if (this.callback != null) {
        this.callback.onError(new RequestError(0));
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      if (this.callback != null) {
        this.callback.onError(new RequestError(0));
      }
    }
    finally
    {
      // Disconnects on every path, including after errors.
      if (localHttpURLConnection != null) {
        localHttpURLConnection.disconnect();
      }
    }
    // Results are delivered only through the callback.
    return null;
  }
}
