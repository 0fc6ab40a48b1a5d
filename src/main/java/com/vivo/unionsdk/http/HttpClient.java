package com.vivo.unionsdk.http;

import java.util.HashMap;

/**
 * Sends a form POST in the background; the result reaches the callback.
 */
public class HttpClient
{
  public static void post(String url, HashMap params, RequestCallback callback, ResponseParser parser)
  {
    // Returns before the request ends. Each call makes its own task.
    new RequestTask(params, url, callback, parser).execute();
  }
}
