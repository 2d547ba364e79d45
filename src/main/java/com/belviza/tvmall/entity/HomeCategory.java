/*
 * One section of the home document: a name, a phone value and the grid items it shows, all read
 * from the server.
 */
package com.belviza.tvmall.entity;

import com.belviza.gridbuilder.entity.GridItem;

import java.util.List;

public class HomeCategory {

    private String name;
    private String phone;
    private List<GridItem> items;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public List<GridItem> getItems() {
        return items;
    }
}
