package app.adapters;

import java.io.Serializable;

/**
 * One device contact for the contact picker: display name, phone, email and postal address, as
 * readContacts/searchContacts fill them.
 */
public class ContactItem implements Serializable {
    public String name;
    public String phone;
    public String email;
    public String address;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return phone;
    }

    /**
     * The value for the picker's third field, which the add form wires to its email input.
     */
    public String getEmail() {
        return email;
    }

    /**
     * The value for the picker's fourth field, which the add form wires to its address input.
     */
    public String getAddress() {
        return address;
    }
}
