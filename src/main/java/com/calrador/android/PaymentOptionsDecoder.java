/*
 * Index-based lookups over arrays of tilde-separated strings. All methods except the merchant-id
 * lookup go through getPart. That lookup reads its own three-part entries from
 * MyApp.getPaymentMapping().
 */
package com.calrador.android;

/**
 * Reads the bank mapping entries, each "displayName~bankCode~pgPostUrl". Payment options are
 * numbered from 1, the way the screens pass them.
 */
public class PaymentOptionsDecoder {

	/**
	 * Indexes into an entry after it has been split on ~.
	 */
	private static final int NAME = 0, BANK_CODE = 1, PG_URL = 2;

	/**
	 * The text "NULL" stands for an option or part that does not exist, option 0 included.
	 */
	private static String getPart(String[] mappings, int option, int part) {
		// For example, with two entries, option 0 or 3 gives "NULL", and option 2 reads
		// mappings[1].
		if (mappings == null || option < 1 || option > mappings.length) {
			return "NULL";
		}
		// split drops trailing empty parts, so for Name~CODE~ the PG_URL part reads as "NULL".
		String[] parts = mappings[option - 1].split("~");
		return parts.length > part ? parts[part] : "NULL";
	}

	public static CharSequence[] getNames(String[] mappings) {
		int count = mappings == null ? 0 : mappings.length;
		CharSequence[] names = new CharSequence[count];
		for (int i = 0; i < count; i++) {
			// A missing name appears in the list as the text NULL.
			names[i] = getPart(mappings, i + 1, NAME);
		}
		return names;
	}

	public static String getBankCodeForPaymentOption(String[] mappings, int option) {
		return getPart(mappings, option, BANK_CODE);
	}

	public static String getPGUrlForPaymentOption(String[] mappings, int option) {
		return getPart(mappings, option, PG_URL);
	}

	/**
	 * Zero-based list position of the entry with this bank code, or -1.
	 */
	public static int getBankPositionForBankId(String[] mappings, String bankId) {
		int count = mappings == null ? 0 : mappings.length;
		for (int i = 0; i < count; i++) {
			// The first matching entry wins, and a null bankId never matches because equals(null)
			// is false.
			if (getPart(mappings, i + 1, BANK_CODE).equals(bankId)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * From the mapping of the current flow, the first entry "merchantIdentifier~min~max" whose
	 * range holds the amount; null when none does.
	 */
	public static String getZaakpayMerchantIdForAmount(String amount) {
		String[] merchantIds = MyApp.getPaymentMapping().getZaakpayMerchantIds();
		// The amount must parse as a number: Double.parseDouble throws NumberFormatException on
		// other text and NullPointerException on null.
		double value = Double.parseDouble(amount);
		int count = merchantIds == null ? 0 : merchantIds.length;
		for (int i = 0; i < count; i++) {
			String[] parts = merchantIds[i].split("~");
			// Entries are tried in order, and both bounds are inclusive. With A~0~1000 and
			// B~1000~5000, an amount of 1000 picks A. Entries without exactly three parts are
			// skipped.
			if (parts.length == 3 && Double.parseDouble(parts[1]) <= value
					&& value <= Double.parseDouble(parts[2])) {
				return parts[0];
			}
		}
		return null;
	}
}
