/*
 * A service work order as text fields: id, archives code, type name, contact person, address,
 * content, state and creation time.
 */
package com.seltaza.igas.entity;

/** A service work order; state "0" in progress, "1" completed. */
public class WorkOrderBean {
    private String workOrderId;
    private String archivesCode;
    private String typeName;
    private String contactPerson;
    private String address;
    private String content;
    /**
     * Compared as text, so only exact strings match the known states; any other value fits
     * neither.
     */
    private String state;
    /**
     * Creation time as the text received; nothing here parses it.
     */
    private String createTime;

    public String getWorkOrderId() { return workOrderId; }
    public void setWorkOrderId(String workOrderId) { this.workOrderId = workOrderId; }
    public String getArchivesCode() { return archivesCode; }
    public void setArchivesCode(String archivesCode) { this.archivesCode = archivesCode; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public String getContactPerson() { return contactPerson; }
    public void setContactPerson(String contactPerson) { this.contactPerson = contactPerson; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
}
