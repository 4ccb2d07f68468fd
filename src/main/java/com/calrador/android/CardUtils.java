/*
 * Stateless static helpers for the card screens. detectType and validateCardNumber feed the form
 * checks in EnterCardDetailsFragment, and checkCvv puts its error straight on the field.
 * encryptField turns a field value into form-ready ciphertext, and the IP and date helpers supply
 * values sent with a transaction.
 */
package com.calrador.android;

import android.util.Base64;
import android.widget.EditText;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;

/**
 * Card helpers: brand detection, the Luhn check, CVV check, encryption of card fields with the
 * gateway's public key, and the device IP and date sent with a transaction.
 */
public class CardUtils {

	/**
	 * Brand by number prefix, so it already works while the number is being typed. Discover is
	 * tested before Maestro, which takes the remaining 50, 56-58 and 6 prefixes.
	 */
	public static String detectType(String cardNumber) {
		// The first matching test wins. For example, 6011 gives Discover, 6304 gives Maestro and
		// 2221 gives MasterCard, and 65 is Discover even though the Maestro pattern would also
		// match it.
		if (cardNumber.matches("^3[47].*")) {
			return Constants.CARD_TYPE_AMEX;
		} else if (cardNumber.matches("^3(0[0-5]|[689]).*")) {
			return Constants.CARD_TYPE_DINERS;
		} else if (cardNumber.matches("^6(011|5|4[4-9]).*")) {
			return Constants.CARD_TYPE_DISCOVER;
		} else if (cardNumber.matches("^(5[1-5]|2[2-7]).*")) {
			return Constants.CARD_TYPE_MC;
		} else if (cardNumber.startsWith("4")) {
			return Constants.CARD_TYPE_VISA;
		} else if (cardNumber.matches("^(5[06-8]|6).*")) {
			return Constants.CARD_TYPE_MAESTRO;
		}
		// An empty string fails every test and comes back as unsupported.
		return Constants.CARD_TYPE_UNSUPPORTED;
	}

	/**
	 * Luhn check over a digits-only number.
	 */
	public static boolean validateCardNumber(String cardNumber) {
		// The digit arithmetic below assumes that only the characters 0-9 get past this check.
		if (!Utils.isNumeric(cardNumber)) {
			return false;
		}
		int sum = 0;
		boolean doubleIt = false;
		// From the rightmost digit, every second digit is doubled, with 9 taken off when the
		// result exceeds 9. For example, 18 gives 8 + 2 = 10, which is valid.
		for (int i = cardNumber.length() - 1; i >= 0; i--) {
			int digit = cardNumber.charAt(i) - '0';
			if (doubleIt) {
				digit *= 2;
				if (digit > 9) {
					digit -= 9;
				}
			}
			sum += digit;
			doubleIt = !doubleIt;
		}
		return sum % 10 == 0;
	}

	/**
	 * A CVV has 3 or 4 digits; it may be left empty only when mayBeEmpty (Maestro). Marks the
	 * field with the error otherwise.
	 */
	static boolean checkCvv(EditText cvvField, boolean mayBeEmpty) {
		String cvv = cvvField.getText().toString().trim();
		// An empty CVV returns mayBeEmpty directly, so an optional Maestro CVV passes without
		// marking the field.
		if (cvv.length() == 0) {
			if (!mayBeEmpty) {
				cvvField.setError(ZaakpayCardPaymentFragment.ERROR_ENTER_CVV);
			}
			return mayBeEmpty;
		}
		// The trimmed value must be all digits and 3 or 4 long: 12 and 12345 fail, while 123 and
		// 1234 pass.
		if (!Utils.isNumeric(cvv) || (cvv.length() != 3 && cvv.length() != 4)) {
			cvvField.setError(ZaakpayCardPaymentFragment.ERROR_CVV);
			return false;
		}
		return true;
	}

	/**
	 * Encrypts with the RSA public key that zaakpay.js hands out (Base64 of its X.509 encoding):
	 * RSA/ECB/PKCS1Padding over the UTF-8 value, Base64 without line breaks, then URL-encoded
	 * because the result goes into a form body. Returns "" when it cannot encrypt.
	 */
	public static String encryptField(String value, String key) {
		try {
			// The key is decoded and turned into an RSA public key again on every call.
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// PKCS#1 v1.5 padding limits how long the value can be for a given key size. A value
			// that is too long throws and ends in the empty return.
			byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
			return ParamSanitizer.sanitizeParam(Base64.encodeToString(encrypted, Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * First IPv4 address of the device that is not a loopback one, or null without a network.
	 */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface
					.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					// A 4-byte address is IPv4, so the 16-byte IPv6 addresses are skipped.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// Any failure ends the search and gives null, the same as no match.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Transaction date as yyyy-MM-dd.
	 */
	public static String getCurrentDate() {
		// Locale.US keeps the digits ASCII whatever the device locale. The date is taken in the
		// device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}
}
