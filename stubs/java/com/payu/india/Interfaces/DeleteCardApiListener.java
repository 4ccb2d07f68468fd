// Stands in for the PayU India SDK (com.payu.india), which is not served: receives the answer of
// PayU's web service to a request for the card deletion (delete_user_card), on the main thread.
package com.payu.india.Interfaces;

import com.payu.india.Model.PayuResponse;

public interface DeleteCardApiListener {

    void onDeleteCardApiResponse(PayuResponse payuResponse);
}
