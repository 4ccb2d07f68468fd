/*
 * Runs a net-banking checkout screen for PayU. It reads the bank list, payment params, hashes and
 * config from the launching intent. The user picks one of four shortcut bank tiles or a row from a
 * searchable list, and either way the choice ends up in bankcode and selectedBankStatus.
 * payThroughNetBanking then builds net-banking post data and sends an order update to the server.
 * Only when the reply's success field is "true" does it start PaymentProcessActivity, whose result
 * is handed straight back to this screen's caller. isAdapterOpen tracks whether the list panel is
 * showing, and isLoading makes the back key do nothing while the order update is pending.
 */
package com.norteren.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.application.NorteRenApplication;
import com.norteren.entities.UpdateInitEntity;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.UserDetails;
import com.norteren.paymentadapter.NetBankingAdapter;
import com.norteren.restClient.RestClientImplementation;
import com.payu.india.Model.PaymentDetails;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PostData;
import com.payu.india.PostParams.PaymentPostParams;

import java.util.ArrayList;
import java.util.Locale;

/**
 * All selection state lives in fields, because click handlers, the list row callback chooseBank
 * and the pay button all read and write it.
 */
public class PaymentNetBanking extends Activity {

    TextView txtChooseBank, goBack;
    ImageView act_Check_hdfc, act_Check_Icici, act_Check_Axis, act_Check_Sbi, ivNetBankingAdapterGoBack, clearSearch ;
    RelativeLayout imgHdfc, imgAxis, imgIcici, imgSbi, rlChoosebank, relPaymentLoadNetBankingScreen, relLayHdfc, relLayAxis, relLayIcicic, relLaySbi;
    LinearLayout linLayWithListView, linLayPayment, linLayWithoutListView;
    TextView payOnlineText;
    /**
     * Set true by a tile tap whose bank is found, or by chooseBank; payThroughNetBanking refuses
     * to proceed while it is false.
     */
    boolean selectedBankStatus;
    /**
     * True while the searchable list panel (linLayWithListView) is shown; onBackPressed uses it to
     * close the panel instead of leaving the screen.
     */
    boolean isAdapterOpen;
    EditText etBankSearch;

    /**
     * Kept as a field because the asynchronous order-update callback reads its result after
     * payThroughNetBanking has returned.
     */
    PostData postData;

    private Bundle bundle;
    private PaymentParams mPaymentParams;
    private PayuHashes payuHashes;

    ListView bankListView;
    private NetBankingAdapter netBankingAdapter;
    private PayuConfig payuConfig;

    /**
     * Stays null when the intent carries no "netbanking" list; getIndex tolerates that, but
     * chooseBank indexes it directly.
     */
    private ArrayList<PaymentDetails> netBankingList = null;
    /**
     * Code of the chosen bank, copied into mPaymentParams just before the post params are built.
     */
    private String bankcode;
    String searchString = null;
    /**
     * True from the pay tap until the order-update reply, or until post-data building fails.
     */
    Boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_payment_netbanking);
        ((TextView)findViewById(R.id.txtChooseBank)).setTypeface(NorteRenApplication.openSansRegular);
        ((TextView)findViewById(R.id.txAxis)).setTypeface(NorteRenApplication.openSansRegular);
        ((TextView)findViewById(R.id.txIcici)).setTypeface(NorteRenApplication.openSansRegular);
        ((TextView)findViewById(R.id.txSbi)).setTypeface(NorteRenApplication.openSansRegular);
        ((TextView)findViewById(R.id.txHdfc)).setTypeface(NorteRenApplication.openSansRegular);
        ((TextView)findViewById(R.id.txtSaveCard)).setTypeface(NorteRenApplication.openSansRegular);
        ((TextView)findViewById(R.id.netBankingTitle)).setTypeface(NorteRenApplication.openSansRegular);
        ((TextView)findViewById(R.id.txtChooseBankTitle)).setTypeface(NorteRenApplication.openSansRegular);

        relLayHdfc = (RelativeLayout)findViewById(R.id.relLayHdfc);
        relLayAxis = (RelativeLayout)findViewById(R.id.relLayAxis);
        relLayIcicic = (RelativeLayout)findViewById(R.id.relLayIcicic);
        relLaySbi = (RelativeLayout)findViewById(R.id.relLaySbi);
        ivNetBankingAdapterGoBack = (ImageView) findViewById(R.id.ivNetBankingAdapterGoBack);
        relPaymentLoadNetBankingScreen = (RelativeLayout)findViewById(R.id.relPaymentLoadNetBankingScreen);
        relPaymentLoadNetBankingScreen.setClickable(true);
        payOnlineText = (TextView) findViewById(R.id.payOnlineText);
        payOnlineText.setTypeface(NorteRenApplication.openSansRegular);
        bankListView = (ListView) findViewById(R.id.bankListView);
        rlChoosebank = (RelativeLayout) findViewById(R.id.rlChoosebank);
        linLayWithListView = (LinearLayout) findViewById(R.id.linLayWithListView);
        linLayPayment = (LinearLayout) findViewById(R.id.linLayPayment);
        linLayWithoutListView = (LinearLayout) findViewById(R.id.linLayWithoutListView);
        goBack = (TextView) findViewById(R.id.goBack);
        clearSearch = (ImageView)findViewById(R.id.clearSearch);
        selectedBankStatus = false;
        isAdapterOpen = false;
        etBankSearch = (EditText) findViewById(R.id.etBankSearch);
        etBankSearch.setTypeface(NorteRenApplication.openSansRegular);
        goBack.setTypeface(NorteRenApplication.openSansRegular);

        // The list panel starts hidden; tapping rlChoosebank reveals it.
        linLayWithListView.setVisibility(View.GONE);
        bundle = getIntent().getExtras();

        // The adapter is created only when both the extras and the list exist; otherwise
        // netBankingAdapter stays null and only a toast is shown.
        if(bundle!= null && bundle.getParcelableArrayList("netbanking") != null) {
            netBankingList = new ArrayList<>();
            // The empty list created on the line above is immediately replaced by the list taken
            // from the extras.
            netBankingList =bundle.getParcelableArrayList("netbanking");
            netBankingAdapter = new NetBankingAdapter(PaymentNetBanking.this, R.layout.act_list_bankitems, netBankingList);
            bankListView.setAdapter(netBankingAdapter);
            netBankingAdapter.notifyDataSetChanged();
            for(int i=0; i < netBankingList.size() ; i++){
                Log.d(" netbanking "," i = "+i+" => "+netBankingList.get(i).getBankName());
            }
        }else{
            Toast.makeText(PaymentNetBanking.this, "Could not get netbanking list ", Toast.LENGTH_LONG).show();
        }

        // get intent data
        mPaymentParams = bundle.getParcelable("payment_params");
        payuHashes = bundle.getParcelable("payu_hashes");
        payuConfig = bundle.getParcelable("payuConfig");
        // Falls back to a default PayuConfig when the caller passed none, so the later setData
        // call always has an object.
        payuConfig = payuConfig != null ? payuConfig : new PayuConfig();
        // Shows the amount string from the payment params as it is, after a fixed "PAY Rs "
        // prefix.
        payOnlineText.setText("PAY Rs "+mPaymentParams.getAmount());

        imgHdfc = (RelativeLayout) findViewById(R.id.imgHdfc);
        imgIcici = (RelativeLayout) findViewById(R.id.imgIcici);
        imgAxis = (RelativeLayout) findViewById(R.id.imgAxis);
        imgSbi = (RelativeLayout) findViewById(R.id.imgSbi);

        act_Check_hdfc = (ImageView) findViewById(R.id.imgcheckHdfc);
        act_Check_Icici = (ImageView) findViewById(R.id.imgcheckIcici);
        act_Check_Axis = (ImageView) findViewById(R.id.imgcheckAxis);
        act_Check_Sbi = (ImageView) findViewById(R.id.imgcheckSbi);
        txtChooseBank = (TextView) findViewById(R.id.txtChooseBank);

        // Each tile handler highlights its own tile, resets the other three to the plain
        // background, and looks its bank up by exact display name.
        imgHdfc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                imgHdfc.setBackgroundResource(R.drawable.background_select_item_green);
                imgIcici.setBackgroundResource(R.drawable.background_cardview_myorders);
                imgAxis.setBackgroundResource(R.drawable.background_cardview_myorders);
                imgSbi.setBackgroundResource(R.drawable.background_cardview_myorders);

                int bankIndex = getIndex("HDFC Bank");

                if(bankIndex != -1){
                    bankcode = netBankingList.get(bankIndex).getBankCode();
                    txtChooseBank.setText("HDFC Bank");
                    selectedBankStatus = true;
                }else{
                    // A missing bank clears selectedBankStatus so payment is refused, though
                    // bankcode keeps whatever value it held before.
                    selectedBankStatus = false;
                    CommonFunctions.toastString("Bank not available ",PaymentNetBanking.this);
                }
            }
        });

        imgIcici.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgHdfc.setBackgroundResource(R.drawable.background_cardview_myorders);
                imgIcici.setBackgroundResource(R.drawable.background_select_item_green);
                imgAxis.setBackgroundResource(R.drawable.background_cardview_myorders);
                imgSbi.setBackgroundResource(R.drawable.background_cardview_myorders);

                // The lookup is a case-sensitive exact match, so the string must equal the bank
                // name in the list character for character; "icici netbanking" would give -1.
                int bankIndex = getIndex("ICICI Netbanking");

                if(bankIndex != -1){
                    bankcode = netBankingList.get(bankIndex).getBankCode();
                    txtChooseBank.setText("ICICI Netbanking");
                    selectedBankStatus = true;
                }else{
                    selectedBankStatus = false;
                    CommonFunctions.toastString("Bank not available ",PaymentNetBanking.this);
                }
            }
        });

        imgAxis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgHdfc.setBackgroundResource(R.drawable.background_cardview_myorders);
                imgIcici.setBackgroundResource(R.drawable.background_cardview_myorders);
                imgAxis.setBackgroundResource(R.drawable.background_select_item_green);
                imgSbi.setBackgroundResource(R.drawable.background_cardview_myorders);

                int bankIndex = getIndex("AXIS Bank NetBanking");

                if(bankIndex != -1){
                    bankcode = netBankingList.get(bankIndex).getBankCode();
                    txtChooseBank.setText("AXIS Bank NetBanking");
                    selectedBankStatus = true;
                }else{
                    selectedBankStatus = false;
                    CommonFunctions.toastString("Bank not available ",PaymentNetBanking.this);
                }
            }
        });

        imgSbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgHdfc.setBackgroundResource(R.drawable.background_cardview_myorders);
                imgIcici.setBackgroundResource(R.drawable.background_cardview_myorders);
                imgAxis.setBackgroundResource(R.drawable.background_cardview_myorders);
                imgSbi.setBackgroundResource(R.drawable.background_select_item_green);

                int bankIndex = getIndex("State Bank of India");

                if(bankIndex != -1){
                    bankcode = netBankingList.get(bankIndex).getBankCode();
                    txtChooseBank.setText("State Bank of India");
                    selectedBankStatus = true;
                }else{
                    selectedBankStatus = false;
                    CommonFunctions.toastString("Bank not available ",PaymentNetBanking.this);
                }
            }
        });

        // These lookups decide which shortcut tiles are shown at all, based on whether each bank
        // name appears in the list.
        int hdfcIndex = getIndex("HDFC Bank");
        int axisIndex = getIndex("AXIS Bank NetBanking");
        int iciciIndex = getIndex("ICICI Netbanking");
        int sbiIndex = getIndex("State Bank of India");

        // Missing banks are set to INVISIBLE rather than GONE, so their tiles still take up layout
        // space and the grid does not shift.
        if(hdfcIndex!= -1)
            relLayHdfc.setVisibility(View.VISIBLE);
        else relLayHdfc.setVisibility(View.INVISIBLE);

        if(axisIndex!= -1)
            relLayAxis.setVisibility(View.VISIBLE);
        else relLayAxis.setVisibility(View.INVISIBLE);

        if(iciciIndex!= -1)
            relLayIcicic.setVisibility(View.VISIBLE);
        else relLayIcicic.setVisibility(View.INVISIBLE);

        if(sbiIndex!= -1)
            relLaySbi.setVisibility(View.VISIBLE);
        else relLaySbi.setVisibility(View.INVISIBLE);

        // Opening the list hides both the payment section and the shortcut section, and marks the
        // panel as open for onBackPressed.
        rlChoosebank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAdapterOpen = true;
                linLayPayment.setVisibility(View.GONE);
                linLayWithoutListView.setVisibility(View.GONE);
                linLayWithListView.setVisibility(View.VISIBLE);
            }
        });

        // Closes the panel the same way goBack does: restores the main sections, clears the search
        // text and resets the adapter filter.
        ivNetBankingAdapterGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard using goBack's window token; any view in this activity's
                // window gives the same token.
                closeKeyboard(getApplicationContext(), goBack.getWindowToken());
                linLayPayment.setVisibility(View.VISIBLE);
                linLayWithoutListView.setVisibility(View.VISIBLE);
                linLayWithListView.setVisibility(View.GONE);
                isAdapterOpen = false;
                etBankSearch.setText("");
                netBankingAdapter.filter("");
            }
        });

        // Same close steps as the image back control, so either back view leaves the screen in the
        // same state.
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard(getApplicationContext(), goBack.getWindowToken());
                linLayPayment.setVisibility(View.VISIBLE);
                linLayWithoutListView.setVisibility(View.VISIBLE);
                linLayWithListView.setVisibility(View.GONE);
                isAdapterOpen = false;
                etBankSearch.setText("");
                netBankingAdapter.filter("");
            }
        });

        etBankSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads and lowercases the whole current field text, not only the changed part,
                // and re-filters the adapter on every keystroke.
                String text = etBankSearch.getText().toString().toLowerCase(Locale.getDefault());
                netBankingAdapter.filter(text);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.length() > 0){
                    clearSearch.setVisibility(View.GONE);
                }else{
                    clearSearch.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Scans the list in order and returns the first position whose bank name equals itemName, or
     * -1 when there is no match or the list is null. For example, with names [State Bank of India,
     * HDFC Bank], getIndex("HDFC Bank") returns 1.
     */
    public int getIndex(String itemName){
        for(int i=0; netBankingList != null && i<netBankingList.size(); i++){
            if(itemName.equals(netBankingList.get(i).getBankName()))
                return i;
        }
        return -1;
    }

    /**
     * Shows the clear-search icon when s has at least one character and hides it when s is empty.
     */
    public void checkBank(String s, Boolean isExit){
        ImageView clearSearch = (ImageView)findViewById(R.id.clearSearch);
        if(s.length() >= 1){
            clearSearch.setVisibility(View.VISIBLE);
        }else{
            clearSearch.setVisibility(View.GONE);
        }
    }

    public void setBankInListView(){
    }

    /**
     * Handler for a tapped list row: the row view's tag must hold an Integer that indexes
     * netBankingList itself, since the cast and the get below use it directly.
     */
    public void chooseBank(View v){
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(etBankSearch.getWindowToken(),0);
        selectedBankStatus = true;
        isAdapterOpen = false;
        // The tag is unboxed with an int cast, so a tag that is not an Integer throws here.
        int position = (int)v.getTag();
        txtChooseBank.setText(netBankingList.get(position).getBankName());

        linLayWithoutListView.setVisibility(View.VISIBLE);
        linLayPayment.setVisibility(View.VISIBLE);
        linLayWithListView.setVisibility(View.GONE);

        // Removes all tile check marks and highlights, so the list choice is the only visible
        // selection.
        act_Check_hdfc.setVisibility(View.GONE);
        act_Check_Icici.setVisibility(View.GONE);
        act_Check_Axis.setVisibility(View.GONE);
        act_Check_Sbi.setVisibility(View.GONE);

        imgIcici.setBackgroundResource(R.drawable.background_cardview_myorders);
        imgAxis.setBackgroundResource(R.drawable.background_cardview_myorders);
        imgSbi.setBackgroundResource(R.drawable.background_cardview_myorders);
        imgHdfc.setBackgroundResource(R.drawable.background_cardview_myorders);

        // Looks up the name just read from the list, which gives the same position unless two
        // entries share a name; in that case the first entry's code is used.
        int bankIndex = getIndex(netBankingList.get(position).getBankName());

        if(bankIndex != -1){
            bankcode = netBankingList.get(bankIndex).getBankCode() ;
        }else {
            CommonFunctions.toastString("Select bank from list ",PaymentNetBanking.this);
        }
        // Clearing the search and the filter means the list shows every bank the next time the
        // panel opens.
        etBankSearch.setText("");
        netBankingAdapter.filter("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any keyboard left open when the screen returns to the foreground.
        closeKeyboard(getApplicationContext(), rlChoosebank.getWindowToken());
    }

    /**
     * Static helper that hides the soft keyboard for whichever window owns windowToken.
     */
    public static void closeKeyboard(Context c, IBinder windowToken ) {
        InputMethodManager mgr = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(windowToken,0);
    }

    /**
     * Calls Activity's default back handling directly, skipping the panel and isLoading checks in
     * this class's onBackPressed.
     */
    public void cancelNetBanking(View v){
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open list panel; otherwise it leaves the screen only when no order
        // update is pending, and while one is pending it is ignored.
        if(isAdapterOpen){
            linLayPayment.setVisibility(View.VISIBLE);
            linLayWithoutListView.setVisibility(View.VISIBLE);
            linLayWithListView.setVisibility(View.GONE);
            isAdapterOpen = false;
            etBankSearch.setText("");
            netBankingAdapter.filter("");
        }else if(!isLoading){
            super.onBackPressed();
        }
    }

    public void payThroughNetBanking(View view){

        Localytics.tagEvent("Pay Clicked");
        // Nothing is sent until a bank has been chosen through a tile or the list.
        if(selectedBankStatus) {

            isLoading = true;
            relPaymentLoadNetBankingScreen.setVisibility(View.VISIBLE);

            // Payment mode and status "2" are stored in UserDetails and also sent in the
            // order-update entity, whose last two fields are sent empty.
            UserDetails.setPaymentMode(this, "2");
            UserDetails.setPaymentStaus(this, "2");
            final UpdateInitEntity updateInitEntity = new UpdateInitEntity(UserDetails.getUserId(this), UserDetails.getAuthToken(this), mPaymentParams.getTxnId(), mPaymentParams.getAmount(), "2", "2", "", "");
            postData = new PostData();
            // The hash and bank code are set on mPaymentParams before PaymentPostParams is built
            // from it with the "NB" (net banking) type.
            mPaymentParams.setHash(payuHashes.getPaymentHash());
            mPaymentParams.setBankCode(bankcode);
            PaymentPostParams paymentPostParams = new PaymentPostParams(mPaymentParams, "NB");
            postData = paymentPostParams.getPaymentPostParams();
            // A code of 0 means the post data was built; any other code sends the flow to the else
            // branch, which shows getResult as a toast.
            if (postData.getCode() == 0) {
                // The server order update runs only after the post data is ready, and payment
                // launches only when its reply reports success.
                RestClientImplementation.v2UpdateInitOrder(updateInitEntity, new UpdateInitEntity.ShoutRestClientInterface() {
                    @Override
                    public void onUpdateInitEntity(UpdateInitEntity updateInitEntity, VolleyError error) {
                        if (error == null) {
                            // Success is checked by comparing the reply's success field with the
                            // string "true"; a null field or any other value takes the error
                            // branch.
                            if (updateInitEntity.getSuccess() != null && !updateInitEntity.equals("") && updateInitEntity.getSuccess().equals("true")) {
                                relPaymentLoadNetBankingScreen.setVisibility(View.GONE);
                                isLoading = false;
                                // The built post-data string becomes the config's data, which
                                // PaymentProcessActivity receives through the "payuConfig" extra.
                                payuConfig.setData(postData.getResult());
                                Intent intent = new Intent(PaymentNetBanking.this, PaymentProcessActivity.class);
                                intent.putExtra("payuConfig", payuConfig);
                                // Request code 100 is the code onActivityResult checks for.
                                startActivityForResult(intent, 100);
                            } else {
                                relPaymentLoadNetBankingScreen.setVisibility(View.GONE);
                                isLoading = false;
                                CommonFunctions.toastString("Something went wrong. Kindly try again", PaymentNetBanking.this);
                            }
                        } else {
                            // Any Volley error is reported to the user as a connectivity problem,
                            // whatever its actual cause.
                            relPaymentLoadNetBankingScreen.setVisibility(View.GONE);
                            isLoading = false;
                            CommonFunctions.toastString("No Internet Connection. Kindly check", PaymentNetBanking.this);
                        }
                    }
                }, PaymentNetBanking.this);

            } else {
                relPaymentLoadNetBankingScreen.setVisibility(View.GONE);
                isLoading = false;
                Toast.makeText(this, postData.getResult(), Toast.LENGTH_LONG).show();
            }
        }else{
            CommonFunctions.toastString("Please choose the bank", PaymentNetBanking.this);
        }
   }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the payment activity's result code and data back unchanged and closes, so the
        // screen that opened this one receives the outcome.
        if (requestCode == 100) {
            setResult(resultCode, data);
            finish();
        }
   }
}
