/*
 * Shows the system message list. The presenter gets this activity and the bound RecyclerView, and
 * the adapter arrives later in a SystemMessageEvent on the bus, which getAdapter attaches. On
 * every resume, the messages are reloaded and the "system" message category is marked read on the
 * server. A failure there is only toasted.
 */
package com.selnevo.coachol.module.me.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.coachol.model.me.SystemManager;
import com.selnevo.coachol.module.me.event.SystemMessageEvent;
import com.selnevo.coachol.module.me.presenter.SystemMessagePresenter;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.ui.util.StringResolver;

public class SystemMessageActivity extends BaseActivity {
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    SystemMessagePresenter presenter;
    RecyclerView.Adapter adapter;
    @Override
    protected String getCenterTitle() {
        return StringResolver.getString(this,R.string.system_message);
    }
    public void initRecyclerView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
    @com.squareup.otto.Subscribe
    public void getAdapter(SystemMessageEvent event){
        adapter = event.getAdapter();
        recyclerView.setAdapter(event.getAdapter());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        ButterKnife.bind(this);
        // The presenter is created right after binding, so it receives a non-null RecyclerView.
        // The layout manager is set just after.
        presenter = new SystemMessagePresenter(this, recyclerView);
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload and the mark-read call are started one after the other without waiting on
        // each other. The mark-read success callback does nothing.
        presenter.loadSystemMessages();
        SystemManager.getInstance().readMessage("system", new NetworkUtils.DataListener<Void>() {
            @Override
            public void onReceiveData(Void aVoid) {
            }

            @Override
            public void onFailure(String err) {
                toast(err);
            }
        });
    }
}
