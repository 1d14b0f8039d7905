/*
 * Holds the contact-us texts as nine independent String fields, each with a getter that returns
 * exactly what its setter last stored. Nothing links the fields to each other, so they can be
 * filled in any order and any subset may stay unset.
 */
package com.renvaria.beans;

/**
 * The contact-us texts, one per JSON key (title, a1, b1, c1, d1, upper1, upper2, lower1, lower2).
 * All start null; the screen sets "" for a missing key.
 */
public class ContactBean {

    private String title;
    private String a1;
    private String b1;
    private String c1;
    private String d1;
    private String upper1;
    private String upper2;
    private String lower1;
    private String lower2;

    public String getTitle() {
        return title;
    }

    /**
     * No trimming or checking happens here; a null passed in is stored and returned as null by the
     * getter, so callers that must show text pass "" instead.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getA1() {
        return a1;
    }

    public void setA1(String a1) {
        this.a1 = a1;
    }

    public String getB1() {
        return b1;
    }

    public void setB1(String b1) {
        this.b1 = b1;
    }

    public String getC1() {
        return c1;
    }

    public void setC1(String c1) {
        this.c1 = c1;
    }

    public String getD1() {
        return d1;
    }

    public void setD1(String d1) {
        this.d1 = d1;
    }

    public String getUpper1() {
        return upper1;
    }

    public void setUpper1(String upper1) {
        this.upper1 = upper1;
    }

    public String getUpper2() {
        return upper2;
    }

    public void setUpper2(String upper2) {
        this.upper2 = upper2;
    }

    public String getLower1() {
        return lower1;
    }

    public void setLower1(String lower1) {
        this.lower1 = lower1;
    }

    public String getLower2() {
        return lower2;
    }

    public void setLower2(String lower2) {
        this.lower2 = lower2;
    }
}
