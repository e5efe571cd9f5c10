/*
 * Plain holder for one update description: download URL, update status, change notes, version code
 * and name, APK size and checksum. Each field is exposed through a matching getter and setter with
 * no logic of its own.
 */
package com.welvoro.cdm.Myself.activity;

public class UpdateModel {
    /**
     * 版本下载地址
     */
    private String DownloadUrl;
    /**
     * 更新状态
     */
    private int UpdateStatus;
    /**
     * 更新内容
     */
    private String ModifyContent;
    /**
     * 版本号
     */
    private int VersionCode;
    /**
     * 版本名称
     */
    private String VersionName;
    /**
     * 软件大小
     */
    private int ApkSize;
    /**
     * 文件校验码
     */
    private String ApkMd5;

    /**
     * Accessors take lower-camel names but read and write the capitalized fields. Nothing is
     * validated, so a null URL or a zero size passes through unchanged.
     */
    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.DownloadUrl = downloadUrl;
    }

    public int getUpdateStatus() {
        return UpdateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.UpdateStatus = updateStatus;
    }

    public String getModifyContent() {
        return ModifyContent;
    }

    public void setModifyContent(String modifyContent) {
        this.ModifyContent = modifyContent;
    }

    public int getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(int versionCode) {
        this.VersionCode = versionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String versionName) {
        this.VersionName = versionName;
    }

    public int getApkSize() {
        return ApkSize;
    }

    public void setApkSize(int apkSize) {
        this.ApkSize = apkSize;
    }

    public String getApkMd5() {
        return ApkMd5;
    }

    public void setApkMd5(String apkMd5) {
        this.ApkMd5 = apkMd5;
    }

}
