package com.selnevo.logsdk;

/**
 * ShowLog drops records whose nonzero timestamp is below minDuration, in milliseconds.
 */
public class LogConfig {

  //查看时间不够时 不记录
  //最小记录比例 0.5 -50%
  public static float minPercent = 0.5f;
  //最小记录时间 300 ms
  public static float minDuration = 300f;

}
