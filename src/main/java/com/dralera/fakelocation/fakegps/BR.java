/*
 * Holds the data-binding id constants, with _all set to 0.
 */
package com.dralera.fakelocation.fakegps;

public class BR {
  public static final int _all = 0;
}
