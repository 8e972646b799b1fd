package com.seltaza.igas.entity;

public class UploadImageBean {
}
