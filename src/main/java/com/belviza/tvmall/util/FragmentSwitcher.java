/*
 * A lazily created singleton with no state. switchFragment moves a fragment into a container of a
 * given manager.
 */
package com.belviza.tvmall.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Moves the one player fragment between the screens' containers. A fragment can't change its
 * container while a manager still holds it, so it leaves its old manager first.
 */
public class FragmentSwitcher {
    private static FragmentSwitcher instance;

    public static FragmentSwitcher getInstance() {
        if (instance == null) {
            instance = new FragmentSwitcher();
        }
        return instance;
    }

    /**
     * The fragment is added under its class name as tag.
     */
    public void switchFragment(int containerId, Fragment fragment, FragmentManager manager) {
        FragmentManager oldManager = fragment.getFragmentManager();
        // Nothing to do when the fragment already sits in this container of this manager and isn't
        // being removed.
        if (oldManager == manager && fragment.getId() == containerId && !fragment.isRemoving()) {
            return;
        }
        if (oldManager != null) {
            // commitNow removes the fragment synchronously, so it has left the old manager before
            // the replace is queued; a plain commit would still be pending then. Both commits
            // allow state loss, so a switch after the state is saved doesn't throw.
            oldManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
        manager.beginTransaction().replace(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }
}
