/*
 * Callback for customer events: a bare signal, and one carrying a customer's fields plus an action
 * string.
 */
package com.talvaza.crestfitnessapp.add_customer;

public interface CliStatus {

    void onCustomer();

    void onCustomer(String id,
                    String name,
                    String city,
                    String address,
                    String email,
                    String mobile,
                    String action);
}
