/*
 * Drives a HorizontalScrollGridView holding five tabs with D-pad keys. setUp builds the strip from
 * attributes, places it in a 600-wide vertical layout above a focusable spare view, and keeps its
 * inner GridView. Every key is sent to that GridView, followed by a second of looper time. The
 * tests check three things: the ends of the strip hold the key and the selection, the selection
 * survives focus leaving as an activated item, and the shadow image follows the focused item and
 * hides when focus goes. A last test checks that ShadowManager.hideAll leaves alone a shadow that
 * has been detached.
 */
package com.belviza.tvmall.widget;

import android.app.Activity;
import android.app.Application;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.belviza.scaleview.ScaleHelper;
import com.belviza.tvmall.adapter.TabAdapter;
import com.belviza.tvmall.entity.Tab;
import com.belviza.tvmall.shadow.ShadowImageView;
import com.belviza.tvmall.shadow.ShadowManager;
import com.tvgoclub.tvmall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w1920dp-h1080dp-land-mdpi")
public class HorizontalScrollGridViewTest {
    private HorizontalScrollGridView strip;
    private GridView grid;
    private View elsewhere;

    @Before
    public void setUp() {
        ScaleHelper.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The two attributes give the strip its item width and the drawable for the shadow that
        // the second test finds by id.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.item_width, "200px")
                .addAttribute(R.attr.item_background_shadow, "@drawable/selector_item_widgets")
                .build();
        strip = new HorizontalScrollGridView(activity, attrs);
        List<Tab> tabs = new ArrayList<Tab>();
        for (int i = 0; i < 5; i++) {
            Tab tab = new Tab();
            tab.setName("tab" + i);
            tabs.add(tab);
        }
        strip.setAdapter(new TabAdapter(activity, tabs));
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(strip, new LinearLayout.LayoutParams(600, LinearLayout.LayoutParams.WRAP_CONTENT));
        elsewhere = new View(activity);
        // The strip's only sibling must be focusable so that requestFocus on it can pull focus out
        // of the strip.
        elsewhere.setFocusable(true);
        root.addView(elsewhere, new LinearLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        // The inner GridView receives the key events, while the strip reports the selection.
        grid = strip.getGridView();
        idle();
    }

    /**
     * Advances the looper clock by one second and runs everything due, so delayed posts and short
     * animations after a key or focus change have finished before assertions.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * A full down and up pair is sent, but only the result of the down event is returned, because
     * that is where the grid decides whether it consumes the key.
     */
    private boolean press(int keyCode) {
        boolean consumed = grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
        return consumed;
    }

    @Test
    public void stopsAtItsEndsAndKeepsTheSelection() {
        assertTrue(grid.requestFocus());
        idle();
        // Left on item 0 is still consumed, which keeps the key from moving focus out of the
        // strip, and the selection stays at 0.
        assertTrue(press(KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(0, strip.getSelectedPosition());
        // Four rights walk the selection from 0 to 4, the last of the five tabs.
        for (int i = 0; i < 4; i++) {
            press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertEquals(4, strip.getSelectedPosition());
        // Right on the last item behaves like left on the first: it is consumed and the selection
        // stays at 4.
        assertTrue(press(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(4, strip.getSelectedPosition());
        press(KeyEvent.KEYCODE_DPAD_LEFT);

        // With focus gone, the adapter still reports item 3, and only that child carries the
        // activated state that marks it.
        elsewhere.requestFocus();
        idle();
        assertEquals(3, strip.getAdapter().getSelectedPosition());
        assertTrue(grid.getChildAt(3).isActivated());
        assertFalse(grid.getChildAt(4).isActivated());
    }

    @Test
    public void shadowMovesOntoTheFocusedItemAndHidesWhenFocusLeaves() {
        ShadowImageView shadow = (ShadowImageView) strip.findViewById(R.id.iv_background_shadow);
        grid.requestFocus();
        idle();
        // Two rights move focus from item 0 to item 2, so the shadow has to have moved away from
        // its start.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        View selected = grid.getSelectedView();
        assertEquals(View.VISIBLE, shadow.getVisibility());
        // Position within half a pixel, equal size and a scale of 1 together mean the shadow
        // covers the focused item exactly.
        assertEquals(selected.getX(), shadow.getTranslationX(), 0.5f);
        assertEquals(selected.getWidth(), shadow.getLayoutParams().width);
        assertEquals(selected.getHeight(), shadow.getLayoutParams().height);
        assertEquals(1f, shadow.getScaleX(), 0f);

        elsewhere.requestFocus();
        idle();
        assertEquals(View.INVISIBLE, shadow.getVisibility());
    }

    @Test
    public void aShadowMadeInCodeIsNoLongerHiddenOnceRemoved() {
        // This shadow is made in code with auto-hide, unlike the one the strip creates from its
        // attribute. Being attached and then removed before hideAll, it must stay VISIBLE, which
        // shows that a detached shadow is no longer hidden.
        ShadowImageView shadow = new ShadowImageView(grid.getContext());
        shadow.setIsAutoHide(true);
        LinearLayout root = (LinearLayout) strip.getParent();
        root.addView(shadow);
        root.removeView(shadow);
        ShadowManager.getInstance().hideAll();
        assertEquals(View.VISIBLE, shadow.getVisibility());
    }
}
