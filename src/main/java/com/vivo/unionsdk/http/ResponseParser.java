package com.vivo.unionsdk.http;

import org.json.JSONObject;

/**
 * Turns a response body into a result.
 */
public interface ResponseParser
{
  /**
   * May throw for a body it cannot turn into a result.
   */
  ResponseResult parse(JSONObject json) throws Exception;
}
