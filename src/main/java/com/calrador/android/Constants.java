/*
 * Holds the shared keys, status codes, messages and server addresses that the package's classes
 * use to pass values through intents, preferences, requests and responses, plus one helper that
 * picks a server URL by mode. Most members are constant text or numbers. The server and gateway
 * URLs instead read system properties when the class initializes, so they can be pointed elsewhere
 * without code changes. Several keys share the same text (for example "amount", "mode", "url",
 * "returnUrl", "currency" and "nameoncard"), so putting two of them into one bundle or map
 * overwrites the first.
 */
package com.calrador.android;

public class Constants {
    final static String TRUE = "true";
    final static String FALSE = "false";

	final static String SUCCESS = "SUCCESS";
	final static String FAILURE = "FAILURE";
    /**
     * As a final constant expression, its value is copied into every class that reads it, so
     * changing it takes effect only after those classes are rebuilt.
     */
    public final static boolean SHOW_LOG = false;

    final static int BLUR_ALPHA_VALUE = 75; //0(transparent) to 100(opaque)

    // SDK params
    final static String SECONDARY_EMAIL = "secondaryEmail";
    final static String SECONDARY_CELL = "secondaryCell";
    final static String SAVE_CARD_BY_DEFAULT = "saveCardByDefault";
    final static String ALLOW_MIXED_CONTENT = "allowMixedContent";
    final static String CHECKSUM_URL = "checksumUrl";
    final static String RETURN_INTENT = "intentReturn";
    final static String DISABLE_CONNECTION_CHECK = "disableConnectionCheck";
    final static String EMAIL_FOR_NEW_ACCOUNT = "emailForNewAccount";

    // Params passed to SDK
    final static String EMAIL = "email";
    final static String CELL = "cell";
    final static String MID = "mid";
    final static String MERCHANT_NAME = "merchantname";
    public final static String REDIRECT_URL = "redirecturl";
    public final static String REQUEST_ID = "requestid";
    public final static String PG_AMOUNT = "pgAmount";
    public final static String AMOUNT = "amount";
    public final static String PAYMENT_STATUS_MSG = "paymentStatusMsg";
    public final static String DEBIT_WALLET = "debitWallet";
    public final static String EXTRA_PARAM_STRING = "extraParamString";

    public static final String CURRENCY = "currency";
    public static final String CARD_TYPE_MAESTRO = "maestro";
    public static final String CARD_TYPE_MC = "mastercard";
    public static final String CARD_TYPE_VISA = "visa";
    public static final String CARD_TYPE_AMEX = "amex";
    public static final String CARD_TYPE_DINERS = "diners";
    public static final String CARD_TYPE_DISCOVER = "discover";
    /**
     * Unlike the other card type values, this one is display text with capitals and a space, so it
     * can never equal one of the lower-case type names above.
     */
    public static final String CARD_TYPE_UNSUPPORTED = "Unsupported Card";
    public static final int GLOBAL_MIN_AMOUNT = 5;
    public static final int GLOBAL_MAX_AMOUNT = 50000; // notabene: check validity for Maestro!
    public static final String TXN_STATUS = "txnStatus";			  // parameter name to be sent to card subflow
    public final static String SDK_MODE = "mode";
    static String FETCH_SAVED_CARD_URL= "fetchSavedCardUrl";
    public static String AMOUNTTOADD = "amountToAdd";	//Key for wallet amount or credit amount
	public static String SENDER_TO_WALLET = "senderToWallet";//To identify the calling screen
	public static String NETBANKING_CODE = "bankId";
	
	//SENDER_TO_WALLET Values
	public static int SENDER_TO_WALLET_HOME = 0;
	public static int SENDER_TO_WALLET_RECHARGE = 1;
	public static int SENDER_TO_WALLET_BILLER_LANDLINE = 2;
	public static int SENDER_TO_WALLET_BILLER_ELECTRICITY = 3;
	public static int SENDER_TO_WALLET_BILLER_GAS = 4;
	public static int SENDER_TO_WALLET_BILLER_INSURANCE = 5;
	public static int SENDER_TO_WALLET_BROWSE_PLANS = 6;
	/**
	 * Codes run 0 to 6 for the earlier screens and jump to 11 here, leaving 7 to 10 unassigned; a
	 * new calling screen needs a value none of these use.
	 */
	public static int SENDER_TO_WALLET_OFFERS = 11;

	public static int CALL_TO_OTPLOGIN = 1;
	public static String INSUFF_BALANCE_TITLE = "Insufficient balance";

    // Server Urls
    public static String getServerUrl(String mode){
        // Only an exact "0" (MODE_TEST) selects the test server; "1", any other text and null all
        // give production, because equals is called on the constant and returns false for null. If
        // the calrador.mobikwik.url property is set, both fields hold that value and the mode no
        // longer matters.
        return MODE_TEST.equals(mode) ? MOBIKWIK_URL_TEST_SERVER : MOBIKWIK_URL_PROD_SERVER;
    }
    /**
     * A bare host name without scheme or path, unlike the full URLs below.
     */
    static final String MOBIKWIK_URL_TEST_SERVER_IP = "test.mobikwik.com";
    /**
     * Resolved once when the class initializes, so setting the property afterwards does not change
     * this field; a property value replaces the default entirely.
     */
    static final String MOBIKWIK_URL_TEST_SERVER = System.getProperty("calrador.mobikwik.url", "https://test.mobikwik.com/mobikwik/");
    static final String MOBIKWIK_URL_PROD_SERVER = System.getProperty("calrador.mobikwik.url", "https://www.mobikwik.com/");

    // Shared pref keys and Configs
    final static String MOBIKWIK_REQUEST_ID = "MK_REQID";
    final static String MOBIKWIK_TOKEN = "MKTOKEN_"; // prepend orderid with this string while using
    final static String MOBIKWIK_SHARED_PREF = "MK_SHARED_PREF";
    public final static String CONFIG_FILE_NAME = "config_payment_sdk";

    // Response params
    final static String SAVE_CARD = "saveCard";
    final static String STATUS_CODE = "statuscode";
    final static String STATUS_MSG = "statusmessage";
    final static String WALLET_BALANCE = "walletBalance";
    /**
     * Status code held as text; the canned failure reply below carries "98", so it never matches
     * this value.
     */
    final static String SUCCESS_CODE = "0";
    final static String TOKEN = "token";
    final static String PRIMARY_CELL = "primaryCell";
    final static String NAME_ON_CARD = "nameoncard";
    final static String CARD_NUMBER = "cardNumber";
    final static String CARD_ID = "cardId";
    final static String CARD_CVV = "cardCVV";
    final static String CARD_EXPIRY = "cardExpiry";

    // API names
    final static String ACTION_CHECK_USER = "checkuser";
    final static String ACTION_GET_OTP = "getotp";
    final static String ACTION_VERIFY_OTP = "verifyotp";
    final static String ACTION_CANCEL_TXN = "cancelTxn";
    final static String ACTION_FETCH_CARD = "fetchCard";
    final static String ACTION_DEBIT_WALLET = "debit";
    final static String ACTION_VALIDATE_PARAMS = "validatesdkparams";
    final static String ACTION = "action";
    final static String ACTION_VERIFY_PASSWORD = "verifyPassword";


    // Login flow
    final static String LOGIN_CASE_1="1"; // Unverified email // URL not visible
    final static String LOGIN_CASE_2="2"; // Call to login activity
    final static String LOGIN_CASE_3="3"; // Error// Message to display visible
    final static String LOGIN_CASE_4="4"; // Unverified mobile // Not visible
    final static String LOGIN_CASE_5="5"; // Old User so call verify passowrd
    final static String CONVERTED_TO_SEMICLOSED="converted";

    final static String PASSWORD ="password";
    final static String ORDERID = "orderid";
    final static String URL = "url";
    final static String OTP = "otp";
    /**
     * The four tokens are distinct, and none contains another, so replacing one of them in a text
     * never alters the others.
     */
    public final static String PLACEHOLDER_MERCHANT_NAME = "@@nn@@";
    public final static String PLACEHOLDER_EMAIL = "@@ee@@";
    public final static String PLACEHOLDER_MOBILE = "@@mm@@";
    public final static String PLACEHOLDER_AMOUNT = "@@rr@@";
    public final static String ADD_MONEY_MSG = "addMoneyMsg";
    public final static String USER_MSG = "userMsg";
    final static String DATA_EXTRA = "extraData";
    final static String YES = "yes";
    final static String PAYMENT_OPTION = "paymentOption";
    public static final String CONNECTION_ERROR = "No Connection available";
    public static final String GENERIC_ERROR = "Something went bad. Please try again later.";

    public static final String QUIT_PAYMENT_FLOW_TITLE = "Quit Payment?";
    public static final String QUIT_PAYMENT_FLOW_DESC = "Press YES if you want to cancel your transaction.";

    /**
     * Consecutive positions 0 to 3, one per field, so an array read with all of them must hold at
     * least four entries.
     */
    public final static int statusIndex = 0;
    public final static int balanceIndex = 1;
    public final static int messageIndex = 2;
    public final static int transactionIDIndex = 3;

    public static final String LABEL_PAYOPTION = "zpPayOption";
    public static final String LABEL_MODE = "mode";			  // parameter name to be sent to ZaakPay
    public static final String LABEL_NAME = "nameoncard";
    public static final String LABEL_PAN = "encrypted_pan";
    public static final String LABEL_CVV = "encryptedcvv";
    public static final String LABEL_EXPIRY_MONTH = "encrypted_expiry_month";
    public static final String LABEL_EXPIRY_YEAR = "encrypted_expiry_year";
    public static final String LABEL_DEBIT_CREDIT = "debitorcredit";
    public static final String LABEL_POST_URL = "postUrl";
    public static final String LABEL_ZP_AMOUNT = "amount";	  // parameter name to be sent to ZaakPay
    public static final String LABEL_CURRENCY = "currency";
    public static final String LABEL_TXN_TYPE = "txnType";
    public static final String LABEL_IPADDRESS = "merchantIpAddress";
    public static final String LABEL_COUNTRY = "buyerCountry";
    public static final String LABEL_DATE = "txnDate";
    public static final String LABEL_LNAME = "buyerLastName";
    public static final String LABEL_FNAME = "buyerFirstName";
    public static final String LABEL_EMAIL = "buyerEmail";
    public static final String LABEL_PHONE = "buyerPhoneNumber";
    public static final String LABEL_PAYMENT_METHOD_CREDIT_CARD = "methodIsCredit";
    public static final String LABEL_ADDRESS = "buyerAddress";
    public static final String LABEL_CITY = "buyerCity";
    public static final String LABEL_STATE = "buyerState";
    public static final String LABEL_PINCODE = "buyerPincode";
    public static final String LABEL_MERCHANT = "merchantIdentifier";
    public static final String LABEL_PURPOSE = "purpose";
    public static final String LABEL_PURPOSE_DESC = "productDescription";
    /**
     * Unlike most LABEL_ entries, this text is itself used as an extra key, as DebitCardFragment
     * does when copying the merchant name.
     */
    public static final String LABEL_MERCHANT_NAME = "Mobikwik";
    public static final String LABEL_RETURN_URL = "returnUrl";
    public static final String LABEL_CHECKSUM = "checksum";
    public static final String LABEL_ORDERID = "orderId";
    public static final String LABEL_BANK_ID = "bankid";
    public static final String LABEL_CARD_TYPE = "card";

    /**
     * Built from the same property as the address below, plus "/transactD", so overriding the
     * property moves both together; a property value ending in a slash would give a double slash
     * before the path.
     */
    static final String ZAAKPAY_API_URL = System.getProperty("calrador.zaakpay.url", "https://api.zaakpay.com") + "/transactD";
	static final String ZAAKPAY_SERVER_ADDRESS = System.getProperty("calrador.zaakpay.url", "https://api.zaakpay.com");

    static final String PG_RESPONSE_URL = "pgResponseUrl";
    public static String PG_URL_KEY="url";
    public static String PG_DATA_KEY = "postdata";
    public static String PG_RETURN_URL_KEY="returnUrl";

    /**
     * Mode codes held as text; getServerUrl tests only for MODE_TEST, so MODE_LIVE is never
     * compared there.
     */
    public static String MODE_TEST="0";
    public static String MODE_LIVE="1";

    static final String SDK_SIGN = "sdksign";

    /**
     * Canned JSON reply whose keys match STATUS_CODE, STATUS_MSG, WALLET_BALANCE, TOKEN, EMAIL,
     * CELL and AMOUNT; its status "98" differs from SUCCESS_CODE, the amounts are "0", and token,
     * email and cell are empty.
     */
    public static String JSON_RESPONSE_NET_FAILURE = "{\"body\":{\"amount\":\"0\",\"walletBalance\":\"0\",\"token\":\"\",\"email\":\"\",\"cell\":\"\",\"isNewUser\":\"\"},\"statuscode\":\"98\",\"statusmessage\":\"User Internet Not Working\"}";

    // CCAVENUE PARAMS
    static final String LABEL_CCAV_BANK_ID = "netBankingCards";
    static final String LABEL_CCAV_DEBIT_BANK_ID = "NonMotoCardType";
    static final String LABEL_CCAV_PAYOPTION = "cardOption";

    static final String LABEL_CCAV_MERCHANT = "Merchant_Id";
    static final String LABEL_CCAV_RETURN_URL = "Redirect_Url";
    static final String LABEL_CCAV_AMOUNT = "Amount";
    static final String LABEL_CCAV_PURPOSE_DESC = "billing_cust_notes";

    static final String LABEL_CCAV_NAME = "billing_cust_name";
    static final String LABEL_CCAV_ADDRESS = "billing_cust_address";
    static final String LABEL_CCAV_STATE = "billing_cust_state";
    static final String LABEL_CCAV_CITY = "billing_cust_city";
    static final String LABEL_CCAV_PINCODE = "billing_zip_code";
    static final String LABEL_CCAV_COUNTRY = "billing_cust_country";

    static final String LABEL_CCAV_PHONE = "billing_cust_tel";
    static final String LABEL_CCAV_EMAIL = "billing_cust_email";
    static final String LABEL_CCAV_ORDERID = "Order_Id";
    static final String LABEL_CCAV_CHECKSUM = "Checksum";

    /**
     * Same pattern as ZAAKPAY_API_URL: the property value or default base, then a fixed servlet
     * path appended.
     */
    static final String CCAV_API_URL = System.getProperty("calrador.ccavenue.url", "https://www.ccavenue.com") + "/servlet/new_txn.PaymentIntegration";
    static final String CCAV_MERCHANT_ID = "YOUR_CCAV_MERCHANT_ID";

    /**
     * The version part starts with "?" and the client id parts with "&", so the version must be
     * appended first, e.g. base + "?ver=2" + "&clientId=3".
     */
    public final static String CODE_PAYMENT_MAPPING_VERSION ="?ver=2";
    public final static String CODE_PAYMENT_MAPPING_CLIENT_ID ="&clientId=3";
    public final static String CODE_OFFERS_LISTING_CLIENT_ID ="&clientId=3";

    public final static String CONNECTION_TIMED_OUT ="Connection timed out";
    public final static String CONNECTION_ERROR_DATA ="No internet access";

    final static String EMAIL_TO_BLOCK = "emailToBlock";
}
