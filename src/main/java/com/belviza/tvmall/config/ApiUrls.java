package com.belviza.tvmall.config;

/**
 * Fixed endpoint strings that all share one host and the tvmall/api/v1 path prefix. Moving the
 * service means editing every method. The config endpoint is used by AppConfig.fetchGlobalConfig.
 */
public class ApiUrls {

    public static String getThemeUrl() {
        return "http://api.mall.example/tvmall/api/v1/theme";
    }

    public static String getUpdateUrl() {
        return "http://api.mall.example/tvmall/api/v1/update";
    }

    public static String getHomepageUrl() {
        return "http://api.mall.example/tvmall/api/v1/homepage";
    }

    public static String getNewsUrl() {
        return "http://api.mall.example/tvmall/api/v1/news";
    }

    public static String getLunboUrl() {
        return "http://api.mall.example/tvmall/api/v1/lunbo";
    }

    public static String getPlayUrl() {
        return "http://api.mall.example/tvmall/api/v1/playUrl";
    }

    public static String getConfigUrl() {
        return "http://api.mall.example/tvmall/api/v1/config";
    }

    public static String getPluginUrl() {
        return "http://api.mall.example/tvmall/api/v1/plugin";
    }

    public static String getDrawUrl() {
        return "http://api.mall.example/tvmall/api/v1/draw";
    }

    public static String getFinishDrawUrl() {
        return "http://api.mall.example/tvmall/api/v1/finishdraw";
    }

    public static String getBannerUrl() {
        return "http://api.mall.example/tvmall/api/v1/banner";
    }

    public static String getWalletUrl() {
        return "http://api.mall.example/tvmall/api/v1/wallet";
    }
}
