package com.torlanex.jgimaiqu.entitys;

/**
 * The newest published app version: name and number, apk name, size, release notes (HTML) and download address.
 */
public class ApkUpdateInfoEntity {
    private String version;
    private Integer versionCode;
    private String apkName;
    private String apkSize;
    private String displayMessage;
    private String downloadURL;

    public String getVersion() {
        return version;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getApkName() {
        return apkName;
    }

    public String getApkSize() {
        return apkSize;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public String getDownloadURL() {
        return downloadURL;
    }
}
