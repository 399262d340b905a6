/*
 * Holds a shared link string that uses the app's coachol URI scheme.
 */
package com.selnevo.coachol.helper;

public class LinkConstants {

    public static String reportUrl = "coachol://me/myreport";
}
