/*
 * Serializable record of six string fields whose natural order follows its date text, so a list of
 * these can be put in date order with the standard sort. No field is parsed or checked, so
 * quantity and date stay exactly as given.
 */
package com.talvaza.crestfitnessapp.add_product;

import java.io.Serializable;

public class ISellModel implements Serializable, Comparable<ISellModel> {

    /**
     * Any of the six may be null; only itemDate takes part in ordering.
     */
    private String itemQty, itemCName, itemOBy, itemDate, itemPINum, itemType;

    public String getItemDate() {
        return itemDate;
    }

    public void setItemDate(String itemDate) {
        this.itemDate = itemDate;
    }

    public String getItemQty() {
        return itemQty;
    }

    public void setItemQty(String itemQty) {
        this.itemQty = itemQty;
    }

    public String getItemCName() {
        return itemCName;
    }

    public void setItemCName(String itemCName) {
        this.itemCName = itemCName;
    }

    public String getItemOBy() {
        return itemOBy;
    }

    public void setItemOBy(String itemOBy) {
        this.itemOBy = itemOBy;
    }

    public String getItemPINum() {
        return itemPINum;
    }

    public void setItemPINum(String itemPINum) {
        this.itemPINum = itemPINum;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    /**
     * Dates compare as text, so "10/01" sorts before "9/30". A null date sorts before any date,
     * and two null dates count as equal.
     */
    @Override
    public int compareTo(ISellModel iSellModel) {
        if ((getItemDate() != null) && (iSellModel.getItemDate() != null)) {

            return getItemDate().compareTo(iSellModel.getItemDate());

        } else
            return Boolean.compare(getItemDate() != null, iSellModel.getItemDate() != null);
    }
}
