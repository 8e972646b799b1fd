package com.seltaza.igas.entity;

/**
 * Holds a flag and a URL, both text, with no logic linking the two.
 */
public class ReserveResp {
    private String flag;
    private String url;

    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
