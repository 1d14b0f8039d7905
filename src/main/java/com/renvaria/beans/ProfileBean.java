/*
 * Holds a guest's profile as text: ids, name, mobile, corporate details, gender, designation,
 * branch, employee id, card number and expiry, and status values. Every field is a String that
 * starts as null, and each getter returns exactly what its setter stored. Flags such as
 * IsCardValidated, IsActive and approval_Required are text, not booleans, so callers compare the
 * strings themselves. Some fields are declared after their accessors, which Java allows.
 */
package com.renvaria.beans;

public class ProfileBean {

    private String GuestID;

    private String GuestName;

    private String Mobile;

    /**
     * The corporate name kept here is independent of CorporateID; setting one leaves the other
     * unchanged.
     */
    private String Corporate_Name;

    private String Gender;

    private String Designation;

    private String BranchID;

    private String EmployeeID;

    /**
     * Card number and expiry are kept as plain text, with no formatting or checks.
     */
    private String CardNo;

    private String CCExpiry;

    private String IsCardValidated;

    private String approval_Required;

    public String getCorporateID() {
        return CorporateID;
    }

    public void setCorporateID(String corporateID) {
        CorporateID = corporateID;
    }

    /**
     * Declared after its getter and setter; it still starts as null.
     */
    private String CorporateID;

    public String getApproval_Required() {
        return approval_Required;
    }

    public void setApproval_Required(String approval_Required) {
        this.approval_Required = approval_Required;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }

    public String getCCExpiry() {
        return CCExpiry;
    }

    public void setCCExpiry(String CCExpiry) {
        this.CCExpiry = CCExpiry;
    }




    /**
     * Status text compared by callers; no default is given, so it reads null until set.
     */
    private String IsActive;

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    /**
     * Paired with BranchID by the caller only; nothing here keeps the two consistent.
     */
    private String BranchName;

    public String getEmployeeID() {
        return EmployeeID;
    }

    public void setEmployeeID(String employeeID) {
        EmployeeID = employeeID;
    }

    public String getGuestID() {
        return GuestID;
    }

    public void setGuestID(String guestID) {
        GuestID = guestID;
    }

    public String getGuestName() {
        return GuestName;
    }

    public void setGuestName(String guestName) {
        GuestName = guestName;
    }

    public String getCorporate_Name() {
        return Corporate_Name;
    }

    public void setCorporate_Name(String corporate_Name) {
        Corporate_Name = corporate_Name;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public String getBranchID() {
        return BranchID;
    }

    public void setBranchID(String branchID) {
        BranchID = branchID;
    }

    public String getIsCardValidated() {
        return IsCardValidated;
    }

    public void setIsCardValidated(String isCardValidated) {
        IsCardValidated = isCardValidated;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }
}
