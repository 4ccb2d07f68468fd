/*
 * Sends backend and map-lookup calls through Volley and hands each result to a per-call callback.
 * Each request method posts a request entity's getParams() map to a fixed path and parses the
 * reply with Gson. It then copies chosen fields onto the entity the caller passed and invokes the
 * callback with that entity and a null error. A failure of any kind, including unparseable JSON,
 * reaches the same callback with a non-null VolleyError instead. The static queue field is
 * refreshed from VolleySingleton on every call, and calcelRequest cancels against it, so
 * cancelling by tag only works after some request method has run.
 */
package com.norteren.restClient;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norteren.entities.ConsumerOrderFeedback;
import com.norteren.entities.CreateOnlineOrderEntity;
import com.norteren.entities.CreateOrderEntity;
import com.norteren.entities.DeliveryAddress;
import com.norteren.entities.GcmRegistration;
import com.norteren.entities.GetDiscountAndCashBack;
import com.norteren.entities.GetNearestShop;
import com.norteren.entities.GetOrder;
import com.norteren.entities.GetReferredUsers;
import com.norteren.entities.GooglePlacesDetail;
import com.norteren.entities.GoogleReverseGeocode;
import com.norteren.entities.InitOrderEntity;
import com.norteren.entities.InitializeAPI;
import com.norteren.entities.IsValidReferralCode;
import com.norteren.entities.NotificationEntities;
import com.norteren.entities.NotifyMeShopOpen;
import com.norteren.entities.OTPVerification;
import com.norteren.entities.OnlinePaymentConfirmation;
import com.norteren.entities.PreInitializeAPI;
import com.norteren.entities.PreRegister;
import com.norteren.entities.RegisterConsumerUser;
import com.norteren.entities.RevaluateCart;
import com.norteren.entities.UpdateInitEntity;
import com.norteren.entities.UpdateOrderEntity;
import com.norteren.entities.V2GetMatchingSkuCategories;
import com.norteren.entities.V2GetMatchingSkuSearch;

import java.util.Map;

/**
 * Holds only static members, so there is no instance state; the one mutable piece is the shared
 * queue, which every request method overwrites before enqueueing. Results are written back into
 * the entity objects the callers pass. The same entity should therefore not be used for a second
 * call while the first is pending, or the later reply can overwrite fields the earlier callback
 * reads.
 */
public class RestClientImplementation {
    /**
     * Base for backend endpoints, read once at class load from the norteren.backend.url system
     * property, with a built-in fallback. Relative paths are appended with no separator, so the
     * value must end in a slash. A base ending in "/" plus "ConsumerAPI/v3Register" yields the
     * base followed directly by that path. A base without the trailing slash would fuse its last
     * segment with "ConsumerAPI".
     */
    private static final String BASE_URL = System.getProperty("norteren.backend.url", "https://backend.example/mavericks/");
    /**
     * Reads the same property with the same fallback as BASE_URL, so both bases always hold the
     * same string. Only the Payment endpoints are built from this one, through
     * getAbsoluteUrlHttps.
     */
    private static final String BASE_URL_HTTPS = System.getProperty("norteren.backend.url", "https://backend.example/mavericks/");
    /**
     * Package-private and shared by all calls. It is null until the first request method runs,
     * then replaced with whatever VolleySingleton returns for that call's context. calcelRequest
     * reads it, so it cancels only on the queue from the most recent call.
     */
    static RequestQueue queue;

    /**
     * Plain concatenation with BASE_URL_HTTPS; no slash is inserted or trimmed, so relativeUrl
     * must not start with "/" when the base already ends with one, or the path gets a double
     * slash.
     */
    private static String getAbsoluteUrlHttps(String relativeUrl) {
        return BASE_URL_HTTPS + relativeUrl;
    }

    /**
     * Same joining rule as getAbsoluteUrlHttps but with BASE_URL; every backend call except the
     * three Payment ones builds its address here.
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        return BASE_URL + relativeUrl;
    }

    /**
     * Posts the notify-me request and, on a parsed reply, copies only success and message onto the
     * caller's entity. No tag is set, so calcelRequest cannot withdraw it. On failure the callback
     * receives Volley's own error object.
     */
    public static void notifyMeWhenShopOpen(final NotifyMeShopOpen notifyMeShopOpen, final NotifyMeShopOpen.ShoutRestClientInterface restclientinterface, Context context) {
        // Must run before queue.add below, and it also retargets the shared field calcelRequest
        // uses, so even untagged calls change which queue later cancellations hit.
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        String url = getAbsoluteUrl("ConsumerAPI/v3NotifyMeShopOpen");
        // The anonymous subclass built here carries a success listener, an error listener and a
        // getParams override. The override asks the entity for its map each time Volley calls it,
        // so parameter values are read when the request is sent, not when it is constructed.
        StringBaseRequest postRequest = new StringBaseRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            // Parsing into a separate instance keeps the caller's object untouched
                            // if Gson throws; fields are copied across only after a full parse. An
                            // empty body makes Gson return null, so the following getSuccess()
                            // call throws a NullPointerException and the catch below reports
                            // failure.
                            NotifyMeShopOpen newNotifyMeShopOpen = gson.fromJson(response, NotifyMeShopOpen.class);
                            notifyMeShopOpen.setSuccess(newNotifyMeShopOpen.getSuccess());
                            notifyMeShopOpen.setMessage(newNotifyMeShopOpen.getMessage());


                            // A null second argument is the success signal that every callback in
                            // this class relies on.
                            restclientinterface.onNotifyMeShopOpen(notifyMeShopOpen, null);
                        } catch (Exception e) {
                            // Catches parse exceptions, the null-parse case, and anything thrown
                            // by the success callback itself. In that last case the callback runs
                            // a second time, now with a fresh VolleyError, after the entity was
                            // already updated.
                            restclientinterface.onNotifyMeShopOpen(notifyMeShopOpen, new VolleyError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network, timeout and HTTP-status failures arrive here, and Volley's
                        // error object is forwarded unchanged so the callback can inspect it.
                        restclientinterface.onNotifyMeShopOpen(notifyMeShopOpen, error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the entity's own map. Whatever the entity holds at the moment Volley
                // asks becomes the request's parameters.
                return notifyMeShopOpen.getParams();
            }
        };
        // No setTag call precedes this, so calcelRequest(tag) never matches this request.
        queue.add(postRequest);
    }

    /**
     * Looks up nearby shops and copies success, test mode, message and the shop list onto the
     * entity. The tag argument makes the request cancellable through calcelRequest. Unlike the SKU
     * lookups, it does not first cancel earlier requests with the same tag, so several can be in
     * flight and each reports to its own callback.
     */
    public static void getNearestShop(final GetNearestShop getNearestShop, final GetNearestShop.ShoutRestClientInterface restclientinterface, Context context, final String tag) {
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        String url = getAbsoluteUrl("ConsumerAPI/v3GetNearestShop");
        StringBaseRequest postRequest = new StringBaseRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            GetNearestShop newGetNearestShop = gson.fromJson(response, GetNearestShop.class);
                            // Each setter overwrites the caller's field with the parsed value. A
                            // field absent from the JSON therefore replaces the caller's value
                            // with whatever Gson left for it, not the value the entity held
                            // before.
                            getNearestShop.setSuccess(newGetNearestShop.getSuccess());
                            getNearestShop.setTestMode(newGetNearestShop.getTestMode());
                            getNearestShop.setMessage(newGetNearestShop.getMessage());
                            getNearestShop.setShopList(newGetNearestShop.getShopList());

                            // Reached only after all four copies succeed; the entity now reflects
                            // the server reply, including its success flag, which the callback
                            // still has to check.
                            restclientinterface.onGetNearestShop(getNearestShop, null);
                        } catch (Exception e) {
                            restclientinterface.onGetNearestShop(getNearestShop, new VolleyError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley's error is forwarded as received, so a timeout or HTTP failure
                        // stays distinguishable from the parse-failure path, which passes a new
                        // empty VolleyError.
                        restclientinterface.onGetNearestShop(getNearestShop, error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return getNearestShop.getParams();
            }
        };
        // The tag has to be attached before add so that a later calcelRequest(tag) can find this
        // request while it is still pending.
        postRequest.setTag(tag);
        queue.add(postRequest);
    }

    /**
     * Re-prices a cart through the PartnerAPI path and copies success, message and sL onto the
     * entity. Like getNearestShop, it is tagged for cancellation but does not cancel earlier
     * same-tag requests itself.
     */
    public static void revaluateCart(final RevaluateCart revaluateCart, final RevaluateCart.ShoutRestClientInterface restclientinterface, Context context, final String tag) {
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        String url = getAbsoluteUrl("PartnerAPI/v3RevaluateCart");
        StringBaseRequest postRequest = new StringBaseRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            RevaluateCart newRevaluateCart = gson.fromJson(response, RevaluateCart.class);
                            revaluateCart.setSuccess(newRevaluateCart.getSuccess());
                            revaluateCart.setMessage(newRevaluateCart.getMessage());
                            // sL is taken over from the parsed reply and replaces the entity's
                            // previous value.
                            revaluateCart.setsL(newRevaluateCart.getsL());

                            restclientinterface.onRevaluateCart(revaluateCart, null);
                        } catch (Exception e) {
                            restclientinterface.onRevaluateCart(revaluateCart, new VolleyError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures keep Volley's own error object, as in getNearestShop.
                        restclientinterface.onRevaluateCart(revaluateCart, error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return revaluateCart.getParams();
            }
        };
        // Tagged before add so calcelRequest(tag) can match it; an untagged request would be
        // immune to that call.
        postRequest.setTag(tag);
        queue.add(postRequest);
    }

    /**
     * Cancels every request on the current shared queue whose tag equals the argument, and Volley
     * then skips delivering their responses, so neither listener of a cancelled request fires.
     * Before any request method has run, queue is null and the call does nothing. Volley's
     * cancelAll rejects a null tag with an IllegalArgumentException, so the tag must be non-null.
     */
    public static void calcelRequest(String tag) {
        if (queue != null)
            queue.cancelAll(tag);
    }

    /**
     * Places an order and copies twelve fields onto the entity, among them status, both ids, shop
     * details, image link, creation time and payment mode. It passes two extra constructor
     * arguments, 30 * 1000 and 0. Only createOrder, createOnlineOrder and v2InitOrder pass them,
     * and StringBaseRequest decides how they apply.
     */
    public static void createOrder(final CreateOrderEntity createOrderEntity, final CreateOrderEntity.ShoutRestClientInterface restclientinterface, Context context) {
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        String url = getAbsoluteUrl("OrderAPI/v2CreateOrder");
        StringBaseRequest postRequest = new StringBaseRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            CreateOrderEntity newCreateOrder = gson.fromJson(response, CreateOrderEntity.class);
                            createOrderEntity.setSuccess(newCreateOrder.getSuccess());
                            createOrderEntity.setTestMode(newCreateOrder.getTestMode());
                            createOrderEntity.setMessage(newCreateOrder.getMessage());
                            createOrderEntity.setShopDetails(newCreateOrder.getShopDetails());
                            createOrderEntity.setStatus(newCreateOrder.getStatus());
                            createOrderEntity.setStatusText(newCreateOrder.getStatusText());
                            createOrderEntity.setOrderId(newCreateOrder.getOrderId());
                            createOrderEntity.set_id(newCreateOrder.get_id());
                            createOrderEntity.setOrderImageLink(newCreateOrder.getOrderImageLink());
                            createOrderEntity.setOrderCreatedTime(newCreateOrder.getOrderCreatedTime());
                            createOrderEntity.setPaymentMode(newCreateOrder.getPaymentMode());
                            createOrderEntity.setPaymentModeText(newCreateOrder.getPaymentModeText());

                            // Called once the twelve copies have succeeded. The callback reads
                            // order id, status and payment mode from the entity, not from any
                            // return value.
                            restclientinterface.onCreateOrder(createOrderEntity, null);
                        } catch (Exception e) {
                            // Any exception during parsing or copying leaves the fields set so far
                            // in place, then reports failure with a new empty VolleyError.
                            restclientinterface.onCreateOrder(createOrderEntity, new VolleyError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Discards the received error and passes a fresh, empty VolleyError. The
                        // callback gets the same kind of object whether the network failed or the
                        // reply could not be parsed, and no status code reaches it.
                        restclientinterface.onCreateOrder(createOrderEntity, new VolleyError());
                    }
                }, 30 * 1000, 0) {
            @Override
            protected Map<String, String> getParams() {
                return createOrderEntity.getParams();
            }
        };
        queue.add(postRequest);
    }

    /**
     * Same flow and the same twelve copied fields as createOrder, against the v2CreateOnlineOrder
     * path with a CreateOnlineOrderEntity. A field added to one copy block is not picked up by the
     * other.
     */
    public static void createOnlineOrder(final CreateOnlineOrderEntity createOnlineOrderEntity, final CreateOnlineOrderEntity.ShoutRestClientInterface restclientinterface, Context context) {
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        String url = getAbsoluteUrl("OrderAPI/v2CreateOnlineOrder");
        StringBaseRequest postRequest = new StringBaseRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            CreateOnlineOrderEntity newCreateOnlineOrder = gson.fromJson(response, CreateOnlineOrderEntity.class);
                            createOnlineOrderEntity.setSuccess(newCreateOnlineOrder.getSuccess());
                            createOnlineOrderEntity.setTestMode(newCreateOnlineOrder.getTestMode());
                            createOnlineOrderEntity.setMessage(newCreateOnlineOrder.getMessage());
                            createOnlineOrderEntity.setShopDetails(newCreateOnlineOrder.getShopDetails());
                            createOnlineOrderEntity.setStatus(newCreateOnlineOrder.getStatus());
                            createOnlineOrderEntity.setStatusText(newCreateOnlineOrder.getStatusText());
                            createOnlineOrderEntity.setOrderId(newCreateOnlineOrder.getOrderId());
                            createOnlineOrderEntity.set_id(newCreateOnlineOrder.get_id());
                            createOnlineOrderEntity.setOrderImageLink(newCreateOnlineOrder.getOrderImageLink());
                            createOnlineOrderEntity.setOrderCreatedTime(newCreateOnlineOrder.getOrderCreatedTime());
                            createOnlineOrderEntity.setPaymentMode(newCreateOnlineOrder.getPaymentMode());
                            createOnlineOrderEntity.setPaymentModeText(newCreateOnlineOrder.getPaymentModeText());

                            // Success path: the entity now holds the server's order id, _id and
                            // payment mode for the online order.
                            restclientinterface.onCreateOnlineOrder(createOnlineOrderEntity, null);
                        } catch (Exception e) {
                            restclientinterface.onCreateOnlineOrder(createOnlineOrderEntity, new VolleyError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // As in createOrder, the incoming error is replaced by a new empty
                        // VolleyError.
                        restclientinterface.onCreateOnlineOrder(createOnlineOrderEntity, new VolleyError());
                    }
                }, 30 * 1000, 0) {
            @Override
            protected Map<String, String> getParams() {
                return createOnlineOrderEntity.getParams();
            }
        };
        queue.add(postRequest);
    }

    /**
     * Confirms an online payment and copies success, message, order status and payment status,
     * each with its display text, onto the entity. On failure Volley's error is passed through
     * unchanged, and no extra constructor arguments are used.
     */
    public static void onlinePaymentConfirmation(final OnlinePaymentConfirmation onlinePaymentConfirmation, final OnlinePaymentConfirmation.ShoutRestClientInterface restclientinterface, Context context) {
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        String url = getAbsoluteUrl("OrderAPI/onlinePaymentConfirmation");
        StringBaseRequest postRequest = new StringBaseRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            OnlinePaymentConfirmation newOnlinePaymentConfirmation = gson.fromJson(response, OnlinePaymentConfirmation.class);
                            onlinePaymentConfirmation.setSuccess(newOnlinePaymentConfirmation.getSuccess());
                            onlinePaymentConfirmation.setMessage(newOnlinePaymentConfirmation.getMessage());


                            // Order status and payment status travel as separate fields, each with
                            // its own text, and all four are overwritten even when the reply omits
                            // them.
                            onlinePaymentConfirmation.setStatus(newOnlinePaymentConfirmation.getStatus());
                            onlinePaymentConfirmation.setStatusText(newOnlinePaymentConfirmation.getStatusText());
                            onlinePaymentConfirmation.setPaymentStatusText(newOnlinePaymentConfirmation.getPaymentStatusText());
                            onlinePaymentConfirmation.setPaymentStatus(newOnlinePaymentConfirmation.getPaymentStatus());

                            // A null error means only that the reply parsed; the payment outcome
                            // itself is in the copied paymentStatus and status fields.
                            restclientinterface.onOnlinePaymentConfirmation(onlinePaymentConfirmation, null);
                        } catch (Exception e) {
                            restclientinterface.onOnlinePaymentConfirmation(onlinePaymentConfirmation, new VolleyError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        restclientinterface.onOnlinePaymentConfirmation(onlinePaymentConfirmation, error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return onlinePaymentConfirmation.getParams();
            }
        };
        queue.add(postRequest);
    }

    /**
     * Registers the consumer and copies success, test mode, message and consumer details onto the
     * entity. Parse failures and network failures are both reported as a new empty VolleyError.
     */
    public static void registerConsumerUser(final RegisterConsumerUser registerConsumerUser, final RegisterConsumerUser.ShoutRestClientInterface restclientinterface, Context context) {
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        String url = getAbsoluteUrl("ConsumerAPI/v3Register");
        StringBaseRequest postRequest = new StringBaseRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            RegisterConsumerUser newRegisterConsumerUser = gson.fromJson(response, RegisterConsumerUser.class);
                            registerConsumerUser.setSuccess(newRegisterConsumerUser.getSuccess());
                            registerConsumerUser.setTestMode(newRegisterConsumerUser.getTestMode());
                            registerConsumerUser.setMessage(newRegisterConsumerUser.getMessage());
                            // Consumer details are copied as the last field, so a copy failure
                            // before this line leaves them unchanged on the entity.
                            registerConsumerUser.setConsumerDetails(newRegisterConsumerUser.getConsumerDetails());

                            restclientinterface.onRegisterConsumerUser(registerConsumerUser, null);
                        } catch (Exception e) {
                            restclientinterface.onRegisterConsumerUser(registerConsumerUser, new VolleyError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The received error is dropped here, so the callback cannot tell a
                        // timeout from a server error.
                        restclientinterface.onRegisterConsumerUser(registerConsumerUser, new VolleyError());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return registerConsumerUser.getParams();
            }
        };
        queue.add(postRequest);
    }

    /**
     * Sends the OTP check and copies success, test mode and message only. As in
     * registerConsumerUser, network errors are replaced by a fresh VolleyError. The result of the
     * check therefore has to be read from the success field of a callback whose error is null.
     */
    public static void verifyOTP(final OTPVerification otpVerification, final OTPVerification.ShoutRestClientInterface restclientinterface, Context context) {
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        String url = getAbsoluteUrl("ConsumerAPI/v3OTPVerification");
        StringBaseRequest postRequest = new StringBaseRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            OTPVerification newOTPVerification = gson.fromJson(response, OTPVerification.class);
                            otpVerification.setSuccess(newOTPVerification.getSuccess());
                            otpVerification.setTestMode(newOTPVerification.getTestMode());
                            otpVerification.setMessage(newOTPVerification.getMessage());

                            // Only three fields are copied, so any other data the reply carries is
                            // not visible on the entity.
                            restclientinterface.onOTPVerification(otpVerification, null);
                        } catch (Exception e) {
                            restclientinterface.onOTPVerification(otpVerification, new VolleyError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Same error replacement as in registerConsumerUser.
                        restclientinterface.onOTPVerification(otpVerification, new VolleyError());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return otpVerification.getParams();
            }
        };
        queue.add(postRequest);
    }

    /**
     * Fetches one order and copies success, test mode, message and the order details onto the
     * entity. Parse failures are printed with printStackTrace before the callback gets a fresh
     * VolleyError, while network errors are passed through.
     */
    public static void getOrder(final GetOrder getOrder, final GetOrder.ShoutRestClientInterface restclientinterface, Context context) {
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        String url = getAbsoluteUrl("OrderAPI/getOrder");
        StringBaseRequest postRequest = new StringBaseRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            GetOrder newGetOrder = gson.fromJson(response, GetOrder.class);
                            getOrder.setSuccess(newGetOrder.getSuccess());
                            getOrder.setTestMode(newGetOrder.getTestMode());
                            getOrder.setMessage(newGetOrder.getMessage());
                            // Order details replace the entity's previous value wholesale; nothing
                            // is merged with data from an earlier call.
                            getOrder.setOrderDetails(newGetOrder.getOrderDetails());

                            restclientinterface.onGetOrder(getOrder, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            restclientinterface.onGetOrder(getOrder, new VolleyError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley's error is forwarded unchanged here, unlike the order-creation
                        // calls.
                        restclientinterface.onGetOrder(getOrder, error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return getOrder.getParams();
            }
        };
        queue.add(postRequest);
    }

    /**
     * Fetches startup configuration and copies thirty-eight fields onto the entity: categories,
     * update flags, contact details, referral texts, payment settings, shop-closed messages,
     * popups, rating prompts and the SKU limit. Each pair is listed by hand, so a field added to
     * InitializeAPI stays unset on the caller's entity until a matching line is added here. Test
     * mode and message are not among the copied fields.
     */
    public static void initializeAPI(final InitializeAPI initializeAPI, final InitializeAPI.ShoutRestClientInterface restclientinterface, Context context) {
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        String url = getAbsoluteUrl("ConsumerAPI/v2InitializeAPI");
        StringBaseRequest postRequest = new StringBaseRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            // Parsed into its own instance first, so a malformed reply leaves
                            // every configuration field on the caller's entity as it was.
                            InitializeAPI newInitializeAPI = gson.fromJson(response, InitializeAPI.class);
                            initializeAPI.setSuccess(newInitializeAPI.getSuccess());
                            initializeAPI.setCategories(newInitializeAPI.getCategories());
                            initializeAPI.setMandatoryUpdate(newInitializeAPI.getMandatoryUpdate());
                            initializeAPI.setMandatoryUpdateText(newInitializeAPI.getMandatoryUpdateText());
                            initializeAPI.setMandatoryUpdateLink(newInitializeAPI.getMandatoryUpdateLink());
                            initializeAPI.setFeedbackEmail(newInitializeAPI.getFeedbackEmail());
                            initializeAPI.setCustomerCare(newInitializeAPI.getCustomerCare());
                            initializeAPI.setPlacesApiKey(newInitializeAPI.getPlacesApiKey());
                            initializeAPI.setReferralCredits(newInitializeAPI.getReferralCredits());
                            initializeAPI.setReferralDescription(newInitializeAPI.getReferralDescription());
                            initializeAPI.setReferralHeader(newInitializeAPI.getReferralHeader());
                            initializeAPI.setReferralCode(newInitializeAPI.getReferralCode());
                            initializeAPI.setReferralInvite(newInitializeAPI.getReferralInvite());
                            initializeAPI.setPaymentKey(newInitializeAPI.getPaymentKey());
                            initializeAPI.setPaymentSalt(newInitializeAPI.getPaymentSalt());
                            initializeAPI.setPaymentUrl(newInitializeAPI.getPaymentUrl());
                            initializeAPI.setPaymentSURL(newInitializeAPI.getPaymentSURL());
                            initializeAPI.setPaymentFURL(newInitializeAPI.getPaymentFURL());
                            initializeAPI.setPaymentCURL(newInitializeAPI.getPaymentCURL());
                            initializeAPI.setCashBackText(newInitializeAPI.getCashBackText());
                            initializeAPI.setNcCreditsUsageText(newInitializeAPI.getNcCreditsUsageText());
                            initializeAPI.setFirstOfferSeen(newInitializeAPI.getFirstOfferSeen());
                            initializeAPI.setStartMessageHeader(newInitializeAPI.getStartMessageHeader());
                            initializeAPI.setStartMessageText(newInitializeAPI.getStartMessageText());
                            initializeAPI.setPendingRating(newInitializeAPI.getPendingRating());
                            initializeAPI.setShopList(newInitializeAPI.getShopList());
                            initializeAPI.setShopClosedBrowse(newInitializeAPI.getShopClosedBrowse());
                            initializeAPI.setShopClosedHeader(newInitializeAPI.getShopClosedHeader());
                            initializeAPI.setShopClosedBody(newInitializeAPI.getShopClosedBody());
                            initializeAPI.setShowInAppPopup(newInitializeAPI.getShowInAppPopup());
                            initializeAPI.setShowRating(newInitializeAPI.getShowRating());
                            initializeAPI.setShowRatingText(newInitializeAPI.getShowRatingText());
                            initializeAPI.setInAppPopup(newInitializeAPI.getInAppPopup());
                            initializeAPI.setPaymentScreen(newInitializeAPI.getPaymentScreen());
                            initializeAPI.setPaymentFailureMessage(newInitializeAPI.getPaymentFailureMessage());
                            initializeAPI.setPlaceOrderText(newInitializeAPI.getPlaceOrderText());
                            initializeAPI.setFbShareDetails(newInitializeAPI.getFbShareDetails());
                            initializeAPI.setOrderSkuLimit(newInitializeAPI.getOrderSkuLimit());
                            // Reached only after all thirty-eight copies succeed. An exception
                            // partway through leaves the earlier fields already overwritten when
                            // the error callback runs.
                            restclientinterface.onInitializeAPI(initializeAPI, null);
                        } catch (Exception e) {
                            restclientinterface.onInitializeAPI(initializeAPI, new VolleyError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are forwarded unchanged.
                        restclientinterface.onInitializeAPI(initializeAPI, error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return initializeAPI.getParams();
            }
        };
        queue.add(postRequest);
    }

    /**
     * Pre-registers a consumer and copies the largest field set in this class. That covers
     * everything initializeAPI copies, plus success, consumer id, auth token, the referral flag,
     * OTP body, four delivery-address parts, position and a promotion popup. Test mode and message
     * are not copied.
     */
    public static void preRegister(final PreRegister preRegister, final PreRegister.ShoutRestClientInterface restclientinterface, Context context) {
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        String url = getAbsoluteUrl("ConsumerAPI/v3PreRegister");
        StringBaseRequest postRequest = new StringBaseRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            PreRegister newPreRegister = gson.fromJson(response, PreRegister.class);
                            preRegister.setSuccess(newPreRegister.getSuccess());

                            // The consumer id and auth token land on the caller's entity here;
                            // nothing in this method stores them anywhere else, so the callback
                            // has to keep them.
                            preRegister.setConsumerId(newPreRegister.getConsumerId());
                            preRegister.setAuthToken(newPreRegister.getAuthToken());
                            preRegister.setShowReferral(newPreRegister.getShowReferral());
                            preRegister.setOTPBody(newPreRegister.getOTPBody());

                            // From here through fbShareDetails the sequence matches the
                            // configuration copy in initializeAPI line for line, so the two blocks
                            // must be kept in step when configuration fields change.
                            preRegister.setCategories(newPreRegister.getCategories());
                            preRegister.setMandatoryUpdate(newPreRegister.getMandatoryUpdate());
                            preRegister.setMandatoryUpdateText(newPreRegister.getMandatoryUpdateText());
                            preRegister.setMandatoryUpdateLink(newPreRegister.getMandatoryUpdateLink());
                            preRegister.setFeedbackEmail(newPreRegister.getFeedbackEmail());
                            preRegister.setCustomerCare(newPreRegister.getCustomerCare());
                            preRegister.setPlacesApiKey(newPreRegister.getPlacesApiKey());
                            preRegister.setReferralCredits(newPreRegister.getReferralCredits());
                            preRegister.setReferralDescription(newPreRegister.getReferralDescription());
                            preRegister.setReferralHeader(newPreRegister.getReferralHeader());
                            preRegister.setReferralCode(newPreRegister.getReferralCode());
                            preRegister.setReferralInvite(newPreRegister.getReferralInvite());
                            preRegister.setPaymentKey(newPreRegister.getPaymentKey());
                            preRegister.setPaymentSalt(newPreRegister.getPaymentSalt());
                            preRegister.setPaymentUrl(newPreRegister.getPaymentUrl());
                            preRegister.setPaymentSURL(newPreRegister.getPaymentSURL());
                            preRegister.setPaymentFURL(newPreRegister.getPaymentFURL());
                            preRegister.setPaymentCURL(newPreRegister.getPaymentCURL());
                            preRegister.setCashBackText(newPreRegister.getCashBackText());
                            preRegister.setNcCreditsUsageText(newPreRegister.getNcCreditsUsageText());
                            preRegister.setFirstOfferSeen(newPreRegister.getFirstOfferSeen());
                            preRegister.setStartMessageHeader(newPreRegister.getStartMessageHeader());
                            preRegister.setStartMessageText(newPreRegister.getStartMessageText());
                            preRegister.setPendingRating(newPreRegister.getPendingRating());
                            preRegister.setShopList(newPreRegister.getShopList());
                            preRegister.setShopClosedBrowse(newPreRegister.getShopClosedBrowse());
                            preRegister.setShopClosedHeader(newPreRegister.getShopClosedHeader());
                            preRegister.setShopClosedBody(newPreRegister.getShopClosedBody());
                            preRegister.setShowInAppPopup(newPreRegister.getShowInAppPopup());
                            preRegister.setShowRating(newPreRegister.getShowRating());
                            preRegister.setShowRatingText(newPreRegister.getShowRatingText());
                            preRegister.setInAppPopup(newPreRegister.getInAppPopup());
                            preRegister.setPaymentScreen(newPreRegister.getPaymentScreen());
                            preRegister.setPaymentFailureMessage(newPreRegister.getPaymentFailureMessage());
                            preRegister.setPlaceOrderText(newPreRegister.getPlaceOrderText());
                            preRegister.setFbShareDetails(newPreRegister.getFbShareDetails());
                            // Delivery door number, street, society and locality are copied as
                            // four separate fields, then position and promotion popup, which
                            // initializeAPI does not copy.
                            preRegister.setDeliveryDoorNo(newPreRegister.getDeliveryDoorNo());
                            preRegister.setDeliveryStreet(newPreRegister.getDeliveryStreet());
                            preRegister.setDeliverySociety(newPreRegister.getDeliverySociety());
                            preRegister.setDeliveryLocality(newPreRegister.getDeliveryLocality());
                            preRegister.setPosition(newPreRegister.getPosition());
                            preRegister.setPromotionPopup(newPreRegister.getPromotionPopup());
                            preRegister.setOrderSkuLimit(newPreRegister.getOrderSkuLimit());

                            restclientinterface.onPreRegister(preRegister, null);
                        } catch (Exception e) {
                            restclientinterface.onPreRegister(preRegister, new VolleyError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Volley's error is forwarded as received.
                        restclientinterface.onPreRegister(preRegister, error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return preRegister.getParams();
            }
        };
        queue.add(postRequest);
    }

    /**
     * Copies only the referral-visibility flag and the OTP body, with no success or message. A
     * null error therefore means only that the reply parsed and these two fields were copied.
     */
    public static void preInitializeAPI(final PreInitializeAPI preInitializeAPI, final PreInitializeAPI.ShoutRestClientInterface restclientinterface, Context context) {
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        String url = getAbsoluteUrl("ConsumerAPI/preInitializeAPI");
        StringBaseRequest postRequest = new StringBaseRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            PreInitializeAPI newPreInitializeAPI = gson.fromJson(response, PreInitializeAPI.class);
                            preInitializeAPI.setShowReferral(newPreInitializeAPI.getShowReferral());
                            preInitializeAPI.setOTPBody(newPreInitializeAPI.getOTPBody());

                            // Callers relying on other fields of the entity see whatever they held
                            // before this call.
                            restclientinterface.onPreInitializeAPI(preInitializeAPI, null);
                        } catch (Exception e) {
                            restclientinterface.onPreInitializeAPI(preInitializeAPI, new VolleyError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        restclientinterface.onPreInitializeAPI(preInitializeAPI, error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return preInitializeAPI.getParams();
            }
        };

        queue.add(postRequest);
    }

    /**
     * On success only success and test mode are copied onto the entity before the callback is
     * invoked with a null error.
     */
    public static void gcmRegistration(final GcmRegistration gcmRegistration, final GcmRegistration.ShoutRestClientInterface restclientinterface, Context context) {
        // Refreshes the shared queue like every other request method, so calcelRequest afterwards
        // targets this context's queue.
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        String url = getAbsoluteUrl("ConsumerAPI/consumerGcmRegistration");
        StringBaseRequest postRequest = new StringBaseRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            GcmRegistration newGcmRegistration = gson.fromJson(response, GcmRegistration.class);
                            gcmRegistration.setSuccess(newGcmRegistration.getSuccess());
                            gcmRegistration.setTestMode(newGcmRegistration.getTestMode());
                            restclientinterface.onGcmRegistration(gcmRegistration, null);
                        } catch (Exception e) {

                            restclientinterface.onGcmRegistration(gcmRegistration, new VolleyError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Volley's own error is forwarded, so the callback can see a network
                        // response when the server did answer.
                        restclientinterface.onGcmRegistration(gcmRegistration, error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return gcmRegistration.getParams();
            }
        };


        queue.add(postRequest);
    }

    /**
     * Looks up a place's details through the Google Maps web service and copies its status and
     * result onto the entity. The entity has no success field here, so callers must read status.
     * The place id and key come from the entity itself, and getParams is also overridden, so the
     * entity's map is supplied alongside the query string.
     */
    public static void getGooglePlacesDetail(final GooglePlacesDetail googlePlacesDetail, final GooglePlacesDetail.ShoutRestClientInterface restclientinterface, Context context) {
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        // Targets Google's Places details endpoint (or norteren.google.url's host) instead of the
        // backend, with the place id and key appended unencoded to the query string, so both must
        // already be URL-safe.
        String url = System.getProperty("norteren.google.url", "https://maps.googleapis.com") + "/maps/api/place/details/json?placeid=" + googlePlacesDetail.getPlaceid() + "&key=" + googlePlacesDetail.getKey();
        StringBaseRequest postRequest = new StringBaseRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            GooglePlacesDetail newGooglePlacesDetail = gson.fromJson(response, GooglePlacesDetail.class);
                            // The service's status string is copied as received. Any reply that
                            // parses arrives with a null error, even when that status reports a
                            // failure, so the callback has to check it.
                            googlePlacesDetail.setStatus(newGooglePlacesDetail.getStatus());
                            googlePlacesDetail.setResult(newGooglePlacesDetail.getResult());
                            restclientinterface.onGooglePlacesDetail(googlePlacesDetail, null);
                        } catch (Exception e) {
                            restclientinterface.onGooglePlacesDetail(googlePlacesDetail, new VolleyError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        restclientinterface.onGooglePlacesDetail(googlePlacesDetail, error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Still consulted for this Google call, so the entity's parameter map goes out
                // alongside the URL's query values.
                return googlePlacesDetail.getParams();
            }
        };
        queue.add(postRequest);
    }

    /**
     * Sends order feedback and copies only success. Parse failures are printed with
     * printStackTrace and reported with a fresh VolleyError, and network failures with Volley's
     * own error.
     */
    public static void consumerOrderFeedback(final ConsumerOrderFeedback consumerOrderFeedback, final ConsumerOrderFeedback.ShoutRestClientInterface restclientinterface, Context context) {
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        String url = getAbsoluteUrl("OrderAPI/consumerOrderFeedback");
        StringBaseRequest postRequest = new StringBaseRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            ConsumerOrderFeedback newConsumerOrderFeedback = gson.fromJson(response, ConsumerOrderFeedback.class);
                            consumerOrderFeedback.setSuccess(newConsumerOrderFeedback.getSuccess());
                            // success is the only value copied back; the callback has nothing else
                            // on the entity to act on.
                            restclientinterface.onConsumerOrderFeedback(consumerOrderFeedback, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            restclientinterface.onConsumerOrderFeedback(consumerOrderFeedback, new VolleyError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        restclientinterface.onConsumerOrderFeedback(consumerOrderFeedback, error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return consumerOrderFeedback.getParams();
            }
        };
        queue.add(postRequest);
    }

    /**
     * Saves a delivery address and copies success and message back; error handling matches
     * consumerOrderFeedback.
     */
    public static void addDeliveryAddress(final DeliveryAddress deliveryAddress, final DeliveryAddress.ShoutRestClientInterface restclientinterface, Context context) {
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        String url = getAbsoluteUrl("ConsumerAPI/addDeliveryAddress");
        StringBaseRequest postRequest = new StringBaseRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            DeliveryAddress newDeliveryAddress = gson.fromJson(response, DeliveryAddress.class);
                            deliveryAddress.setSuccess(newDeliveryAddress.getSuccess());
                            deliveryAddress.setMessage(newDeliveryAddress.getMessage());
                            // The message is copied alongside success, so the callback can show
                            // the server's own text for either outcome.
                            restclientinterface.onDeliveryAddress(deliveryAddress, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            restclientinterface.onDeliveryAddress(deliveryAddress, new VolleyError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        restclientinterface.onDeliveryAddress(deliveryAddress, error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return deliveryAddress.getParams();
            }
        };
        queue.add(postRequest);
    }

    /**
     * Checks a referral code and copies only success. A null error says only that the reply
     * parsed, and the copied success flag is the only result value.
     */
    public static void isValidReferralCode(final IsValidReferralCode isValidReferralCode, final IsValidReferralCode.ShoutRestClientInterface restclientinterface, Context context) {
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        String url = getAbsoluteUrl("ConsumerAPI/isValidReferralCode");
        StringBaseRequest postRequest = new StringBaseRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Writes the raw reply to the debug log under the tag "response"
                            // before parsing.
                            Log.d("response", response);
                            Gson gson = new Gson();
                            IsValidReferralCode newIsValidReferralCode = gson.fromJson(response, IsValidReferralCode.class);
                            isValidReferralCode.setSuccess(newIsValidReferralCode.getSuccess());
                            restclientinterface.onIsValidReferralCode(isValidReferralCode, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            restclientinterface.onIsValidReferralCode(isValidReferralCode, new VolleyError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        restclientinterface.onIsValidReferralCode(isValidReferralCode, error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return isValidReferralCode.getParams();
            }
        };
        queue.add(postRequest);
    }

    /**
     * Fetches referred users, copying success, message and the referred-user list; errors follow
     * the same split as consumerOrderFeedback.
     */
    public static void getReferredUsers(final GetReferredUsers getReferredUsers, final GetReferredUsers.ShoutRestClientInterface restclientinterface, Context context) {
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        String url = getAbsoluteUrl("ConsumerAPI/getReferredUsers");
        StringBaseRequest postRequest = new StringBaseRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            GetReferredUsers newGetReferredUsers = gson.fromJson(response, GetReferredUsers.class);
                            getReferredUsers.setSuccess(newGetReferredUsers.getSuccess());
                            getReferredUsers.setMessage(newGetReferredUsers.getMessage());
                            // The list replaces the entity's previous list entirely, so repeated
                            // calls on one entity do not accumulate users.
                            getReferredUsers.setReferredUsers(newGetReferredUsers.getReferredUsers());
                            restclientinterface.onGetReferredUsers(getReferredUsers, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            restclientinterface.onGetReferredUsers(getReferredUsers, new VolleyError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        restclientinterface.onGetReferredUsers(getReferredUsers, error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return getReferredUsers.getParams();
            }
        };
        queue.add(postRequest);
    }

    /**
     * Category-based SKU matching in which the last request wins. Any pending request with the
     * same tag is cancelled before the new one is queued. Quick successive calls therefore deliver
     * only the newest request and any earlier replies already delivered. On success it copies
     * success, sL and message.
     */
    public static void v2GetMatchingSkuCategories(final V2GetMatchingSkuCategories v2GetMatchingSkuCategories, final V2GetMatchingSkuCategories.ShoutRestClientInterface restclientinterface, Context context, final String tag) {
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        String url = getAbsoluteUrl("PartnerAPI/v2GetMatchingSkuCategories");
        // Runs after queue is assigned, so the cancel targets the queue this call uses, and before
        // add, so the request built here is not caught by its own cancel. Volley throws for a null
        // tag, so tag must be non-null here.
        calcelRequest(tag);
        StringBaseRequest postRequest = new StringBaseRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            V2GetMatchingSkuCategories newV2GetMatchingSkuCategories = gson.fromJson(response, V2GetMatchingSkuCategories.class);
                            v2GetMatchingSkuCategories.setSuccess(newV2GetMatchingSkuCategories.getSuccess());
                            v2GetMatchingSkuCategories.setsL(newV2GetMatchingSkuCategories.getsL());
                            v2GetMatchingSkuCategories.setMessage(newV2GetMatchingSkuCategories.getMessage());
                            // Only the surviving request gets here; a cancelled one's listener is
                            // never invoked by Volley.
                            restclientinterface.onV2GetMatchingSkuCategories(v2GetMatchingSkuCategories, null);
                        } catch (Exception e) {
                            restclientinterface.onV2GetMatchingSkuCategories(v2GetMatchingSkuCategories, new VolleyError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        restclientinterface.onV2GetMatchingSkuCategories(v2GetMatchingSkuCategories, error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return v2GetMatchingSkuCategories.getParams();
            }
        };
        // Carries the tag that was just cancelled, so the next call with this tag can cancel this
        // request in turn.
        postRequest.setTag(tag);
        queue.add(postRequest);
    }

    /**
     * Search-based SKU matching with the same cancel-then-enqueue pattern as
     * v2GetMatchingSkuCategories, copying success, sL and message. If both methods are given the
     * same tag, each call also cancels pending requests from the other.
     */
    public static void v2GetMatchingSkuSearch(final V2GetMatchingSkuSearch v2GetMatchingSkuSearch, final V2GetMatchingSkuSearch.ShoutRestClientInterface restclientinterface, Context context, final String tag) {
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        String url = getAbsoluteUrl("PartnerAPI/v2GetMatchingSkuSearch");
        calcelRequest(tag);
        StringBaseRequest postRequest = new StringBaseRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            V2GetMatchingSkuSearch newV2GetMatchingSkuSearch = gson.fromJson(response, V2GetMatchingSkuSearch.class);
                            v2GetMatchingSkuSearch.setSuccess(newV2GetMatchingSkuSearch.getSuccess());
                            v2GetMatchingSkuSearch.setsL(newV2GetMatchingSkuSearch.getsL());
                            v2GetMatchingSkuSearch.setMessage(newV2GetMatchingSkuSearch.getMessage());
                            // Reported through the interface method named
                            // onV2GetMatchingSkuCategories, which is the method this class calls
                            // on V2GetMatchingSkuSearch's interface for every outcome.
                            restclientinterface.onV2GetMatchingSkuCategories(v2GetMatchingSkuSearch, null);
                        } catch (Exception e) {
                            restclientinterface.onV2GetMatchingSkuCategories(v2GetMatchingSkuSearch, new VolleyError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are forwarded unchanged, through the same interface
                        // method as the success path.
                        restclientinterface.onV2GetMatchingSkuCategories(v2GetMatchingSkuSearch, error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return v2GetMatchingSkuSearch.getParams();
            }
        };
        postRequest.setTag(tag);
        queue.add(postRequest);
    }

    /**
     * Fetches discount and cashback terms through the CouponAPI path. It copies success and
     * message, the cashback discount and its value, the valid payment types, basket size, campaign
     * id, offer image and offer text.
     */
    public static void getDiscountAndCashBack(final GetDiscountAndCashBack getDiscountAndCashBack, final GetDiscountAndCashBack.ShoutRestClientInterface restclientinterface, Context context) {
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        String url = getAbsoluteUrl("CouponAPI/getDiscountAndCashBack");
        StringBaseRequest postRequest = new StringBaseRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            GetDiscountAndCashBack newGetDiscountAndCashBack = gson.fromJson(response, GetDiscountAndCashBack.class);
                            getDiscountAndCashBack.setSuccess(newGetDiscountAndCashBack.getSuccess());
                            getDiscountAndCashBack.setMessage(newGetDiscountAndCashBack.getMessage());


                            // All seven offer fields are overwritten together, so any offer data
                            // from an earlier call on the same entity is replaced by this reply's
                            // values, including for fields the reply lacks.
                            getDiscountAndCashBack.setCashBackDiscount(newGetDiscountAndCashBack.getCashBackDiscount());
                            getDiscountAndCashBack.setValidForPaymentTypes(newGetDiscountAndCashBack.getValidForPaymentTypes());
                            getDiscountAndCashBack.setCashBackDiscountValue(newGetDiscountAndCashBack.getCashBackDiscountValue());
                            getDiscountAndCashBack.setBasketSize(newGetDiscountAndCashBack.getBasketSize());
                            getDiscountAndCashBack.setCampaignId(newGetDiscountAndCashBack.getCampaignId());
                            getDiscountAndCashBack.setOfferImage(newGetDiscountAndCashBack.getOfferImage());
                            getDiscountAndCashBack.setOfferText(newGetDiscountAndCashBack.getOfferText());


                            // A null error here does not mean an offer applies; the copied fields
                            // and success flag carry that.
                            restclientinterface.onGetDiscountAndCashBack(getDiscountAndCashBack, null);
                        } catch (Exception e) {

                            restclientinterface.onGetDiscountAndCashBack(getDiscountAndCashBack, new VolleyError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        restclientinterface.onGetDiscountAndCashBack(getDiscountAndCashBack, error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return getDiscountAndCashBack.getParams();
            }
        };
        queue.add(postRequest);
    }

    /**
     * Reverse-geocodes the entity's coordinates through the Google Maps geocoding service and
     * copies results and status. As with getGooglePlacesDetail, a reply that parses arrives with a
     * null error even if its status reports a failure.
     */
    public static void googleReverseGeocode(final GoogleReverseGeocode googleReverseGeocode, final GoogleReverseGeocode.ShoutRestClientInterface restclientinterface, Context context) {
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        // Targets Google's geocoding endpoint (or norteren.google.url's host); latitude and longitude
        // are joined with a comma as the latlng value, for example 12.97 and 77.59 give latlng=12.97,77.59.
        String url = System.getProperty("norteren.google.url", "https://maps.googleapis.com") + "/maps/api/geocode/json?latlng=" + googleReverseGeocode.getLatitude() + "," + googleReverseGeocode.getLongitude() + "&sensor=false";
        StringBaseRequest postRequest = new StringBaseRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            GoogleReverseGeocode newGoogleReverseGeocode = gson.fromJson(response, GoogleReverseGeocode.class);
                            // Results and status both come from the same parse and replace the
                            // entity's earlier values together.
                            googleReverseGeocode.setResults(newGoogleReverseGeocode.getResults());
                            googleReverseGeocode.setStatus(newGoogleReverseGeocode.getStatus());
                            restclientinterface.onGoogleReverseGeocode(googleReverseGeocode, null);
                        } catch (Exception e) {
                            restclientinterface.onGoogleReverseGeocode(googleReverseGeocode, new VolleyError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        restclientinterface.onGoogleReverseGeocode(googleReverseGeocode, error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // getParams is still applied here, so the entity's map is sent in addition to the
                // coordinates in the URL.
                return googleReverseGeocode.getParams();
            }
        };
        queue.add(postRequest);
    }

    /**
     * Starts a payment on the Payment/initOrder path built from BASE_URL_HTTPS. It copies success,
     * message, transaction id, payment status and its text, the order _id, and four
     * provider-specific credential objects. Like createOrder, it passes 30 * 1000 and 0 to
     * StringBaseRequest and replaces any Volley error with a fresh VolleyError.
     */
    public static void v2InitOrder(final InitOrderEntity initOrderEntity, final InitOrderEntity.ShoutRestClientInterface restclientinterface, Context context) {
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        String url = getAbsoluteUrlHttps("Payment/initOrder");
        StringBaseRequest postRequest = new StringBaseRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The body carries payment credentials, so it is not logged
                        Log.d("Debug", "Response");
                        try {
                            Gson gson = new Gson();
                            InitOrderEntity newInitOrder = gson.fromJson(response, InitOrderEntity.class);
                            initOrderEntity.setSuccess(newInitOrder.getSuccess());
                            initOrderEntity.setMessage(newInitOrder.getMessage());
                            initOrderEntity.setTransactionId(newInitOrder.getTransactionId());
                            initOrderEntity.setPaymentStatus(newInitOrder.getPaymentStatus());
                            initOrderEntity.setPaymentStatusText(newInitOrder.getPaymentStatusText());
                            initOrderEntity.set_id(newInitOrder.get_id());
                            // Each of the four credential objects is overwritten whether or not
                            // the reply contained it, so a provider absent from this reply no
                            // longer has the entity's earlier value.
                            initOrderEntity.setPaymentCredentialsPayU(newInitOrder.getPaymentCredentialsPayU());
                            initOrderEntity.setPaymentCredentialsPaytm(newInitOrder.getPaymentCredentialsPaytm());
                            initOrderEntity.setPaymentCredentialsMobikwik(newInitOrder.getPaymentCredentialsMobikwik());
                            initOrderEntity.setPaymentCredentialsPayZapp(newInitOrder.getPaymentCredentialsPayZapp());
                            restclientinterface.onInitOrder(initOrderEntity, null);
                        } catch (Exception e) {
                            restclientinterface.onInitOrder(initOrderEntity, new VolleyError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The received error is replaced, so callers cannot tell a timeout from a
                        // server rejection for this payment step.
                        restclientinterface.onInitOrder(initOrderEntity, new VolleyError());
                    }
                }, 30 * 1000, 0) {
            @Override
            protected Map<String, String> getParams() {
                return initOrderEntity.getParams();
            }
        };
        queue.add(postRequest);
    }

    /**
     * Updates an order on Payment/updateOrder, copying the twelve order fields createOrder copies
     * plus error and errorText. Volley errors become a fresh VolleyError, and unlike v2InitOrder
     * no extra constructor arguments are passed.
     */
    public static void v2UpdateOrder(final UpdateOrderEntity updateOrderEntity, final UpdateOrderEntity.ShoutRestClientInterface restclientinterface, Context context) {
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        String url = getAbsoluteUrlHttps("Payment/updateOrder");
        StringBaseRequest postRequest = new StringBaseRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Logs the full reply body at debug level before parsing.
                        Log.d("Debug", "Response" + response);
                        try {
                            Gson gson = new Gson();
                            UpdateOrderEntity newUpdateOrderEntity = gson.fromJson(response, UpdateOrderEntity.class);
                            updateOrderEntity.setSuccess(newUpdateOrderEntity.getSuccess());
                            updateOrderEntity.setTestMode(newUpdateOrderEntity.getTestMode());
                            updateOrderEntity.setMessage(newUpdateOrderEntity.getMessage());
                            updateOrderEntity.setShopDetails(newUpdateOrderEntity.getShopDetails());
                            updateOrderEntity.setStatus(newUpdateOrderEntity.getStatus());
                            updateOrderEntity.setStatusText(newUpdateOrderEntity.getStatusText());
                            updateOrderEntity.setOrderId(newUpdateOrderEntity.getOrderId());
                            updateOrderEntity.set_id(newUpdateOrderEntity.get_id());
                            updateOrderEntity.setOrderImageLink(newUpdateOrderEntity.getOrderImageLink());
                            updateOrderEntity.setOrderCreatedTime(newUpdateOrderEntity.getOrderCreatedTime());
                            updateOrderEntity.setPaymentMode(newUpdateOrderEntity.getPaymentMode());
                            updateOrderEntity.setPaymentModeText(newUpdateOrderEntity.getPaymentModeText());
                            // error and errorText are copied last, after the order fields shared
                            // with createOrder; they exist only on this reply among the order
                            // calls here.
                            updateOrderEntity.setError(newUpdateOrderEntity.getError());
                            updateOrderEntity.setErrorText(newUpdateOrderEntity.getErrorText());
                            restclientinterface.onUpdateOrder(updateOrderEntity, null);
                        } catch (Exception e) {
                            restclientinterface.onUpdateOrder(updateOrderEntity, new VolleyError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Replaced with a fresh VolleyError, as in the other order calls.
                        restclientinterface.onUpdateOrder(updateOrderEntity, new VolleyError());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                updateOrderEntity.getParams();
                return updateOrderEntity.getParams();
            }
        };
        queue.add(postRequest);
    }

    /**
     * Posts to the same Payment/updateOrder path as v2UpdateOrder, but with UpdateInitEntity's
     * parameters. The reply is parsed as UpdateOrderEntity, and only its success flag is copied
     * onto the UpdateInitEntity.
     */
    public static void v2UpdateInitOrder(final UpdateInitEntity updateInitEntity, final UpdateInitEntity.ShoutRestClientInterface restclientinterface, Context context) {
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        String url = getAbsoluteUrlHttps("Payment/updateOrder");
        StringBaseRequest postRequest = new StringBaseRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            // Parsing as UpdateOrderEntity ties this method to that class's JSON
                            // mapping, so a change to how that class reads success changes what is
                            // copied here.
                            UpdateOrderEntity newUpdateOrderEntity = gson.fromJson(response, UpdateOrderEntity.class);
                            updateInitEntity.setSuccess(newUpdateOrderEntity.getSuccess());
                            restclientinterface.onUpdateInitEntity(updateInitEntity, null);
                        } catch (Exception e) {
                            restclientinterface.onUpdateInitEntity(updateInitEntity, new VolleyError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures are reported as a fresh VolleyError, as in
                        // v2UpdateOrder.
                        restclientinterface.onUpdateInitEntity(updateInitEntity, new VolleyError());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return updateInitEntity.getParams();
            }
        };
        queue.add(postRequest);
    }

    /**
     * Fetches deals for the consumer and copies success, message and the deals list, reporting
     * through onGetDeals. A Volley error is replaced by a fresh VolleyError.
     */
    public static void v3GetDeals(final NotificationEntities notificationEntities, final NotificationEntities.ShoutRestClientInterface restClientInterface, Context context) {
        queue = VolleySingleton.getInstance(context).getRequestQueue();
        String url = getAbsoluteUrl("ConsumerAPI/getDealsForConsumer");
        StringBaseRequest postRequest = new StringBaseRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            NotificationEntities newNotificationEntity = gson.fromJson(response, NotificationEntities.class);
                            notificationEntities.setSuccess(newNotificationEntity.getSuccess());
                            notificationEntities.setMessage(newNotificationEntity.getMessage());
                            // The deals list replaces the entity's previous list rather than being
                            // appended to it.
                            notificationEntities.setDeals(newNotificationEntity.getDeals());
                            restClientInterface.onGetDeals(notificationEntities, null);
                        } catch (Exception e) {
                            restClientInterface.onGetDeals(notificationEntities, new VolleyError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The incoming error is not passed on; the callback receives a new empty
                        // VolleyError.
                        restClientInterface.onGetDeals(notificationEntities, new VolleyError());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return notificationEntities.getParams();
            }
        };
        queue.add(postRequest);
    }
}
