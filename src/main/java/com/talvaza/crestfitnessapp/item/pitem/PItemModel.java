/*
 * A serializable record for one item that keeps every scalar value as a String, including stock
 * counts, prices and dates, plus a list of image strings and one raw image byte array. Three
 * constructors fill different subsets of fields, and any field a constructor does not take stays
 * null until its setter runs. Every getter and setter reads or writes one field with no check,
 * trim or conversion, so callers must parse numbers or dates themselves. Java serialization writes
 * the list and byte array along with the strings, so the list instance stored must itself be
 * serializable or writing the object throws NotSerializableException.
 */
package com.talvaza.crestfitnessapp.item.pitem;

import java.io.Serializable;
import java.util.List;

public class PItemModel implements Serializable {
    /**
     * All of these are Strings, so quantities such as itemQty or itemCurStock and the price
     * itemSPrice hold text, and null stays distinct from an empty string. No constructor sets
     * itemDesc_2 to itemDesc_5, itemSpec_1 to itemSpec_5, itemImage_2 to itemImage_6 or
     * itemNotInStock, so those are filled only through their setters.
     */
    private String itemId, itemModel, itemCode, itemImage_1, itemName, itemQty, itemColor, itemSPrice,
            itemDesc_1, itemDesc_2, itemDesc_3, itemDesc_4, itemDesc_5, itemSpec_1, itemSpec_2, itemSpec_3,
            itemSpec_4, itemSpec_5, itemImage_2, itemImage_3, itemImage_4,
            itemImage_5, itemImage_6, itemCurDate, itemCurStock, itemFutDate, itemFutStock, itemNotInStock, itemLastQty, itemLastDate,
            itemNxtDate,itemNxtStock;
    /**
     * The first two constructors set these four prices, and the third does not, so they stay null
     * on objects it builds.
     */
    private String General_P,Agency_P,Dealer_P,Offer_P;
    /**
     * Set only through setItemImageByte and serialized with the object, so a large image enlarges
     * the serialized form.
     */
    private byte[] itemImageByte;

    public String getDealer_P() {
        return Dealer_P;
    }

    public void setDealer_P(String dealer_P) {
        // The assignment needs no this prefix because the parameter dealer_P differs from the
        // field Dealer_P in case; the other three price setters rely on the same difference.
        Dealer_P = dealer_P;
    }

    public String getAgency_P() {
        return Agency_P;
    }

    public void setAgency_P(String agency_P) {
        Agency_P = agency_P;
    }

    public String getGeneral_P() {
        return General_P;
    }

    public void setGeneral_P(String general_P) {
        General_P = general_P;
    }

    public String getOffer_P() {
        return Offer_P;
    }

    public void setOffer_P(String offer_P) {
        Offer_P = offer_P;
    }

    /**
     * Set only by the third constructor or by setItemAlertStatus, and null otherwise.
     */
    private String itemAlertStatus;
    /**
     * Constructors and the setter store the caller's list reference as it is, so later changes the
     * caller makes to that list show up through getItemImageList.
     */
    private List<String> itemImageList;

    /**
     * Leaves every field null, so any getter returns null until its matching setter has run.
     */
    public PItemModel() {

    }

    /**
     * Takes 20 arguments: 15 item strings, then the four prices in the order Dealer, Agency,
     * General, Offer, then the image list. All four prices are Strings, so passing them in another
     * order still compiles; a general price given first would land in Dealer_P. itemLastQty,
     * itemLastDate and itemAlertStatus stay null.
     */
    public PItemModel(String itemId, String itemModel, String itemCode,
                      String itemImage_1,
                      String itemName, String itemDesc_1,
                      String itemCurStock, String itemSPrice, String itemQty, String itemColor,
                      String itemNxtStock, String itemNxtDate,String itemCurDate, String itemFutStock, String itemFutDate,
                      String Dealer_P,String Agency_P,String General_P,String Offer_P,List<String> itemImageList) {
        this.itemId = itemId;
        this.itemModel = itemModel;
        this.itemCode = itemCode;
        this.itemImage_1 = itemImage_1;
        this.itemName = itemName;
        this.itemDesc_1=itemDesc_1;
        this.itemCurStock = itemCurStock;
        this.itemSPrice = itemSPrice;
        this.itemQty = itemQty;
        this.itemColor = itemColor;
        this.itemNxtStock = itemNxtStock;
        this.itemNxtDate = itemNxtDate;
        this.itemCurDate = itemCurDate;
        this.itemFutStock = itemFutStock;
        this.itemFutDate = itemFutDate;
        this.itemImageList=itemImageList;
        this.Offer_P = Offer_P;
        this.General_P = General_P;
        this.Agency_P = Agency_P;
        this.Dealer_P = Dealer_P;
    }

    /**
     * Takes 22 arguments, the same 20 as the first constructor plus itemLastQty and itemLastDate
     * at the end. Among the fields any constructor sets, only itemAlertStatus stays null here.
     */
    public PItemModel(String itemId, String itemModel, String itemCode,
                      String itemImage_1,
                      String itemName, String itemDesc_1,
                      String itemCurStock, String itemSPrice, String itemQty, String itemColor,
                      String itemNxtStock, String itemNxtDate,String itemCurDate, String itemFutStock, String itemFutDate,
                      String Dealer_P,String Agency_P,String General_P,String Offer_P,
                      List<String> itemImageList, String itemLastQty, String itemLastDate) {
        this.itemId = itemId;
        this.itemModel = itemModel;
        this.itemCode = itemCode;
        this.itemImage_1 = itemImage_1;
        this.itemName = itemName;
        this.itemDesc_1=itemDesc_1;
        this.itemCurStock = itemCurStock;
        this.itemSPrice = itemSPrice;
        this.itemQty = itemQty;
        this.itemColor = itemColor;
        this.itemNxtStock = itemNxtStock;
        this.itemNxtDate = itemNxtDate;
        this.itemCurDate = itemCurDate;
        this.itemFutStock = itemFutStock;
        this.itemFutDate = itemFutDate;
        this.itemImageList=itemImageList;
        this.itemLastQty = itemLastQty;
        this.itemLastDate = itemLastDate;
        this.Offer_P = Offer_P;
        this.General_P = General_P;
        this.Agency_P = Agency_P;
        this.Dealer_P = Dealer_P;
    }


    /**
     * Takes 19 arguments: the 15 item strings, the image list, itemLastQty, itemLastDate and
     * itemAlertStatus, but no prices. Because the three constructors take 20, 22 and 19 arguments,
     * the count alone selects the overload; a call with 19 arguments always builds an object whose
     * four price fields are null.
     */
    public PItemModel(String itemId, String itemModel, String itemCode,
                      String itemImage_1,
                      String itemName, String itemDesc_1,
                      String itemCurStock, String itemSPrice, String itemQty, String itemColor,
                      String itemNxtStock, String itemNxtDate,String itemCurDate, String itemFutStock, String itemFutDate,
                      List<String> itemImageList, String itemLastQty, String itemLastDate,String itemAlertStatus) {
        this.itemId = itemId;
        this.itemModel = itemModel;
        this.itemCode = itemCode;
        this.itemImage_1 = itemImage_1;
        this.itemName = itemName;
        this.itemDesc_1=itemDesc_1;
        this.itemCurStock = itemCurStock;
        this.itemSPrice = itemSPrice;
        this.itemQty = itemQty;
        this.itemColor = itemColor;
        this.itemNxtStock = itemNxtStock;
        this.itemNxtDate = itemNxtDate;
        this.itemCurDate = itemCurDate;
        this.itemFutStock = itemFutStock;
        this.itemFutDate = itemFutDate;
        this.itemImageList=itemImageList;
        this.itemLastQty = itemLastQty;
        this.itemLastDate = itemLastDate;
        // Only this constructor sets the alert status, and this constructor sets none of the price
        // fields.
        this.itemAlertStatus=itemAlertStatus;
    }


    public String getItemNxtDate() {
        return itemNxtDate;
    }

    public void setItemNxtDate(String itemNxtDate) {
        this.itemNxtDate = itemNxtDate;
    }

    public String getItemNxtStock() {
        return itemNxtStock;
    }

    public void setItemNxtStock(String itemNxtStock) {
        this.itemNxtStock = itemNxtStock;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemModel() {
        return itemModel;
    }

    public void setItemModel(String itemModel) {
        this.itemModel = itemModel;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemQty() {
        return itemQty;
    }

    public void setItemQty(String itemQty) {
        this.itemQty = itemQty;
    }

    public String getItemColor() {
        return itemColor;
    }

    public void setItemColor(String itemColor) {
        this.itemColor = itemColor;
    }

    public String getItemSPrice() {
        return itemSPrice;
    }

    public void setItemSPrice(String itemSPrice) {
        this.itemSPrice = itemSPrice;
    }

    /**
     * No constructor assigns this field, so it returns null unless setItemNotInStock was called.
     */
    public String getItemNotInStock() {
        return itemNotInStock;
    }

    public void setItemNotInStock(String itemNotInStock) {
        this.itemNotInStock = itemNotInStock;
    }

    public String getItemDesc_1() {
        return itemDesc_1;
    }

    public void setItemDesc_1(String itemDesc_1) {
        this.itemDesc_1 = itemDesc_1;
    }

    public String getItemDesc_2() {
        return itemDesc_2;
    }

    public void setItemDesc_2(String itemDesc_2) {
        this.itemDesc_2 = itemDesc_2;
    }

    public String getItemDesc_3() {
        return itemDesc_3;
    }

    public void setItemDesc_3(String itemDesc_3) {
        this.itemDesc_3 = itemDesc_3;
    }

    public String getItemDesc_4() {
        return itemDesc_4;
    }

    public void setItemDesc_4(String itemDesc_4) {
        this.itemDesc_4 = itemDesc_4;
    }

    public String getItemDesc_5() {
        return itemDesc_5;
    }

    public void setItemDesc_5(String itemDesc_5) {
        this.itemDesc_5 = itemDesc_5;
    }

    public String getItemSpec_1() {
        return itemSpec_1;
    }

    public void setItemSpec_1(String itemSpec_1) {
        this.itemSpec_1 = itemSpec_1;
    }

    public String getItemSpec_2() {
        return itemSpec_2;
    }

    public void setItemSpec_2(String itemSpec_2) {
        this.itemSpec_2 = itemSpec_2;
    }

    public String getItemSpec_3() {
        return itemSpec_3;
    }

    public void setItemSpec_3(String itemSpec_3) {
        this.itemSpec_3 = itemSpec_3;
    }

    public String getItemSpec_4() {
        return itemSpec_4;
    }

    public void setItemSpec_4(String itemSpec_4) {
        this.itemSpec_4 = itemSpec_4;
    }

    public String getItemSpec_5() {
        return itemSpec_5;
    }

    public void setItemSpec_5(String itemSpec_5) {
        this.itemSpec_5 = itemSpec_5;
    }

    public String getItemImage_1() {
        return itemImage_1;
    }

    public void setItemImage_1(String itemImage_1) {
        this.itemImage_1 = itemImage_1;
    }

    public String getItemImage_2() {
        return itemImage_2;
    }

    public void setItemImage_2(String itemImage_2) {
        this.itemImage_2 = itemImage_2;
    }

    public String getItemImage_3() {
        return itemImage_3;
    }

    public void setItemImage_3(String itemImage_3) {
        this.itemImage_3 = itemImage_3;
    }

    public String getItemImage_4() {
        return itemImage_4;
    }

    public void setItemImage_4(String itemImage_4) {
        this.itemImage_4 = itemImage_4;
    }

    public String getItemImage_5() {
        return itemImage_5;
    }

    public void setItemImage_5(String itemImage_5) {
        this.itemImage_5 = itemImage_5;
    }

    public String getItemImage_6() {
        return itemImage_6;
    }

    public void setItemImage_6(String itemImage_6) {
        this.itemImage_6 = itemImage_6;
    }

    /**
     * Returns the stored array itself, so writing into the returned array changes this object's
     * image bytes.
     */
    public byte[] getItemImageByte() {
        return itemImageByte;
    }

    public void setItemImageByte(byte[] itemImageByte) {
        this.itemImageByte = itemImageByte;
    }

    public String getItemCurDate() {
        return itemCurDate;
    }

    public void setItemCurDate(String itemCurDate) {
        this.itemCurDate = itemCurDate;
    }

    /**
     * Returns the stored list reference, which is null for objects built with the no-argument
     * constructor until setItemImageList runs.
     */
    public List<String> getItemImageList() {
        return itemImageList;
    }

    public void setItemImageList(List<String> itemImageList) {
        this.itemImageList = itemImageList;
    }

    /**
     * Set only by the second and third constructors or the setter; the first constructor leaves it
     * null.
     */
    public String getItemLastQty() {
        return itemLastQty;
    }

    public void setItemLastQty(String itemLastQty) {
        this.itemLastQty = itemLastQty;
    }

    public String getItemLastDate() {
        return itemLastDate;
    }

    public void setItemLastDate(String itemLastDate) {
        this.itemLastDate = itemLastDate;
    }

    /**
     * The stock is text, so numeric checks need the caller to parse it first; comparing the
     * Strings directly orders "10" before "9".
     */
    public String getItemCurStock() {
        return itemCurStock;
    }

    public void setItemCurStock(String itemCurStock) {
        this.itemCurStock = itemCurStock;
    }

    /**
     * Like the other dates in this class, the value is returned as the String that was stored,
     * with no parsing or format check.
     */
    public String getItemFutDate() {
        return itemFutDate;
    }

    public void setItemFutDate(String itemFutDate) {
        this.itemFutDate = itemFutDate;
    }

    public String getItemFutStock() {
        return itemFutStock;
    }

    public void setItemFutStock(String itemFutStock) {
        this.itemFutStock = itemFutStock;
    }

    /**
     * Returns null unless the third constructor or setItemAlertStatus supplied a value.
     */
    public String getItemAlertStatus() {
        return itemAlertStatus;
    }

    public void setItemAlertStatus(String itemAlertStatus) {
        this.itemAlertStatus = itemAlertStatus;
    }
}
