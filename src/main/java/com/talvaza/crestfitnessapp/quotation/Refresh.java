package com.talvaza.crestfitnessapp.quotation;

/**
 * Listener with a reload event and a duplicate event that names a lubricant.
 */
public interface Refresh {
    void onRefresh();

    void onDuplicate(String lubricantName);
}
