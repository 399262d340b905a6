/*
 * One static flag that VideoRecordActivity reads and sets so that its tip overlay is skipped once
 * it has been shown.
 */
package com.selnevo.coachol.module.upload;

public class TipState {
    public static boolean tipShown = false;

}
