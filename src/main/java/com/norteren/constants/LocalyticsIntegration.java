/*
 * Defines only string constants, with no methods and no mutable state, so nothing here depends on
 * call order. Fields are grouped by a shared name prefix per screen or popup, and a group
 * typically holds one event-name string, one or more key strings such as "Action Taken", "Click"
 * or "Status", and the alternative value strings that go with those keys. Every field is a static
 * final String set from a literal, so each is a compile-time constant that the Java compiler
 * copies into the classes that read it. Editing a value here therefore reaches a caller only after
 * that caller is recompiled. Many constants in different groups hold identical text, so code that
 * receives only the string cannot tell those constants apart.
 */
package com.norteren.constants;

/**
 * No constructor is declared, so Java supplies a public no-argument one, but an instance carries
 * nothing and every member is reached statically.
 */
public class LocalyticsIntegration {

    // App Launch

    public static final String SPLASH_APP = "App Launch";
    public static final String SPLASH_APP_BY = "App Launched By";
    /**
     * The key text "Mode" is also held by PAYMENT_MODE, and the three SPLASH_APP_OPEN_MODE_*
     * strings below are the alternatives listed beside it: a direct open, or an open from one of
     * two kinds of push message.
     */
    public static final String SPLASH_APP_OPEN = "Mode";
    public static final String SPLASH_APP_OPEN_MODE_DIRECT = "Directly";
    public static final String SPLASH_APP_OPEN_MODE_PUSH_DEALS = "Deals Push Message";
    public static final String SPLASH_APP_OPEN_MODE_PUSH_OTHERS = "Other Push Message";
    public static final String SPLASH_LETS_GET_STARTED = "Lets Get Started Clicked";
    /**
     * Upper-case "RESULT" is a different string from "Result" under String.equals, which is
     * case-sensitive, so any value compared against it must match the case exactly.
     */
    public static final String SPLASH_LETS_GET_STARTED_RESULT = "RESULT";
    public static final String SPLASH_APP_OPEN_SERVER_ERROR = "Server/Internet Error";

    // Turn On Location
    public static final String TURN_ON_LOCATION = "Enable GPS";
    /**
     * "Action Taken" recurs as the key text in many groups, including browse items, cart, empty
     * cart, checkout confirm, edit locality, empty address, orders, empty Ninja Money and rating,
     * so the key alone does not identify the screen.
     */
    public static final String TURN_ON_LOCATION_ACTION = "Action Taken";
    /**
     * Holds the same "Click" text as every *_BACK_CLICK constant and ADDRESS_ACTION_CLICK.
     */
    public static final String TURN_ON_LOCATION_CLICK = "Click";
    public static final String TURN_ON_LOCATION_ACTION_INTERNET_ON = "Internet Enable Clicked";
    public static final String TURN_ON_LOCATION_ACTION_BACK = "Enable GPS Back Pressed";
    public static final String TURN_ON_LOCATION_ACTION_TURN_ON = "Location Service Enable Clicked";
    public static final String TURN_ON_LOCATION_ACTION_GOOGLE_PLAY = "Get Google Play Services Clicked";

    // Set Location

    public static final String SET_LOCATION = "Select Locality";
    public static final String SET_LOCATION_CURRENT = "Current Location Clicked";
    /**
     * Current-location selection ends in one of two outcomes here, non-serviceable or serviceable,
     * and a non-serviceable result has its own follow-up string for switching to manual selection.
     */
    public static final String SET_LOCATION_CURRENT_WITH_NO_NEARBY_SHOPS = "Non Serviceable Area";
    public static final String SET_LOCATION_CURRENT_WITH_NO_NEARBY_SHOPS_MANUAL_CLICK = "Non Serviceable Area Select Manual Clicked";
    public static final String SET_LOCATION_CURRENT_WITH_NEARBY_SHOPS = "Serviceable Area";
    public static final String SET_LOCATION_MANUAL = "Manual Selection Clicked";
    public static final String SET_LOCATION_BACK = "Select Locality Back Pressed";

    // INAPP POPUP

    public static final String INAPP_POPUP = "InApp Popup";
    public static final String INAPP_POPUP_CLICK = "InApp Popup Copy Code Clicked";

    // Login

    public static final String LOGIN = "Login";
    /**
     * Each back-press group in this class, here and under cart, checkout, Ninja Money, address,
     * orders, order details, order confirmed, manual address, referrals, deals and free grocery,
     * pairs an event name with a "Click" key and two values. The values separate an on-screen
     * control from the system back action, and their wording varies ("Android Default", "Android
     * Default Back", "Default Android"), so a match must use the group's own constant, not retyped
     * text.
     */
    public static final String LOGIN_BACK = "Login Back";
    public static final String LOGIN_BACK_CLICK = "Click";
    public static final String LOGIN_BACK_CUSTOM = "Cancel Icon";
    public static final String LOGIN_BACK_DEFAULT = "Android Default";

    /**
     * The six alternatives split into four failure strings (retry limit, no network, invalid
     * referral, others) and two success strings that differ only by whether a referral code was
     * used.
     */
    public static final String LOGIN_PROGRESS = "Verify Clicked Result";
    public static final String LOGIN_PROGRESS_FAILURE_MAX_RETRY_REACHED = "Failure Verify Max Limit Reached";
    public static final String LOGIN_PROGRESS_FAILURE_NETWORK_UNAVAILABLE = "Failure Network Unavailable";
    public static final String LOGIN_PROGRESS_FAILURE_OTHERS = "Others";
    public static final String LOGIN_PROGRESS_FAILURE_INVALID_REFERRAL_CODE = "Failure Invalid Referral";
    public static final String LOGIN_PROGRESS_SUCCESS_WITHOUT_REFERRAL = "Success without Referral";
    public static final String LOGIN_PROGRESS_SUCCESS_WITH_REFERRAL = "Success with Referral";

    public static final String LOGIN_REFERRAL_INFO= "Referral Info Tool Tip Clicked";




    // OTP

    public static final String OTP = "OTP";
    /**
     * OTP submission has exactly two outcome strings, verified or invalid code; a resend is a
     * separate event name rather than a third outcome.
     */
    public static final String OTP_PROGRESS = "OTP Submit Clicked Result";
    public static final String OTP_PROGRESS_SUCCESS = "Verified";
    public static final String OTP_PROGRESS_FAILURE = "Invalid Code";
    public static final String OTP_RESEND = "Resend OTP";

    /**
     * The custom and default values "Cancel Button Pressed" and "Android Default Back" are the
     * same text as the manual-address back-press values, unlike the "Cancel Icon" and "Android
     * Default" pair used by login.
     */
    public static final String OTP_BACK = "OTP Back Pressed";
    public static final String OTP_BACK_CLICK = "Click";
    public static final String OTP_BACK_CUSTOM = "Cancel Button Pressed";
    public static final String OTP_BACK_DEFAULT = "Android Default Back";


    // Verify Account

    public static final String VERIFY_ACCOUNT = "Verfiy Account";

    public static final String VERIFIED_FROM = "From";


    // Browse

    public static final String BROWSE_LAUNCH = "Browse Screen Launch";
    public static final String BROWSE_LAUNCH_SHOP_STATUS = "Shop Status ";
    /**
     * "Open" and "Closed" are the same text as CART_CHECKOUT_SHOP_OPEN and
     * CART_CHECKOUT_SHOP_CLOSED; only the key string differs between the two groups.
     */
    public static final String BROWSE_LAUNCH_SHOP_STATUS_OPEN= "Open";
    public static final String BROWSE_LAUNCH_SHOP_STATUS_CLOSED= "Closed";

    public static final String BROWSE_CATEGORY = "Categories LookedUp";
    public static final String BROWSE_SUB_CATEGORY = "SubCategories LookedUp";

    /**
     * Category and search item groups below hold identical key and value text ("Action Taken", the
     * two "Added by clicking" strings, "Reduced", "Limit Reached"), so only the event name,
     * "Browse Category" or "Browse Search", tells which list produced an action.
     */
    public static final String BROWSE_CATEGORY_ITEM = "Browse Category";
    public static final String BROWSE_CATEGORY_ITEM_ACTION = "Action Taken";
    public static final String BROWSE_CATEGORY_ITEM_ADDED_PLUS = "Added by clicking on +";
    public static final String BROWSE_CATEGORY_ITEM_ADDED_IMG= "Added by clicking on item";
    public static final String BROWSE_CATEGORY_ITEM_REDUCED = "Reduced";
    public static final String BROWSE_CATEGORY_ITEM_LIMIT_EXCEED = "Limit Reached";

    public static final String BROWSE_SEARCH_ITEM = "Browse Search";
    public static final String BROWSE_SEARCH_ITEM_ACTION = "Action Taken";
    public static final String BROWSE_SEARCH_ITEM_ADDED_PLUS = "Added by clicking on +";
    public static final String BROWSE_SEARCH_ITEM_ADDED_IMG= "Added by clicking on item";
    public static final String BROWSE_SEARCH_ITEM_REDUCED = "Reduced";
    public static final String BROWSE_SEARCH_ITEM_LIMIT_EXCEED = "Limit Reached";

    /**
     * The popup closes with one of three outcome strings: proceed to checkout, continue shopping,
     * or dismissed without choosing.
     */
    public static final String BROWSE_FREE_DELIVERY_POPUP = "Browse Free Delivery Popup";
    public static final String BROWSE_FREE_DELIVERY_POPUP_ACTION= "Action Taken";
    public static final String BROWSE_FREE_DELIVERY_POPUP_PROCEED_TO_CHECKOUT = "Proceed to Checkout";
    public static final String BROWSE_FREE_DELIVERY_POPUP_CONTINUE_SHOPPING = "Continue Shopping";
    public static final String BROWSE_FREE_DELIVERY_POPUP_DISMISSED = "Dismissed";

    /**
     * Two values name where checkout was started from, the cart icon or the checkout footer, both
     * under the shared "Click" key.
     */
    public static final String BROWSE_CHECKOUT = "Browse Checkout Clicked";
    public static final String BROWSE_CHECKOUT_CLICK= "Click";
    public static final String BROWSE_CHECKOUT_CART_ICON= "Cart Icon";
    public static final String BROWSE_CHECKOUT_CHECKOUT_FOOTER = "Checkout Footer";

    public static final String BROWSE_MENU_BY_ICON_CLICK ="Menu Hamburger Icon Clicked";

    public static final String BROWSE_BACK = "Browse Back Pressed";

    public static final String BROWSE_NO_PRODUCTS = "No Matching Item";
    public static final String BROWSE_NO_PRODUCTS_IN_CATEGORY = "Category";
    public static final String BROWSE_NO_PRODUCTS_IN_SUB_CATEGORY = "Sub Category";
    public static final String BROWSE_NO_PRODUCTS_IN_SEARCH= "Search";
    public static final String BROWSE_NO_PRODUCTS_IN_LOCALITY= "Locality";
    /**
     * The key for the no-matching-item event is declared after its four values. "Search" and
     * "Category" among those values are the same text as BROWSE_USING_SEARCH and
     * BROWSE_USING_CATEGORY.
     */
    public static final String BROWSE_NO_PRODUCTS_IN= "Shown In";

    public static final String BROWSE_FOR_ITEMS= "Browsed for Items";
    public static final String BROWSE_FOR_ITEMS_USING_CATEGORY = "Browsed Categories";
    public static final String BROWSE_FOR_ITEMS_USING_SUB_CATEGORY = "Browsed SubCategories";

    /**
     * Because equal string literals are interned, BROWSE_USING_SEARCH ==
     * BROWSE_NO_PRODUCTS_IN_SEARCH evaluates true, and the same holds for the "Category" pair, so
     * even reference comparison cannot separate them.
     */
    public static final String BROWSE_USING= "Using";
    public static final String BROWSE_USING_SEARCH = "Search";
    public static final String BROWSE_USING_CATEGORY = "Category";

    public static final String BROWSE = "Browse";

    // Cart

    public static final String CART = "Cart";
    /**
     * "Reduced" here matches the browse item values, while additions use the shorter "Added"
     * instead of the two browse "Added by clicking" strings.
     */
    public static final String CART_ACTION = "Action Taken";
    public static final String CART_ACTION_ADDED = "Added";
    public static final String CART_ACTION_REDUCED = "Reduced";
    public static final String CART_BACK = "Cart Back Pressed";
    public static final String CART_BACK_CLICK = "Click";
    public static final String CART_BACK_CUSTOM = "Cancel Icon";
    public static final String CART_BACK_DEFAULT = "Android Default";

    /**
     * The shop and address checks that follow both use the key text "Status", each with a
     * two-value answer: open or closed for the shop, present or not present for the address.
     */
    public static final String CART_CHECKOUT_CLICKED = "Cart Checkout Footer Clicked";
    public static final String CART_CHECKOUT_SHOP = "Checkout Shop";
    public static final String CART_CHECKOUT_SHOP_STATUS = "Status";
    public static final String CART_CHECKOUT_SHOP_OPEN= "Open";
    public static final String CART_CHECKOUT_SHOP_CLOSED= "Closed";

    public static final String CART_CHECKOUT_ADDRESS = "Checkout Address";
    public static final String CART_CHECKOUT_ADDRESS_STATUS = "Status";
    public static final String CART_CHECKOUT_ADDRESS_ALREADY_PRESENT = "Present";
    public static final String CART_CHECKOUT_ADDRESS_NOT_PRESENT = "Not Present";

    /**
     * Four reasons can be given for a cart being recalculated: price change, stock out, both at
     * once as one combined string, or a server error when the reason is not one of those.
     */
    public static final String CART_CHANGED = "Cart Revaluated Before Checkout";
    public static final String CART_CHANGED_STATUS = "Updated because of";
    public static final String CART_CHANGED_PRICE = "Price Change";
    public static final String CART_CHANGED_STOCKOUT = "Stock Out";
    public static final String CART_CHANGED_PRICE_AND_STOCKOUT = "Price Change & Stock Out";
    public static final String CART_CHANGED_UNKOWN_REASON = "Server Error";


    /**
     * "Empty Cart" is a different event from CART_EMPTIED ("Empty Cart Confirm Alert"); the first
     * has landed and start-shopping values, the second proceed and cancel.
     */
    public static final String CART_EMPTY = "Empty Cart";
    public static final String CART_EMPTY_ACTION = "Action Taken";
    public static final String CART_EMPTY_START_SHOPPING = "Start Shopping Clicked";
    public static final String CART_EMPTY_LAND = "Landed";

    public static final String CART_EMPTIED = "Empty Cart Confirm Alert";
    public static final String CART_EMPTIED_ACTION = "Action Taken";
    public static final String CART_EMPTIED_ACTION_PROCEED = "Proceed";
    public static final String CART_EMPTIED_ACTION_CANCEL = "Cancel";

    // Checkout

    public static final String CHECKOUT = "Checkout";
    /**
     * The key is declared before the event name it belongs to, and its proceed and cancel values
     * share text with the empty-cart confirm and edit-locality alerts.
     */
    public static final String CHECKOUT_CONFIRM_ACTION = "Action Taken";
    public static final String CHECKOUT_CONFIRM = "Payment Confirm Alert";
    public static final String CHECKOUT_CONFIRM_PROCEED = "Proceed";
    public static final String CHECKOUT_CONFIRM_CANCEL = "Cancel";

    public static final String CHECKOUT_NINJA_MONEY_INFO_CLICKED= "Ninja Money Info Tool Tip Clicked";
    /**
     * A coupon attempt carries two keys: status, with successful, failure or empty code, and type,
     * with cashback, freebies, discount, or a valid coupon that gave no discount.
     */
    public static final String CHECKOUT_COUPON_APPLIED = "Checkout Coupon Applied";
    public static final String CHECKOUT_COUPON_APPLIED_STATUS = "Coupon Status";
    public static final String CHECKOUT_COUPON_APPLIED_STATUS_VALID= "Successful";
    public static final String CHECKOUT_COUPON_APPLIED_STATUS_INVALID= "Failure";
    public static final String CHECKOUT_COUPON_APPLIED_STATUS_WITH_EMPTY_CODE= "Empty Code";
    public static final String CHECKOUT_COUPON_APPLIED_TYPE= "Coupon Type";
    public static final String CHECKOUT_COUPON_APPLIED_TYPE_CASHBACK= "Cashback";
    public static final String CHECKOUT_COUPON_APPLIED_TYPE_FREEBIES= "Freebies";
    public static final String CHECKOUT_COUPON_APPLIED_TYPE_DISCOUNT= "Discount";
    public static final String CHECKOUT_COUPON_APPLIED_TYPE_VALID_NO_DISCOUNT= "Valid Coupon But No Discount";

    /**
     * The event name is just "Cancel", the same text as CHECKOUT_CONFIRM_CANCEL and
     * CART_EMPTIED_ACTION_CANCEL. Its type values mirror the applied-coupon types except for the
     * no-discount case.
     */
    public static final String CHECKOUT_COUPON_CANCELLED = "Cancel";
    public static final String CHECKOUT_COUPON_CANCELLED_TYPE= "Coupon Type";
    public static final String CHECKOUT_COUPON_CANCELLED_TYPE_CASHBACK= "Cashback";
    public static final String CHECKOUT_COUPON_CANCELLED_TYPE_FREEBIES= "Freebies";
    public static final String CHECKOUT_COUPON_CANCELLED_TYPE_DISCOUNT= "Discount";

    public static final String CHECKOUT_BACK = "Checkout Back Pressed";
    public static final String CHECKOUT_BACK_CLICK = "Click";
    public static final String CHECKOUT_BACK_CUSTOM = "Back Icon";
    public static final String CHECKOUT_BACK_DEFAULT = "Android Default";

    /**
     * Three keys describe a placed order (payment mode, Ninja Money, coupon), each with exactly
     * two values. The event text "Order Placed" is the same as ORDER_PLACED.
     */
    public static final String CHECKOUT_ORDER_PLACED = "Order Placed";
    public static final String CHECKOUT_ORDER_PLACED_PAYMENT_TYPE = "Mode of Payment";
    public static final String CHECKOUT_ORDER_PLACED_PAYMENT_ONLINE = "Online Payment";
    public static final String CHECKOUT_ORDER_PLACED_PAYMENT_COD = "Cash On Delivery";
    public static final String CHECKOUT_ORDER_PLACED_NINJA_MONEY_STATUS = "Ninja Money";
    public static final String CHECKOUT_ORDER_PLACED_NINJA_MONEY_USED = "Used";
    public static final String CHECKOUT_ORDER_PLACED_NINJA_MONEY_NOT_USED = "NotUsed";
    public static final String CHECKOUT_ORDER_PLACED_COUPON_STATUS= "Coupon Code";
    public static final String CHECKOUT_ORDER_PLACED_COUPON_APPLIED= "Coupon Applied";
    public static final String CHECKOUT_ORDER_PLACED_COUPON_NOT_APPLIED= "Coupon Not Applied";

    /**
     * The event text "Online Payment" is shared with CHECKOUT_ORDER_PLACED_PAYMENT_ONLINE and
     * PAYMENT_ONLINEPAYMENT. Its "Status" key takes one of four values: successful, failure, back
     * pressed or retry.
     */
    public static final String COD_COFIRM = "Confirm";
    public static final String ONLINE_PAYMENT = "Online Payment";
    public static final String ONLINE_PAYMENT_PROGRESS = "Status";
    public static final String ONLINE_PAYMENT_PROGRESS_SUCCESSFUL = "Successful";
    public static final String ONLINE_PAYMENT_PROGRESS_FAILURE = "Failure";
    public static final String ONLINE_PAYMENT_PROGRESS_BACK = "Back Pressed";
    public static final String ONLINE_PAYMENT_PROGRESS_RETRY = "Retry";


    // Ninja Money

    public static final String NINJA_MONEY = "Ninja Money";
    /**
     * "Ninja Money" text is held by NINJA_MONEY, CHECKOUT_ORDER_PLACED_NINJA_MONEY_STATUS and
     * MENU_ACTION_NINJA_MONEY alike.
     */
    public static final String NINJA_MONEY_BACK = "Ninja Money Back Pressed";
    public static final String NINJA_MONEY_BACK_CLICK = "Click";
    public static final String NINJA_MONEY_BACK_CUSTOM = "Back Icon";
    public static final String NINJA_MONEY_BACK_DEFAULT = "Android Default";

    /**
     * NINJA_MONEY_GET_MONEY and NINJA_MONEY_EMPTY_GET_MONEY hold the same text, so the full and
     * empty screens report this click identically.
     */
    public static final String NINJA_MONEY_GET_MONEY = "Get Ninja Money Clicked";

    public static final String NINJA_MONEY_EMPTY = "Empty Ninja Money";
    /**
     * "Empty Landed" differs from the plain "Landed" used by the empty cart and empty address
     * groups.
     */
    public static final String NINJA_MONEY_EMPTY_LAND = "Empty Landed";
    public static final String NINJA_MONEY_EMPTY_GET_MONEY = "Get Ninja Money Clicked";
    public static final String NINJA_MONEY_EMPTY_ACTION = "Action Taken";

    // Feedback

    public static final String FEEDBACK = "Feedback";
    public static final String FEEDBACK_COMMENTS = "Comments";
    /**
     * The rating event has two names, with and without comments, but both status keys hold the
     * same "Ratings Status" text.
     */
    public static final String FEEDBACK_RATING_WITH_COMMENTS = "Rating with Comments";
    public static final String FEEDBACK_RATING_WITHOUT_COMMENTS = "Rating without Comments";
    public static final String FEEDBACK_RATING_WITH_COMMENTS_STATUS = "Ratings Status";
    public static final String FEEDBACK_RATING_WITHOUT_COMMENTS_STATUS = "Ratings Status";
    public static final String FEEDBACK_COMMENTS_STATUS = "Comments Status";
    public static final String FEEDBACK_BACK_TRIED = "Back Tried";


    // My Address

    public static final String ADDRESS = "Address";

    // Edit Locality
    public static final String ADDRESS_EDIT_LOCALITY = "Edit Locality Alert";
    /**
     * Editing a locality raises an alert with proceed or cancel as its outcome, under the common
     * "Action Taken" key.
     */
    public static final String ADDRESS_EDIT_LOCALITY_ACTION = "Action Taken";
    public static final String ADDRESS_EDIT_LOCALITY_PROCEED = "Proceed";
    public static final String ADDRESS_EDIT_LOCALITY_CANCEL = "Cancel";

    // Address Click

    public static final String ADDRESS_ACTION = "Address Action Taken";
    /**
     * This "Click" key takes three values: the edit-locality action, a successful save or a failed
     * save.
     */
    public static final String ADDRESS_ACTION_CLICK = "Click";
    public static final String ADDRESS_ACTION_CLICK_EDIT_LOCALITY = "Edit Locality";
    public static final String ADDRESS_ACTION_CLICK_SAVE_SUCCESS = "Save Successful";
    public static final String ADDRESS_ACTION_CLICK_SAVE_FAILURE = "Save Failure";

    //Address Empty

    public static final String ADDRESS_EMPTY = "Empty Address";
    /**
     * "Landed" here is the same text as CART_EMPTY_LAND.
     */
    public static final String ADDRESS_EMPTY_LAND = "Landed";
    public static final String ADDRESS_EMPTY_ACTION = "Action Taken";
    public static final String ADDRESS_EMPTY_ADD_CLICK = "Add Address Clicked";

    // Back Pressed

    public static final String ADDRESS_BACK = "Address Back Pressed";
    public static final String ADDRESS_BACK_CLICK = "Click";
    public static final String ADDRESS_BACK_CUSTOM = "Back Icon";
    public static final String ADDRESS_BACK_DEFAULT = "Android Default";

    // My Orders

    public static final String ORDERS = "Orders";
    public static final String ORDERS_ACTION = "Action Taken";
    /**
     * Orders list actions are either selecting one order or scrolling the list.
     */
    public static final String ORDERS_ACTION_SELECTED = "Order Selected";
    public static final String ORDERS_ACTION_SCROLL = "Scrolled";

    public static final String ORDERS_BACK = "Orders Back Pressed";
    public static final String ORDERS_BACK_CLICK = "Click";
    public static final String ORDERS_BACK_CUSTOM = "Back Icon";
    public static final String ORDERS_BACK_DEFAULT = "Android Default";

    // Order Details

    public static final String ORDER_DETAILS = "Order Details";
    public static final String ORDER_DETAILS_BACK = "Order Details Back Pressed";
    public static final String ORDER_DETAILS_BACK_CLICK = "Click";
    public static final String ORDER_DETAILS_BACK_CUSTOM = "Back Icon";
    public static final String ORDER_DETAILS_BACK_DEFAULT = "Android Default";


    // Order Confirmed

    public static final String ORDER_CONFIRMED = "Order Confirmed";
    /**
     * The key is "Action", not the "Action Taken" used elsewhere, so the two do not compare equal.
     * It takes one of three values: call, email or track order.
     */
    public static final String ORDER_CONFIRMED_ACTION = "Action";
    public static final String ORDER_CONFIRMED_ACTION_CALL = "Call Us";
    public static final String ORDER_CONFIRMED_ACTION_EMAIL = "Email Us";
    public static final String ORDER_CONFIRMED_ACTION_TRACK = "Track My Order";

    public static final String ORDER_CONFIRMED_BACK = "Order Confirmed Back Pressed";
    public static final String ORDER_CONFIRMED_BACK_CLICK = "Click";
    public static final String ORDER_CONFIRMED_BACK_CUSTOM = "Back Icon";
    public static final String ORDER_CONFIRMED_BACK_DEFAULT = "Android Default";

    /**
     * ORDER_CREATED and ORDER_PLACED are distinct strings.
     */
    public static final String ORDER_CREATED = "Order Created";
    public static final String ORDER_PLACED = "Order Placed";

    // Edit Address

    public static final String MANUAL_ADDRESS = "Manual Address";
    public static final String MANUAL_ADDRESS_CANCEL_CLICKED = "Manual Address Cancel Clicked";
    /**
     * The change key records whether the address came from search or was entered by hand. The
     * far-from-home event is paired with an "Original Location" string.
     */
    public static final String MANUAL_ADDRESS_CHANGE_BY = "Changed Via";
    public static final String MANUAL_ADDRESS_CHANGE_BY_SEARCH = "By Search";
    public static final String MANUAL_ADDRESS_CHANGE_BY_MANUAL= "By Hand";
    public static final String MANUAL_ADDRESS_CHANGE = "Manual Address Selected";
    public static final String MANUAL_ADDRESS_FAR_FROM_HOME= "Manual Address Far From Home";
    public static final String MANUAL_ADDRESS_FAR_FROM_CURRENT_LOCATION= "Original Location";

    // Manual Address Back PRESSED

    public static final String MANUAL_ADDRESS_BACK = "Manual Address Back Pressed";
    public static final String MANUAL_ADDRESS_BACK_CLICK = "Click";
    public static final String MANUAL_ADDRESS_BACK_CUSTOM = "Cancel Button Pressed";
    public static final String MANUAL_ADDRESS_BACK_DEFAULT = "Android Default Back";


    // Referrals
    public static final String REFERRALS = "Referrals";
    /**
     * Referrals has only a screen name and an empty-state name, plus the usual back-press group.
     */
    public static final String REFERRALS_EMPTY = "Referrals Empty";

    // Referrals Back Pressed

    public static final String REFERRALS_BACK = "Referrals Back Pressed";
    public static final String REFERRALS_BACK_CLICK = "Click";
    public static final String REFERRALS_BACK_CLICK_CUSTOM = "Back Icon";
    public static final String REFERRALS_BACK_CLICK_DEFAULT = "Android Default";


    // Deals

    public static final String DEALS = "Deals";
    /**
     * Deals defines a coupon-copied event besides its back-press group.
     */
    public static final String DEALS_COUPON_CODE_COPIED = "Coupon Code Copied";

    public static final String DEALS_BACK = "Deals Back Pressed";
    public static final String DEALS_BACK_CLICK = "Click";
    public static final String DEALS_BACK_CLICK_CUSTOM = "Back Icon";
    public static final String DEALS_BACK_CLICK_DEFAULT = "Android Default";


    // Free Grocery

    public static final String FREE_GROCERY = "Free Grocery";
    public static final String FREE_GROCERY_REFERRALS_CLICK = "Referrals Click";
    public static final String FREE_GROCERY_REFER = "Free Grocery Refer";

    /**
     * The key "Referred Through" takes one of six channel values: WhatsApp, Facebook, Twitter,
     * email, SMS, or a manually copied code.
     */
    public static final String FREE_GROCERY_REFER_USING= "Referred Through";
    public static final String FREE_GROCERY_REFER_CLICK_WHATSAPP = "Whatsapp";
    public static final String FREE_GROCERY_REFER_CLICK_FACEBOOK = "Facebook";
    public static final String FREE_GROCERY_REFER_CLICK_TWITTER = "Twitter";
    public static final String FREE_GROCERY_REFER_CLICK_EMAIL = "Email";
    public static final String FREE_GROCERY_REFER_CLICK_SMS= "SMS";
    public static final String FREE_GROCERY_REFER_CLICK_COPIED_MANUALLY= "Manually Copied";

    // Free Grocery Back Pressed

    public static final String FREE_GROCERY_BACK = "Free Grocery Back Pressed";
    public static final String FREE_GROCERY_BACK_CLICK = "Click";
    public static final String FREE_GROCERY_BACK_CLICK_CUSTOM = "Back Icon";
    public static final String FREE_GROCERY_BACK_CLICK_DEFAULT = "Android Default";


    // Menu

    public static final String MENU = "Menu";
    /**
     * Several menu values share text with screen names in this class: "Feedback" equals FEEDBACK,
     * "Ninja Money" equals NINJA_MONEY, "Deals" equals DEALS, and "Free Grocery" equals
     * FREE_GROCERY.
     */
    public static final String MENU_ACTION = "Menu Item Selected";

    public static final String MENU_ACTION_MY_ADDRESS = "My Address";
    public static final String MENU_ACTION_FEEDBACK = "Feedback";
    public static final String MENU_ACTION_MY_ORDERS = "My Orders";
    public static final String MENU_ACTION_NINJA_MONEY = "Ninja Money";
    public static final String MENU_ACTION_CALL_US = "Call Us";
    public static final String MENU_ACTION_FREE_GROCERY = "Free Grocery";
    public static final String MENU_ACTION_DEALS= "Deals";


    //push notification

    public static final String PROMOTION_OFFER = "Promotion Offer";
    /**
     * "Label" differs from PAYMENT_LABEL ("LABEL") only by case, and that is enough for
     * String.equals to treat them as different keys.
     */
    public static final String PROMOTION_LABEL = "Label";

    //Payment Methods

    public static final String PAYMENT ="Payment";
    public static final String PAYMET_SCREEN ="Payment Screen";
    public static final String BACK_PRESSED ="Payment Back Pressed";
    /**
     * Payment back presses use the values "Screen" and "Default Android", worded differently from
     * the other back-press groups.
     */
    public static final String BACK_PRESSED_LABEL_SCREEN = "Screen";
    public static final String BACK_PRESSED_LABEL_ANDROID = "Default Android";

    public static final String PAYMENT_MODE =  "Mode";
    public static final String PAYMENT_MODE_SELECTED = "Payment Mode Selected";

    /**
     * PAYMENT_MODE_SAVED_CARDS and PAYMENT_MODE_CC_DC both hold "CC/DC", so a saved-card selection
     * and a card selection produce the same mode value.
     */
    public static final String PAYMENT_MODE_SAVED_CARDS = "CC/DC";
    public static final String PAYMENT_MODE_PAYU = "PayUmoney";
    public static final String PAYMENT_MODE_COD = "COD";
    public static final String PAYMENT_MODE_MOBIKWIK = "Mobikwik";
    public static final String PAYMENT_MODE_PAYTM = "Paytm";
    public static final String PAYMENT_MODE_NETBANKING= "Net Banking";
    public static final String PAYMENT_MODE_PAYZAPP = "PayZapp";
    public static final String PAYMENT_MODE_CC_DC = "CC/DC";

    /**
     * The saved-card checkbox has two state strings, checked and unchecked. The COD popup and
     * saved-card names are separate strings.
     */
    public static final String PAYMENT_SAVED_CARD_CHECKED = "Saved Card box checked";
    public static final String PAYMENT_SAVED_CARD_UNCHECKED = "Saved Card box unchecked";
    public static final String PAYMENT_COD_POPUP = "COD Popup";

    public static final String PAYMENT_SAVED_CARD = "Saved Card";


    //Payment status
    public static final String PAYMENT_ONLINEPAYMENT ="Online Payment";
    /**
     * Pay-clicked outcomes use "Success" and "Failure", which differ from the "Successful" value
     * used by ONLINE_PAYMENT_PROGRESS_SUCCESSFUL.
     */
    public static final String PAYMENT_Clicked ="Pay Clicked";
    public static final String PAYMENT_SUCCESS ="Success";
    public static final String PAYMENT_LABEL ="LABEL";
    public static final String PAYMENT_FALIURE ="Failure";

    //Push Notification
    public static final String PROMOTOTION_SCREEN_SHOWN ="Promotion Screen Shown";

    // Rating
    public static final String RATING_POPUP ="Rating Popup Shown";
    /**
     * The rating popup closes with one of three action strings: rate, back pressed or not now.
     */
    public static final String RATING_ACTION ="Action Taken";
    public static final String RATING_ACTION_RATE ="Rate Us Clicked";
    public static final String RATING_ACTION_BACK ="Back Pressed";
    public static final String RATING_ACTION_NOT_NOW ="Not now";
 }
