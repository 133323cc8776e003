/*
 * Callback taking an item id, a position and a new date, all strings.
 */
package com.talvaza.crestfitnessapp.add_product;

public interface DelDate {
    void onDDateRefresh(String itemId, String position, String newDate);
}
