/*
 * Plain JUnit tests of GridPacker. pack writes row and column into each GridItem and returns the
 * list, or null when there is nothing it could place. The static item helper is shared with
 * GridBuilderTest.
 */
package com.belviza.gridbuilder;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.gridbuilder.util.GridPacker;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class GridPackerTest {

    /**
     * rowSpec is the number of rows spanned and columnSpec the number of columns, in that argument
     * order.
     */
    static GridItem item(int rowSpec, int columnSpec) {
        GridItem item = new GridItem();
        item.setRowSpec(rowSpec);
        item.setColumnSpec(columnSpec);
        return item;
    }

    private static void assertAt(GridItem item, int row, int column) {
        assertEquals("row", row, item.getRow());
        assertEquals("column", column, item.getColumn());
    }

    @Test
    public void packsTilesColumnByColumnIntoThreeRows() {
        // Traced order: big fills rows 0–1 of columns 0–1, small1 and small2 take row 2 under it,
        // tall fills column 2 from top to bottom, and wide starts at column 3 and spans two
        // columns.
        GridItem big = item(2, 2), small1 = item(1, 1), small2 = item(1, 1), tall = item(3, 1), wide = item(1, 2);
        List<GridItem> items = Arrays.asList(big, small1, small2, tall, wide);
        assertEquals(items, new GridPacker(items).pack());
        assertAt(big, 0, 0);
        assertAt(small1, 2, 0);
        assertAt(small2, 2, 1);
        assertAt(tall, 0, 2);
        assertAt(wide, 0, 3);
    }

    @Test
    public void tooTallItemsKeepTheirPlaceAndNothingGivesNull() {
        // A rowSpec of 4 exceeds the three rows, so this item keeps its preset 5, 7 and does not
        // stop small from taking 0, 0.
        GridItem tooTall = item(4, 1);
        tooTall.setRow(5);
        tooTall.setColumn(7);
        GridItem small = item(1, 1);
        new GridPacker(Arrays.asList(tooTall, small)).pack();
        assertAt(tooTall, 5, 7);
        assertAt(small, 0, 0);
        // Returns null both for an empty list and when every item is too tall to place.
        assertNull(new GridPacker(new ArrayList<GridItem>()).pack());
        assertNull(new GridPacker(Arrays.asList(item(4, 2))).pack());
    }
}
