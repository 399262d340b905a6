/*
 * Reports how long items stayed in the lists passed to updateItems. Each call starts an
 * ElapsedTimer for new items, moves the end time of items still present, and closes and removes
 * items that dropped out. Each closed item goes through logShow as a "show" event with its
 * duration in seconds, and logShow drops nonzero durations below LogConfig.minDuration.
 */
package com.selnevo.logsdk;

import android.util.Log;

import com.google.gson.Gson;
import com.selnevo.logsdk.event.ElapsedTimer;
import com.selnevo.logsdk.event.LogRecord;
import com.selnevo.logsdk.event.LogStatistics;
import com.selnevo.logsdk.event.OriginLogData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShowLog extends LogBase {

  private Map<OriginLogData, ElapsedTimer> trackedItems = new HashMap<OriginLogData, ElapsedTimer>();

  /**
   * Skips null, empty and the literal text "null", so none of them is sent as meta.
   */
  private void addMeta(LogStatistics stat, String meta) {
    if (stat != null && meta != null && meta.length() != 0
        && !meta.equals("null")) {
      stat.put("meta", meta);
    }
  }

  public void logShow(LogRecord record) {

    // Durations are in ms: 0 passes and is sent as "0", while with minDuration at 300, durations
    // from 1 to 299 ms are dropped.
    if (record.getTimestamp() != 0 && record.getTimestamp() < LogConfig.minDuration) {
      return;
    }

    Gson jsonEncoder = new Gson();
    Log.v("ShowLog", from + ":" + fromDetail + ":" + jsonEncoder.toJson(record));
    LogStatistics stat = LogSdk.createEvent("show");
    stat.put("from", from);
    if (fromDetail != null && fromDetail.length() != 0) {
      stat.put("from_detail", fromDetail);
    }
    addMeta(stat, record.getMeta());
    if (record.getDetail() != null
        && jsonEncoder.toJson(record.getDetail()).length() != 0) {
      stat.put("detail", jsonEncoder.toJson(record.getDetail()));
    }

    stat.put("type", record.getId()).put("id", record.getType())
        .put("percent", record.getRatio() + "");

    // For example, 1234 ms is sent as "1.23" seconds.
    stat.put("duration", record.getTimestamp() == 0 ? "0"
        : String.format("%.2f", record.getTimestamp() / 1000f));

    stat.send("amaze-show");
  }

  /**
   * 提供累计范围元素内的时间 如：A---> all 2 seconds B---> all 2 seconds C---> all 2 seconds
   *
   * @param logDataList 元素列表
   */
  public void updateItems(List<OriginLogData> logDataList) {
    if (trackedItems == null) {
      return;
    }
    // A null or empty list closes every tracked item: each gets its end time set to now, is
    // reported with its duration and is removed, leaving the map empty.
    if (logDataList == null || logDataList.size() == 0) {
      Iterator<OriginLogData> iterator = trackedItems.keySet().iterator();
      while (iterator.hasNext()) {
        OriginLogData logData = iterator.next();
        LogRecord record = new LogRecord(logData);

        trackedItems.get(logData).setEndTime(System.currentTimeMillis());

        record.setTimestamp(trackedItems.get(logData).getDuration());
        logShow(record);

        iterator.remove();
      }
      return;
    }

    Set<OriginLogData> originLogDatas = trackedItems.keySet();
    Iterator<OriginLogData> iterator = originLogDatas.iterator();
    // running serves as a removal mark here: every tracked item is marked first, then unmarked
    // below if it appears in the new list.
    while (iterator.hasNext()) {
      OriginLogData originLogData = iterator.next();
      trackedItems.get(originLogData).setRunning(true);
    }

    iterator = logDataList.iterator();
    while (iterator.hasNext()) {
      OriginLogData originLogData = iterator.next();
      // Items still in the list get their end time moved to now and stay tracked, while new items
      // get a fresh timer; keys match by OriginLogData's equals and hashCode.
      if (trackedItems.containsKey(originLogData)) {
        trackedItems.get(originLogData).setEndTime(System.currentTimeMillis());
        trackedItems.get(originLogData).setRunning(false);
      } else {
        trackedItems.put(originLogData, new ElapsedTimer());
      }
    }

    // Items whose timer reports running are closed, which includes every earlier item absent from
    // the list. For example, tracked {A, B} with list [B, C]: A is reported and dropped, B stays
    // with a fresh end time, and C gets a new timer.
    iterator = originLogDatas.iterator();
    while (iterator.hasNext()) {
      OriginLogData originLogData = iterator.next();
      if (trackedItems.get(originLogData).isRunning()) {
        LogRecord record = new LogRecord(originLogData);

        trackedItems.get(originLogData).setEndTime(System.currentTimeMillis());

        //统计数据
        record.setTimestamp(trackedItems.get(originLogData).getDuration());

        logShow(record);

        //移除需要删除的元素
        iterator.remove();
      }
    }
  }

}
