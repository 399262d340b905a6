/*
 * Loads bitmaps from local file paths into ImageViews through a memory LRU cache, a disk LRU cache
 * and background decoding. display tags the view with the path and either posts a memory hit
 * straight to the main-thread handler or queues a LoadTask. A dedicated looper thread takes queued
 * tasks newest-first, holding one of ten permits per task, and starts each on a pool; the task
 * tries the disk cache, else decodes a downsampled file and saves it to disk, then fills the
 * memory cache. Results return to the main handler, which sets the bitmap only if the view's tag
 * still names that path.
 */
package com.selnevo.coachol.module.me.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.jakewharton.disklrucache.DiskLruCache;
import com.selnevo.coachol.helper.UiUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class ImageLoader {

    private static ImageLoader instance;
    /**
     * Runs LoadTask background work, up to ten at a time, matching the permit count of
     * concurrentLoads.
     */
    private static final Executor loadExecutor = Executors.newFixedThreadPool(10);
    /**
     * Separate pool for disk writes, so saving a decoded bitmap does not occupy a load thread.
     */
    private static final Executor diskExecutor = Executors.newFixedThreadPool(10);
    public static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;


    private LruCache<String,Bitmap> memoryCache;
    DiskLruCache diskCache=null;
    private Handler mainHandler;
    private Thread loaderThread;
    private Handler loaderHandler;
    private LinkedList<LoadTask> taskQueue;
    /**
     * Permits for loads in flight: the loader thread takes one before starting a task and the
     * task's background step gives it back, so at most ten loads run while further queue messages
     * wait.
     */
    private volatile Semaphore concurrentLoads;
    /**
     * Starts at zero and is released once the loader thread has created loaderHandler; addTask
     * waits on it so it does not post to a handler that is not yet assigned.
     */
    private volatile Semaphore threadReady = new Semaphore(0);

    private ImageLoader(Context context){
        init(context);
    }

    /**
     * Picks a decode divisor from the larger of the rounded width and height ratios, or 1 when the
     * image already fits. Example: 1000x500 for a 300x300 request gives round(3.33)=3 and
     * round(1.67)=2, so 3.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
        int sampleSize=1;
        final int width = options.outWidth;
        final int height = options.outHeight;
        if(width>reqWidth || height>reqHeight){
            int widthSampleSize = Math.round(width * 1.0F / reqWidth);
            int heightSampleSize = Math.round(height * 1.0F / reqHeight);
            sampleSize = Math.max(widthSampleSize,heightSampleSize);
        }
        return sampleSize;
    }

    private Bitmap getBitmapFromMemory(String key){
        return memoryCache.get(key);
    }

    /**
     * Two decode passes: the first, with inJustDecodeBounds, only fills outWidth and outHeight,
     * which set inSampleSize; the second decodes the pixels at that reduced size.
     */
    private Bitmap decodeSampledBitmap(String path,int reqWidth,int reqHeight){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds=true;
        BitmapFactory.decodeFile(path,options);
        options.inSampleSize=calculateInSampleSize(options,reqWidth,reqHeight);
        options.inJustDecodeBounds=false;
        return BitmapFactory.decodeFile(path,options);
    }

    public static synchronized ImageLoader getInstance(Context context){
        if(instance==null){
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Synchronized like pollTask, so the queue is only touched under the instance lock.
     */
    private synchronized void addTask(final LoadTask task){
        try {
            if (loaderHandler==null){
                threadReady.acquire();
            }
        } catch (InterruptedException ignored) {

        }
        taskQueue.add(task);
        // One empty message per task; each message makes the loader thread poll one task.
        loaderHandler.sendEmptyMessage(0);
    }

    private void putBitmapToMemory(String key,Bitmap bitmap){
        if(TextUtils.isEmpty(key))return;
        if(bitmap==null)return;
        memoryCache.put(key,bitmap);
    }

    private boolean writeBitmap(final Bitmap bitmap,final OutputStream out){
        if (bitmap==null)return false;
        bitmap.compress(compressFormat,100,out);
        return true;
    }

    /**
     * Looks up the disk entry by the key UiUtil.toKey derives from the path, the same derivation
     * DiskSaveThread writes with; returns null when the disk cache failed to open, the entry is
     * absent or an IOException occurs.
     */
    private Bitmap loadBitmapFromDisk(String url){
        Bitmap result = null;
        if(diskCache==null)return null;
        try{
            final String key = UiUtil.toKey(url);
            final DiskLruCache.Snapshot snapShot = diskCache.get(key);
            if(snapShot!=null){
                try{
                    result = BitmapFactory.decodeStream(snapShot.getInputStream(0));
                }finally {
                    // Closing in finally releases the snapshot even if decoding throws.
                    snapShot.close();
                }
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private void init(Context context){
        initMemoryCache();
        initDiskCache(context);
        // Handler() binds to the Looper of the thread running the constructor, so the first
        // getInstance call has to come from a thread with a Looper, normally the main thread;
        // every result is applied there.
        mainHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                LoadResult result = (LoadResult)msg.obj;
                final String key=result.key;
                final ImageView imageView = result.imageView;
                final Bitmap bitmap =result.bitmap;
                // The tag check drops stale results: if the view was reused and display was called
                // with another path, its tag no longer equals this key; a null view means the weak
                // reference was cleared.
                if(imageView!=null
                        && bitmap!=null
                        && !TextUtils.isEmpty(key)
                        && key.equals(imageView.getTag().toString())){
                    imageView.setImageBitmap(bitmap);
                }
            }
        };
        loaderThread=new Thread(){
            @Override
            public void run() {
                // Looper.prepare must precede creating loaderHandler, which binds to this thread's
                // Looper; Looper.loop then blocks here processing queue messages.
                Looper.prepare();
                loaderHandler  = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            // Blocks this thread until a load slot frees, so queued messages wait
                            // rather than starting more than ten tasks.
                            concurrentLoads.acquire();
                        } catch (InterruptedException ignored) {

                        }
                        LoadTask loadTask = pollTask();
                        if(loadTask!=null){
                            loadTask.executeOnExecutor(loadExecutor,loadTask.requestWidth,loadTask.requestHeight);
                        }
                    }
                };
                // Only after loaderHandler is assigned is a waiting addTask let through.
                threadReady.release();
                Looper.loop();
            }
        };
        loaderThread.start();
        taskQueue = new LinkedList<LoadTask>();
        concurrentLoads = new Semaphore(10);
    }

    private void initDiskCache(Context context){
        try{
            File cacheFile = UiUtil.getCacheDir(context,"images");
            if(!cacheFile.exists()){
                cacheFile.mkdirs();
            }
            // One value per entry (index 0), capped at 15 MiB; DiskLruCache discards stored
            // entries when the app version passed here differs from the one recorded.
            diskCache = DiskLruCache.open(cacheFile,UiUtil.getAppVersion(context),1,15*1024*1024);
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    private synchronized LoadTask pollTask(){
        // removeLast takes the newest request first, so the views asked for most recently load
        // ahead of older ones.
        return taskQueue.removeLast();
    }

    public void initMemoryCache(){
        if (memoryCache!=null){
            try {
                clearMemoryCache();
            }catch (Throwable e){

            }
        }
        // Budget in bytes, one eighth of the max heap; a 256 MiB heap gives 32 MiB.
        int cacheSize =(int) (Runtime.getRuntime().maxMemory()/8);
        memoryCache = new LruCache<String,Bitmap>(cacheSize){

            protected int bitmapSize(String key,Bitmap bitmap){
                // Bytes per bitmap as row stride times rows; a 1000x1000 ARGB_8888 bitmap counts
                // 4000*1000 = 4,000,000 against the budget.
                return bitmap==null?0:bitmap.getRowBytes()*bitmap.getHeight();
            }
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return bitmapSize(key,value);
            }
        };
    }

    public void display(String url,ImageView imageView,int requestWidth,int requestHeight){
        if(TextUtils.isEmpty(url) || imageView == null){
            throw new IllegalArgumentException("args may not be null");
        }
        // Each task carries its own requested width and height to the loader thread.
        imageView.setTag(url);
        // The memory cache key is the path itself, while disk entries use UiUtil.toKey of it.
        Bitmap bitmap = getBitmapFromMemory(url);
        if(bitmap==null){
            LoadTask task = new LoadTask(url,imageView);
            task.requestWidth=requestWidth;
            task.requestHeight=requestHeight;
            addTask(task);
        }else{
            // Even a memory hit goes through mainHandler, so the bitmap is set asynchronously on
            // the handler's thread, after the same tag check.
            LoadResult result =new LoadResult();
            result.bitmap=bitmap;
            result.imageView=imageView;
            result.key=url;
            Message message=Message.obtain();
            message.obj=result;
            mainHandler.sendMessage(message);
        }
    }

    public void clearMemoryCache(){
        if(memoryCache!=null){
            memoryCache.evictAll();
        }
    }

    /**
     * Used as a Runnable by diskExecutor; it is never started as its own thread.
     */
    class DiskSaveThread extends Thread{
        String url;
        Bitmap bitmap;

        public DiskSaveThread(String url,Bitmap bitmap){
            this.url=url;
            this.bitmap=bitmap;
        }
        @Override
        public void run() {
            if(diskCache==null)return;
            try{
                String key=UiUtil.toKey(this.url);
                DiskLruCache.Editor editor= null;
                // edit may return null when the entry is already being edited, in which case
                // nothing is written but the cache is still flushed.
                editor = diskCache.edit(key);
                if(editor!=null){
                    OutputStream out = editor.newOutputStream(0);
                    boolean written;
                    try{
                        written = writeBitmap(bitmap,out);
                    }finally {
                        out.close();
                    }
                    // Commit publishes the entry only when a bitmap was compressed; abort discards
                    // the partial file when the bitmap was null.
                    if(written){
                        editor.commit();
                    }else{
                        editor.abort();
                    }
                }
                diskCache.flush();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    public class LoadTask extends AsyncTask<Integer,Void,Bitmap>{
        private final String url;
        /**
         * Weak so a queued or running load does not keep a destroyed view alive; deliverBitmap may
         * then pass null, which the main handler skips.
         */
        private final WeakReference<ImageView> imageViewRef;
        int requestWidth;
        int requestHeight;

        public LoadTask(String url,ImageView target){
            if(target==null|| url==null){
                throw  new IllegalArgumentException("args may not be null");
            }
            this.url=url;
            this.imageViewRef = new WeakReference<ImageView>(target);
        }

        @Override
        protected Bitmap doInBackground(Integer... arg) {
            return loadInBackground(arg);
        }

        protected Bitmap loadInBackground(Integer... arg){
            // A disk hit skips both decoding and rewriting.
            Bitmap bitmap = loadBitmapFromDisk(this.url);
            if(bitmap==null){
                // arg[0] and arg[1] are the requestWidth and requestHeight passed by
                // executeOnExecutor.
                bitmap = decodeSampledBitmap(this.url,arg[0],arg[1]);
                diskExecutor.execute(new DiskSaveThread(this.url,bitmap));
            }
            // Returns the permit taken on the loader thread, letting it start the next queued
            // task.
            concurrentLoads.release();
            putBitmapToMemory(this.url,bitmap);
            // Reads back through the memory cache, so a null decode yields null.
            return getBitmapFromMemory(this.url);
        }

        /**
         * Empty hook called from onCancelled; subclasses may override it.
         */
        protected void onBitmapCancelled(Bitmap bitmap){

        }

        @Override
        protected void onCancelled(Bitmap bitmap) {
            onBitmapCancelled(bitmap);
        }

        protected void deliverBitmap(Bitmap bitmap){
            LoadResult result = new LoadResult();
            result.bitmap=bitmap;
            result.imageView = imageViewRef.get();
            result.key=this.url;
            Message msg =Message.obtain();
            msg.obj =result;
            mainHandler.sendMessage(msg);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            deliverBitmap(bitmap);
        }
    }

    private class LoadResult{
        ImageView imageView;
        Bitmap bitmap;
        String key;
    }
}
