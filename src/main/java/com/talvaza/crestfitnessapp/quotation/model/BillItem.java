/*
 * An immutable value holder for one bill record: every field is a String and is set only through a
 * constructor, with no setters. Callers read the values back through plain getters. Which fields
 * are filled depends on the constructor used, and unset fields stay null.
 */
package com.talvaza.crestfitnessapp.quotation.model;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java object serialization, which works here
 * because every field is a String.
 */
public class BillItem implements Serializable {
    private String  billId ;
    private String  billUId ;
    private String  billHeader ;
    private String  billGenDate ;
    private String  billDelDate ;
    private String  billQNumber ;
    private String  billToName ;
    private String  billToMobile ;
    private String  billToAddress ;
    private String  billToCity ;
    private String  billToGymArea ;
    private String  billTotal ;
    private String  billSuffix ;
    private String  billTItems ;
    private String  billLBy ;
    private String  billFStatus ;
    /**
     * Only the one-argument constructor sets this field; the sixteen-argument constructor leaves
     * it null.
     */
    private String  billAds ;

    /**
     * Leaves every field null, so every getter returns null until another constructor is used
     * instead.
     */
    public BillItem() {
    }

    /**
     * Sets only billAds and leaves the sixteen bill fields null, so an item built this way carries
     * no bill data.
     */
    public BillItem(String billAds) {
        this.billAds=billAds;
    }

    /**
     * All sixteen parameters are Strings, so arguments passed in the wrong order still compile and
     * silently land in the wrong fields.
     */
    public BillItem(String billId, String billUId, String billHeader, String billGenDate, String billDelDate,
                    String billQNumber, String billToName, String billToMobile, String billToAddress,
                    String billToCity, String billToGymArea, String billTotal, String billSuffix, String billTItems,
                    String billLBy, String billFStatus) {
        this.billId = billId;
        this.billUId = billUId;
        this.billHeader = billHeader;
        this.billGenDate = billGenDate;
        this.billDelDate = billDelDate;
        this.billQNumber = billQNumber;
        this.billToName = billToName;
        this.billToMobile = billToMobile;
        this.billToAddress = billToAddress;
        this.billToCity = billToCity;
        this.billToGymArea = billToGymArea;
        this.billTotal = billTotal;
        this.billSuffix = billSuffix;
        this.billTItems = billTItems;
        this.billLBy = billLBy;
        this.billFStatus = billFStatus;
    }

    public String getBillId() {
        return billId;
    }

    public String getBillUId() {
        return billUId;
    }

    public String getBillHeader() {
        return billHeader;
    }

    public String getBillGenDate() {
        return billGenDate;
    }

    public String getBillDelDate() {
        return billDelDate;
    }

    public String getBillQNumber() {
        return billQNumber;
    }

    public String getBillToName() {
        return billToName;
    }

    public String getBillToMobile() {
        return billToMobile;
    }

    public String getBillToAddress() {
        return billToAddress;
    }

    public String getBillToCity() {
        return billToCity;
    }

    public String getBillToGymArea() {
        return billToGymArea;
    }

    public String getBillTItems() {
        return billTItems;
    }

    /**
     * The total is kept as text with no numeric check here, so callers that parse it must handle
     * null or non-numeric values.
     */
    public String getBillTotal() {
        return billTotal;
    }

    public String getBillSuffix() {
        return billSuffix;
    }

    public String getBillLBy() {
        return billLBy;
    }

    public String getBillFStatus() {
        return billFStatus;
    }

    public String getBillAds() {
        return billAds;
    }
}
