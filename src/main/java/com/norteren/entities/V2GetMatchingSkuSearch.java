/*
 * Carries a paged text search for SKUs. The constructor takes a partner, a consumer, the search
 * text, an offset and a limit, and getParams turns them into Volley form parameters. Setters hold
 * success, message and the sL array of SkuList results. The nested callback passes the entity and
 * a VolleyError back to the caller.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class V2GetMatchingSkuSearch {

	private String success;
	private String partnerId;
	private String consumerId;
	private String matchingText;
	private String offset;
	private String limit;
	private String[] message;
	private SkuList[] sL;

	public V2GetMatchingSkuSearch(String partnerId, String consumerId, String matchingText, String offset, String limit) {
		this.partnerId = partnerId;
		this.matchingText = matchingText;
		this.consumerId = consumerId;
		this.offset = offset;
		this.limit = limit;
	}

	/**
	 * One map is created per instance and reused, so repeated getParams calls return the same map
	 * with the five keys overwritten.
	 */
	Map<String, String> volleyParams = new HashMap<>();

	/**
	 * Offset and limit are passed on exactly as given, as strings, with no parsing or range check.
	 * For example, offset "20" with limit "10" is sent as "20" and "10", and a null argument is
	 * placed in the map as null.
	 */
	public Map<String, String> getParams() {
		volleyParams.put("partnerId", partnerId);
		volleyParams.put("consumerId", consumerId);
		volleyParams.put("matchingText", matchingText);
		volleyParams.put("offset", offset);
		volleyParams.put("limit", limit);
		return volleyParams;
	}


	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String[] getMessage() {
		return message;
	}

	public void setMessage(String[] message) {
		this.message = message;
	}

	public SkuList[] getsL() {
		return sL;
	}

	public void setsL(SkuList[] sL) {
		this.sL = sL;
	}

	public String getConsumerId() {
		return consumerId;
	}

	public void setConsumerId(String consumerId) {
		this.consumerId = consumerId;
	}

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public interface ShoutRestClientInterface {
		void onV2GetMatchingSkuCategories(V2GetMatchingSkuSearch objectsEntity, VolleyError error);
	}
}
