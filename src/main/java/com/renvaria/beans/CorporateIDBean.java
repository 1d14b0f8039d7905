/*
 * Pairs an entity id with a corporate name; both are plain strings that stay null until their
 * setters run.
 */
package com.renvaria.beans;

public class CorporateIDBean {

    String EntityID;
    String CorporateName;

    public String getEntityID() {
        return EntityID;
    }

    public void setEntityID(String entityID) {
        EntityID = entityID;
    }

    public String getCorporateName() {
        return CorporateName;
    }

    public void setCorporateName(String corporateName) {
        CorporateName = corporateName;
    }
}
