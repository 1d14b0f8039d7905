package com.renvaria.beans;

/**
 * The three about-us text lines (JSON keys l1, l2 and l3). All start null.
 */
public class AboutusBean {

    private String l1;
    private String l2;
    private String l3;

    public String getL1() {
        return l1;
    }

    public void setL1(String l1) {
        this.l1 = l1;
    }

    public String getL2() {
        return l2;
    }

    public void setL2(String l2) {
        this.l2 = l2;
    }

    public String getL3() {
        return l3;
    }

    public void setL3(String l3) {
        this.l3 = l3;
    }
}
