/*
 * Runs one request through GenericTask and turns the answer into a code for an UpdateListener. 1
 * offers the update; 0 means there is none or it was put off; 2 means the request failed or came
 * back empty. checkUpdate stores the listener and sets updating, and report clears the flag before
 * calling back, so the listener may start another check at once.
 */
package com.belviza.tvmall.update;

import android.content.Context;

import com.belviza.request.ResponseListener;
import com.belviza.tvmall.config.ApiUrls;
import com.belviza.tvmall.engine.GenericTask;
import com.belviza.tvmall.entity.Update;
import com.belviza.util.SharedPrefs;

/**
 * Asks the server for a newer app version. An automatic check (not manual) keeps quiet about a
 * version the user put off with "later" in the update dialog until its remind time has passed.
 */
public class AppUpdateAgent implements ResponseListener<Object> {
    private final Context context;
    private final boolean manual;
    private boolean updating;
    private UpdateListener listener;

    public AppUpdateAgent(Context context) {
        this(context, false);
    }

    public AppUpdateAgent(Context context, boolean manual) {
        // Keeps the application context, so the agent never holds an activity.
        this.context = context.getApplicationContext();
        this.manual = manual;
    }

    public boolean isUpdating() {
        return updating;
    }

    public void checkUpdate(UpdateListener listener) {
        this.listener = listener;
        // Set before the request starts. Only report clears it, and every path of onSuccess and
        // onError reaches report.
        updating = true;
        GenericTask task = new GenericTask(context);
        task.getBuilder().setUrl(ApiUrls.getUpdateUrl());
        task.setType(Update.class).setListener(this).execute();
    }

    @Override
    public void onError(Exception error) {
        report(2, null);
    }

    @Override
    public void onSuccess(Object result) {
        Update update = (Update) result;
        if (update == null) {
            report(2, null);
        } else if (!update.isHasUpdate() || isPutOff(update)) {
            report(0, update);
        } else {
            report(1, update);
        }
    }

    private boolean isPutOff(Update update) {
        SharedPrefs prefs = new SharedPrefs(context, "UPDATE_INFO");
        // True only on an automatic check of a non-forced update whose versionCode matches the
        // stored next_version_code, while now is before remind_update_time. With nothing stored,
        // the default time 0 is always in the past, so nothing is put off.
        return !manual && !update.isForceUpdate()
                && prefs.getInt("next_version_code", -1) == update.getVersionCode()
                && System.currentTimeMillis() < prefs.getLong("remind_update_time", 0);
    }

    private void report(int result, Update update) {
        updating = false;
        if (listener != null) {
            listener.onUpdateResult(result, update);
        }
    }
}
