/*
 * Holds one history record as six string fields, any of which may be null, set through plain
 * setters, and orders records by their date string so a list of them can be sorted. The class is
 * Serializable with no declared serialVersionUID, so the default one is computed from the class
 * shape and changes if the fields change.
 */
package app.product.history;

import java.io.Serializable;

public class Transaction implements Serializable, Comparable {
    private String date;
    private String quantity;
    private String clientName;
    private String piNumber;
    private String orderedBy;
    private String type;

    /**
     * Dates compare as plain strings, so order is chronological only for zero-padded, year-first
     * text such as yyyy-MM-dd. A null date sorts before any date, and two null dates count as
     * equal.
     */
    public int compareByDate(Transaction other) {
        if (this.getDate() != null && other.getDate() != null) {
            return this.getDate().compareTo(other.getDate());
        } else {
            // Reached when at least one date is null: Boolean.compare(false, true) is negative, so
            // a record whose date is null comes first.
            return Boolean.compare(this.getDate() != null, other.getDate() != null);
        }
    }

    @Override
    public int compareTo(Object o) {
        // A non-Transaction argument throws ClassCastException here, and a null one throws
        // NullPointerException when compareByDate reads its date.
        return this.compareByDate((Transaction)o);
    }

    public String getClientName() {
        return clientName;
    }

    public String getDate() {
        return date;
    }

    public String getOrderedBy() {
        return orderedBy;
    }

    public String getPiNumber() {
        return piNumber;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getType() {
        return type;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setOrderedBy(String orderedBy) {
        this.orderedBy = orderedBy;
    }

    public void setPiNumber(String piNumber) {
        this.piNumber = piNumber;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setType(String type) {
        this.type = type;
    }
}
