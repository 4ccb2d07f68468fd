// Stands in for the PayU India SDK (com.payu.india), which is not served: receives the answer of
// PayU's web service to a request for the payment options (payment_related_details_for_mobile_sdk), on the main thread.
package com.payu.india.Interfaces;

import com.payu.india.Model.PayuResponse;

public interface PaymentRelatedDetailsListener {

    void onPaymentRelatedDetailsResponse(PayuResponse payuResponse);
}
