package com.seltaza.igas.entity;

import java.util.List;

/**
 * Wraps the list of MctProductConfigBean entries under a single data field.
 */
public class MctProductConfigResp {
    private List<MctProductConfigBean> data;

    public List<MctProductConfigBean> getData() { return data; }
    public void setData(List<MctProductConfigBean> data) { this.data = data; }
}
