/*
 * One autocomplete suggestion: the text shown to the user and the place id. The place id is the
 * value GooglePlacesDetail takes as placeid.
 */
package com.norteren.entities;

/**
 * One entry of the places autocomplete reply's "predictions" array.
 */
public class GooglePlacesPrediction {
    private String description;
    private String place_id;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }
}
