package com.selvatro.guaranteeclaim_android;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.selvatro.guaranteeclaim_android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "2.7.2";
  public static final String IMAGE_URL = "https://server.example/mobileApi/Upload/download";
  public static final String REFRESH_SECRET_KEY = "YOUR_REFRESH_SECRET_KEY";
  public static final String SERVER_URL = "https://server.example/mobileApi";
  public static final String SIGN_IN_SECRET_KEY = "YOUR_SIGN_IN_SECRET_KEY";
  public static final String WEATHER_URL = "http://api.openweathermap.org/data/2.5";
}
