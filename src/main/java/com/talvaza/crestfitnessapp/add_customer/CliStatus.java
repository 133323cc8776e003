package com.talvaza.crestfitnessapp.add_customer;

/**
 * Client selection callback. CliAdapter calls only the seven-argument form.
 */
public interface CliStatus {

    void onCustomer();

    void onCustomer(String id,
                    String name,
                    String addr1,
                    String addr2,
                    String email,
                    String mobile,
                    String status);
}
