// Stands in for the PayU India SDK (com.payu.india), which is not served: card checks done on the
// device (issuer from the number's leading digits, Luhn check, CVV length per issuer, expiry).
package com.payu.india.Payu;

import java.util.Calendar;

public class PayuUtils {

    /** VISA, MAST, AMEX, DINR, JCB, RUPAY or MAES; "" while the digits match no issuer. */
    public String getIssuer(String cardNumber) {
        if (cardNumber.matches("4\\d*")) {
            return "VISA";
        } else if (cardNumber.matches("(5[1-5]|222[1-9]|22[3-9]\\d|2[3-6]\\d\\d|27[01]\\d|2720)\\d*")) {
            return "MAST";
        } else if (cardNumber.matches("3[47]\\d*")) {
            return "AMEX";
        } else if (cardNumber.matches("(30[0-5]|3[689])\\d*")) {
            return "DINR";
        } else if (cardNumber.matches("35(2[89]|[3-8]\\d)\\d*")) {
            return "JCB";
        } else if (cardNumber.matches("(508[5-9]|6069[89]|60[78]|652[12])\\d*")) {
            return "RUPAY";
        } else if (cardNumber.matches("(50|5[6-8]|6)\\d*")) {
            return "MAES";
        }
        return "";
    }

    /** 12 to 19 digits passing the Luhn check. */
    public boolean validateCardNumber(String cardNumber) {
        if (!cardNumber.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < cardNumber.length(); i++) {
            int digit = cardNumber.charAt(cardNumber.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** AMEX takes 4 digits, Maestro 3 or none, every other card 3. */
    public boolean validateCvv(String cardNumber, String cvv) {
        String issuer = getIssuer(cardNumber);
        if (issuer.equals("AMEX")) {
            return cvv.matches("\\d{4}");
        } else if (issuer.equals("MAES")) {
            return cvv.matches("(\\d{3})?");
        }
        return cvv.matches("\\d{3}");
    }

    /** A month 1..12 of a four-digit year, not before the current month. */
    public boolean validateExpiry(String month, String year) {
        if (month == null || year == null || !month.matches("\\d{1,2}") || !year.matches("\\d{4}")) {
            return false;
        }
        int mm = Integer.parseInt(month);
        int yyyy = Integer.parseInt(year);
        Calendar now = Calendar.getInstance();
        return mm >= 1 && mm <= 12
                && yyyy * 12 + mm >= now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
    }
}
