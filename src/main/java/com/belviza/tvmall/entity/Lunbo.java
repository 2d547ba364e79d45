/*
 * Holds the carousel list as parsed from the server. It has no setters, so its values come only
 * from parsing.
 */
package com.belviza.tvmall.entity;

import java.util.ArrayList;

/**
 * The ids of a lunbo (carousel) list, played in turn; startTime is the seek of the first, in ms.
 */
public class Lunbo {

    private ArrayList<Integer> items;
    private int startTime;

    public ArrayList<Integer> getItems() {
        return items;
    }

    public int getStartTime() {
        return startTime;
    }
}
