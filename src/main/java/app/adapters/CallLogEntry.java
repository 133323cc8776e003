/*
 * Holds one call record as plain strings, each set once in the constructor and read through
 * getters. The call log adapter parses date and duration from these strings and filters on name
 * and number.
 */
package app.adapters;

import java.io.Serializable;

/**
 * Represents a single entry in the call log on an Android device
 */
public class CallLogEntry implements Serializable {

    private String name;
    private String number;
    private String type;
    private String date;
    private String location;
    private String duration;

    /**
     * Number comes first and name second. Both are String, so swapped arguments at a call site
     * still compile.
     */
    public CallLogEntry(String number, String name, String type, String date, String location, String duration) {
        this.name = name;
        this.number = number;
        this.type = type;
        this.date = date;
        this.location = location;
        this.duration = duration;
    }

    public String getDate() {
        return date;
    }

    public String getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getLocation() {
        return location;
    }

    public String getType() {
        return type;
    }

}
