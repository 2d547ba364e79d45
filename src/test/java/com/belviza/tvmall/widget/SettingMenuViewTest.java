/*
 * Drives a SettingMenuView with three parent settings and their child options. The wheel shows the
 * parents, and the GridView shows the children of whichever parent the wheel is on. Up and down
 * keys sent to the grid move the wheel and replace the grid's options. Clicking an option calls
 * the listener with the parent index, child index and option.
 */
package com.belviza.tvmall.widget;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;
import android.widget.GridView;

import com.belviza.scaleview.ScaleHelper;
import com.belviza.tvmall.entity.SettingChildOption;
import com.belviza.tvmall.widget.wheel.WheelView;
import com.tvgoclub.tvmall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w1920dp-h1080dp-land-mdpi")
public class SettingMenuViewTest {

    @Test
    public void wheelAndOptionRowFollowTheKeys() {
        ScaleHelper.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        SettingMenuView menu = new SettingMenuView(activity);
        // final so the anonymous listener can append to it; each entry is "parent:child:name".
        final List<String> chosen = new ArrayList<String>();
        menu.setOnItemClickListener(new OnChildOptionSelectedListener() {
            @Override
            public void onChildOptionSelected(int parent, int child, SettingChildOption option) {
                chosen.add(parent + ":" + child + ":" + option.getName());
            }
        });
        menu.setOnItemChangeListener(new PositionMapper() {
            @Override
            public int mapPosition(int position) {
                return 0;
            }
        });
        // The last argument picks the parent the wheel starts on: index 1, whose three options
        // fill the grid.
        menu.setOptions(new String[]{"画面", "清晰度", "模式"},
                new String[][]{{"原始", "全屏"}, {"标清", "高清", "超清"}, {"精彩", "从头"}}, 1);
        activity.setContentView(menu);
        ShadowLooper.idleMainLooper();
        WheelView wheel = (WheelView) menu.findViewById(R.id.wv_setting_menu);
        GridView grid = (GridView) menu.findViewById(R.id.gv_setting_menu);
        assertEquals(1, wheel.getCurrentItem());
        assertEquals(3, grid.getAdapter().getCount());
        // Three options give three columns and a width of 900, which is 300 per column here.
        assertEquals(3, grid.getNumColumns());
        assertEquals(900, grid.getLayoutParams().width);
        assertTrue(grid.requestFocus());

        // Two downs starting from parent 1 end on parent 2, the last one, and the grid is not
        // expected to take the key as a move to another cell.
        assertTrue(grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        assertTrue(grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        ShadowLooper.idleMainLooper();
        assertEquals(2, wheel.getCurrentItem());
        // Parent 2's options replace parent 1's, so the grid drops from three items to two.
        assertEquals("从头", ((SettingChildOption) grid.getAdapter().getItem(1)).getName());
        assertEquals(2, grid.getAdapter().getCount());

        // Clicking child 1 while on parent 2 reports 2, 1 and that option's name.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("[2:1:从头]", chosen.toString());

        grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        // Three ups from parent 2 end on parent 0. The last up is still consumed although it
        // arrives at or past the top.
        assertTrue(grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
        ShadowLooper.idleMainLooper();
        assertEquals(0, wheel.getCurrentItem());
        // Parent 0's second option, "全屏", now sits at grid index 1.
        assertEquals("全屏", ((SettingChildOption) grid.getAdapter().getItem(1)).getName());
    }
}
