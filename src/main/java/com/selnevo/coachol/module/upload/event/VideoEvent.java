/*
 * Bus message about a VideoHolder, tagged with one of the two VIDEO_EVENT_ type codes; the seek
 * offset in milliseconds starts at 0 and changes only through its setter.
 */
package com.selnevo.coachol.module.upload.event;

import com.selnevo.support.video.VideoHolder;

public class VideoEvent {
  public static final int VIDEO_EVENT_SET_HOLDER = 1;
  public static final int VIDEO_EVENT_MOVE_HOLDER = 2;

  private int type;
  private VideoHolder holder;
  private int seekMSec = 0;

  public VideoEvent(int type, VideoHolder holder) {
    this.type = type;
    this.holder = holder;
  }

  public VideoHolder getHolder() {
    return holder;
  }

  public int getSeekMSec() {
    return seekMSec;
  }

  public int getType() {
    return type;
  }

  public void setSeekMSec(int seekMSec) {
    this.seekMSec = seekMSec;
  }
}
