package com.renvaria.beans;

/**
 * One notification stored on the device: its local row id (as a String), the message text and the
 * time it arrived. All start null.
 */
public class NotificationUpdatedBean {

    private String id;
    private String message;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
