// Stands in for the PayU India SDK (com.payu.india), which is not served: builds the form body
// key=..&command=..&hash=..&var1=..&var2=.. of a merchant web-service call.
package com.payu.india.PostParams;

import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PostData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class MerchantWebServicePostParams {

    private final MerchantWebService merchantWebService;

    public MerchantWebServicePostParams(MerchantWebService merchantWebService) {
        this.merchantWebService = merchantWebService;
    }

    public PostData getMerchantWebServicePostParams() {
        Map<String, String> body = new LinkedHashMap<String, String>();
        body.put("key", merchantWebService.getKey());
        body.put("command", merchantWebService.getCommand());
        body.put("hash", merchantWebService.getHash());
        for (Map.Entry<String, String> field : body.entrySet()) {
            if (field.getValue() == null || field.getValue().length() == 0) {
                return new PostData(1, "ERROR", "Mandatory param " + field.getKey() + " is missing");
            }
        }
        body.put("var1", merchantWebService.getVar1());
        body.put("var2", merchantWebService.getVar2());
        return new PostData(0, "SUCCESS", formBody(body));
    }

    /** Joins the fields that have a value as an URL-encoded form body. */
    static String formBody(Map<String, String> fields) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (field.getValue() != null && field.getValue().length() > 0) {
                    body.append(body.length() > 0 ? "&" : "").append(field.getKey()).append('=')
                            .append(URLEncoder.encode(field.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }
}
