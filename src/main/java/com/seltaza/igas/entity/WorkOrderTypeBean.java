package com.seltaza.igas.entity;

/** A work-order type the merchant takes; toString is what the type picker shows. */
public class WorkOrderTypeBean {
    private String code;
    private String name;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @Override
    public String toString() {
        return name;
    }
}
