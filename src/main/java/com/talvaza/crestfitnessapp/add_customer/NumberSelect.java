package com.talvaza.crestfitnessapp.add_customer;

import android.widget.EditText;

/**
 * Each overload pairs a picked value with its EditText, covering one, two or four pairs.
 */
public interface NumberSelect {
    void onNumber(String mobile,
                  EditText mobileField);

    void onNumber(String name,
                  EditText nameField,
                  String mobile,
                  EditText mobileField);

    void onNumber(String name,
                  EditText nameField,
                  String mobile,
                  EditText mobileField,
                  String email,
                  EditText emailField,
                  String address,
                  EditText addressField);
}
