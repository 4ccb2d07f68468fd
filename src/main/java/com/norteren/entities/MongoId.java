/*
 * Wraps the object id string. Read it with get$id, e.g. consumerDetails.get_id().get$id().
 */
package com.norteren.entities;

/**
 * A Mongo object id as the server sends it: {"$id": "..."}. The field keeps the JSON key as its
 * name, so Gson fills it without a mapping.
 */
public class MongoId {
    private String $id;

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }
}
