/*
 * Holds one branch: id, name and a Boolean check flag.
 */
package com.renvaria.beans;

public class BranchBean {
    private String BranchID;
    private String BranchName;
    /**
     * Boxed and null until setIscheck is called, so unboxing it early throws NullPointerException.
     */
    private Boolean ischeck;

    public String getBranchID() {
        return BranchID;
    }

    public void setBranchID(String BranchID) {
        this.BranchID = BranchID;
    }

    public Boolean getIscheck() {
        return ischeck;
    }

    public void setIscheck(Boolean ischeck) {
        this.ischeck = ischeck;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String BranchName) {
        this.BranchName = BranchName;
    }
}
