package com.selnevo.logsdk;

import android.util.Log;

import com.selnevo.logsdk.event.LogStatistics;

/**
 * Follows whether search results are on screen and logs each keyword whose results are shown.
 */
public class SearchTracker {

  private static volatile SearchTracker instance;

  private boolean resultVisible;

  public static SearchTracker getInstance() {
    if (instance == null) {
      synchronized (SearchTracker.class) {
        if (instance == null) {
          instance = new SearchTracker();
        }
      }
    }
    return instance;
  }

  public void setResultVisible(boolean resultVisible) {
    this.resultVisible = resultVisible;
  }

  /**
   * Sends a "search_result" event for the keyword; nothing is sent while no results are shown.
   */
  public void logKeyword(String keyword) {
    if (!resultVisible || keyword == null || keyword.length() == 0) {
      return;
    }
    Log.d("ActionLog", "logKeyword() called with: word = [" + keyword + "]");
    LogStatistics stat = LogSdk.createEvent("search_result");
    stat.put("word", keyword);
    stat.send("amaze");
  }
}
