/*
 * Called by AppUpdateAgent. update is null exactly when result is 2.
 */
package com.belviza.tvmall.update;

import com.belviza.tvmall.entity.Update;

/**
 * Result of an app update check: 0 already the latest, 1 an update to offer, 2 the check failed.
 */
public interface UpdateListener {
    void onUpdateResult(int result, Update update);
}
