// Stands in for the PayU India SDK (com.payu.india), which is not served: asks PayU's web service
// for the deletion of a stored card (delete_user_card) and hands the answer to the listener on the main thread.
package com.payu.india.Tasks;

import com.payu.india.Interfaces.DeleteCardApiListener;
import com.payu.india.Model.PayuResponse;

public class DeleteCardTask extends WebServiceTask {

    private final DeleteCardApiListener listener;

    public DeleteCardTask(DeleteCardApiListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(PayuResponse payuResponse) {
        listener.onDeleteCardApiResponse(payuResponse);
    }
}
