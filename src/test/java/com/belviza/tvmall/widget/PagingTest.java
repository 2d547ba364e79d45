/*
 * Checks that page changes are reported with a direction. Two cases are covered: the directions
 * passed on by a CirclePageIndicator wrapped around a plain ViewPager, and those sent by
 * TvMailViewPager, which also stops paging from the keys once locked. withPages gives either pager
 * a four-page adapter of empty FrameLayouts and makes the pager the activity's content. Each
 * listener appends a string to directions, and the whole list is compared afterwards, so both the
 * order and the number of callbacks count.
 */
package com.belviza.tvmall.widget;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belviza.tvmall.e.PageChangeAdapter;
import com.belviza.tvmall.e.ScrollPageListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagingTest {
    /**
     * Starts empty in every test because JUnit creates a new instance per test method.
     */
    private final List<String> directions = new ArrayList<String>();

    /**
     * The generic return type hands back the exact pager subclass passed in, so TvMailViewPager
     * methods stay callable without a cast.
     */
    private static <P extends ViewPager> P withPages(P pager, Activity activity) {
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so a view matches its key object
                // only by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new FrameLayout(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        activity.setContentView(pager);
        return pager;
    }

    @Test
    public void indicatorHandsOnThePageDirection() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ViewPager pager = withPages(new ViewPager(activity), activity);
        CirclePageIndicator indicator = new CirclePageIndicator(activity);
        // The listener goes to the indicator rather than the pager, and setViewPager comes
        // afterwards, so the indicator is what forwards the page changes.
        indicator.setOnPageChangeListener(new PageChangeAdapter() {
            @Override
            public void onPageDirectionChanged(int position, int direction, int lastPosition) {
                directions.add(position + ":" + direction + ":" + lastPosition);
            }
        });
        indicator.setViewPager(pager);
        // Going 0 to 2 gives "2:0:0" and then 2 to 1 gives "1:1:2". The result fixes direction 0
        // as a move to a higher index and 1 as a move to a lower one, with lastPosition as the
        // page left.
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(1, false);
        assertEquals("[2:0:0, 1:1:2]", directions.toString());
    }

    @Test
    public void launcherPagerReportsDirectionAndStopsPagingWhenLocked() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TvMailViewPager pager = withPages(new TvMailViewPager(activity), activity);
        pager.setOnPageChangeListener(new ScrollPageListener() {
            @Override
            public void onPageDirectionChanged(int position, int pageDirection, int lastPosition) {
                directions.add(position + ":" + pageDirection);
            }
        });
        // The same ACTION_DOWN event is reused for both attempts, so only the lock differs between
        // them.
        KeyEvent right = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Right moves from page 0 to page 1, which adds the single "1:0" entry.
        assertTrue(pager.executeKeyEvent(right));
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        pager.setCanScroll(false);
        // Once locked, the key is reported as not handled, the page stays 1 and no second
        // direction is recorded, so the list still holds one entry.
        assertFalse(pager.executeKeyEvent(right));
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("[1:0]", directions.toString());
    }
}
