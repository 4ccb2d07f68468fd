// Stands in for the PayU India SDK (com.payu.india), which is not served: checks the payment
// parameters and builds the form body that is posted to PayU's payment page, for a card ("CC", a new
// card or a stored card's token), net banking ("NB") or the PayUmoney wallet ("PAYU_MONEY").
package com.payu.india.PostParams;

import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PostData;
import com.payu.india.Payu.PayuUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class PaymentPostParams {

    private final PaymentParams params;
    private final String mode;

    public PaymentPostParams(PaymentParams paymentParams, String mode) {
        this.params = paymentParams;
        this.mode = mode;
    }

    public PostData getPaymentPostParams() {
        Map<String, String> body = new LinkedHashMap<String, String>();
        body.put("key", params.getKey());
        body.put("txnid", params.getTxnId());
        body.put("amount", params.getAmount());
        body.put("hash", params.getHash());
        for (Map.Entry<String, String> field : body.entrySet()) {
            if (field.getValue() == null || field.getValue().length() == 0) {
                return error("Mandatory param " + field.getKey() + " is missing");
            }
        }
        body.put("productinfo", params.getProductInfo());
        body.put("firstname", params.getFirstName());
        body.put("email", params.getEmail());
        body.put("surl", params.getSurl());
        body.put("furl", params.getFurl());
        body.put("udf1", params.getUdf1());
        body.put("udf2", params.getUdf2());
        body.put("udf3", params.getUdf3());
        body.put("udf4", params.getUdf4());
        body.put("udf5", params.getUdf5());
        body.put("offer_key", params.getOfferKey());

        if ("CC".equals(mode)) {
            body.put("pg", "CC");
            body.put("bankcode", "CC");
            if (params.getCardToken() != null && params.getCardToken().length() > 0) {
                if (params.getUserCredentials() == null || params.getUserCredentials().length() == 0) {
                    return error("Mandatory param user_credentials is missing");
                }
                body.put("user_credentials", params.getUserCredentials());
                body.put("store_card_token", params.getCardToken());
            } else {
                PayuUtils utils = new PayuUtils();
                String cardNumber = params.getCardNumber() != null ? params.getCardNumber() : "";
                if (!utils.validateCardNumber(cardNumber)) {
                    return error("Invalid card number");
                }
                if (!utils.validateExpiry(params.getExpiryMonth(), params.getExpiryYear())) {
                    return error("Invalid expiry date");
                }
                if (!utils.validateCvv(cardNumber, params.getCvv() != null ? params.getCvv() : "")) {
                    return error("Invalid cvv");
                }
                body.put("ccnum", cardNumber);
                if (params.getStoreCard() == 1 && params.getUserCredentials() != null) {
                    body.put("store_card", "1");
                    body.put("user_credentials", params.getUserCredentials());
                    body.put("card_name", params.getCardName());
                }
            }
            body.put("ccname", params.getNameOnCard());
            body.put("ccvv", params.getCvv());
            body.put("ccexpmon", params.getExpiryMonth());
            body.put("ccexpyr", params.getExpiryYear());
        } else if ("NB".equals(mode)) {
            if (params.getBankCode() == null || params.getBankCode().length() == 0) {
                return error("Invalid bank code");
            }
            body.put("pg", "NB");
            body.put("bankcode", params.getBankCode());
        } else if ("PAYU_MONEY".equals(mode)) {
            body.put("pg", "WALLET");
            body.put("bankcode", "PAYUW");
        } else {
            return error("Invalid payment mode " + mode);
        }
        return new PostData(0, "SUCCESS", MerchantWebServicePostParams.formBody(body));
    }

    private static PostData error(String message) {
        return new PostData(1, "ERROR", message);
    }
}
