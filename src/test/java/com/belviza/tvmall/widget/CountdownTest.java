/*
 * Exercises the countdown widgets under Robolectric. TimerTextView is checked for three things: it
 * formats remaining milliseconds as hours:minutes:seconds, it switches to its ending text once no
 * time is left, and restarting it measures from the new start. WalletGridView is checked to render
 * coupon cards with a "剩余" time line, a "券号：" code line and a red time colour below two hours.
 * Every test runs with the default time zone forced to UTC, and the host zone is put back
 * afterwards.
 */
package com.belviza.tvmall.widget;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.belviza.scaleview.ScaleHelper;
import com.belviza.tvmall.entity.Coupon;
import com.belviza.tvmall.entity.Wallet;
import com.belviza.tvmall.manager.WalletManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.tvgoclub.tvmall.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w1920dp-h1080dp-land-mdpi")
public class CountdownTest {
    /**
     * Captured when the instance is built, before setUp changes the default; JUnit builds a fresh
     * instance per test, so tearDown always restores the host's zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // UTC makes any zone-dependent formatting in the widgets produce the same text on every
        // machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        ScaleHelper.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void timerShowsTheTimeLeftThenTheEndingText() {
        TimerTextView timer = new TimerTextView(RuntimeEnvironment.getApplication());
        // 3725500 ms is 3725.5 s, or 1 h 2 min 5.5 s; the expected "01:02:05" shows that the half
        // second is not rounded up.
        timer.startCountdown(3725500, false);
        timer.updateText();
        assertEquals("01:02:05", timer.getText().toString());

        TimerTextView ended = new TimerTextView(RuntimeEnvironment.getApplication());
        ended.setEndingText("over");
        // A negative remaining time of -1 ms already counts as finished, so the ending text
        // replaces the digits.
        ended.startCountdown(-1, false);
        ended.updateText();
        assertEquals("over", ended.getText().toString());
    }

    @Test
    public void aResetCountdownCountsFromItsOwnStart() throws Exception {
        TimerTextView timer = new TimerTextView(RuntimeEnvironment.getApplication());
        timer.startCountdown(60000, true);
        // Sleeping 1.1 s makes a stale start detectable. If the second start kept the first one's
        // start time, 3725.5 − 1.1 = 3724.4 s would display "01:02:04", so "01:02:05" proves the
        // clock was reset.
        Thread.sleep(1100);
        timer.startCountdown(3725500, true);
        timer.updateText();
        // Stopped after the text is read so that no timer keeps running past the test.
        timer.stopTimer();
        assertEquals("01:02:05", timer.getText().toString());
    }

    @Test
    public void walletCardsCountDownAndTurnRedUnderTwoHours() {
        Fresco.initialize(RuntimeEnvironment.getApplication());
        Gson gson = new Gson();
        // Puts a wallet with every field at its default into the WalletManager singleton; the
        // singleton keeps it beyond this test.
        WalletManager.getInstance().setWallet(gson.fromJson("{}", Wallet.class));
        // 10859000 ms is 3 h 0 min 59 s and 3659000 ms is 1 h 0 min 59 s, one either side of the 2
        // h (7200000 ms) line. The extra 59 s lets the seconds tick down without changing the hour
        // and minute the regexes pin.
        Coupon later = gson.fromJson("{\"code\":\"A1\",\"surplusTime\":10859000}", Coupon.class);
        Coupon soon = gson.fromJson("{\"code\":\"B2\",\"surplusTime\":3659000}", Coupon.class);
        Activity activity = Robolectric.setupActivity(Activity.class);
        WalletGridView grid = new WalletGridView(activity);
        grid.setData(Arrays.asList(later, soon));
        grid.setVisibility(View.VISIBLE);
        activity.setContentView(grid);
        // Runs the layout and posted work so the grid has created its two child cards.
        ShadowLooper.idleMainLooper();

        // The refresh is only scheduled, so the looper has to idle again before the time texts are
        // written.
        grid.scheduleTimerRefresh();
        ShadowLooper.idleMainLooper();
        TextView laterTime = (TextView) grid.getChildAt(0).findViewById(R.id.tv_grid_wallet_time);
        TextView soonTime = (TextView) grid.getChildAt(1).findViewById(R.id.tv_grid_wallet_time);
        assertTrue(laterTime.getText().toString().matches("剩余 03:00:\\d\\d"));
        assertTrue(soonTime.getText().toString().matches("剩余 01:00:\\d\\d"));
        assertEquals("券号：B2", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_grid_wallet_code)).getText().toString());
        // The red resource must be on the 1-hour card only, and the 3-hour card keeps a different
        // colour.
        int red = activity.getResources().getColor(R.color.c_ff0038);
        assertEquals(red, soonTime.getCurrentTextColor());
        assertNotEquals(red, laterTime.getCurrentTextColor());
    }
}
