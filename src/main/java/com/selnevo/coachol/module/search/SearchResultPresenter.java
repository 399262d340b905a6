/*
 * Loads video search results page by page, 10 per request, and feeds them to a recycler adapter
 * that it posts on the bus. The list always ends with one footer cell. Binding that last cell
 * while more results may exist requests the next page, and pendingOffset prevents a duplicate
 * request for the same offset. A refresh with a different keyword bumps a generation counter and
 * clears the list, so replies to older requests are dropped. Tapping a cover fills the play queue
 * with all loaded videos and opens the player at that position.
 */
package com.selnevo.coachol.module.search;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.squareup.otto.Subscribe;
import com.selnevo.coachol.R;
import com.selnevo.coachol.helper.TextHelper;
import com.selnevo.coachol.model.models.SearchVideo;
import com.selnevo.coachol.model.models.SearchVideoModel;
import com.selnevo.coachol.model.play.VideoDisplayModel;
import com.selnevo.coachol.model.search.SearchManager;
import com.selnevo.coachol.module.play.data.PlayQueue;
import com.selnevo.coachol.module.search.model.RecyclerAdapterHolder;
import com.selnevo.coachol.module.search.model.SearchEvent;
import com.selnevo.coachol.module.search.model.SearchQuery;
import com.selnevo.coachol.module.search.event.SearchRefresh;
import com.selnevo.coachol.module.search.viewholder.LoadMoreViewHolder;
import com.selnevo.coachol.module.search.viewholder.SearchVideoViewHolder;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.ui.util.StringResolver;
import com.selnevo.support.ui.base.Presenter;
import com.selnevo.support.ui.base.PresenterView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultPresenter extends Presenter {
    private Context context;

    private final int viewTypeVideo = 0;
    private final int viewTypeLoadMore = 1;

    private String keyword = null;

    /**
     * Grows by appending each page. It is cleared only when a refresh changes the keyword.
     */
    List<SearchVideo> videos = new ArrayList<>();

    private boolean loadEnabled;

    private ProgressBar progressBar;
    /**
     * Becomes false when a page comes back empty after some videos exist. New searches reset it.
     */
    private boolean hasMore = true;
    private int searchType = 0;
    /**
     * Offset of the request in flight, or -1 when none is pending. It stops repeated binds of the
     * footer from asking for the same page twice.
     */
    private int pendingOffset = -1;
    /**
     * Bumped on a keyword change. Callbacks compare it with the value captured when their request
     * started.
     */
    private int generation = 0;

    private RecyclerView.Adapter adapter;

    public SearchResultPresenter(PresenterView view, ProgressBar progressBar, View noResult, String keyword, int searchType,
                                 String source) {
        super(view);
        context = view.getViewContext();
        this.keyword = keyword;

        noResult.setVisibility(View.GONE);
        this.progressBar = progressBar;

        this.searchType = searchType;

        // Requests the first 10 results at offset 0 immediately.
        loadVideos(0, 10, this.keyword);

        adapter = new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                // The extra item is the footer. For example, 10 videos give 11 items, with the
                // footer at position 10.
                return videos != null ? (videos.size() + 1) : 0;
            }

            @Override
            public int getItemViewType(int position) {
                return position == videos.size() ? viewTypeLoadMore : viewTypeVideo;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                if (getItemViewType(position) == viewTypeVideo) {
                    SearchVideoViewHolder videoListHolder = (SearchVideoViewHolder) holder;
                    final SearchVideo video = videos.get(position);

                    // Only the first row hides its divider.
                    if (position == 0) {
                        videoListHolder.divider.setVisibility(View.GONE);
                    } else {
                        videoListHolder.divider.setVisibility(View.VISIBLE);
                    }

                    videoListHolder.title.setText(TextHelper.highlightKeyword(context, video.getTitle(), SearchResultPresenter.this.keyword));
                    videoListHolder.cover.setImageURI(Uri.parse(video.getCoverWebp()));
                    videoListHolder.cover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Calls the handler directly with the bound position rather than
                            // posting it on the bus.
                            onItemClicked(new SearchEvent(context, position));
                        }
                    });

                    videoListHolder.duration.setText(video.getDurationText());

                }

                // Binding the last item loads the next page only when videos exist, more may come
                // and no request for that offset is pending. With 20 videos and pendingOffset -1
                // it loads offset 20. Rebinding while that request is pending (pendingOffset 20)
                // does nothing.
                if (position == getItemCount() - 1 && videos.size() > 0 && hasMore && pendingOffset != videos.size()) {
                    loadVideos(videos.size(), 10, SearchResultPresenter.this.keyword);
                }

                if (getItemViewType(position) == viewTypeLoadMore) {
                    LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) holder;
                    // Footer text is "no result" for an empty list, "no more" once paging has
                    // ended, and "load more" otherwise.
                    if (position == getItemCount() - 1 && videos.size() == 0) {
                        loadMoreHolder.loadMore.setText(StringResolver.resolve(context, R.string.no_search_result));
                    } else
                        loadMoreHolder.loadMore.setText(StringResolver.resolve(context, R.string.load_more));

                    if (position == getItemCount() - 1 && videos.size() > 0 && !hasMore) {
                        loadMoreHolder.loadMore.setText(StringResolver.resolve(context, R.string.no_more));
                    }
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                RecyclerView.ViewHolder holder = null;
                if (viewType == viewTypeVideo) {
                    SearchVideoViewHolder videoListFragment = null;
                    View root = LayoutInflater.from(context).inflate(R.layout.video_item_layout, null);
                    videoListFragment = new SearchVideoViewHolder(root);
                    holder = videoListFragment;

                } else if (viewType == viewTypeLoadMore) {
                    View root = LayoutInflater.from(context).inflate(R.layout.item_load_more_view, null);
                    holder = new LoadMoreViewHolder(root);
                }
                return holder;
            }
        };

        getBus().post(new RecyclerAdapterHolder(adapter));
    }

    private void loadVideos(int offset, int count, String keyword) {
        // The generation captured now tells the callbacks whether the keyword changed while the
        // request was out.
        final int requestGeneration = generation;
        pendingOffset = offset;
        SearchManager.getInstance().searchVideo(offset, count, keyword, new NetworkUtils.DataListener<SearchVideoModel>() {
            @Override
            public void onFailure(String message) {
                // A stale failure leaves pendingOffset alone, because that value belongs to the
                // newer request. The message is toasted either way.
                if (requestGeneration == generation) {
                    pendingOffset = -1;
                }
                toast(message);
            }

            @Override
            public void onReceiveData(SearchVideoModel data) {
                // Replies from before the last keyword change are dropped entirely.
                if (requestGeneration != generation) {
                    return;
                }
                pendingOffset = -1;
                if (videos == null) {
                    videos = new ArrayList<>();
                }

                if (data != null && data.getData() != null) {
                    for (SearchVideo video : data.getData()) {
                        videos.add(video);
                    }
                }

                if (data != null && data.getData() != null && data.getData().size() > 0)
                    adapter.notifyDataSetChanged();

                // An empty page after earlier results ends paging. An empty first page leaves
                // hasMore true but toasts no-result, and the footer then stops further loads
                // because the list is empty.
                if (videos.size() > 0 && (data == null || data.getData() == null || data.getData().size() == 0)) {
                    hasMore = false;
                    adapter.notifyDataSetChanged();
                }

                if (videos.size() == 0 && (data == null || data.getData() == null || data.getData().size() == 0)) {
                    toast(R.string.no_search_result);
                }
            }
        });
    }

    public void setLoadEnabled(boolean loadEnabled) {
        this.loadEnabled = loadEnabled;
    }


    @Subscribe
    public void onItemClicked(SearchEvent event) {
        // Every loaded video goes into the queue, and the tapped position becomes the current
        // index so the player starts there.
        List<VideoDisplayModel> models = new ArrayList<>();
        for (SearchVideo video : videos) {
            models.add(video.getDisplayModel());
        }
        PlayQueue.getInstance().setCurrentIndex(event.getPosition());
        PlayQueue.getInstance().setVideos(models);
        startActivity(context, "coachol://videoPlay?defaultHorizontal=1&defaultScale=1");
    }

    @Subscribe
    public void search(SearchQuery query) {
        // Requests offset 0 for the query and resets hasMore. Unlike searchAgain, it changes
        // neither the list nor the generation.
        loadVideos(0, 10, query.getQuery());
        keyword = query.getQuery();
        hasMore = true;
    }

    @Subscribe
    public void searchAgain(SearchRefresh refresh) {
        // Only a changed keyword resets state. A refresh for "cat" after "dog" clears the list and
        // loads offset 0. Repeating "dog" with 20 videos loaded requests offset 20.
        if (keyword != null && !keyword.equals(refresh.getKeyword())) {
            generation++;
            videos.clear();
            keyword = refresh.getKeyword();
            hasMore = true;
        }
        loadVideos(videos.size(), 10, refresh.getKeyword());

        // Notifying right away redraws the list, which after a reset shows only its footer.
        adapter.notifyDataSetChanged();
    }
}
