/*
 * Empty bus event posted once every requested profile upload succeeds.
 */
package com.selnevo.coachol.module.me.event;

public class UpdateInfoDoneEvent {
    public UpdateInfoDoneEvent() {
    }
}
