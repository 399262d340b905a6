/*
 * A base presenter that owns a list-backed adapter and loads its items and per-position thumbnails
 * through a background executor. The constructor creates the adapter and posts an event carrying
 * it on the bus. Each onResume builds a fresh 64-entry cache and a three-thread executor. It then
 * runs prepareLoad, reloads the items and refreshes, runs finishLoad, and reloads the items,
 * empties the cache and refreshes again. loadThumbnail serves cached bitmaps or queues a decode
 * whose result is shown only if the view is still tagged with the same position; onDestroy drops
 * the cache and stops the executor.
 */
package com.selnevo.coacholupload.chooser;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selnevo.support.framework.thread.BackgroundTask;
import com.selnevo.support.framework.thread.HandlerExecutor;
import com.selnevo.support.ui.base.Presenter;
import com.selnevo.support.ui.base.PresenterView;
import com.selnevo.support.ui.util.ImageLoader;

import java.util.List;

public abstract class AsyncThumbnailAdapter<T> extends Presenter {
    protected BaseAdapter adapter;
    protected List<T> items;
    /**
     * Keyed by list position, so entries go stale when items is reloaded. LruCache counts entries
     * by default here, so the limit is 64 bitmaps, not 64 bytes.
     */
    protected LruCache<Integer, Bitmap> thumbnailCache;
    /**
     * Set in onResume and read by the background steps that call prepareLoad and finishLoad.
     */
    Context context;
    private HandlerExecutor executor;

    public AsyncThumbnailAdapter(PresenterView view) {
        super(view);
        // createAdapter and createEvent run before any subclass constructor body or field
        // initializer, so overrides must not depend on subclass state.
        this.adapter = this.createAdapter(view);
        this.getBus().post(this.createEvent(this.adapter));
    }

    protected abstract BaseAdapter createAdapter(PresenterView view);

    protected abstract Object createEvent(BaseAdapter adapter);

    protected abstract Bitmap decodeThumbnail(Context context, T item);

    public void onResume(final Context context) {
        super.onResume(context);
        this.context = context;
        // A new cache on each resume discards bitmaps from before the pause.
        this.thumbnailCache = new LruCache<>(64);
        // Queued decodes from an earlier resume are dropped before the new pool is made.
        if (this.executor != null) {
            this.executor.shutdownNow();
        }
        // The Handler is bound to the thread calling onResume, and the pool has three threads.
        this.executor = HandlerExecutor.createFixedPool(new Handler(), 3);
        this.executor.execute(new BackgroundTask() {

            @Override
            public void onPreExecute() {
                AsyncThumbnailAdapter.this.showProgress();
            }

            @Override
            public void onPostExecute() {
                AsyncThumbnailAdapter.this.hideProgress();
                // Items are read only after prepareLoad, so the first refresh shows what
                // prepareLoad produced; the nested task then runs finishLoad and reads the items
                // again.
                AsyncThumbnailAdapter.this.items = loadItems(context);
                AsyncThumbnailAdapter.this.adapter.notifyDataSetChanged();
                AsyncThumbnailAdapter.this.executor.execute(new BackgroundTask() {

                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onPostExecute() {
                        AsyncThumbnailAdapter.this.items = AsyncThumbnailAdapter.this.loadItems(context);
                        if (AsyncThumbnailAdapter.this.thumbnailCache != null) {
                            // Positions may now point to different items, so thumbnails cached by
                            // position are dropped.
                            AsyncThumbnailAdapter.this.thumbnailCache.evictAll();
                        }
                        AsyncThumbnailAdapter.this.adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void run() {
                        finishLoad(AsyncThumbnailAdapter.this.context);
                    }
                });
            }

            @Override
            public void run() {
                prepareLoad(AsyncThumbnailAdapter.this.context);
            }
        });
    }

    /**
     * Example: a view tagged 3 that is reused for position 7 is retagged 7, so the task still
     * running for 3 finds a mismatch and recycles its bitmap.
     */
    protected void loadThumbnail(Context context, ImageView view, Integer position) {
        // The tag lets the task detect a view recycled for another position
        view.setTag(position);
        if (this.thumbnailCache != null) {
            Bitmap bitmap = this.thumbnailCache.get(position);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
                return;
            }
        }

        // Clears the previous image so a reused view does not show another position's thumbnail
        // while decoding. With a null executor, before onResume or after onDestroy, nothing is
        // decoded and the view stays empty.
        view.setImageBitmap((Bitmap) null);
        if (this.executor != null) {
            this.executor.execute(new ThumbnailLoadTask(position, context, view));
        }

    }

    protected abstract List<T> loadItems(Context context);

    /**
     * Later loadThumbnail calls skip the cache, and with no executor they queue no decodes.
     */
    public void onDestroy() {
        super.onDestroy();
        this.thumbnailCache = null;
        if (this.executor != null) {
            this.executor.shutdownNow();
            this.executor = null;
        }

    }

    public void onPause() {
        super.onPause();
    }

    protected abstract void prepareLoad(Context context);

    protected abstract void finishLoad(Context context);

    /**
     * Decodes one item in run, then applies the result in onPostExecute only if the view's tag
     * still equals the position the task was created for.
     */
    private class ThumbnailLoadTask implements BackgroundTask {
        private Bitmap bitmap;
        private Context context;
        private int position;
        private ImageView view;

        public ThumbnailLoadTask(int position, Context context, ImageView view) {
            this.position = position;
            this.context = context;
            this.view = view;
        }

        public void onPreExecute() {
        }

        public void onPostExecute() {
            if (this.bitmap != null) {
                if (this.view != null) {
                    // A missing tag or a tag for another position means the view has moved on, so
                    // the bitmap is recycled instead of shown.
                    if (this.view.getTag() == null) {
                        this.bitmap.recycle();
                    } else {
                        int id = ((Integer) this.view.getTag()).intValue();
                        if (id == this.position) {
                            // With no cache, as after onDestroy, the bitmap is shown but not kept.
                            if (AsyncThumbnailAdapter.this.thumbnailCache == null) {
                                this.view.setImageBitmap(this.bitmap);
                            } else {
                                // A position already cached is set directly, otherwise it goes
                                // through ImageLoader.displayBitmap. Either way the new bitmap
                                // replaces the cache entry.
                                if (AsyncThumbnailAdapter.this.thumbnailCache.get(Integer.valueOf(id)) != null) {
                                    this.view.setImageBitmap(this.bitmap);
                                } else {
                                    ImageLoader.displayBitmap(this.view, this.bitmap);
                                }

                                AsyncThumbnailAdapter.this.thumbnailCache.put(Integer.valueOf(id), this.bitmap);
                            }
                        } else {
                            this.bitmap.recycle();
                        }
                    }
                }

            }
        }

        /**
         * The position is resolved against whichever items list is current when the worker runs,
         * since the reload steps replace that list.
         */
        public void run() {
            T item = AsyncThumbnailAdapter.this.items.get(this.position);
            this.bitmap = AsyncThumbnailAdapter.this.decodeThumbnail(this.context, item);
        }
    }
}
