// Stands in for the PayU India SDK (com.payu.india), which is not served: one payment option that
// PayU offers the merchant (a net-banking bank, a card kind or a wallet) with its code and title.
package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentDetails implements Parcelable {

    private String bankCode;
    private String bankName;

    public PaymentDetails(String bankCode, String bankName) {
        this.bankCode = bankCode;
        this.bankName = bankName;
    }

    protected PaymentDetails(Parcel in) {
        bankCode = in.readString();
        bankName = in.readString();
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankCode);
        dest.writeString(bankName);
    }

    public static final Creator<PaymentDetails> CREATOR = new Creator<PaymentDetails>() {
        @Override
        public PaymentDetails createFromParcel(Parcel in) {
            return new PaymentDetails(in);
        }

        @Override
        public PaymentDetails[] newArray(int size) {
            return new PaymentDetails[size];
        }
    };
}
