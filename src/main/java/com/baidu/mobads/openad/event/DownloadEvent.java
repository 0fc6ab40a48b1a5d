/*
 * Carries an event type, an integer code and a map of extra data to IOAdEvent listeners, plus an
 * optional sender stored as the target. Every constructor ends in the three-argument one, so code
 * defaults to 0 and data to a fresh empty map when not given. The message variants store the text
 * in that map under EVENT_MESSAGE.
 */
package com.baidu.mobads.openad.event;

import com.baidu.mobads.openad.interfaces.event.IOAdEvent;
import com.ims.snow.u796;

import java.util.HashMap;

public class DownloadEvent implements IOAdEvent {
  public static final String EVENT_MESSAGE = u796.֏("Cg0cFwQeEA==");

  public static final String COMPLETE = u796.֏("BAcCFAkcAQ4=");

  private Object target;

  private final int code;

  private final String type;

  private final HashMap<String, Object> data;

  public DownloadEvent(String type) {
    this(type, 0, new HashMap<String, Object>());
  }

  public DownloadEvent(String type, int code) {
    this(type, code, new HashMap<String, Object>());
  }

  public DownloadEvent(String type, int code, String msg) {
    this(type, code, new HashMap<String, Object>());
    // The delegated constructor has already assigned the new map, so this put goes into this
    // event's own data.
    data.put(EVENT_MESSAGE, msg);
  }

  public DownloadEvent(String type, int code, HashMap<String, Object> data) {
    this.type = type;
    this.code = code;
    this.data = data;
  }

  public DownloadEvent(String type, String msg) {
    this(type, 0, msg);
  }

  public DownloadEvent(String type, HashMap<String, Object> data) {
    this(type, 0, data);
  }

  public int getCode() {
    return code;
  }

  public HashMap<String, Object> getData() {
    return data;
  }

  public String getMessage() {
    try {
      // Returns null when no message was stored; a non-String value under the key throws
      // ClassCastException, which is caught and turned into an empty string.
      return (String) data.get(EVENT_MESSAGE);
    } catch (Exception e) {
      return "";
    }
  }

  public Object getTarget() {
    return target;
  }

  public String getType() {
    return type;
  }

  public void setTarget(Object target) {
    this.target = target;
  }
}
