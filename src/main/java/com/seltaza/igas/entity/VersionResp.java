package com.seltaza.igas.entity;

import java.io.Serializable;

/**
 * Holds a version name, the isupdate flag as text, a download URL and content text; Serializable,
 * so it can be passed whole between components.
 */
public class VersionResp implements Serializable {
    private String versionName;
    private String isupdate;
    private String downloadUrl;
    private String content;

    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public String getIsupdate() { return isupdate; }
    public void setIsupdate(String isupdate) { this.isupdate = isupdate; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
