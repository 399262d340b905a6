/*
 * Shows the system message list: builds a RecyclerView adapter over a messages list, posts it in a
 * SystemMessageEvent for the view to attach, and fills the list from SystemManager. When messages
 * arrive the RecyclerView is shown only if there is at least one, the list is replaced and the
 * adapter is told to redraw. Each row shows avatar, nickname, text, day-precision date and an
 * unread dot, and opens the message detail route when tapped.
 */
package com.selnevo.coachol.module.me.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;
import com.selnevo.coachol.model.me.SystemManager;
import com.selnevo.coachol.model.models.SystemMessage;
import com.selnevo.coachol.module.me.event.SystemMessageEvent;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.ui.base.Presenter;
import com.selnevo.support.ui.base.PresenterView;

import java.text.SimpleDateFormat;
import java.util.List;

public class SystemMessagePresenter extends Presenter {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private List<SystemMessage> messages;


    public SystemMessagePresenter(PresenterView presenterView, RecyclerView recyclerView) {
        super(presenterView);
        this.recyclerView = recyclerView;
        loadSystemMessages();

        adapter = new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                // Zero rows until the first load has set messages.
                return messages != null ? messages.size() : 0;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                SystemViewHolder systemViewHolder = (SystemViewHolder) holder;
                systemViewHolder.avatar.setImageURI(messages.get(position).getUser().getAvatarImage());
                systemViewHolder.nickName.setText(messages.get(position).getUser().getNickName());
                systemViewHolder.content.setText(messages.get(position).getMessage());

                // Date only, as year-month-day; the time of day is dropped.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String time = sdf.format(messages.get(position).getTime());
                systemViewHolder.time.setText(time);
                systemViewHolder.clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击事件
                        startActivity(view.getContext(), "coachol://message-detail", messages.get(position));
                    }
                });

                //小红点view的隐藏显示
                if (messages.get(position).getIsNew() == 0) {
                    // Reached when isNew is 0; any other value shows the dot.
                    systemViewHolder.unRead.setVisibility(View.GONE);
                } else {
                    systemViewHolder.unRead.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(presenterView.getViewContext()).inflate(R.layout.system_content, null);
                return new SystemViewHolder(view);
            }
        };
        // Posted from the constructor so subscribers get the adapter as soon as the presenter
        // exists.
        getBus().post(new SystemMessageEvent(adapter));
    }

    public void loadSystemMessages() {
        SystemManager.getInstance().getSystemMessage(new NetworkUtils.DataListener() {
            @Override
            public void onReceiveData(Object data) {
                List<SystemMessage> tmpList = (List<SystemMessage>) data;
                // Null or empty data hides the whole list; any messages make it visible.
                if (tmpList != null && tmpList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
                // The adapter reads this field directly, so replacing it and then notifying
                // redraws all rows from the new list.
                messages = tmpList;
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(String msg) {
                toast(msg);
            }
        });
    }

    public class SystemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        SimpleDraweeView avatar;
        @BindView(R.id.nickname)
        TextView nickName;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.click_view)
        View clickView;
        @BindView(R.id.unread)
        View unRead;

        public SystemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
