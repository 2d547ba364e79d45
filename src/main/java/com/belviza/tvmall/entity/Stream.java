/*
 * One playable source: a definition label, an int rate value and its link. It is read-only and
 * Serializable.
 */
package com.belviza.tvmall.entity;

import java.io.Serializable;

public class Stream implements Serializable {

    private String definition;
    private int rateValue;
    private String link;

    public String getDefinition() {
        return definition;
    }

    public int getRateValue() {
        return rateValue;
    }

    public String getLink() {
        return link;
    }
}
