/*
 * Holds a booking type's id and name as strings that start as "", not null, so reads before any
 * set return empty text.
 */
package com.renvaria.beans;

public class BookingTypeBean {

    String ID = "";
    String BookingType = "";

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getBookingType() {
        return BookingType;
    }

    public void setBookingType(String bookingType) {
        BookingType = bookingType;
    }
}
