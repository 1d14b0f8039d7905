/*
 * Carries a set of filter choices as seven independent String fields: fiscal value, status,
 * criteria, branch id, provider id, month id and a history value. Each starts as null and is
 * returned exactly as set, with no parsing or validation. Callers must handle null for any filter
 * that was never chosen.
 */
package com.renvaria.beans;

public class FilterBean {

    private String filterfiscal;
    private String status;
    private String filtercriteria;
    /**
     * Ids are held as text; parse them before any numeric comparison.
     */
    private String filterbranchid;
    private String filterproviderid;
    /**
     * Stored as text, so "03" and "3" are different values here.
     */
    private String filtermonthid;
    /**
     * Text, not boolean; its meaning comes from whatever the caller stores.
     */
    private String filtermakehistory;

    public String getFilterfiscal() {
        return filterfiscal;
    }

    public void setFilterfiscal(String filterfiscal) {
        this.filterfiscal = filterfiscal;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFiltercriteria() {
        return filtercriteria;
    }

    public void setFiltercriteria(String filtercriteria) {
        this.filtercriteria = filtercriteria;
    }

    public String getFilterbranchid() {
        return filterbranchid;
    }

    public void setFilterbranchid(String filterbranchid) {
        this.filterbranchid = filterbranchid;
    }

    public String getFilterproviderid() {
        return filterproviderid;
    }

    public void setFilterproviderid(String filterproviderid) {
        this.filterproviderid = filterproviderid;
    }



    public String getFiltermonthid() {
        return filtermonthid;
    }

    public void setFiltermonthid(String filtermonthid) {
        this.filtermonthid = filtermonthid;
    }

    public String getFiltermakehistory() {
        return filtermakehistory;
    }

    public void setFiltermakehistory(String filtermakehistory) {
        this.filtermakehistory = filtermakehistory;
    }
}
