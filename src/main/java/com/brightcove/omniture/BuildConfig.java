package com.brightcove.omniture;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
