package com.belviza.tvmall.entity;

public class PluginUpdate {

    private boolean hasUpdate;
    private int versionCode;
    private String versionName;
    private String path;
    private String apkMd5;
    private long size;

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPath() {
        return path;
    }

    public String getApkMd5() {
        return apkMd5;
    }

    public long getSize() {
        return size;
    }
}
