/*
 * Request body that AppConfig.fetchGlobalConfig fills with a document name and a version, then
 * hands to Gson, which turns those two fields into the posted JSON.
 */
package com.belviza.tvmall.config;

class ConfigBody {
    // transient keeps the owner out of the Gson request body
    final transient AppConfig appConfig;
    private String document;
    private String version;

    ConfigBody(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public String getDocument() {
        return document;
    }

    public String getVersion() {
        return version;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
