/*
 * Settings for the home page theme: a background string and a flag, both plain mutable fields with
 * no validation.
 */
package com.belviza.tvmall.entity;

public class HomeTheme {

    private String background;
    private boolean useLocal;


    public String getBackground() {
        return background;
    }

    public boolean isUseLocal() {
        return useLocal;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setUseLocal(boolean useLocal) {
        this.useLocal = useLocal;
    }
}
