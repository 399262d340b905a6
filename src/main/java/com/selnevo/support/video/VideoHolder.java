package com.selnevo.support.video;

/**
 * A place that holds the video view; upload events (VideoEvent) set or move one. Nothing reads it
 * yet, so it carries no members.
 */
public class VideoHolder {
}
