// Stands in for the PayU India SDK (com.payu.india), which is not served: receives the answer of
// PayU's web service to a request for the stored cards (get_user_cards), on the main thread.
package com.payu.india.Interfaces;

import com.payu.india.Model.PayuResponse;

public interface GetStoredCardApiListener {

    void onGetStoredCardApiResponse(PayuResponse payuResponse);
}
