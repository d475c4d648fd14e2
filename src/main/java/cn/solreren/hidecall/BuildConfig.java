package cn.solreren.hidecall;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "cn.solreren.g5call";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "2.0.8";
    public static final int VERSION_CODE = 2080;
}
