/*
 * Plain holder for one referred user's record: name, mobile number, first-order flag and referrer
 * credit as Strings, an identifier as MongoId, and two MongoTime values, each with a getter and
 * setter and no other logic.
 */
package com.norteren.entities;

public class ReferredUsers {

	private String consumerName ;
    private String consumerMobileNumber;
    /**
     * firstOrderPlaced and referrerCredit are Strings, so any flag or amount check on them is done
     * on text.
     */
    private String firstOrderPlaced ;
    private String referrerCredit ;
    /**
     * The underscore name carries through to get_id and set_id, so those accessors are named after
     * the field as written.
     */
    private MongoId _id ;
    private MongoTime referrerCreditedTime;
    private MongoTime registeredDate;


    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public String getConsumerMobileNumber() {
        return consumerMobileNumber;
    }

    public void setConsumerMobileNumber(String consumerMobileNumber) {
        this.consumerMobileNumber = consumerMobileNumber;
    }

    public String getFirstOrderPlaced() {
        return firstOrderPlaced;
    }

    public void setFirstOrderPlaced(String firstOrderPlaced) {
        this.firstOrderPlaced = firstOrderPlaced;
    }

    public String getReferrerCredit() {
        return referrerCredit;
    }

    public void setReferrerCredit(String referrerCredit) {
        this.referrerCredit = referrerCredit;
    }

    public MongoId get_id() {
        return _id;
    }

    public void set_id(MongoId _id) {
        this._id = _id;
    }

    public MongoTime getReferrerCreditedTime() {
        return referrerCreditedTime;
    }

    public void setReferrerCreditedTime(MongoTime referrerCreditedTime) {
        this.referrerCreditedTime = referrerCreditedTime;
    }

    public MongoTime getRegisteredDate() {
        return registeredDate;
    }

    public void setRegisteredDate(MongoTime registeredDate) {
        this.registeredDate = registeredDate;
    }
}
