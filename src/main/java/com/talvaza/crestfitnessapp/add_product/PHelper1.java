/*
 * Callback with four no-argument notifications for an implementing host.
 */
package com.talvaza.crestfitnessapp.add_product;

public interface PHelper1 {
    void onPriceRefresh();

    void onCPopup();

    void onItemRefresh();

    void onItemRemove();
}
