/*
 * Holds the drawable resource id and tool name that PCChildProductAdapter shows in one row, plus a
 * separate value string.
 */
package com.talvaza.crestfitnessapp.product_price.model;

public class PCChildModel {

    int image;
    String toolsName;
    String value;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getToolsName() {
        return toolsName;
    }

    public void setToolsName(String toolsName) {
        this.toolsName = toolsName;
    }
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * value is not set here, so getValue returns null until setValue runs.
     */
    public PCChildModel(int image, String toolsName) {
        this.image = image;
        this.toolsName = toolsName;
    }
}
