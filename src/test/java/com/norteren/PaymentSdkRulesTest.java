/*
 * Pins the local rules of the bundled payment SDK classes. These are the card type from a number's
 * prefix with a Luhn check, bank options decoded from "name~code~url" strings, and the SHA-1
 * message hashes of the wallet's init request, data pickup request and pickup reply. No app is
 * started: each test calls the SDK classes directly and compares their results with values worked
 * out in the test.
 */
package com.norteren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrador.android.CardUtils;
import com.calrador.android.PaymentOptionsDecoder;
import com.meltelix.wibmo.qco.merchant.MerchantDataPickupRequest;
import com.meltelix.wibmo.qco.merchant.MerchantInitRequest;
import com.meltelix.wibmo.qco.merchant.WibmoMerchantUtility;

import org.junit.Test;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

/** The bundled payment SDKs' local rules that the wallet and card payments rest on. */
public class PaymentSdkRulesTest {

    /**
     * Each sample must match its named type and pass the Luhn check. A number starting with 9 is
     * unsupported, and changing the Visa sample's last digit breaks the checksum. Spaces and the
     * empty string are refused, so numbers must be stripped to digits before checking.
     */
    @Test
    public void cardTypeByPrefixAndLuhnCheck() {
        String[][] cards = {{"378282246310005", "amex"}, {"30569309025904", "diners"}, {"6011111111111117", "discover"},
                {"5555555555554444", "mastercard"}, {"2223003122003222", "mastercard"}, {"4111111111111111", "visa"},
                {"6759649826438453", "maestro"}, {"5018000000000009", "maestro"}};
        for (String[] card : cards) {
            assertEquals(card[0], card[1], CardUtils.detectType(card[0]));
            assertTrue(card[0], CardUtils.validateCardNumber(card[0]));
        }
        assertEquals("Unsupported Card", CardUtils.detectType("9111111111111111"));
        assertFalse(CardUtils.validateCardNumber("4111111111111112"));
        assertFalse(CardUtils.validateCardNumber("4111 1111 1111 1111"));
        assertFalse(CardUtils.validateCardNumber(""));
    }

    @Test
    public void bankMappingsAreNumberedFromOne() {
        // Each entry is name~code~url; "Broken~X" has no url.
        String[] banks = {"State Bank of India~SBI~https://zp/transactD", "Kotak~CCAVE:KOTAK~https://ccav/pay", "Broken~X"};
        assertArrayEquals(new CharSequence[]{"State Bank of India", "Kotak", "Broken"}, PaymentOptionsDecoder.getNames(banks));
        // Options are numbered from 1, so 1 is SBI and 2 is Kotak. Options 0 and 4, and the
        // missing url of option 3, all give the string "NULL".
        assertEquals("SBI", PaymentOptionsDecoder.getBankCodeForPaymentOption(banks, 1));
        assertEquals("https://ccav/pay", PaymentOptionsDecoder.getPGUrlForPaymentOption(banks, 2));
        assertEquals("NULL", PaymentOptionsDecoder.getPGUrlForPaymentOption(banks, 3));
        assertEquals("NULL", PaymentOptionsDecoder.getBankCodeForPaymentOption(banks, 0));
        assertEquals("NULL", PaymentOptionsDecoder.getBankCodeForPaymentOption(banks, 4));
        // Lookup by bank id returns the zero-based index: Kotak is 1 here, though its option
        // number is 2. An unknown id gives -1.
        assertEquals(1, PaymentOptionsDecoder.getBankPositionForBankId(banks, "CCAVE:KOTAK"));
        assertEquals(-1, PaymentOptionsDecoder.getBankPositionForBankId(banks, "HDFC"));
    }

    @Test
    public void merchantHashesAreSha1OfThePipedFields() throws Exception {
        MerchantInitRequest init = new MerchantInitRequest();
        init.setReqType("W2FA");
        init.setAppID("APP1");
        init.setAppTxnId("TXN9");
        init.setAppData("order 9");
        init.setTxnAmt("19000");
        init.setTxnCurrency("356");
        init.setDataReq("w.ds.pi");
        init.setSupportedPaymentType("*");
        init.setReturnUrl("https://shop/return");
        // The hash is the Base64 SHA-1 of the nine fields and then the secret, in the order set
        // above, each followed by "|". It comes back URL-encoded and is also stored on the
        // request.
        String hash = WibmoMerchantUtility.generateInitReqHash(init, "secret");
        assertEquals(sha1("W2FA|APP1|TXN9|order 9|19000|356|w.ds.pi|*|https://shop/return|secret|"), URLDecoder.decode(hash, "UTF-8"));
        assertEquals(hash, init.getInitReqMsgHash());

        MerchantDataPickupRequest pickup = new MerchantDataPickupRequest();
        pickup.setDataReqStatusCode("000");
        // Status code 000 alone does not make isSuccess true; it becomes true only after the
        // pickup hash is generated.
        assertFalse(pickup.isSuccess());
        pickup.setAppID("APP1");
        pickup.setAppTxnId("TXN9");
        pickup.setAppData("order 9");
        pickup.setDataShareTxnID("DSS5");
        pickup.setDataPickUpCode("PICK7");
        // The pickup hash uses the order app id, txn id, data-share id, app data, pickup code,
        // secret, and is compared as returned, without URL decoding.
        assertEquals(sha1("APP1|TXN9|DSS5|order 9|PICK7|secret|"), WibmoMerchantUtility.generateDataPickupReqHash(pickup, "secret"));
        assertTrue(pickup.isSuccess());
        // The reply is hashed in another order: app data comes before the data-share id, and the
        // status code takes the pickup code's place. A different secret fails the check.
        String answer = sha1("APP1|TXN9|order 9|DSS5|000|secret|");
        assertTrue(WibmoMerchantUtility.validateMsgHashForDataPickup(pickup, "secret", answer));
        assertFalse(WibmoMerchantUtility.validateMsgHashForDataPickup(pickup, "other", answer));
    }

    /**
     * Gives standard padded Base64 of the SHA-1 over the UTF-8 bytes, the form the SDK's hashes
     * are compared in.
     */
    private static String sha1(String text) throws Exception {
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
    }
}
