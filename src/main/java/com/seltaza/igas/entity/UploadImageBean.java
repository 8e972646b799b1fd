package com.seltaza.igas.entity;

/** The upload answer: where the server keeps the picture. */
public class UploadImageBean {
    private String imageUrl;

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
}
