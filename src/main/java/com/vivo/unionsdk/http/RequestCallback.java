package com.vivo.unionsdk.http;

/**
 * Result of a RequestTask; called on its background thread.
 */
public interface RequestCallback
{
  /**
   * Not on the main thread, so UI work must be posted there.
   */
  void onSuccess(ResponseResult result);

  void onError(RequestError error);
}
