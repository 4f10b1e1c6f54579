package com.dravetix.cartoonhead;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "co.uk.avatar.avatar2015face";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "v103";
  public static final int VERSION_CODE = 103;
  public static final String VERSION_NAME = "1.0.3";
}
