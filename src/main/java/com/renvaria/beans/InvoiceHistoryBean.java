package com.renvaria.beans;

/**
 * One invoice row for the older invoice list. It has getters only, so every value stays null.
 */
public class InvoiceHistoryBean {

    private String amount;
    private String booking_no;
    private String status;

    public String getAmount() {
        return amount;
    }

    public String getBooking_no() {
        return booking_no;
    }

    public String getStatus() {
        return status;
    }
}
