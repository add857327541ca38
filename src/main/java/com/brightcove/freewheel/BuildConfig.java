package com.brightcove.freewheel;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
