package com.dralera.fakelocation.fakegps.ads.util;

/**
 * Exception thrown when something went wrong with in-app billing. An IabException has an associated
 * IabResult (an error). To determine what went wrong, call getResult(), which returns the
 * respective IabResult object.
 */
public class IabException extends Exception {
  IabResult mResult;

  public IabException(IabResult r) {
    // No cause is attached.
    this(r, null);
  }

  public IabException(int response, String message) {
    this(new IabResult(response, message));
  }

  /**
   * r must be non-null, because its message becomes this exception's message.
   */
  public IabException(IabResult r, Exception cause) {
    super(r.getMessage(), cause);
    mResult = r;
  }

  public IabException(int response, String message, Exception cause) {
    this(new IabResult(response, message), cause);
  }

  /** Returns the IAB result (error) that this exception signals. */
  public IabResult getResult() {
    return mResult;
  }
}
