/*
 * Checks that ScaleHelper maps design pixels from a 1920-wide layout onto the configured screen,
 * and that views inflated from layouts come out already scaled. initOn switches the Robolectric
 * qualifiers first and then runs init again, so each init sees the new screen.
 */
package com.belviza.scaleview;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tvgoclub.tvmall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScaleHelperTest {

    private ScaleHelper initOn(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        ScaleHelper.init(RuntimeEnvironment.getApplication());
        return ScaleHelper.getInstance();
    }

    @Test
    public void designPixelsFollowTheScreenWidth() {
        ScaleHelper helper = initOn("w1280dp-h720dp-land-mdpi");
        // On a 1280 screen the factor is 1280 / 1920 = 2/3. 380 × 2/3 = 253.3 gives 253, and 32 ×
        // 2/3 = 21.3 gives 21, so these cases drop the fraction.
        assertEquals(1280, helper.scaleWidth(1920));
        assertEquals(253, helper.scaleWidth(380));
        // Heights use the same 2/3 here, so 1080 becomes 720.
        assertEquals(720, helper.scaleHeight(1080));
        assertEquals(21, helper.scaleTextSize(32));

        // At 1920 wide the factor is 1 and values pass through unchanged.
        helper = initOn("w1920dp-h1080dp-land-mdpi");
        assertEquals(380, helper.scaleWidth(380));
        assertEquals(214, helper.scaleHeight(214));
    }

    @Test
    public void scaleLayoutsScaleTheirXmlSizesOnce() {
        initOn("w1280dp-h720dp-land-mdpi");
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        View item = LayoutInflater.from(context).inflate(R.layout.item_grid_tab, parent, false);
        TextView name = (TextView) item.findViewById(R.id.tv_tab_name);
        // Sizes read straight after inflation are already scaled for 1280; calling scaleView
        // afterwards must leave the text size at 24, so nothing is scaled twice.
        assertEquals(53, name.getLayoutParams().height);
        assertEquals(24f, name.getTextSize(), 0.01f);
        ScaleHelper.getInstance().scaleView(name);
        assertEquals(24f, name.getTextSize(), 0.01f);
    }
}
