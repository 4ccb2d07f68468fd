/*
 * Holds the date's seconds as text. Parse it to a long before passing it to
 * CommonFunctions.humanTiming.
 */
package com.norteren.entities;

/**
 * A Mongo date as the server sends it: {"sec": "..."}, seconds since the epoch as a string.
 */
public class MongoTime {
    private String sec;

    public String getSec() {
        return sec;
    }

    public void setSec(String sec) {
        this.sec = sec;
    }
}
