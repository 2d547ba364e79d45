/*
 * Posts work to the UI thread from any thread.
 */
package com.belviza.tvmall.callback;

import android.os.Handler;
import android.os.Looper;

class MainHandler extends Handler {

    public MainHandler() {
        super(Looper.getMainLooper());
    }

}
