package com.belviza.tvmall.config;

/**
 * Endpoint strings that all share one host and the tvmall/api/v1 path prefix. The host is read
 * from the system property "tvmall.api.host" (host[:port]) and defaults to api.mall.example.
 * The config endpoint is used by AppConfig.fetchGlobalConfig.
 */
public class ApiUrls {

    public static final String HOST_PROPERTY = "tvmall.api.host";

    private static String url(String name) {
        return "http://" + System.getProperty(HOST_PROPERTY, "api.mall.example") + "/tvmall/api/v1/" + name;
    }

    public static String getThemeUrl() {
        return url("theme");
    }

    public static String getUpdateUrl() {
        return url("update");
    }

    public static String getHomepageUrl() {
        return url("homepage");
    }

    public static String getNewsUrl() {
        return url("news");
    }

    public static String getLunboUrl() {
        return url("lunbo");
    }

    public static String getPlayUrl() {
        return url("playUrl");
    }

    public static String getConfigUrl() {
        return url("config");
    }

    public static String getPluginUrl() {
        return url("plugin");
    }

    public static String getDrawUrl() {
        return url("draw");
    }

    public static String getFinishDrawUrl() {
        return url("finishdraw");
    }

    public static String getBannerUrl() {
        return url("banner");
    }

    public static String getWalletUrl() {
        return url("wallet");
    }
}
