package com.seltaza.igas.entity;

import java.io.Serializable;

/**
 * A notice with a title, the fdesc text, a target URL and an icon URL; being Serializable it can
 * be put whole into a Bundle or Intent.
 */
public class SysNoticeBean implements Serializable {
    private String title;
    private String fdesc;
    private String targetUrl;
    private String iconUrl;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getFdesc() { return fdesc; }
    public void setFdesc(String fdesc) { this.fdesc = fdesc; }
    public String getTargetUrl() { return targetUrl; }
    public void setTargetUrl(String targetUrl) { this.targetUrl = targetUrl; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
}
