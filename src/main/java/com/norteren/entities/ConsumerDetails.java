/*
 * Carries the register reply: the consumer's id, wrapped in MongoId, and the auth token, both read
 * back unchecked.
 */
package com.norteren.entities;

/**
 * The registered consumer returned by the register call: its id and the auth token to send
 * with later requests.
 */
public class ConsumerDetails {
    private MongoId _id;
    private String authToken;

    /**
     * The plain id string is get_id().get$id().
     */
    public MongoId get_id() {
        return _id;
    }

    public void set_id(MongoId _id) {
        this._id = _id;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
