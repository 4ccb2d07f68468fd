/*
 * Holds a ticked issue's id and text, both set once in the constructor. It has no getters or
 * setters.
 */
package com.norteren.entities;

/**
 * One ticked issue of an order rating; a list of these is sent as JSON in the feedback's option
 * parameter, e.g. [{"id":"1","text":"Delivery Delayed"}].
 */
public class FeedbackOption {
    private String id;
    private String text;

    public FeedbackOption(String id, String text) {
        this.id = id;
        this.text = text;
    }
}
