/*
 * Describes how one account type is entered: type holds an AccountType code, with a display name,
 * input placeholder, rank and cue words.
 */
package com.seltaza.igas.entity;

public class MctProductConfigBean {
    private String type;
    private String acctName;
    private String placeholder;
    /**
     * rank is a boxed Integer that stays null when unset, so sorting by it must allow for null.
     */
    private Integer rank;
    private String cueWords;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getAcctName() { return acctName; }
    public void setAcctName(String acctName) { this.acctName = acctName; }
    public String getPlaceholder() { return placeholder; }
    public void setPlaceholder(String placeholder) { this.placeholder = placeholder; }
    public Integer getRank() { return rank; }
    public void setRank(Integer rank) { this.rank = rank; }
    public String getCueWords() { return cueWords; }
    public void setCueWords(String cueWords) { this.cueWords = cueWords; }
}
