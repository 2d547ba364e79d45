/*
 * Holds a tab label; the name can be set.
 */
package com.belviza.tvmall.entity;

public class Tab {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
