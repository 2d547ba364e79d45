/*
 * Keeps one process-wide list of activities so they can all be closed together. Activities join
 * the list through addActivity and leave it through removeActivity, and finishAll calls finish on
 * each one still listed and on its parent if it has one. The list has no locking.
 */
package com.belviza.activity;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public final class ActivityStack {

    private static ActivityStack instance = new ActivityStack();

    private final List<Activity> activities = new LinkedList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activity == null) throw new IllegalStateException("Activity instance is null.");
        activities.add(activity);
    }

    public void finishAll() {
        // Entries are not removed here. The list shrinks only through removeActivity, so a
        // finished activity stays listed until that call is made.
        for (Activity activity : activities) {
            if (activity.getParent() != null)
                activity.getParent().finish();
            activity.finish();
        }
    }

    public void removeActivity(Activity activity) {
        if (activity == null) throw new IllegalStateException("Activity instance is null.");
        activities.remove(activity);
    }
}
