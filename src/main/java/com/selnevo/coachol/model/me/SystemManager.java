/*
 * Lazily built singleton with a Retrofit client for the moments host that lists, counts, marks as
 * read and deletes system messages. Each method enqueues its call and reports the result to the
 * caller's listener through NetworkUtils.DataCallback. Unlike the other managers, it registers no
 * signing key.
 */
package com.selnevo.coachol.model.me;

import com.selnevo.coachol.model.models.MessageCount;
import com.selnevo.coachol.model.models.SystemMessage;
import com.selnevo.coachol.service.MeService;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.framework.net.RetrofitFactory;

import java.util.List;

import retrofit2.Retrofit;

public class SystemManager {
  private MeService service;

  private SystemManager() {
    final Retrofit retrofit = RetrofitFactory.getInstance().createDefaultBuilder()
        .baseUrl("https://moments.example/")
        .build();
    // Uses MeService, the same interface as MeManager, but against a different base URL.
    service = retrofit.create(MeService.class);
  }

  private static volatile SystemManager instance;

  public static SystemManager getInstance() {
    if (instance == null) {
      synchronized (SystemManager.class) {
        if (instance == null) {
          instance = new SystemManager();
        }
      }
    }
    // Getters return the one instance created under the class lock; the volatile field makes it
    // visible across threads.
    return instance;
  }

  /**
   * 获取系统动态列表
   */
  public void getSystemMessage(NetworkUtils.DataListener<List<SystemMessage>> listener) {
    service.getSystemMessage().enqueue(new NetworkUtils.DataCallback<>(listener));
  }

  /**
   * 获取系统动态条目数
   */
  public void getMessageCount(NetworkUtils.DataListener<MessageCount> listener) {
    service.getMessageCount().enqueue(new NetworkUtils.DataCallback<>(listener));
  }

  /**
   * 标记系统动态为已读
   */
  public void readMessage(String id, NetworkUtils.DataListener<Void> listener) {
    // The id is a String here while deleteMessage takes an Integer; each is passed to the service
    // as given.
    service.readMessage(id).enqueue(new NetworkUtils.DataCallback<>(listener));
  }

  /**
   * 删除系统动态中的动态信息
   */
  public void deleteMessage(Integer id, NetworkUtils.DataListener<Void> listener) {
    // Result type is Void, so the listener learns only whether the call succeeded.
    service.deleteMessage(id).enqueue(new NetworkUtils.DataCallback<Void>(listener));
  }
}
