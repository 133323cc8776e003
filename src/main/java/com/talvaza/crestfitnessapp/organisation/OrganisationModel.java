/*
 * Holds one organisation's details as 32 text values: identity and contact data, tax, packing and
 * insurance values, bank details, three top terms and ten bottom terms. Each value is set once
 * through the positional constructor and read back through getters. There are no setters, but the
 * fields are package-private, so code in the same package can still write them. Because the class
 * is Serializable, a whole instance can be passed wherever Java serialization is used, such as
 * Android Intent extras.
 */
package com.talvaza.crestfitnessapp.organisation;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure, and adding or
 * renaming a field makes previously serialized instances unreadable.
 */
public class OrganisationModel implements Serializable {
    /**
     * The adapter uses comName as each row's title and joins the next eight fields into the row's
     * details line.
     */
    String comName;
    String comGst;
    String comAddress_1;
    String comAddress_2;
    String comPhone_1;
    String comPhone_2;
    String comEmail;
    String comWebsite;
    String comCPerson;
    String comBStart;
    /**
     * These values are kept as text, so callers must parse them before doing any arithmetic.
     */
    String comTaxPer;
    String comPackingPer;
    String comBankAcName;
    String comBankAcNum;
    String comBankName;
    String comBankIfsc;
    String comBankMicr;
    String comBankBranch;
    /**
     * Each numbered term slot is its own field rather than a list, so adding a slot means adding a
     * field, a constructor parameter and a getter.
     */
    String comTopterm_1;
    String comTopterm_2;
    String comTopterm_3;
    String comBottomterm_1;
    String comBottomterm_2;
    String comBottomterm_3;
    String comBottomterm_4;
    String comBottomterm_5;
    String comBottomterm_6;
    String comBottomterm_7;
    String comBottomterm_8;
    String comBottomterm_9;
    String comBottomterm_10;
    String comInsurencePer;

    /**
     * All 32 parameters are Strings bound by position in field-declaration order, so swapping two
     * arguments at a call site still compiles and stores values in the wrong fields. No argument
     * is checked, and null is stored as given.
     */
    public OrganisationModel(String comName, String comGst, String comAddress_1, String comAddress_2,
                             String comPhone_1, String comPhone_2, String comEmail, String comWebsite,
                             String comCPerson, String comBStart, String comTaxPer, String comPackingPer,
                             String comBankAcName, String comBankAcNum, String comBankName, String comBankIfsc,
                             String comBankMicr, String comBankBranch, String comTopterm_1, String comTopterm_2,
                             String comTopterm_3, String comBottomterm_1, String comBottomterm_2, String comBottomterm_3,
                             String comBottomterm_4,String comBottomterm_5, String comBottomterm_6, String comBottomterm_7,String comBottomterm_8,
                             String comBottomterm_9, String comBottomterm_10,String comInsurencePer) {
        this.comName = comName;
        this.comGst = comGst;
        this.comAddress_1 = comAddress_1;
        this.comAddress_2 = comAddress_2;
        this.comPhone_1 = comPhone_1;
        this.comPhone_2 = comPhone_2;
        this.comEmail = comEmail;
        this.comWebsite = comWebsite;
        this.comCPerson = comCPerson;
        this.comBStart = comBStart;
        this.comTaxPer = comTaxPer;
        this.comPackingPer = comPackingPer;
        this.comBankAcName = comBankAcName;
        this.comBankAcNum = comBankAcNum;
        this.comBankName = comBankName;
        this.comBankIfsc = comBankIfsc;
        this.comBankMicr = comBankMicr;
        this.comBankBranch = comBankBranch;
        this.comTopterm_1 = comTopterm_1;
        this.comTopterm_2 = comTopterm_2;
        this.comTopterm_3 = comTopterm_3;
        this.comBottomterm_1 = comBottomterm_1;
        this.comBottomterm_2 = comBottomterm_2;
        this.comBottomterm_3 = comBottomterm_3;
        this.comBottomterm_4 = comBottomterm_4;
        this.comBottomterm_5 = comBottomterm_5;
        this.comBottomterm_6 = comBottomterm_6;
        this.comBottomterm_7 = comBottomterm_7;
        this.comBottomterm_8 = comBottomterm_8;
        this.comBottomterm_9 = comBottomterm_9;
        this.comBottomterm_10 = comBottomterm_10;
        this.comInsurencePer = comInsurencePer;
    }

    public String getComName() {
        return comName;
    }

    public String getComGst() {
        return comGst;
    }

    public String getComAddress_1() {
        return comAddress_1;
    }

    public String getComAddress_2() {
        return comAddress_2;
    }

    public String getComPhone_1() {
        return comPhone_1;
    }

    public String getComPhone_2() {
        return comPhone_2;
    }

    public String getComEmail() {
        return comEmail;
    }

    public String getComWebsite() {
        return comWebsite;
    }

    public String getComCPerson() {
        return comCPerson;
    }

    public String getComBStart() {
        return comBStart;
    }

    public String getComTaxPer() {
        return comTaxPer;
    }

    public String getComPackingPer() {
        return comPackingPer;
    }

    /**
     * This getter sits beside getComPackingPer, although its field is declared and passed last.
     */
    public String getComInsurencePer() {
        return comInsurencePer;
    }

    public String getComBankAcName() {
        return comBankAcName;
    }

    public String getComBankAcNum() {
        return comBankAcNum;
    }

    public String getComBankName() {
        return comBankName;
    }

    public String getComBankIfsc() {
        return comBankIfsc;
    }

    public String getComBankMicr() {
        return comBankMicr;
    }

    public String getComBankBranch() {
        return comBankBranch;
    }

    public String getComTopterm_1() {
        return comTopterm_1;
    }

    public String getComTopterm_2() {
        return comTopterm_2;
    }

    public String getComTopterm_3() {
        return comTopterm_3;
    }

    public String getComBottomterm_1() {
        return comBottomterm_1;
    }

    public String getComBottomterm_2() {
        return comBottomterm_2;
    }

    public String getComBottomterm_3() {
        return comBottomterm_3;
    }

    public String getComBottomterm_4() {
        return comBottomterm_4;
    }

    public String getComBottomterm_5() {
        return comBottomterm_5;
    }

    public String getComBottomterm_6() {
        return comBottomterm_6;
    }

    public String getComBottomterm_7() {
        return comBottomterm_7;
    }

    public String getComBottomterm_8() {
        return comBottomterm_8;
    }

    public String getComBottomterm_9() {
        return comBottomterm_9;
    }

    /**
     * This is the last of the ten bottom-term getters, so a caller wanting every term must call
     * each numbered getter in turn.
     */
    public String getComBottomterm_10() {
        return comBottomterm_10;
    }
}
