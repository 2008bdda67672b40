package com.solteto.ddbiaoshi;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
