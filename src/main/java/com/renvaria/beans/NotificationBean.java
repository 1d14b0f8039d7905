/*
 * Holds one notification: message, note, title and status text, three Boxed Boolean selection
 * flags, and an int removal marker. The Boolean fields start as null, so unboxing them before they
 * are set throws NullPointerException. The int starts at 0.
 */
package com.renvaria.beans;

public class NotificationBean {

    private String message;
    private String notemessage;
    /**
     * ischeck, isselected and selectstatus are separate flags; setting one never changes another.
     */
    private Boolean ischeck;
    private Boolean isselected;
  private Boolean selectstatus;
  private String status;
    /**
     * Primitive int, so it reads 0 until set, unlike the Boolean fields.
     */
    private int userremovenotification;
    private String title;

    public Boolean getIscheck() {
        return ischeck;
    }

    public void setIscheck(Boolean ischeck) {
        this.ischeck = ischeck;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getIsselected() {
        return isselected;
    }

    public int getUserremovenotification() {
        return userremovenotification;
    }

    public void setUserremovenotification(int userremovenotification) {
        this.userremovenotification = userremovenotification;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotemessage() {
        return notemessage;
    }

    public void setNotemessage(String notemessage) {
        this.notemessage = notemessage;
    }

    public void setIsselected(Boolean isselected) {
        this.isselected = isselected;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getSelectstatus() {
        return selectstatus;
    }

    public void setSelectstatus(Boolean selectstatus) {
        this.selectstatus = selectstatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
