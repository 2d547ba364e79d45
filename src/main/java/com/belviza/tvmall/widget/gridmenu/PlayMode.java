/*
 * Three play modes, each with an int code; GridMenuView drops play or pause only for LIVE.
 */
package com.belviza.tvmall.widget.gridmenu;

public enum PlayMode {
    LIVE(0),

    DIANBO(1),

    LUNBO(2);

    private int code;

    PlayMode(int code) {
        this.code = code;
    }
}
