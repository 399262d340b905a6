/*
 * Holds the upload host in a static field that setHost replaces; debug has no setter, so isDebug
 * returns its initial false.
 */
package com.selnevo.coacholupload;

public class UploadConfig {
    private static String host = "api-base-dev.example";
    private static boolean debug = false;

    public static String getHost() {
        return host;
    }

    public static void setHost(String host) {
        UploadConfig.host = host;
    }

    public static boolean isDebug() {
        return debug;
    }
}
