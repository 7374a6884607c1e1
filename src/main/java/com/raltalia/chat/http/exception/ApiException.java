/*
 * An IOException with a message, so interceptors can throw it to fail a call.
 */
package com.raltalia.chat.http.exception;

import java.io.IOException;

public class ApiException extends IOException {

  public ApiException(String detailMessage) {
    super(detailMessage);
  }

}
