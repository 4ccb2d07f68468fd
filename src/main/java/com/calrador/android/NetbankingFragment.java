/*
 * Lets the user pick a bank for a netbanking payment and then starts the payment request.
 * onCreateView reads the netbanking code from the data intent, fetches the cached mapping from
 * MyApp, and sends the user back to the merchant when the mapping is missing. For the "nb" and
 * "mw|nb" methods with a non-empty code it skips the chooser and calls proceed(1) at once.
 * Otherwise a spinner lists the bank names and the last chosen bank is restored from the
 * activity's private preferences. proceed turns the chosen option into a bank id and URL, saves
 * the id, and builds a request intent for CCAVENUEAPI or ZaakpayAPI depending on the id's prefix.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.calrador.android.model.PaymentsMappingAPIResponse;

public class NetbankingFragment extends Fragment {
    /**
     * Set in onCreateView; restoreBankId and proceed read it, so both rely on onCreateView having
     * found a mapping.
     */
    private PaymentsMappingAPIResponse.PaymentsMapping paymentsMappingData;

    private static final String PREF_KEY_BANK_ID = "key_bank_id";

    private Intent dataIntent;

    /**
     * A null intent is ignored, so an intent set earlier is kept.
     */
    public void setDataIntent(Intent intent){
        if(intent != null){
            this.dataIntent = intent;
        }
    }

    private Activity _activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // On recreation from saved state no view is built and the flow below does not run, so
        // proceed is not called again.
        if(savedInstanceState != null){
            return null;
        }

        if (dataIntent == null) {
            dataIntent = _activity.getIntent();
        }

        String paymentsMappingNBCode = dataIntent.getStringExtra(Constants.NETBANKING_CODE);
        if (paymentsMappingNBCode == null) {
            paymentsMappingNBCode = "";
        }
        Utils.print("NetbankingFragment : nbCode " + paymentsMappingNBCode);
        // This can return null when the code differs from the one cached in MyApp; control then
        // goes back to the merchant with status "1".
        paymentsMappingData = MyApp.getPaymentMapping(paymentsMappingNBCode);
        if (paymentsMappingData == null) {
            Services.returnToMerchantApp(dataIntent, "1", "Invalid Bank ID", _activity);
            // An empty View is returned so the fragment still has a view while control goes back
            // to the merchant.
            return new View(inflater.getContext());
        }

        {
            // The empty-mappings check and the direct jump apply only to these two methods,
            // compared ignoring case; any other method goes straight to the spinner.
            if ("nb".equalsIgnoreCase(CalraDorRequestHandler.paymentMethod)
                    || "mw|nb".equalsIgnoreCase(CalraDorRequestHandler.paymentMethod)){

                String[] netBankingMappings = paymentsMappingData.getNetBankingMappings();
                if (netBankingMappings == null || netBankingMappings.length == 0) {
                    Services.returnToMerchantApp(dataIntent, "1", "Invalid Bank ID", _activity);
                    return new View(inflater.getContext());
                }
                // With a non-empty code the chooser is skipped and proceed(1) is called directly,
                // the same value a click on the first spinner row gives.
                if (paymentsMappingNBCode.length() > 0) {
                    proceed(1);
                    return new View(inflater.getContext());
                }
            }
        }

        View view = inflater.inflate(R.layout.activity_netbanking, container, false);
        final Spinner spinnerBanks = (Spinner) view.findViewById(R.id.spinner_netBanking);
        ArrayAdapter<CharSequence> banks = new ArrayAdapter<CharSequence>(_activity, android.R.layout.simple_list_item_1,
                PaymentOptionsDecoder.getNames(paymentsMappingData.getNetBankingMappings()));
        spinnerBanks.setAdapter(banks);

        view.findViewById(R.id.btnNetbankingContinue).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Spinner positions start at 0 while proceed treats 0 as no choice, so one is
                // added: the first row gives 1.
                proceed(spinnerBanks.getSelectedItemPosition() + 1);
            }
        });

        restoreBankId(spinnerBanks);
        return view;
    }

    private void restoreBankId(Spinner spinnerBanks) {
        SharedPreferences pref = _activity.getPreferences(Context.MODE_PRIVATE);
        String bankId = pref.getString(PREF_KEY_BANK_ID, "");
        int position = PaymentOptionsDecoder.getBankPositionForBankId(paymentsMappingData.getNetBankingMappings(), bankId);
        // Only a position above 0 is applied, so an unknown stored id leaves the spinner on its
        // default first row.
        if(position > 0){
            spinnerBanks.setSelection(position);
        }
    }

    /**
     * Uses commit, which writes synchronously, into the same per-activity preferences that
     * restoreBankId reads.
     */
    private void saveBankId(String bankid) {
        SharedPreferences pref = _activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor e = pref.edit();
        e.putString(PREF_KEY_BANK_ID, bankid);
        e.commit();
    }

    /**
     * Takes a 1-based option number from the button listener or from the direct path in
     * onCreateView. The bank id is looked up and saved before the check for 0, so a call with 0
     * still stores whatever id the lookup returns for 0.
     */
    public void proceed(int spinnerSelection) {
        Intent oldIntent = dataIntent != null ? dataIntent : _activity.getIntent();
        String bankid = PaymentOptionsDecoder.getBankCodeForPaymentOption(paymentsMappingData.getNetBankingMappings(), spinnerSelection);
        saveBankId(bankid);

        String postUrl = PaymentOptionsDecoder.getPGUrlForPaymentOption(paymentsMappingData.getNetBankingMappings(), spinnerSelection);
        if (spinnerSelection == 0) {
            return;
        } else {

            if (bankid.startsWith("CCAVE")) {// these banks go through CCAvenue

                // Copying oldIntent keeps all its extras; the puts below add them again under the
                // key names used for CCAVENUEAPI.
                Intent newIntent = new Intent(oldIntent);
                newIntent.putExtra("Merchant_Id", "YOUR_CCAVENUE_MERCHANT_ID");
                newIntent.putExtra("Amount", oldIntent.getStringExtra("pgAmount"));
                newIntent.putExtra("billing_cust_email", oldIntent.getStringExtra("buyerEmail"));
                newIntent.putExtra("billing_cust_tel", oldIntent.getStringExtra("buyerPhoneNumber"));
                newIntent.putExtra("billing_cust_address", oldIntent.getStringExtra("buyerAddress"));
                newIntent.putExtra("billing_cust_city", oldIntent.getStringExtra("buyerCity"));
                newIntent.putExtra("billing_cust_state", oldIntent.getStringExtra("buyerState"));
                newIntent.putExtra("billing_cust_country", oldIntent.getStringExtra("buyerCountry"));
                newIntent.putExtra("billing_zip_code", oldIntent.getStringExtra("buyerPincode"));
                newIntent.putExtra("merchantIpAddress", oldIntent.getStringExtra("merchantIpAddress"));
                newIntent.putExtra("cardOption", "netBanking");
                newIntent.putExtra("Redirect_Url", oldIntent.getStringExtra("returnUrl"));
                // Everything after the first colon is sent: "CCAVE:ABC" gives "ABC", and an id
                // without a colon is sent whole because indexOf returns -1.
                newIntent.putExtra("netBankingCards", bankid.substring(bankid.indexOf(":") + 1, bankid.length()));
                newIntent.putExtra("postUrl", postUrl);

                // Without a connection no request is made and nothing further happens in this
                // method.
                if (Network.isConnected(_activity)) {
                    CCAVENUEAPI api = new CCAVENUEAPI();
                    api.request(newIntent, _activity);
                }

                return;
            } else {
                // The keys keep their incoming names here; bankid and postUrl are the new entries.
                Intent newIntent = new Intent(oldIntent);

                newIntent.putExtra("pgAmount", oldIntent.getStringExtra("pgAmount"));
                newIntent.putExtra("buyerFirstName", oldIntent.getStringExtra("buyerFirstName"));
                newIntent.putExtra("buyerLastName", oldIntent.getStringExtra("buyerLastName"));
                newIntent.putExtra("buyerEmail", oldIntent.getStringExtra("buyerEmail"));
                newIntent.putExtra("buyerPhoneNumber", oldIntent.getStringExtra("buyerPhoneNumber"));
                newIntent.putExtra("buyerAddress", oldIntent.getStringExtra("buyerAddress"));
                newIntent.putExtra("buyerCity", oldIntent.getStringExtra("buyerCity"));
                newIntent.putExtra("buyerState", oldIntent.getStringExtra("buyerState"));
                newIntent.putExtra("buyerCountry", oldIntent.getStringExtra("buyerCountry"));
                newIntent.putExtra("buyerPincode", oldIntent.getStringExtra("buyerPincode"));
                newIntent.putExtra("Mobikwik", oldIntent.getStringExtra("Mobikwik"));
                newIntent.putExtra("merchantIpAddress", oldIntent.getStringExtra("merchantIpAddress"));
                newIntent.putExtra("returnUrl", oldIntent.getStringExtra("returnUrl"));
                newIntent.putExtra("bankid", bankid.substring(bankid.indexOf(":") + 1, bankid.length()));
                // The sender flag defaults to 0 when the incoming intent has none.
                newIntent.putExtra(Constants.SENDER_TO_WALLET, oldIntent.getIntExtra(Constants.SENDER_TO_WALLET, 0));
                newIntent.putExtra("postUrl", postUrl);
                if (Network.isConnected(_activity)) {
                    ZaakpayAPI api = new ZaakpayAPI();
                    api.request(newIntent, _activity);
                }

            }
        }
    }

}
