/*
 * Lazily created process-wide singleton that holds the pause and resume listener that each
 * TypicalSlideBaseActivity reads in onCreate. getInstance uses double-checked locking on a
 * volatile field, so concurrent first calls build only one instance.
 */
package com.selnevo.typicalslideview.base;

public class TypicalSlideManager{
    private static volatile TypicalSlideManager instance = null;
    private TypicalSlideBaseActivity.OnTypicalSlideBaseActivityListener onTypicalSlideBaseActivityListener;

    public static TypicalSlideManager getInstance() {
        if (instance == null) {
            synchronized (TypicalSlideManager.class){
                if(instance == null){
                    instance = new TypicalSlideManager();
                }
            }
        }
        return instance;
    }

    public TypicalSlideBaseActivity.OnTypicalSlideBaseActivityListener getOnTypicalSlideBaseActivityListener() {
        return onTypicalSlideBaseActivityListener;
    }

    /**
     * Replaces any earlier listener. Passing null turns forwarding off for activities created
     * afterwards.
     */
    public void initTypicalSlideManager(TypicalSlideBaseActivity.OnTypicalSlideBaseActivityListener onTypicalSlideBaseActivityListener){
        this.onTypicalSlideBaseActivityListener = onTypicalSlideBaseActivityListener;
    }
}
