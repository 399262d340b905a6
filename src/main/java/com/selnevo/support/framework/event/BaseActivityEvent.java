/*
 * An event object that carries the Context it was created with and returns it through getContext.
 */
package com.selnevo.support.framework.event;

import android.content.Context;

public class BaseActivityEvent {

    private Context context;

    public BaseActivityEvent(Context context) {
        this.context = context;
    }

    public Context getContext() {
      return this.context;
    }
}
