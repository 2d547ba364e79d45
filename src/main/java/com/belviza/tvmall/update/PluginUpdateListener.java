/*
 * Implemented by callers of PluginUpdateAgent. update is null whenever result is 2.
 */
package com.belviza.tvmall.update;

import com.plugin.framework.updater.PluginUpdateInfo;

/**
 * Result of a plugin update check: 0 already the latest, 1 an update to download, 2 the check
 * failed.
 */
public interface PluginUpdateListener {
    void onPluginUpdateResult(int result, PluginUpdateInfo update);
}
