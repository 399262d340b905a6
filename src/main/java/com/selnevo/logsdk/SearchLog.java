/*
 * Records a search: logSearch writes a debug line and sends a "search" event with the source tags,
 * the word and its type, adding from_detail only when it is non-empty. create takes explicit
 * source tags, while the no-argument constructor takes them from the top activity.
 */
package com.selnevo.logsdk;

import android.util.Log;

import com.selnevo.logsdk.event.LogStatistics;

public class SearchLog extends LogBase {

  public SearchLog() {
    super();
  }

  public SearchLog(String from, String fromDetail) {
    super(from, fromDetail);
  }

  public static SearchLog create(String from, String fromDetail) {
    return new SearchLog(from, fromDetail);
  }

  public void logSearch(final String word, final String type) {
    Log.d("ActionLog",
        from + ":" + fromDetail + ":logSearch() called with: word = [" + word + "], type = [" + type
            + "]");
    LogStatistics stat = LogSdk.createEvent("search");
    stat.put("from", from);
    if (fromDetail != null && fromDetail.length() != 0) {
      stat.put("from_detail", fromDetail);
    }
    stat.put("word", word).put("type", type);
    stat.send("amaze");
  }
}
