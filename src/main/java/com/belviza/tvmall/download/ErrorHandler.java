/*
 * Handler on the given Looper that passes download errors to the worker's listener. A message
 * whose what is 1 carries the Throwable in obj.
 */
package com.belviza.tvmall.download;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ErrorHandler extends Handler {
    final DownloadWorker owner;

    ErrorHandler(DownloadWorker worker, Looper looper) {
        super(looper);
        owner = worker;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The error is skipped when the listener is null, and any other what code is
                // ignored.
                if (owner.listener != null)
                    owner.listener.onError((Throwable) msg.obj);
                break;
            default:
                break;
        }
    }
}
