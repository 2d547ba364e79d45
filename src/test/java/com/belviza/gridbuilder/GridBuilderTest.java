/*
 * Robolectric tests that pack tiles with GridPacker and lay them out through GridBuilder into a
 * TvMallGridLayout. They check the grid's size, which views share a row or column, tile pixel
 * sizes, the focus zoom and click delivery. The w1920dp mdpi qualifiers give ScaleHelper a factor
 * of 1, as ScaleHelperTest shows, so the pixel sizes set on the builder appear unchanged.
 */
package com.belviza.gridbuilder;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.gridbuilder.listener.OnItemClickListener;
import com.belviza.gridbuilder.util.GridPacker;
import com.belviza.gridbuilder.widget.GridItemView;
import com.belviza.gridbuilder.widget.TvMallGridLayout;
import com.belviza.scaleview.ScaleHelper;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.belviza.gridbuilder.GridPackerTest.item;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w1920dp-h1080dp-land-mdpi")
public class GridBuilderTest {

    @Before
    public void setUp() {
        // Both are initialised for each test before the activity and the grid views are built.
        Fresco.initialize(RuntimeEnvironment.getApplication());
        ScaleHelper.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void packedTilesFillTheGridAndZoomOnFocus() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TvMallGridLayout grid = new TvMallGridLayout(activity);
        activity.setContentView(grid);
        GridItem big = item(2, 2), small1 = item(1, 1), small2 = item(1, 1), tall = item(3, 1), wide = item(1, 2);
        // GridPacker writes rows and columns into the items in place; GridPackerTest asserts the
        // resulting positions.
        List<GridItem> items = new GridPacker(Arrays.asList(big, small1, small2, tall, wide)).pack();
        final List<GridItem> clicked = new ArrayList<GridItem>();
        GridBuilder.create(activity, grid).setItemSize(380, 214).setSpacing(20).setMargins(60, 20, 20, 20)
                .setFocusScale(20, 20).setItems(items).setBackgroundVisibility(View.GONE)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(GridItem item, View view) {
                        clicked.add(item);
                    }
                }).build();
        // Lets posted layout work run before the grid is inspected.
        ShadowLooper.idleMainLooper();

        // There are five columns because wide starts at column 3 and spans two; the tiles take
        // rows 0 to 2, and the expected row count is one more than that.
        assertEquals(5, grid.getColumnCount());
        assertEquals(4, grid.getRowCount());
        List<GridItemView> row2 = grid.getRowViews(2);
        // Row 2 holds small1 and small2 below big, plus tall, which starts at row 0 and spans
        // three rows.
        assertEquals(Arrays.asList(small1, small2, tall), Arrays.asList(row2.get(0).getGridItem(),
                row2.get(1).getGridItem(), row2.get(2).getGridItem()));
        GridItemView bigView = grid.getColumnViews(0).get(0);
        assertEquals(big, bigView.getGridItem());
        // Two cells plus the spacing between them: 2 × 380 + 20 = 780 and 2 × 214 + 20 = 448.
        assertEquals(780, bigView.getWidth());
        assertEquals(448, bigView.getHeight());

        bigView.requestFocus();
        // Advances one second of looper time so the focus zoom has finished.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // With setFocusScale(20, 20) the 780 px tile is expected to scale to 820 px, 40 px wider.
        assertEquals(820f / 780, bigView.getScaleX(), 0.001f);
        bigView.performClick();
        assertEquals(Arrays.asList(big), clicked);
    }

    @Test
    public void rowsUnderAWideTileFromTheLeftCountSoTheBackgroundGoesBelowThem() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TvMallGridLayout grid = new TvMallGridLayout(activity);
        activity.setContentView(grid);
        GridItem wide = item(1, 2), below = item(1, 1), bottom = item(1, 1);
        // Nothing is packed here: below and bottom get column 1 and rows 1 and 2 by hand, and the
        // expected four rows is again one past the last occupied row.
        below.setRow(1);
        below.setColumn(1);
        bottom.setRow(2);
        bottom.setColumn(1);
        GridBuilder.create(activity, grid).setItems(Arrays.asList(wide, below, bottom)).build();
        assertEquals(4, grid.getRowCount());
    }
}
