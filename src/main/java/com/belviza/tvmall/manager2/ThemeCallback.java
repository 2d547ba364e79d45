/*
 * Passes the theme response to ThemeManager.applyTheme. Request errors are ignored, leaving the
 * stored boot image URL and shutdown bitmap unchanged.
 */
package com.belviza.tvmall.manager2;

import com.belviza.request.ResponseListener;
import com.belviza.tvmall.entity.Theme;

class ThemeCallback implements ResponseListener<Object> {

    final ThemeManager themeManager;

    ThemeCallback(ThemeManager themeManager) {
        this.themeManager = themeManager;
    }

    @Override
    public void onSuccess(Object response) {
        // The response is cast to Theme, matching the Theme.class type set in loadTheme. A null
        // response still reaches applyTheme, which then clears the boot image URL.
        themeManager.applyTheme((Theme)response);
    }

    @Override
    public void onError(Exception ex) {

    }
}
