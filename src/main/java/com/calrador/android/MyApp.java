/*
 * Holds, in static fields for the whole process, one payment mapping and the netbanking code it
 * was stored with for each of two channels: wallet and non-wallet. setPaymentMapping fills the
 * channel picked by its own flag. Both getters pick the channel from
 * PaymentOptionsSelector.isWallet, so that flag must point at the same channel before reading. A
 * read returns the cached mapping only when the requested code equals the stored one; otherwise it
 * clears that channel's mapping and returns null.
 */
package com.calrador.android;

import android.app.Application;

import com.calrador.android.model.PaymentsMappingAPIResponse;

public class MyApp extends Application {
    private static PaymentsMappingAPIResponse.PaymentsMapping paymentsMappingDataWallet = null;
    private static PaymentsMappingAPIResponse.PaymentsMapping paymentsMappingDataZaakpay = null;

    private static String paymentsMappingNBCodeWallet = null;
    private static String paymentsMappingNBCodeZaakpay = null;

    public static void setPaymentMapping(boolean isWallet,
                                         PaymentsMappingAPIResponse.PaymentsMapping paymentMappingData,
                                         String paymentsMappingNBCode) {
        // Codes stored here are never null, so the equals checks in the getter compare two
        // strings.
        paymentsMappingNBCode = snitized(paymentsMappingNBCode);
        if (isWallet) {
            paymentsMappingDataWallet = paymentMappingData;
            paymentsMappingNBCodeWallet = paymentsMappingNBCode;
        } else {
            paymentsMappingDataZaakpay = paymentMappingData;
            paymentsMappingNBCodeZaakpay = paymentsMappingNBCode;
        }

    }

    /**
     * Returns an empty string when Utils.isNull flags the code, and otherwise returns the code
     * unchanged.
     */
    private static String snitized(String code) {
        if (Utils.isNull(code)) {
            return "";
        }
        return code;
    }

    public static PaymentsMappingAPIResponse.PaymentsMapping getPaymentMapping() {
        String code;
        if (PaymentOptionsSelector.isWallet) {
            code = paymentsMappingNBCodeWallet;
        } else {
            code = paymentsMappingNBCodeZaakpay;
        }
        return getPaymentMapping(code);
    }

    public static PaymentsMappingAPIResponse.PaymentsMapping getPaymentMapping(String paymentsMappingNBCode) {
        paymentsMappingNBCode = snitized(paymentsMappingNBCode);
        if (PaymentOptionsSelector.isWallet) {
            // The comparison is case-sensitive: a mapping stored under "A1" and requested with
            // "a1" is dropped, and a later request with "A1" also gets null because the data is
            // gone while the code remains.
            if (!paymentsMappingNBCode.equals(paymentsMappingNBCodeWallet)) {
                paymentsMappingDataWallet = null;
            }
            return paymentsMappingDataWallet;
        } else {
            if (!paymentsMappingNBCode.equals(paymentsMappingNBCodeZaakpay)) {
                paymentsMappingDataZaakpay = null;
            }
            return paymentsMappingDataZaakpay;

        }
    }
}
