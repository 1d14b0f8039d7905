/*
 * Holds one booking-history row: the booking's ids and number, passenger, required time, status,
 * car model, run, and driver and car details. Every field is a String and starts as null. No
 * method derives or checks a value; each getter returns what its setter stored.
 */
package com.renvaria.beans;

public class BookingHistoryBean {

    private String BookingID;
    /**
     * ID is kept separate from BookingID; the two are stored and read independently.
     */
    private String ID;
    /**
     * Held as text, not a boolean, so callers compare the string themselves.
     */
    private String IsReviewed;
    private String BookingNo;
    private String Passenger;
    /**
     * Date and time kept as unparsed text.
     */
    private String CabRequiredOn;
    private String Status;
    private String Model;
    private String Run;
    private String drivername;
    private String driverno;

    public String getDrivername() {
        return drivername;
    }

    public void setDrivername(String drivername) {
        this.drivername = drivername;
    }

    public String getDriverno() {
        return driverno;
    }

    public void setDriverno(String driverno) {
        this.driverno = driverno;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    /**
     * Declared after its accessors; Java field order does not affect them, and it still starts as
     * null.
     */
    private String carno;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getIsReviewed() {
        return IsReviewed;
    }

    public void setIsReviewed(String isReviewed) {
        IsReviewed = isReviewed;
    }

    public String getBookingID() {
        return BookingID;
    }

    public void setBookingID(String bookingID) {
        BookingID = bookingID;
    }

    public String getBookingNo() {
        return BookingNo;
    }

    public void setBookingNo(String bookingNo) {
        BookingNo = bookingNo;
    }

    public String getPassenger() {
        return Passenger;
    }

    public void setPassenger(String passenger) {
        Passenger = passenger;
    }

    public String getCabRequiredOn() {
        return CabRequiredOn;
    }

    public void setCabRequiredOn(String cabRequiredOn) {
        CabRequiredOn = cabRequiredOn;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public String getRun() {
        return Run;
    }

    public void setRun(String run) {
        Run = run;
    }

}
