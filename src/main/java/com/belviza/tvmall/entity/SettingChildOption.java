/*
 * Holds one named option under a settings entry; the name can be set.
 */
package com.belviza.tvmall.entity;

public class SettingChildOption {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
