/*
 * Holds the single binding id constant _all, fixed at zero.
 */
package com.lanrezo.cmplib;

public class BR {
  public static final int _all = 0;
}
