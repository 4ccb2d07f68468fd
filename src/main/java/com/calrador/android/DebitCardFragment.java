/*
 * Shows the debit-card payment options from the app's payment mapping as a tappable list and turns
 * a tap into a gateway request. onAttach must run first: it stores the host activity and, if the
 * host implements DebitCardListener, the callback. onCreateView then loads the mapping into
 * paymentsMappingData, which the click handler reads later. A tap looks up the row's bank code and
 * post URL. It then either sends a request through CCAVENUEAPI directly or builds an intent from
 * the host's intent and passes it to the listener.
 */
package com.calrador.android;

import static com.calrador.android.Constants.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calrador.android.model.PaymentsMappingAPIResponse;

public class DebitCardFragment extends Fragment {

    /**
     * Callback through which the host receives the prepared intent for bank codes that do not
     * start with "CCAVE".
     */
    interface DebitCardListener{
        void onDebitCardSelected(Intent intent);
    }

    DebitCardListener listener;

    private PaymentsMappingAPIResponse.PaymentsMapping paymentsMappingData;

    /**
     * Kept for the adapter, the network check, the gateway request and the host intent, all of
     * which are needed after onAttach returns.
     */
    private Activity _activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement the interface leaves listener null, and taps on non-CCAVE
        // rows then do nothing.
        if(activity instanceof DebitCardListener)
            listener = (DebitCardListener)activity;

        _activity = activity;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView;
        // When re-created from saved state, no view is built and the mapping is not loaded, so the
        // fragment shows nothing.
        if (savedInstanceState != null){
            rootView = null;
        } else {

            // Loaded before the adapter is built, since the row names and the later lookups both
            // come from the debit card mappings, which keeps row positions aligned with option
            // numbers.
            paymentsMappingData = MyApp.getPaymentMapping("");

            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.activity_debit_cards, container, false);

            final ListView list = (ListView) rootView.findViewById(R.id.list_debitcards);
            final ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(_activity, android.R.layout.simple_list_item_1,
                    PaymentOptionsDecoder.getNames(paymentsMappingData.getDebitCardMappings()));

            list.setAdapter(adapter);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    // The host's current intent is the base for the outgoing extras; false selects
                    // the debit mappings shown in this list.
                    goToPaymentGateway(_activity.getIntent(), false, position);
                }
            });
        }
        return rootView;
    }

    private void goToPaymentGateway(Intent oldIntent, boolean paymentMethodCreditCard, int position) {
        String bankid;
        String postUrl;

        // Row positions start at 0 and are shifted by one before lookup, e.g. the first row (0) is
        // looked up as option 1.
        if (paymentMethodCreditCard){
            bankid = PaymentOptionsDecoder.getBankCodeForPaymentOption(paymentsMappingData.getCreditCardMappings(),position+1);
            postUrl = PaymentOptionsDecoder.getPGUrlForPaymentOption(paymentsMappingData.getCreditCardMappings(),position+1);
        } else {
            bankid = PaymentOptionsDecoder.getBankCodeForPaymentOption(paymentsMappingData.getDebitCardMappings(),position+1);
            postUrl = PaymentOptionsDecoder.getPGUrlForPaymentOption(paymentsMappingData.getDebitCardMappings(),position+1);
        }

        // A bank code equal to the text "NULL" skips both branches, so tapping that row has no
        // effect.
        if(bankid.compareTo("NULL")!=0) {
            if(bankid.startsWith("CCAVE")) {
                Intent intentCCAV = new Intent(oldIntent);

                intentCCAV.putExtra(Constants.LABEL_CCAV_MERCHANT, Constants.CCAV_MERCHANT_ID);
                intentCCAV.putExtra(Constants.LABEL_CCAV_AMOUNT, oldIntent.getStringExtra(Constants.PG_AMOUNT));
                intentCCAV.putExtra(Constants.LABEL_CCAV_EMAIL, oldIntent.getStringExtra(LABEL_EMAIL));
                intentCCAV.putExtra(Constants.LABEL_CCAV_PHONE, oldIntent.getStringExtra(LABEL_PHONE));
                intentCCAV.putExtra(Constants.LABEL_CCAV_ADDRESS, oldIntent.getStringExtra(LABEL_ADDRESS));
                intentCCAV.putExtra(Constants.LABEL_CCAV_CITY, oldIntent.getStringExtra(LABEL_CITY));
                intentCCAV.putExtra(Constants.LABEL_CCAV_STATE, oldIntent.getStringExtra(LABEL_STATE));
                intentCCAV.putExtra(Constants.LABEL_CCAV_COUNTRY, oldIntent.getStringExtra(LABEL_COUNTRY));
                intentCCAV.putExtra(Constants.LABEL_CCAV_PINCODE, oldIntent.getStringExtra(LABEL_PINCODE));
                intentCCAV.putExtra(Constants.LABEL_CCAV_RETURN_URL, oldIntent.getStringExtra(LABEL_RETURN_URL));
                intentCCAV.putExtra(Constants.LABEL_CCAV_PAYOPTION, "NonMoto");
                // Keeps the text after the first colon: "CCAVE:X1" gives "X1". A code with no
                // colon gives indexOf -1, so the substring starts at 0 and the whole code is kept.
                intentCCAV.putExtra(Constants.LABEL_CCAV_BANK_ID, bankid.substring(bankid.indexOf(":") + 1,
                        bankid.length()));
                intentCCAV.putExtra(LABEL_POST_URL, postUrl);

                // Without a connection the request is skipped and nothing is shown to the user.
                if (Network.isConnected(_activity)) {
                    CCAVENUEAPI obj = new CCAVENUEAPI();
                    obj.request(intentCCAV, _activity);
                }

            } else {

                // The copied intent already carries all of oldIntent's extras; the puts below
                // write the same values under the same keys, then add the bank code and post URL.
                Intent intent = new Intent(oldIntent);
                intent.putExtra(Constants.PG_AMOUNT, oldIntent.getStringExtra(Constants.PG_AMOUNT));
                intent.putExtra(LABEL_FNAME, oldIntent.getStringExtra(LABEL_FNAME));
                intent.putExtra(LABEL_LNAME, oldIntent.getStringExtra(LABEL_LNAME));
                intent.putExtra(LABEL_EMAIL, oldIntent.getStringExtra(LABEL_EMAIL));
                intent.putExtra(LABEL_PHONE, oldIntent.getStringExtra(LABEL_PHONE));
                intent.putExtra(LABEL_ADDRESS, oldIntent.getStringExtra(LABEL_ADDRESS));
                intent.putExtra(LABEL_CITY, oldIntent.getStringExtra(LABEL_CITY));
                intent.putExtra(LABEL_STATE, oldIntent.getStringExtra(LABEL_STATE));
                intent.putExtra(LABEL_COUNTRY, oldIntent.getStringExtra(LABEL_COUNTRY));
                intent.putExtra(LABEL_PINCODE, oldIntent.getStringExtra(LABEL_PINCODE));
                intent.putExtra(LABEL_MERCHANT_NAME, oldIntent.getStringExtra(LABEL_MERCHANT_NAME));
                intent.putExtra(LABEL_IPADDRESS, oldIntent.getStringExtra(LABEL_IPADDRESS));
                intent.putExtra(LABEL_RETURN_URL, oldIntent.getStringExtra(LABEL_RETURN_URL));
                intent.putExtra(LABEL_BANK_ID, bankid );
                intent.putExtra(LABEL_POST_URL, postUrl);


                if (listener != null)
                    listener.onDebitCardSelected(intent);

            }
        }
    }
}
