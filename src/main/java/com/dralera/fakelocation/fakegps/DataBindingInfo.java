/*
 * Declares an empty public class with no fields or methods.
 */
package com.dralera.fakelocation.fakegps;

public class DataBindingInfo {
}
