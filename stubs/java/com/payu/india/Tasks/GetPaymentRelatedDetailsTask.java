// Stands in for the PayU India SDK (com.payu.india), which is not served: asks PayU's web service
// for the payment options (payment_related_details_for_mobile_sdk) and hands the answer to the listener on the main thread.
package com.payu.india.Tasks;

import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Model.PayuResponse;

public class GetPaymentRelatedDetailsTask extends WebServiceTask {

    private final PaymentRelatedDetailsListener listener;

    public GetPaymentRelatedDetailsTask(PaymentRelatedDetailsListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(PayuResponse payuResponse) {
        listener.onPaymentRelatedDetailsResponse(payuResponse);
    }
}
