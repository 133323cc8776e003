/*
 * Serializable holder for one customer's six text fields, filled through setters with no checks,
 * so any field may stay null. The adapter in this package reads all six, showing five and passing
 * the id only in the selection callback, and it treats null or the text "null" as empty.
 */
package com.talvaza.crestfitnessapp.add_customer;

import java.io.Serializable;

public class CliModel implements Serializable {
    private String cliId, cliName, cliAddr, cliEmail, cliMobile, cliCity;

    public String getCliId() {
        return cliId;
    }

    public void setCliId(String cliId) {
        this.cliId = cliId;
    }

    public String getCliName() {
        return cliName;
    }

    public void setCliName(String cliName) {
        this.cliName = cliName;
    }

    public String getCliAddr() {
        return cliAddr;
    }

    public void setCliAddr(String cliAddr) {
        this.cliAddr = cliAddr;
    }

    public String getCliEmail() {
        return cliEmail;
    }

    public void setCliEmail(String cliEmail) {
        this.cliEmail = cliEmail;
    }

    public String getCliMobile() {
        return cliMobile;
    }

    public void setCliMobile(String cliMobile) {
        this.cliMobile = cliMobile;
    }

    public String getCliCity() {
        return cliCity;
    }

    public void setCliCity(String cliCity) {
        this.cliCity = cliCity;
    }
}
