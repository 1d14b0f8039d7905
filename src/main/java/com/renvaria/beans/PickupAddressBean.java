/*
 * Holds a booking's id, number, passenger name and pickup address, all as strings that start as
 * null.
 */
package com.renvaria.beans;

public class PickupAddressBean {


    /**
     * BookingID and BookingNo are stored separately; neither is derived from the other.
     */
    private String BookingID;
    private String BookingNo;
    private String Passenger;
    private String PickupAddress;

    public String getPickupAddress() {
        return PickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        PickupAddress = pickupAddress;
    }

    public String getPassenger() {
        return Passenger;
    }

    public void setPassenger(String passenger) {
        Passenger = passenger;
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

}
