// Stands in for the PayU India SDK (com.payu.india), which is not served: carries the request body
// (data) and the environment, and gives the PayU addresses. The system property "payu.url" points
// both addresses at a local stand-in server; unset, PayU's own hosts are used.
package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class PayuConfig implements Parcelable {

    private static final String WEB_SERVICE_HOST = "https://info.payu.in";
    private static final String PAYMENT_HOST = "https://secure.payu.in";

    private int environment;
    private String data;

    public PayuConfig() {
    }

    protected PayuConfig(Parcel in) {
        environment = in.readInt();
        data = in.readString();
    }

    public int getEnvironment() {
        return environment;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** The merchant web service that the Tasks post their body to. */
    public String getWebServiceUrl() {
        // The environment is not consulted here, so without payu.url both addresses are PayU's
        // production hosts, whereas the PayU SDK picks its hosts by environment.
        return System.getProperty("payu.url", WEB_SERVICE_HOST) + "/merchant/postservice?form=2";
    }

    /** The payment page that the body built by PaymentPostParams is posted to. */
    public String getPaymentUrl() {
        return System.getProperty("payu.url", PAYMENT_HOST) + "/_payment";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(environment);
        dest.writeString(data);
    }

    public static final Creator<PayuConfig> CREATOR = new Creator<PayuConfig>() {
        @Override
        public PayuConfig createFromParcel(Parcel in) {
            return new PayuConfig(in);
        }

        @Override
        public PayuConfig[] newArray(int size) {
            return new PayuConfig[size];
        }
    };
}
