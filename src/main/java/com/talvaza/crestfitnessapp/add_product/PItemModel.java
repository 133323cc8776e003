/*
 * Serializable holder for one product item: every field is a String except the image bytes and the
 * image list, and none is parsed or checked. Three constructors fill the same core set of sixteen
 * values, the longer ones adding itemLastQty and itemLastDate, then itemAlertStatus; every other
 * field starts null and is set only through its setter. Getters hand back the stored objects
 * themselves, so the array and the list are shared with whoever set them.
 */
package com.talvaza.crestfitnessapp.add_product;

import java.io.Serializable;
import java.util.List;

public class PItemModel implements Serializable {
    /**
     * Of these three, itemNotInStock is the one no constructor sets; it stays null until
     * setItemNotInStock is called.
     */
    private String itemId, itemSPrice, itemNotInStock;
    /**
     * All five are constructor arguments; itemQty is kept as text, so any arithmetic on it needs
     * parsing by the caller.
     */
    private String itemModel, itemCode, itemName, itemQty, itemColor;
    /**
     * Only itemDesc_1 is a constructor argument; itemDesc_2 to itemDesc_5 stay null until their
     * setters run.
     */
    private String itemDesc_1, itemDesc_2, itemDesc_3, itemDesc_4, itemDesc_5;
    /**
     * No constructor sets any itemSpec field, so all five start null.
     */
    private String itemSpec_1, itemSpec_2, itemSpec_3, itemSpec_4, itemSpec_5;
    /**
     * Only itemImage_1 comes from a constructor; itemImage_2 to itemImage_6 start null and are
     * separate from itemImageList.
     */
    private String itemImage_1, itemImage_2, itemImage_3, itemImage_4, itemImage_5, itemImage_6;
    /**
     * Set only through setItemImageByte.
     */
    private byte[] itemImageByte;
    /**
     * Each stock string pairs with the date string of the same prefix, Cur, Nxt and Fut; all six
     * are constructor arguments.
     */
    private String itemCurStock, itemCurDate, itemNxtStock, itemNxtDate, itemFutStock, itemFutDate;
    /**
     * For Java serialization of this model to succeed, the list object stored here must itself be
     * serializable, such as an ArrayList, since List is only an interface.
     */
    private List<String> itemImageList;
    /**
     * itemLastQty and itemLastDate come from the two longer constructors, itemAlertStatus only
     * from the longest.
     */
    private String itemLastQty, itemLastDate, itemAlertStatus;

    /**
     * Leaves every field null; values are then filled through setters.
     */
    public PItemModel() {
    }

    /**
     * Argument order differs from field order, with itemImage_1 before itemName and itemCurDate
     * after itemNxtDate; since every argument but the list is a String, a swapped argument still
     * compiles and lands in the wrong field.
     */
    public PItemModel(String itemId,
                      String itemModel,
                      String itemCode,
                      String itemImage_1,
                      String itemName,
                      String itemDesc_1,
                      String itemCurStock,
                      String itemSPrice,
                      String itemQty,
                      String itemColor,
                      String itemNxtStock,
                      String itemNxtDate,
                      String itemCurDate,
                      String itemFutStock,
                      String itemFutDate,
                      List<String> itemImageList) {
        this.itemId = itemId;
        this.itemModel = itemModel;
        this.itemCode = itemCode;
        this.itemImage_1 = itemImage_1;
        this.itemName = itemName;
        this.itemDesc_1 = itemDesc_1;
        this.itemCurStock = itemCurStock;
        this.itemSPrice = itemSPrice;
        this.itemQty = itemQty;
        this.itemColor = itemColor;
        this.itemNxtStock = itemNxtStock;
        this.itemNxtDate = itemNxtDate;
        this.itemCurDate = itemCurDate;
        this.itemFutStock = itemFutStock;
        this.itemFutDate = itemFutDate;
        this.itemImageList = itemImageList;
    }

    /**
     * Same sixteen assignments as the constructor above plus itemLastQty and itemLastDate,
     * eighteen in all; itemAlertStatus stays null.
     */
    public PItemModel(String itemId,
                      String itemModel,
                      String itemCode,
                      String itemImage_1,
                      String itemName,
                      String itemDesc_1,
                      String itemCurStock,
                      String itemSPrice,
                      String itemQty,
                      String itemColor,
                      String itemNxtStock,
                      String itemNxtDate,
                      String itemCurDate,
                      String itemFutStock,
                      String itemFutDate,
                      List<String> itemImageList,
                      String itemLastQty,
                      String itemLastDate) {
        this.itemId = itemId;
        this.itemModel = itemModel;
        this.itemCode = itemCode;
        this.itemImage_1 = itemImage_1;
        this.itemName = itemName;
        this.itemDesc_1 = itemDesc_1;
        this.itemCurStock = itemCurStock;
        this.itemSPrice = itemSPrice;
        this.itemQty = itemQty;
        this.itemColor = itemColor;
        this.itemNxtStock = itemNxtStock;
        this.itemNxtDate = itemNxtDate;
        this.itemCurDate = itemCurDate;
        this.itemFutStock = itemFutStock;
        this.itemFutDate = itemFutDate;
        this.itemImageList = itemImageList;
        this.itemLastQty = itemLastQty;
        this.itemLastDate = itemLastDate;
    }

    /**
     * Same as the eighteen-argument constructor plus itemAlertStatus, making it the only
     * constructor that sets all three trailing fields.
     */
    public PItemModel(String itemId,
                      String itemModel,
                      String itemCode,
                      String itemImage_1,
                      String itemName,
                      String itemDesc_1,
                      String itemCurStock,
                      String itemSPrice,
                      String itemQty,
                      String itemColor,
                      String itemNxtStock,
                      String itemNxtDate,
                      String itemCurDate,
                      String itemFutStock,
                      String itemFutDate,
                      List<String> itemImageList,
                      String itemLastQty,
                      String itemLastDate,
                      String itemAlertStatus) {
        this.itemId = itemId;
        this.itemModel = itemModel;
        this.itemCode = itemCode;
        this.itemImage_1 = itemImage_1;
        this.itemName = itemName;
        this.itemDesc_1 = itemDesc_1;
        this.itemCurStock = itemCurStock;
        this.itemSPrice = itemSPrice;
        this.itemQty = itemQty;
        this.itemColor = itemColor;
        this.itemNxtStock = itemNxtStock;
        this.itemNxtDate = itemNxtDate;
        this.itemCurDate = itemCurDate;
        this.itemFutStock = itemFutStock;
        this.itemFutDate = itemFutDate;
        this.itemImageList = itemImageList;
        this.itemLastQty = itemLastQty;
        this.itemLastDate = itemLastDate;
        this.itemAlertStatus = itemAlertStatus;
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

    /**
     * The price stays a string; no formatting or number conversion happens here.
     */
    public String getItemSPrice() {
        return itemSPrice;
    }

    public void setItemSPrice(String itemSPrice) {
        this.itemSPrice = itemSPrice;
    }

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
     * Returns the stored array itself, so writing into it changes this model's bytes.
     */
    public byte[] getItemImageByte() {
        return itemImageByte;
    }

    /**
     * Stores the caller's array without copying; later changes to it show up here.
     */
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
     * Returns the stored list itself; adding or removing entries through it changes this model,
     * and a null list comes back as null.
     */
    public List<String> getItemImageList() {
        return itemImageList;
    }

    /**
     * Stores the given list without copying; later changes the caller makes to it show up here.
     */
    public void setItemImageList(List<String> itemImageList) {
        this.itemImageList = itemImageList;
    }

    /**
     * itemLastQty and itemLastDate stay null for models built with the no-argument or the
     * sixteen-argument constructor.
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

    public String getItemCurStock() {
        return itemCurStock;
    }

    public void setItemCurStock(String itemCurStock) {
        this.itemCurStock = itemCurStock;
    }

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
     * Null unless the nineteen-argument constructor or setItemAlertStatus has set it.
     */
    public String getItemAlertStatus() {
        return itemAlertStatus;
    }

    public void setItemAlertStatus(String itemAlertStatus) {
        this.itemAlertStatus = itemAlertStatus;
    }
}
