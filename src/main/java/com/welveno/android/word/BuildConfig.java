package com.welveno.android.word;

public final class BuildConfig {

  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.kykj.kykjeditor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "kykjeditorAbi3264";
  public static final String FLAVOR_abi = "abi3264";
  public static final String FLAVOR_csxw = "kykjeditor";

  public static final int VERSION_CODE = 209;
  public static final String VERSION_NAME = "2.0.9";

  public static final long adInitStartTime = 1765209600000L;
  public static final long adInitEndTime = 1765382400000L;

  public static final long oaidStartTime = 1765209600000L;
  public static final long oaidEndTime = 1765382400000L;

}
