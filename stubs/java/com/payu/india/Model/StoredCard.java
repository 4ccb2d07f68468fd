// Stands in for the PayU India SDK (com.payu.india), which is not served: a card that PayU keeps
// for the user, read from one entry of the web service's "user_cards".
package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class StoredCard implements Parcelable {

    private String cardToken;
    private String cardBrand;
    private String cardMode;
    private String maskedCardNumber;
    private String nameOnCard;
    private String cardName;
    private String expiryMonth;
    private String expiryYear;
    private String cvv;

    public StoredCard(JSONObject card) {
        cardToken = card.optString("card_token");
        cardBrand = card.optString("card_brand");
        cardMode = card.optString("card_type");
        maskedCardNumber = card.optString("card_no");
        nameOnCard = card.optString("name_on_card");
        cardName = card.optString("card_name");
        expiryMonth = card.optString("expiry_month");
        expiryYear = card.optString("expiry_year");
    }

    protected StoredCard(Parcel in) {
        cardToken = in.readString();
        cardBrand = in.readString();
        cardMode = in.readString();
        maskedCardNumber = in.readString();
        nameOnCard = in.readString();
        cardName = in.readString();
        expiryMonth = in.readString();
        expiryYear = in.readString();
        cvv = in.readString();
    }

    public String getCardToken() {
        return cardToken;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public String getCardMode() {
        return cardMode;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public String getCardName() {
        return cardName;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardToken);
        dest.writeString(cardBrand);
        dest.writeString(cardMode);
        dest.writeString(maskedCardNumber);
        dest.writeString(nameOnCard);
        dest.writeString(cardName);
        dest.writeString(expiryMonth);
        dest.writeString(expiryYear);
        dest.writeString(cvv);
    }

    public static final Creator<StoredCard> CREATOR = new Creator<StoredCard>() {
        @Override
        public StoredCard createFromParcel(Parcel in) {
            return new StoredCard(in);
        }

        @Override
        public StoredCard[] newArray(int size) {
            return new StoredCard[size];
        }
    };
}
