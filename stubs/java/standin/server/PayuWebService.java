// Stands in for PayU India's servers: the merchant web service (https://info.payu.in/merchant/postservice)
// and the payment page (https://secure.payu.in/_payment). Stored cards are kept in memory per
// user_credentials. The payment page is a billing stand-in: it answers unpaid (to furl) unless a test's
// own call setPaid(true) made it answer paid (to surl).
package standin.server;

import com.google.gson.JsonObject;
import com.payu.india.Payu.PayuUtils;
import com.sun.net.httpserver.HttpServer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class PayuWebService {

    private static final String[] BANKS = {"HDFB", "HDFC Bank", "ICIB", "ICICI Netbanking", "AXIB", "AXIS Bank NetBanking",
            "SBIB", "State Bank of India", "162B", "Kotak Mahindra Bank", "YESB", "Yes Bank"};
    private static final Map<String, Map<String, JsonObject>> CARDS = new HashMap<>();
    private static final AtomicLong PAYMENT_IDS = new AtomicLong(403993715500000000L);
    private static volatile boolean paid;

    /** Only tests call this: true makes the payment page answer paid, false (the default) unpaid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void register(HttpServer server, String baseUrl) {
        System.setProperty("payu.url", baseUrl + "/payu");
        server.createContext("/payu/merchant/postservice", exchange -> StandInServer.answer(exchange, () -> webService(StandInServer.form(exchange))));
        server.createContext("/payu/_payment", exchange -> StandInServer.answer(exchange, () -> payment(StandInServer.form(exchange))));
    }

    /** {"status":1|0,"msg":..} plus, by command, the payment options and/or "user_cards" {token:{card},..}. */
    private static synchronized JsonObject webService(Map<String, String> form) {
        String command = form.get("command");
        String user = form.get("var1");
        if (empty(form.get("key")) || empty(form.get("hash")) || empty(command)) {
            return status(0, "Mandatory param key, command or hash is missing");
        }
        if ("payment_related_details_for_mobile_sdk".equals(command)) {
            JsonObject answer = status(1, "Payment related details fetched");
            answer.add("netbanking", options(BANKS));
            answer.add("creditcard", options("CC", "Credit Card"));
            answer.add("debitcard", options("VISA", "Visa Debit Card", "MAST", "MasterCard Debit Card"));
            answer.add("paisawallet", options("PAYUW", "PayUmoney"));
            if (!empty(user)) {
                answer.add("user_cards", userCards(user));
            }
            return answer;
        } else if (!"get_user_cards".equals(command) && !"delete_user_card".equals(command)) {
            return status(0, "Invalid command " + command);
        } else if (empty(user)) {
            return status(0, "Mandatory param var1 is missing");
        } else if ("get_user_cards".equals(command)) {
            JsonObject answer = status(1, "Cards fetched successfully");
            answer.add("user_cards", userCards(user));
            return answer;
        }
        return cardsOf(user).remove(String.valueOf(form.get("var2"))) != null
                ? status(1, "Card deleted successfully") : status(0, "Card not found");
    }

    /**
     * The gateway's result fields: status "success" (paid) or "failure", with the posted txnid, amount and
     * mode. As PayU does, the page posts them on to surl (paid) or furl; without that URL they are the page's text.
     */
    private static synchronized String payment(Map<String, String> form) {
        String error = null;
        for (String field : new String[]{"key", "txnid", "amount", "hash"}) {
            if (error == null && empty(form.get(field))) {
                error = "Mandatory param " + field + " is missing";
            }
        }
        String user = form.get("user_credentials");
        String token = form.get("store_card_token");
        if (error == null && !empty(token) && (empty(user) || !cardsOf(user).containsKey(token))) {
            error = "Invalid card token";
        }
        if (error == null && !paid) {
            error = "Transaction not paid";
        }
        Map<String, String> result = new LinkedHashMap<>();
        result.put("mihpayid", String.valueOf(PAYMENT_IDS.incrementAndGet()));
        result.put("mode", form.get("pg"));
        result.put("status", error == null ? "success" : "failure");
        result.put("unmappedstatus", error == null ? "captured" : "failed");
        for (String field : new String[]{"key", "txnid", "amount", "productinfo", "firstname", "email", "bankcode"}) {
            result.put(field, form.get(field));
        }
        result.put("error_Message", error == null ? "No Error" : error);
        result.values().removeIf(value -> value == null);
        if (error == null && "1".equals(form.get("store_card")) && !empty(user) && !empty(form.get("ccnum"))) {
            addCard(cardsOf(user), form.get("ccnum"), form.get("ccexpmon"), form.get("ccexpyr"), form.get("ccname"), form.get("card_name"), "CC");
        }
        String target = form.get(error == null ? "surl" : "furl");
        if (empty(target)) {
            return StandInServer.toJson(result);
        }
        StringBuilder page = new StringBuilder("<html><body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\"")
                .append(html(target)).append("\">");
        for (Map.Entry<String, String> field : result.entrySet()) {
            page.append("<input type=\"hidden\" name=\"").append(field.getKey()).append("\" value=\"").append(html(field.getValue())).append("\">");
        }
        return page.append("<input type=\"submit\" value=\"Continue\"></form></body></html>").toString();
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The user's cards by token; a user asked about for the first time gets two cards. */
    private static Map<String, JsonObject> cardsOf(String user) {
        Map<String, JsonObject> cards = CARDS.get(user);
        if (cards == null) {
            cards = new LinkedHashMap<>();
            CARDS.put(user, cards);
            addCard(cards, "4111111111111111", "12", "2030", "Card Holder", "My Visa", "CC");
            addCard(cards, "5555555555554444", "06", "2029", "Card Holder", "My Mastercard", "DC");
        }
        return cards;
    }

    private static JsonObject userCards(String user) {
        JsonObject cards = new JsonObject();
        for (Map.Entry<String, JsonObject> card : cardsOf(user).entrySet()) {
            cards.add(card.getKey(), card.getValue());
        }
        return cards;
    }

    private static void addCard(Map<String, JsonObject> cards, String number, String month, String year,
                                String nameOnCard, String cardName, String mode) {
        String issuer = new PayuUtils().getIssuer(number);
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject card = new JsonObject();
        card.addProperty("card_token", token);
        card.addProperty("card_no", number.substring(0, 6) + "X".repeat(number.length() - 10) + number.substring(number.length() - 4));
        card.addProperty("card_brand", issuer.equals("MAST") ? "MASTERCARD" : issuer);
        card.addProperty("card_type", mode);
        card.addProperty("name_on_card", nameOnCard);
        card.addProperty("card_name", cardName);
        card.addProperty("expiry_month", month);
        card.addProperty("expiry_year", year);
        cards.put(token, card);
    }

    private static JsonObject options(String... codesAndTitles) {
        JsonObject options = new JsonObject();
        for (int i = 0; i < codesAndTitles.length; i += 2) {
            JsonObject option = new JsonObject();
            option.addProperty("title", codesAndTitles[i + 1]);
            options.add(codesAndTitles[i], option);
        }
        return options;
    }

    private static JsonObject status(int status, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
