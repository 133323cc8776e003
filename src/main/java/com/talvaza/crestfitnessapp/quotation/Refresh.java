package com.talvaza.crestfitnessapp.quotation;

/**
 * Listener with a reload event and a duplicate event that carries the bill id.
 */
public interface Refresh {
    void onRefresh();

    void onDuplicate(String billId);
}
