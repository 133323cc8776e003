package app.product.history;

import java.io.Serializable;

/**
 * Serializable record of string fields whose natural order is by date string.
 */
public class Transaction implements Serializable, Comparable {
    private String date;
    private String title;
    private String amount;
    private String status;
    private String description;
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
            return Boolean.compare(this.getDate() != null, other.getDate() != null);
        }
    }

    /**
     * Raw Comparable: any argument that is not a Transaction throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return this.compareByDate((Transaction)o);
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
