package com.talvaza.crestfitnessapp.add_customer;

import android.widget.EditText;

/**
 * Each overload pairs a number string with its EditText, covering one, two or four pairs.
 */
public interface NumberSelect {
    void onNumber(String number1,
                  EditText editText1);

    void onNumber(String number1,
                  EditText editText1,
                  String number2,
                  EditText editText2);

    void onNumber(String number1,
                  EditText editText1,
                  String number2,
                  EditText editText2,
                  String number3,
                  EditText editText3,
                  String number4,
                  EditText editText4);
}
