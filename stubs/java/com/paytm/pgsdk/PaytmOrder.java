// Stand-in for the Paytm PG SDK's com.paytm.pgsdk.PaytmOrder: the order's parameters (ORDER_ID, TXN_AMOUNT, ...).
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {

	final Map<String, String> params;

	public PaytmOrder(Map<String, String> params) {
		this.params = new HashMap<String, String>(params);
	}
}
