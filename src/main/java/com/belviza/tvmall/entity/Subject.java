/*
 * A topic: its id, poster image URL and the grid items it lists. A NewsContent of type 2 points to
 * one by this id.
 */
package com.belviza.tvmall.entity;

import com.belviza.gridbuilder.entity.GridItem;

import java.io.Serializable;
import java.util.List;

public class Subject implements Serializable {

    private String id;
    private String posterUrl;
    private List<GridItem> items;

    public String getId() {
        return id;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public List<GridItem> getItems() {
        return items;
    }
}
