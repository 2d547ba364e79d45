/*
 * The home document: its category sections, plus the version string inherited from Timestamp.
 */
package com.belviza.tvmall.entity;

import java.util.List;

public class HomePage extends Timestamp {

    private List<HomeCategory> category;

    public List<HomeCategory> getCategory() {
        return category;
    }
}
