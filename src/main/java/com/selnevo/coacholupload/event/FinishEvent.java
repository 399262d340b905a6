/*
 * Carries no data; posting one only signals that a flow has finished.
 */
package com.selnevo.coacholupload.event;

public class FinishEvent {
    public FinishEvent() {
    }
}
