package com.seltaza.igas.entity;

/**
 * Holds a staff member's profile: head image URL, job number, name, and gender and organization as
 * CodeDesc pairs of a code and its description.
 */
public class StaffInfoBean {
    private String headImgUrl;
    private String jobNumber;
    private String name;
    /**
     * Nested CodeDesc values are null until set, so reading their description needs a null check
     * first.
     */
    private CodeDesc gender;
    private CodeDesc orgnization;

    public String getHeadImgUrl() { return headImgUrl; }
    public void setHeadImgUrl(String headImgUrl) { this.headImgUrl = headImgUrl; }
    public String getJobNumber() { return jobNumber; }
    public void setJobNumber(String jobNumber) { this.jobNumber = jobNumber; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public CodeDesc getGender() { return gender; }
    public void setGender(CodeDesc gender) { this.gender = gender; }
    public CodeDesc getOrgnization() { return orgnization; }
    public void setOrgnization(CodeDesc orgnization) { this.orgnization = orgnization; }

    /** A coded value with its text, e.g. gender or organisation. */
    public static class CodeDesc {
        private String code;
        private String description;

        public String getCode() { return code; }
        public void setCode(String code) { this.code = code; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
    }
}
