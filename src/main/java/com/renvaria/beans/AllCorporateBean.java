/*
 * Holds one corporate entry: code, name, payment terms and a Boolean check flag, e.g. for a
 * selectable list.
 */
package com.renvaria.beans;

public class AllCorporateBean {
    private String CompanyCode;
    private String CorporateName;
    private String PaymentTerms;
    /**
     * Boxed Boolean, null after the no-arg constructor until setIscheck is called. Unboxing it in
     * an if would throw NullPointerException.
     */
    private Boolean ischeck;

    public AllCorporateBean() {
    }

    /**
     * Takes the name first and the code second, the reverse of the field order. PaymentTerms stays
     * null.
     */
    public AllCorporateBean(String co_name,String companyCode,Boolean ischeck) {
        this.CorporateName=co_name;
        this.CompanyCode = companyCode;
        this.ischeck = ischeck;
    }

    public String getCompanyCode() {
        return CompanyCode;
    }

    public void setCompanyCode(String companyCode) {
        CompanyCode = companyCode;
    }

    public String getCorporateName() {
        return CorporateName;
    }

    public void setCorporateName(String corporateName) {
        CorporateName = corporateName;
    }

    public String getPaymentTerms() {
        return PaymentTerms;
    }

    public void setPaymentTerms(String paymentTerms) {
        PaymentTerms = paymentTerms;
    }

    public Boolean getIscheck() {
        return ischeck;
    }

    public void setIscheck(Boolean ischeck) {
        this.ischeck = ischeck;
    }
}
