/*
 * Wraps one message string in an object, readable via getMessage or the field.
 */
package com.dralera.fakelocation.fakegps.ads.util;

public class MessageEvent {

  public String mMessage;

  public MessageEvent(String message) {
    mMessage = message;
  }

  public String getMessage() {
    return mMessage;
  }
}
