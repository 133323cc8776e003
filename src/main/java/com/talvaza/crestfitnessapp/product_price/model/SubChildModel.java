/*
 * Holds one product's name, drawable resource id and several price strings. The two constructors
 * fill different subsets: one sets image, total price and name, and the other sets only the name.
 * The name-only form leaves image at 0 and every price field null until a setter runs. Manual,
 * offer, discount and MRP prices can only be set through their setters.
 */
package com.talvaza.crestfitnessapp.product_price.model;

public class SubChildModel {
    private String productName;

    /**
     * Stays 0 when built with the name-only constructor, and that 0 is what setImageResource would
     * receive.
     */
    private int image;

    private String totalPrice;
    private String manual_price;
    private String OfferPrice;
    private String discountPrice;
    private String priceMRP;


    public int getImage() {
        return image;
    }



    public void setImage(int image) {
        this.image = image;
    }

    public String getPriceMRP() {
        return priceMRP;
    }

    public void setPriceMRP(String priceMRP) {
        this.priceMRP = priceMRP;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    /**
     * totalPrice is stored as the total price that SubChildAdapter shows.
     */
    public SubChildModel(int image, String totalPrice, String productName) {
        this.image = image;
        this.totalPrice = totalPrice;
        this.productName = productName;
    }

    public String getOfferPrice() {
        return OfferPrice;
    }

    public void setOfferPrice(String offerPrice) {
        OfferPrice = offerPrice;
    }



    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }


    public String getProductName() {
        return productName;
    }


    public void setProductName(String productName) {
        this.productName = productName;
    }


    /**
     * Leaves totalPrice null, which SubChildAdapter prints as the text null after its colon.
     */
    public SubChildModel(String productName) {
        this.productName = productName;
    }

    public String getManual_price() {
        return manual_price;
    }

    public void setManual_price(String manual_price) {
        this.manual_price = manual_price;
    }
}
