package com.fentavan.sdk.netapp;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
