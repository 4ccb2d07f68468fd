// Stands in for the PayU India SDK (com.payu.india), which is not served: the answer of PayU's
// merchant web service, read from its JSON (the offered payment options, the user's stored cards and
// the call's status).
package com.payu.india.Model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

public class PayuResponse {

    private boolean responseAvailable;
    private PostData responseStatus;
    private ArrayList<PaymentDetails> netBanks;
    private ArrayList<PaymentDetails> creditCard;
    private ArrayList<PaymentDetails> debitCard;
    private ArrayList<PaymentDetails> paisaWallet;
    private ArrayList<StoredCard> storedCards;

    /** A call that got no answer: the status carries the reason. */
    public PayuResponse(String error) {
        responseStatus = new PostData(1, "ERROR", error);
    }

    /**
     * {"status":1,"msg":..,"netbanking":{CODE:{"title":..},..},"creditcard":{..},"debitcard":{..},
     * "paisawallet":{..},"user_cards":{TOKEN:{card fields},..}}; each section only when present.
     */
    public PayuResponse(JSONObject answer) throws JSONException {
        responseAvailable = true;
        responseStatus = answer.getInt("status") == 1
                ? new PostData(0, "SUCCESS", answer.optString("msg"))
                : new PostData(1, "ERROR", answer.optString("msg"));
        netBanks = options(answer.optJSONObject("netbanking"));
        creditCard = options(answer.optJSONObject("creditcard"));
        debitCard = options(answer.optJSONObject("debitcard"));
        paisaWallet = options(answer.optJSONObject("paisawallet"));
        JSONObject cards = answer.optJSONObject("user_cards");
        if (cards != null) {
            storedCards = new ArrayList<StoredCard>();
            for (Iterator<String> it = cards.keys(); it.hasNext(); ) {
                storedCards.add(new StoredCard(cards.getJSONObject(it.next())));
            }
        }
    }

    private static ArrayList<PaymentDetails> options(JSONObject section) throws JSONException {
        if (section == null) {
            return null;
        }
        ArrayList<PaymentDetails> list = new ArrayList<PaymentDetails>();
        for (Iterator<String> it = section.keys(); it.hasNext(); ) {
            String code = it.next();
            list.add(new PaymentDetails(code, section.getJSONObject(code).optString("title")));
        }
        return list;
    }

    public boolean isResponseAvailable() {
        return responseAvailable;
    }

    public PostData getResponseStatus() {
        return responseStatus;
    }

    public ArrayList<PaymentDetails> getNetBanks() {
        return netBanks;
    }

    public boolean isNetBanksAvailable() {
        return netBanks != null && netBanks.size() > 0;
    }

    public ArrayList<PaymentDetails> getCreditCard() {
        return creditCard;
    }

    public boolean isCreditCardAvailable() {
        return creditCard != null && creditCard.size() > 0;
    }

    public ArrayList<PaymentDetails> getDebitCard() {
        return debitCard;
    }

    public boolean isDebitCardAvailable() {
        return debitCard != null && debitCard.size() > 0;
    }

    public ArrayList<PaymentDetails> getPaisaWallet() {
        return paisaWallet;
    }

    public boolean isPaisaWalletAvailable() {
        return paisaWallet != null && paisaWallet.size() > 0;
    }

    public ArrayList<StoredCard> getStoredCards() {
        return storedCards;
    }

    public boolean isStoredCardsAvailable() {
        return storedCards != null && storedCards.size() > 0;
    }
}
