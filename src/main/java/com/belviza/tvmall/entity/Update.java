/*
 * The answer to the app update check, read by AppUpdateAgent. hasUpdate and forceUpdate decide the
 * result code, versionCode ties a put-off to one version, and the other fields describe the
 * package to fetch.
 */
package com.belviza.tvmall.entity;

public class Update {

    private boolean hasUpdate;
    /**
     * When true, AppUpdateAgent offers the update even if the user put this version off.
     */
    private boolean forceUpdate;
    private int versionCode;
    private String versionName;
    private String message;
    private String url;
    /**
     * The expected checksum and byte size of the file at url. fileSize is a long, so a package
     * over 2 GB still fits.
     */
    private String fileMd5;
    private long fileSize;

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
