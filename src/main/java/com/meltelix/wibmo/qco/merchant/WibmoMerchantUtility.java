/*
 * Builds and checks SHA-1 message hashes and parameter maps for the two merchant exchanges, and
 * decodes their JSON replies with Gson. The init flow runs generateInitReqHash, directly or
 * through generateInitRequestFieldsMap, and then decodeInitRequest, which turns the returned short
 * id into service links. The pick-up flow checks an incoming hash with
 * validateMsgHashForDataPickup, builds the outgoing hash and parameters, and decodes the reply
 * into a WibmoUserObject. Every hash is a pipe-joined string of fields ending in the secret key
 * and a trailing pipe, so field order and empty-versus-null values must match the other side
 * exactly.
 */
package com.meltelix.wibmo.qco.merchant;

import com.meltelix.wibmo.qco.merchant.userBeans.PersonalInfo;
import com.meltelix.wibmo.qco.merchant.userBeans.WibmoAddress;
import com.meltelix.wibmo.qco.merchant.userBeans.WibmoPayment;
import com.meltelix.wibmo.qco.merchant.userBeans.WibmoUserObject;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WibmoMerchantUtility {

	/**
	 * A null appSecretKey argument falls back to the key stored on the request. The result is also
	 * written back through setInitReqMsgHash, so the request carries the same hash that is
	 * returned.
	 */
	public static String generateInitReqHash(MerchantInitRequest merchantReq,String appSecretKey) throws Exception{
		//SHA-1
		if(appSecretKey==null){
			appSecretKey = merchantReq.getAppSecretKey();
		}
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("SHA-1");
		} catch (Exception e) {
			e.printStackTrace();
			// Returns null, and leaves the request unchanged, when the runtime has no SHA-1
			// MessageDigest.
			return null;
		}  
		// The input is
		// reqType|appID|appTxnId|appData|txnAmt|txnCurrency|dataReq|supportedPaymentType|returnUrl|secret|.
		// With appID "A", secret "K" and all other fields at their empty defaults, it is
		// "|A||||||||K|". msg, displayAmt, txnDesc, zipCode and countryCode are sent but not
		// hashed.
		StringBuilder msgStr = new StringBuilder();
		msgStr.append(merchantReq.getReqType()).append("|");
		msgStr.append(merchantReq.getAppID()).append("|");
		msgStr.append(merchantReq.getAppTxnId()).append("|");
		msgStr.append(merchantReq.getAppData()).append("|");
		msgStr.append(merchantReq.getTxnAmt()).append("|");
		msgStr.append(merchantReq.getTxnCurrency()).append("|");

		msgStr.append(merchantReq.getDataReq()).append("|");
		msgStr.append(merchantReq.getSupportedPaymentType()).append("|");
		msgStr.append(merchantReq.getReturnUrl()).append("|");
		msgStr.append(appSecretKey).append("|");

		String msgHash = msgStr.toString();
		// The SHA-1 digest of the UTF-8 bytes is passed to Base64.encode. The resulting text is
		// then URL-encoded, so characters such as '+', '/' and '=' become %2B, %2F and %3D.
		String encoded = new String(Base64.encode(messageDigest.digest(msgHash.getBytes("UTF-8"))));
		String urlEncodedHash = "";

		// If URL encoding throws, the empty string is stored and returned in place of the hash.
		try {
			urlEncodedHash = URLEncoder.encode(encoded,"UTF-8");
		} catch (Exception e) {
		}
		merchantReq.setInitReqMsgHash(urlEncodedHash);
		return urlEncodedHash;
	}

	/**
	 * A null messageHash means the hash is computed from the request's own secret key and comes
	 * back already URL-encoded. A supplied hash is URL-encoded here, so it must be passed as raw
	 * Base64 text.
	 */
	public static Map<String,String> generateInitRequestFieldsMap(MerchantInitRequest merchantReq,String messageHash) throws Exception{
		String hash = null;
		if(messageHash==null){
			hash = generateInitReqHash(merchantReq,merchantReq.getAppSecretKey());
		}else{
			hash = URLEncoder.encode(messageHash,"UTF-8");
		}
		Map<String,String> paramMap = new HashMap<String,String>();
		paramMap.put("app_id", merchantReq.getAppID());
		paramMap.put("app_txn_id", merchantReq.getAppTxnId());
		// App data, msg, data request, display amount, return URL and description are URL-encoded.
		// Ids, amount, currency, payment type, zip, country and request type go in raw. An unset
		// msg, displayAmt or txnDesc is null, and URLEncoder.encode throws NullPointerException on
		// it.
		paramMap.put("app_data", URLEncoder.encode(merchantReq.getAppData(),"UTF-8"));
		
		paramMap.put("msg", URLEncoder.encode(merchantReq.getMsg(),"UTF-8"));
		paramMap.put("msg_hash", hash);
		
		paramMap.put("supported_payment_type", merchantReq.getSupportedPaymentType());
		paramMap.put("data_req", URLEncoder.encode(merchantReq.getDataReq(),"UTF-8"));
		paramMap.put("display_amt", URLEncoder.encode(merchantReq.getDisplayAmt(),"UTF-8"));
		paramMap.put("txn_amt", merchantReq.getTxnAmt());
		
		paramMap.put("txn_currency", merchantReq.getTxnCurrency());
		
		paramMap.put("zip_code", merchantReq.getZipCode());
		paramMap.put("country_code", merchantReq.getCountryCode());
		paramMap.put("req_type", merchantReq.getReqType());
		paramMap.put("return_url", URLEncoder.encode(merchantReq.getReturnUrl(),"UTF-8"));
		paramMap.put("txn_desc", URLEncoder.encode(merchantReq.getTxnDesc(),"UTF-8"));
		return paramMap;
	}

	/**
	 * Parses the reply as a JSON object and throws when "status" is missing. Only the exact text
	 * "SUCCESS" together with a non-null "shortURL" fills in the QR id and links. Any other status
	 * returns a response carrying just that status.
	 */
	public static MerchantInitResponse decodeInitRequest(MerchantInitRequest merchantReq,String responseString) throws Exception{
		Gson gson = new Gson();
		JsonParser jsonParser = new JsonParser();
		JsonObject resObj = jsonParser.parse(responseString).getAsJsonObject();

		String responseStatus = gson.fromJson( resObj.get("status") , String.class);
		if(responseStatus == null){ //Valid response from Wibmo should not have null status
			throw new Exception("Invalid response data");
		}
		MerchantInitResponse response = new MerchantInitResponse();
		response.setStatus(responseStatus);

		if(responseStatus.equals("SUCCESS")){
			String qrID = gson.fromJson( resObj.get("shortURL") , String.class);
			if(qrID!=null){
				response.setQrID(qrID);
				// Each link is the domain, a short path and the id. With shortURL "abc" the image
				// link ends in "/qr/abc" and the others end in "/pm/abc", "/t/abc" and "/p/abc".
				String qrImgLink = merchantReq.getWibmoDomainUrl()+"/qr/"+qrID; 
				String registerEventLink = merchantReq.getWibmoDomainUrl()+"/pm/"+qrID; 
				String transactionLink = merchantReq.getWibmoDomainUrl()+"/t/"+qrID;
				String eventStatusPollingLink = merchantReq.getWibmoDomainUrl()+"/p/"+qrID;
				
				response.setQrImgLink(qrImgLink);
				response.setRegisterEventLink(registerEventLink);
				response.setTransactionLink(transactionLink);
				response.setEventStatusPollingLink(eventStatusPollingLink);
			}
		}
		return response;
	}

	/**
	 * Rebuilds the hash from appID|appTxnId|appData|dataShareTxnID|dataReqStatusCode|secret| and
	 * compares it with the received value. App data comes before the share id here but after it in
	 * generateDataPickupReqHash, and the status code takes the place of the pick-up code. Returns
	 * false for a null received hash or when SHA-1 is unavailable.
	 */
	public static boolean validateMsgHashForDataPickup(MerchantDataPickupRequest merchantDataPickupRequest,String appSecretKey,String msgHashToBeValidated) throws Exception{
		boolean valid = false;
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("SHA-1");
		} catch (Exception e) {
			e.printStackTrace();
			return valid;
		}  
		StringBuilder msgStr = new StringBuilder();
		msgStr.append(merchantDataPickupRequest.getAppID()).append("|");
		msgStr.append(merchantDataPickupRequest.getAppTxnId()).append("|");
		msgStr.append(merchantDataPickupRequest.getAppData()).append("|");
		msgStr.append(merchantDataPickupRequest.getDataShareTxnID()).append("|");
		msgStr.append(merchantDataPickupRequest.getDataReqStatusCode()).append("|");
		msgStr.append(appSecretKey).append("|");

		String msgHash = msgStr.toString();
		String generatedHash = new String(Base64.encode(messageDigest.digest(msgHash.getBytes("UTF-8"))));
		// The received hash is compared as plain Base64 text over its UTF-8 bytes, with no URL
		// decoding. A value that is still URL-encoded will not match.
		if(msgHashToBeValidated!=null && MessageDigest.isEqual(generatedHash.getBytes("UTF-8"), msgHashToBeValidated.getBytes("UTF-8"))){
			valid = true;
		}else{
			System.out.println("Rcvd "+msgHashToBeValidated);
			System.out.println("Gen "+generatedHash);
		}
		return valid;
	}
	/**
	 * The input is appID|appTxnId|dataShareTxnID|appData|dataPickUpCode|secret|, so ids "A" and ""
	 * with share id "S", data "", code "P" and secret "K" give "A||S||P|K|". Unlike the init hash,
	 * the Base64 text is returned without URL encoding and is not stored on the request.
	 */
	public static String generateDataPickupReqHash(MerchantDataPickupRequest merchantDataPickupRequest,String appSecretKey) throws Exception{
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("SHA-1");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}  
		StringBuilder msgStr = new StringBuilder();
		msgStr.append(merchantDataPickupRequest.getAppID()).append("|");
		msgStr.append(merchantDataPickupRequest.getAppTxnId()).append("|");
		msgStr.append(merchantDataPickupRequest.getDataShareTxnID()).append("|");
		msgStr.append(merchantDataPickupRequest.getAppData()).append("|");
		msgStr.append(merchantDataPickupRequest.getDataPickUpCode()).append("|");
		msgStr.append(appSecretKey).append("|");

		String msgHash = msgStr.toString();
		return new String(Base64.encode(messageDigest.digest(msgHash.getBytes("UTF-8"))));
	}

	/**
	 * A supplied messageHash is used exactly as given, and a null one is computed with
	 * appSecretKey. The map holds only the ids, the pick-up code and the hash, none of them
	 * URL-encoded, so app data is hashed but not sent.
	 */
	public static Map<String,String> generateDataPickupRequestFieldsMap(MerchantDataPickupRequest merchantDataPickupRequest,String messageHash,String appSecretKey) throws Exception{
		String hash = null;
		if(messageHash==null){
			hash = generateDataPickupReqHash(merchantDataPickupRequest,appSecretKey);
		}else{
			hash = messageHash;
		}
		Map<String,String> paramMap = new HashMap<String,String>();
		paramMap.put("app_id", merchantDataPickupRequest.getAppID());
		paramMap.put("app_txn_id", merchantDataPickupRequest.getAppTxnId());
		paramMap.put("dss_txn_id", merchantDataPickupRequest.getDataShareTxnID());
		paramMap.put("pick_up_code", merchantDataPickupRequest.getDataPickUpCode());
		paramMap.put("msg_hash", hash);
		
		
		return paramMap;
	}


	/**
	 * Status "000" marks the user as found, sets the description to "SUCCESS" and reads the "data"
	 * array. Any other non-null status marks the user not found and keeps the reply's own
	 * description. A missing status returns an object with none of these set.
	 */
	public static WibmoUserObject decodeDataPickupResponse(String responseString) throws Exception{
		if(responseString == null){ //A missing response body cannot be decoded
			throw new Exception("Invalid response data");
		}
		WibmoUserObject wibmoUser = new WibmoUserObject();
		Gson gson = new Gson();
		JsonParser jsonParser = new JsonParser();
		JsonObject resObj = jsonParser.parse(responseString).getAsJsonObject();

		String responseStatus = gson.fromJson( resObj.get("status") , String.class);
		String responseDesc = gson.fromJson( resObj.get("description") , String.class);

		if(responseStatus!=null){
			if(responseStatus.equals(MerchantReqResConstants.STATUS_SUCCESS)){
				wibmoUser.setFoundData(true);
				wibmoUser.setStatusCode(responseStatus);
				wibmoUser.setStatusDesc("SUCCESS");
				
				// getAsJsonArray returns null when "data" is absent, which leaves a found user
				// with no details. Each array element must be a JSON object, or getAsJsonObject
				// throws.
				JsonArray dataArray = resObj.getAsJsonArray("data");
				if(dataArray!=null){
					PersonalInfo piObj = null;
					WibmoPayment wp = null;
					WibmoAddress wAdd = null;
					
					for(int i=0; i< dataArray.size(); i++){
						JsonObject jo = dataArray.get(i).getAsJsonObject();
						Set<Map.Entry<String,JsonElement>> keysSet = jo.entrySet();
						// One element may hold several known keys, and unknown keys are skipped.
						// If a key appears in more than one element, the later one wins, because
						// every match builds a new bean and replaces the earlier one.
						for(Map.Entry<String,JsonElement> entry : keysSet){
							String key = entry.getKey();
							if("w.ds.cid".equals(key)){
								JsonObject cid = jo.getAsJsonObject(key); 
								
								wibmoUser.setCustomerId(gson.fromJson( cid.get("cid") , String.class));
							}else if("w.ds.pi".equals(key)){
								JsonObject pi = jo.getAsJsonObject(key);
								piObj = new PersonalInfo();
								// Only members present in the object are copied; absent ones keep
								// the bean's defaults.
								if (pi.has("name")){
									piObj.setName(gson.fromJson( pi.get("name") , String.class));
								}
								if (pi.has("email")){
									piObj.setEmail(gson.fromJson( pi.get("email") , String.class));
								}
								if (pi.has("gender")){
									piObj.setGender(gson.fromJson( pi.get("gender") , String.class));
								}
								if (pi.has("ageRange")){
									piObj.setAgeRange(gson.fromJson( pi.get("ageRange") , String.class));
								}
								wibmoUser.setPersonalInfo(piObj);
								
							}else if("w.ds.dob".equals(key)){
								JsonObject dob = jo.getAsJsonObject(key); 
								if (dob.has("dob")){
									wibmoUser.setDobString(gson.fromJson( dob.get("dob") , String.class));
								}
							}else if("w.ds.mob".equals(key)){
								JsonObject mob = jo.getAsJsonObject(key); 
								if (mob.has("mob")){
									wibmoUser.setMobile(gson.fromJson( mob.get("mob") , String.class));
								}
							}
							else if("w.ds.pt".equals(key)){
								JsonObject pt = jo.getAsJsonObject(key); 
								if (pt.has("pt")){
									wibmoUser.setPaymentType(gson.fromJson( pt.get("pt") , String.class));
								}
							}  
							else if("w.ds.pay".equals(key)){
								JsonObject pay = jo.getAsJsonObject(key); 
								wp = new WibmoPayment();
								if (pay.has("noc")){
									wp.setNameOnCard(gson.fromJson( pay.get("noc") , String.class));
								}
								if (pay.has("exp_yyyymm")){
									wp.setCardExpiry(gson.fromJson( pay.get("exp_yyyymm") , String.class));
								}
								if (pay.has("pan")){
									wp.setCardNumber(gson.fromJson( pay.get("pan") , String.class));
								}
								if (pay.has("cvv")){
									wp.setCvv(gson.fromJson( pay.get("cvv") , String.class));
								}
								// When both "cvv" and "cvv2" are present, cvv2 is set last and
								// overrides cvv.
								if (pay.has("cvv2")){
									wp.setCvv(gson.fromJson( pay.get("cvv2") , String.class));
								}
								wibmoUser.setPayment(wp);
							}
							
							
							
							else if("w.ds.add_billing".equals(key)){
								JsonObject addBilling = jo.getAsJsonObject(key); 
								wAdd = new WibmoAddress();
								if (addBilling.has("line1")){
									wAdd.setLine1(gson.fromJson( addBilling.get("line1") , String.class));
								}
								if (addBilling.has("line2")){
									wAdd.setLine2(gson.fromJson( addBilling.get("line2") , String.class));
								}
								if (addBilling.has("street_info")){
									wAdd.setStreetInfo(gson.fromJson( addBilling.get("street_info") , String.class));
								}
								if (addBilling.has("landmark")){
									wAdd.setLandMark(gson.fromJson( addBilling.get("landmark") , String.class));
								}
								
								if (addBilling.has("city_town_village")){
									wAdd.setCityTownVillage(gson.fromJson( addBilling.get("city_town_village") , String.class));
								}
								if (addBilling.has("district")){
									wAdd.setDistrict(gson.fromJson( addBilling.get("district") , String.class));
								}
								if (addBilling.has("state")){
									wAdd.setState(gson.fromJson( addBilling.get("state") , String.class));
								}
								if (addBilling.has("country")){
									wAdd.setCountry(gson.fromJson( addBilling.get("country") , String.class));
								}
								if (addBilling.has("zip_pin")){
									wAdd.setZipCode(gson.fromJson( addBilling.get("zip_pin") , String.class));
								}
								wibmoUser.setBillingAddress(wAdd);
								
							}
							
							else if("w.ds.add_shipping".equals(key)){
								JsonObject addShipping = jo.getAsJsonObject(key);
								// The billing and shipping branches share the wAdd variable, but
								// each one assigns a new WibmoAddress first, so the two addresses
								// never share an object.
								wAdd = new WibmoAddress();
								if (addShipping.has("line1")){
									wAdd.setLine1(gson.fromJson( addShipping.get("line1") , String.class));
								}
								if (addShipping.has("line2")){
									wAdd.setLine2(gson.fromJson( addShipping.get("line2") , String.class));
								}
								if (addShipping.has("street_info")){
									wAdd.setStreetInfo(gson.fromJson( addShipping.get("street_info") , String.class));
								}
								if (addShipping.has("landmark")){
									wAdd.setLandMark(gson.fromJson( addShipping.get("landmark") , String.class));
								}
								
								if (addShipping.has("city_town_village")){
									wAdd.setCityTownVillage(gson.fromJson( addShipping.get("city_town_village") , String.class));
								}
								if (addShipping.has("district")){
									wAdd.setDistrict(gson.fromJson( addShipping.get("district") , String.class));
								}
								if (addShipping.has("state")){
									wAdd.setState(gson.fromJson( addShipping.get("state") , String.class));
								}
								if (addShipping.has("country")){
									wAdd.setCountry(gson.fromJson( addShipping.get("country") , String.class));
								}
								if (addShipping.has("zip_pin")){
									wAdd.setZipCode(gson.fromJson( addShipping.get("zip_pin") , String.class));
								}
								wibmoUser.setShippingAddress(wAdd);
							}
						}
					}
				}
			}else{
				wibmoUser.setFoundData(false);
				wibmoUser.setStatusCode(responseStatus);
				wibmoUser.setStatusDesc(responseDesc);
			}
		}
		
		return wibmoUser;
	}
	
}
