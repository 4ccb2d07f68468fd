// Stands in for the PayU India SDK (com.payu.india), which is not served: asks PayU's web service
// for the stored cards (get_user_cards) and hands the answer to the listener on the main thread.
package com.payu.india.Tasks;

import com.payu.india.Interfaces.GetStoredCardApiListener;
import com.payu.india.Model.PayuResponse;

public class GetStoredCardTask extends WebServiceTask {

    private final GetStoredCardApiListener listener;

    public GetStoredCardTask(GetStoredCardApiListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(PayuResponse payuResponse) {
        listener.onGetStoredCardApiResponse(payuResponse);
    }
}
