/*
 * Builds the form parameters for one page of a shop's products in a category and subcategory, and
 * receives that page. getParams copies the six constructor values into a shared map. The reply
 * fills success, message and sL, and the object reaches the caller through
 * ShoutRestClientInterface.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * Paged request for the products of one category and subcategory of a shop. The ids, offset and
 * limit are passed through as strings.
 */
public class V2GetMatchingSkuCategories {

	private String success;
	private String partnerId;
	private String consumerId;
	private String categoryId;
	private String subCategoryId;
	private String offset;
	private String limit;
	private String[] message;
	/**
	 * The products on this page. Its accessors are named getsL and setsL.
	 */
	private SkuList[] sL;

	/**
	 * partnerId names the shop. The category ids have the same string form as in Categories.
	 * Offset and limit page through the results as in GetOrder.
	 */
	public V2GetMatchingSkuCategories(String partnerId, String consumerId, String categoryId, String subCategoryId, String offset, String limit) {
		this.partnerId = partnerId;
		this.consumerId = consumerId;
		this.categoryId = categoryId;
		this.subCategoryId = subCategoryId;
		this.offset = offset;
		this.limit = limit;
	}

	/**
	 * Declared after the constructor but initialised before its body runs, as all field
	 * initialisers are. getParams overwrites its six keys on each call.
	 */
	Map<String, String> volleyParams = new HashMap<>();

	public Map<String, String> getParams() {
		volleyParams.put("partnerId", partnerId);
		volleyParams.put("consumerId", consumerId);
		volleyParams.put("categoryId", categoryId);
		volleyParams.put("subCategoryId", subCategoryId);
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

	/**
	 * Receives this object with sL filled, or a VolleyError.
	 */
	public interface ShoutRestClientInterface {
		void onV2GetMatchingSkuCategories(V2GetMatchingSkuCategories objectsEntity, VolleyError error);
	}
}
