package com.renvaria.beans;

/**
 * Holds one invoice line: a particulars label with rate, additional and total amounts.
 */
public class InvoiceRateBean {

    private String Particulars;

    /**
     * Amounts are text. Nothing here adds them, so total is not derived from Rate and Additional.
     */
    private String Rate;
    private String Additional;
    private String total;

    public String getParticulars() {
        return Particulars;
    }

    public void setParticulars(String particulars) {
        Particulars = particulars;
    }

    public String getRate() {
        return Rate;
    }

    public void setRate(String rate) {
        Rate = rate;
    }

    public String getAdditional() {
        return Additional;
    }

    public void setAdditional(String additional) {
        Additional = additional;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

}
