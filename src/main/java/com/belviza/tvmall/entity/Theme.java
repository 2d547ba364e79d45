/*
 * Groups the boot, home and shutdown page themes on top of what Timestamp carries. ThemeManager
 * receives it as the theme response. It null-checks the boot and shutdown parts before loading
 * their backgrounds, so any part may be absent.
 */
package com.belviza.tvmall.entity;

public class Theme extends Timestamp {

    private BootTheme bootpage;
    private HomeTheme homepage;
    private ShutdownTheme shutdown;

    public BootTheme getBootpage() {
        return bootpage;
    }

    public HomeTheme getHomepage() {
        return homepage;
    }

    public ShutdownTheme getShutdown() {
        return shutdown;
    }

    public void setBootpage(BootTheme bootpage) {
        this.bootpage = bootpage;
    }

    public void setHomepage(HomeTheme homepage) {
        this.homepage = homepage;
    }

    public void setShutdown(ShutdownTheme shutdown) {
        this.shutdown = shutdown;
    }

}
