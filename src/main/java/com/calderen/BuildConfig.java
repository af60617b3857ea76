package com.calderen;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ittec.videodownloader";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 30200;
  public static final String VERSION_NAME = "3.0.2";
  public static final boolean ADS_ENABLED = true;
  public static final String DOWNLOAD_DIR = "VideoDownloader";
}
