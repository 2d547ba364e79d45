/*
 * Page handler for the launcher's view pager that runs when the page direction changes. It shows
 * the new page's fragment, hides every other one, and prepares or releases the first fragment. It
 * then moves focus, the tab grid selection and the phone display to the new position.
 */
package com.belviza.tvmall.activity;

import com.belviza.tvmall.fragment.ViewPagerFragment;
import com.belviza.tvmall.e.ScrollPageListener;

class LauncherPageChangeListener extends ScrollPageListener {

    final LauncherActivity activity;

    LauncherPageChangeListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageDirectionChanged(int position, int column, int direction) {
        if (position >= 0 && position < activity.fragments.size()) {
            if(activity.fragments.get(position) != null) {
                activity.fragments.get(position).onShow();
            }
        }

        // Null entries in fragments are skipped when hiding.
        for (int i = 0; i < activity.fragments.size(); i++) {
            if (i != position && activity.fragments.get(i) != null) {
                activity.fragments.get(i).onHide();
            }
        }

        // Fragment 0 is prepared only while it is the current page and released otherwise, so
        // moving to page 2 calls onRelease on fragment 0.
        if (position == 0) {
            activity.fragments.get(0).onPrepare();
        } else {
            activity.fragments.get(0).onRelease();
        }

        activity.updateFragmentFocus(position);

        ((ViewPagerFragment) activity.fragments.get(position)).moveFocusColumn(column, 0, 0);
        activity.tabGrid.setSelection(position);

        activity.showPhone(position);
    }
}
