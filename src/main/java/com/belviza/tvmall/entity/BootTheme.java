/*
 * Settings for the boot screen theme: a background string and a flag. ThemeManager.applyTheme
 * passes this background to loadBootImage.
 */
package com.belviza.tvmall.entity;

public class BootTheme{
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
