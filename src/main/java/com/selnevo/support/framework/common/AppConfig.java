package com.selnevo.support.framework.common;

/**
 * App-wide settings. FrameworkApplication fills them from the Application class at start.
 */
public class AppConfig {
    /** Development build: dev hosts, devSign and request logging. */
    public static boolean developing;

    public static String appId;

    public static String appName;

    public static String customAppName;

    public static String userAgentTag;
}
