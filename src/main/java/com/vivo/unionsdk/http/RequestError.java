/*
 * Carries the error code of a failed request; only code 0 also gets a message, looked up through
 * TextResources.
 */
package com.vivo.unionsdk.http;

import com.ims.snow.StringDecoder;
import com.vivo.unionsdk.TextResources;

/**
 *请求错误
 */
public class RequestError
{
  private boolean cancelled = false;
  private int errorCode = -1;
  private String message;
  
  public RequestError(int code)
  {
    this.errorCode = code;
    if (code == 0) {
      this.message = TextResources.get(StringDecoder.decode("EQEZCzoVGgpOZwkNGxMKCx40T0oVBx0=", "ghodeyuk*8"));
    }
  }
}
