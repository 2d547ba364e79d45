/*
 * One entry of the news lists. id is kept as a String for both types, so a caller reads its
 * meaning from type.
 */
package com.belviza.tvmall.entity;

/**
 * type 1: id is a grid item id (video); type 2: id is a subject id (topic). showTime in ms.
 */
public class NewsContent {

    private String id;
    private String title;
    private int type;
    private long showTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getShowTime() {
        return showTime;
    }
}
