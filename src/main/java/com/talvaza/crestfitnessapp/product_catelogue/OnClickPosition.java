/*
 * Callback that receives the adapter position of a tapped row.
 */
package com.talvaza.crestfitnessapp.product_catelogue;

public interface OnClickPosition {
    void onClickPosition(int position);
}
