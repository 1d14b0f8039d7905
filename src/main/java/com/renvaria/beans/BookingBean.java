/*
 * Carries the details of one booking as eight String fields, each written by its own setter.
 */
package com.renvaria.beans;

/**
 * One booking row of the sample booking list. Values are only set, never read back, and all start
 * null.
 */
public class BookingBean {

    private String booking_id;
    private String date;
    private String time;
    private String picaddress;
    private String dropaddress;
    private String drivername;
    private String carno;
    private String status;

    /**
     * Every setter stores its argument as given, with no checks, so a null or empty value is kept
     * unchanged and later calls overwrite earlier ones.
     */
    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPicaddress(String picaddress) {
        this.picaddress = picaddress;
    }

    public void setDropaddress(String dropaddress) {
        this.dropaddress = dropaddress;
    }

    public void setDrivername(String drivername) {
        this.drivername = drivername;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
