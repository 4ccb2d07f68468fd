// Stands in for the servers the bundled payment SDK com.calrador.android calls: the MobiKwik wallet
// (sdkauth.do actions, merchantTxn.do, bankMapping.do, verifyMobilePaymentData.do, mobilePaymentResponse.do),
// Zaakpay (key script zaakpay.js, transaction URL transactD), CCAvenue (transaction URL), and the merchant's own
// checksum and payment-response URLs that the app's Mobikwik credentials name. Wallet users are kept in memory
// per mobile number. Debits and card/netbanking payments are a billing stand-in: they answer unpaid unless a
// test's own call setPaid(true) made them answer paid.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class GatewayServers {

    /** Shared by the merchants, the wallet and the gateways for request and response checksums. */
    private static final String SECRET = "standin-merchant-secret";
    /**
     * A fresh RSA pair is made in every JVM and served by zaakpay.js, so a card field encrypted
     * with a key from an earlier run fails to decrypt and counts as absent.
     */
    private static final KeyPair CARD_KEYS = rsaKeys();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicLong IDS = new AtomicLong(1000);
    /** name~code pairs; codes starting with CCAVE are paid through CCAvenue. */
    private static final String[] BANKS = {"State Bank of India~SBI", "HDFC Bank~HDFC", "ICICI Bank~ICICI",
            "Axis Bank~AXIS", "Kotak Mahindra Bank~CCAVE:KOTAK"};

    private static final Map<String, Wallet> WALLETS = new HashMap<>();
    private static final Map<String, String> OTPS = new HashMap<>();
    private static final Map<String, String> TOKENS = new HashMap<>();
    private static final Map<String, String[]> TOP_UPS = new HashMap<>();
    private static final Map<String, List<JsonObject>> CARDS = new HashMap<>();
    private static volatile boolean paid;
    private static String zaakpayUrl, ccavenueUrl;

    private static class Wallet {
        String email;
        BigDecimal balance = BigDecimal.ZERO;
    }

    /** Only tests call this: true makes debits and card/netbanking payments answer paid, false (the default) unpaid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Only tests call this: the wallet of this mobile number (made if new) holds this balance. */
    public static synchronized void setWalletBalance(String cell, String balance) {
        wallet(cell).balance = new BigDecimal(balance);
    }

    /** The balance of this mobile number's wallet, or null when it has none. */
    public static synchronized String walletBalance(String cell) {
        return WALLETS.containsKey(cell) ? money(WALLETS.get(cell).balance) : null;
    }

    /** The OTP last sent to this mobile number and not yet used, or null. */
    public static synchronized String otp(String cell) {
        return OTPS.get(cell);
    }

    public static void register(HttpServer server, String baseUrl) {
        zaakpayUrl = baseUrl + "/zaakpay";
        ccavenueUrl = baseUrl + "/ccavenue";
        // PGWebView knows the wallet's top-up answer page by a host under "mobikwik.com" (stubs/hosts maps it here).
        System.setProperty("calrador.mobikwik.url", baseUrl.replace("127.0.0.1", "test.mobikwik.com") + "/mobikwik/");
        System.setProperty("calrador.zaakpay.url", zaakpayUrl);
        System.setProperty("calrador.ccavenue.url", ccavenueUrl);
        server.createContext("/mobikwik/", exchange -> {
            Map<String, String> form = form(exchange);
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/sdkauth.do")) {
                send(exchange, "application/json", walletApi(form).toString());
            } else if (path.endsWith("/merchantTxn.do")) {
                send(exchange, "text/plain", empty(form.get("mid")) ? "" : "cc|dc|nb|mw|sc");
            } else if (path.endsWith("/bankMapping.do")) {
                send(exchange, "application/json", bankMapping(form).toString());
            } else if (path.endsWith("/verifyMobilePaymentData.do")) {
                send(exchange, "text/xml", topUpChecksum(form));
            } else if (path.endsWith("/mobilePaymentResponse.do")) {
                send(exchange, "text/html", topUpResponse(form));
            } else {
                send(exchange, 404, "text/plain", "");
            }
        });
        server.createContext("/zaakpay/zaakpay.js", exchange -> send(exchange, "application/javascript",
                "var key = '" + Base64.getEncoder().encodeToString(CARD_KEYS.getPublic().getEncoded()) + "';\n"));
        // Both transaction URLs answer with a 302 whose query string carries the result, where the
        // real gateways post their answer to the return URL; form() reads query and body alike, so
        // the pages below parse either.
        server.createContext("/zaakpay/transactD", exchange -> redirect(exchange, zaakpay(form(exchange))));
        server.createContext("/ccavenue/servlet/new_txn.PaymentIntegration", exchange -> redirect(exchange, ccavenue(form(exchange))));
        server.createContext("/merchant/checksum", exchange -> send(exchange, "text/xml", merchantChecksum(form(exchange))));
        server.createContext("/merchant/pgresponse", exchange -> send(exchange, "text/html", merchantResponse(form(exchange))));
    }

    /** The wallet's sdkauth.do actions; the answer is {"statuscode":..,"body":{..}} (fetchCard: flat, with "cards"). */
    private static synchronized JsonObject walletApi(Map<String, String> form) {
        String action = String.valueOf(form.get("action"));
        String cell = form.get("cell");
        String email = form.get("email");
        Wallet wallet = WALLETS.get(cell);
        if ("validatesdkparams".equals(action)) {
            // Only the presence of mid and sdksign is checked; MobiKwik verifies the signature
            // itself, so any non-empty sdksign is accepted here.
            if (empty(form.get("mid")) || empty(form.get("sdksign"))) {
                return reply("25", "Merchant SDK signature does not match");
            }
            JsonObject answer = reply("0", "Parameters valid");
            body(answer).addProperty("requestid", "REQ" + IDS.incrementAndGet());
            return answer;
        } else if ("checkuser".equals(action)) {
            if (empty(cell)) {
                return reply("1", "Invalid mobile number");
            } else if (wallet == null) {
                wallet = wallet(cell);
                wallet.email = email;
                JsonObject answer = loggedIn(cell, wallet);
                body(answer).addProperty("loginCase", "1");
                return answer;
            } else if (cell.equals(TOKENS.get(form.get("token")))) {
                return loggedIn(cell, wallet);
            }
            boolean sameEmail = wallet.email == null || wallet.email.equalsIgnoreCase(email);
            JsonObject answer = reply("1", "Login with OTP required");
            body(answer).addProperty("loginCase", sameEmail ? "5" : "2");
            body(answer).addProperty("email", sameEmail ? email : wallet.email);
            return answer;
        } else if ("getotp".equals(action)) {
            if (empty(cell) || cell.trim().length() != 10) {
                return reply("1", "Invalid mobile number");
            }
            // The OTP is printed to standard output, and tests can read it through otp(); it is
            // not sent by SMS.
            String otp = String.valueOf(100000 + RANDOM.nextInt(900000));
            OTPS.put(cell, otp);
            System.out.println("[stand-in wallet] OTP for " + cell + ": " + otp);
            JsonObject answer = reply("0", "OTP sent");
            body(answer).addProperty("primarycell", cell);
            return answer;
        } else if ("verifyotp".equals(action)) {
            // An OTP has no expiry and no retry limit here: it stays valid until a verifyotp uses
            // it or a later getotp replaces it.
            if (empty(cell) || !String.valueOf(form.get("otp")).trim().equals(OTPS.get(cell))) {
                JsonObject answer = reply("1", "Invalid OTP");
                body(answer).addProperty("retryOtp", "yes");
                return answer;
            }
            OTPS.remove(cell);
            wallet = wallet(cell);
            if (wallet.email == null) {
                wallet.email = email;
            }
            return loggedIn(cell, wallet);
        } else if ("debit".equals(action)) {
            BigDecimal amount = amount(form.get("amount"));
            if (wallet == null || !cell.equals(TOKENS.get(form.get("token")))) {
                return reply("60", "User Authentication Failed");
            } else if (amount == null || amount.signum() <= 0) {
                return reply("1", "Invalid amount");
            } else if (wallet.balance.compareTo(amount) < 0) {
                return reply("33", "Insufficient balance");
            } else if (!paid) {
                return reply("1", "Payment not authorised");
            }
            wallet.balance = wallet.balance.subtract(amount);
            JsonObject answer = reply("0", "Payment Successful");
            body(answer).addProperty("walletBalance", money(wallet.balance));
            return answer;
        } else if ("cancelTxn".equals(action)) {
            return reply("43", "User Cancelled Transaction");
        } else if ("fetchCard".equals(action)) {
            JsonObject answer = new JsonObject();
            answer.addProperty("statuscode", "0");
            answer.addProperty("statusmessage", "");
            JsonArray cards = new JsonArray();
            for (JsonObject card : cardsOf(email)) {
                cards.add(card);
            }
            answer.add("cards", cards);
            return answer;
        }
        return reply("99", "Unsupported action " + action);
    }

    private static JsonObject loggedIn(String cell, Wallet wallet) {
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, cell);
        JsonObject answer = reply("0", "Success");
        body(answer).addProperty("token", token);
        body(answer).addProperty("walletBalance", money(wallet.balance));
        body(answer).addProperty("isSemiClosed", "yes");
        return answer;
    }

    /** data[0] holds "name~bankCode~postUrl" entries and "merchantIdentifier~min~max"; a sent bankid comes first. */
    private static JsonObject bankMapping(Map<String, String> form) {
        String zaakpay = zaakpayUrl + "/transactD";
        String ccavenue = ccavenueUrl + "/servlet/new_txn.PaymentIntegration";
        String bankId = form.get("bankid");
        List<String> banks = new ArrayList<>();
        for (String bank : BANKS) {
            String code = bank.substring(bank.indexOf('~') + 1);
            String entry = bank + "~" + (code.startsWith("CCAVE") ? ccavenue : zaakpay);
            if (empty(bankId)) {
                banks.add(entry);
            } else if (code.equalsIgnoreCase(bankId) || code.substring(code.indexOf(':') + 1).equalsIgnoreCase(bankId)) {
                banks.add(0, entry);
            }
        }
        JsonObject data = new JsonObject();
        data.add("creditCardMappings", strings("Credit Card~ZPCC~" + zaakpay));
        data.add("debitCardMappings", strings("Visa / MasterCard Debit~ZPDC~" + zaakpay, "Maestro~CCAVE:MAESTRO~" + ccavenue));
        data.add("netBankingMappings", strings(banks.toArray(new String[0])));
        String seller = form.get("sellerId");
        data.add("zaakpayMerchantIds", strings((empty(seller) ? "mobikwikwallet" : "zp" + seller) + "~1~100000"));
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        JsonArray array = new JsonArray();
        array.add(data);
        answer.add("data", array);
        return answer;
    }

    /** verifyMobilePaymentData.do: registers the wallet top-up txId and signs it for the gateway. */
    private static synchronized String topUpChecksum(Map<String, String> form) {
        String missing = missing(form, "merchantId", "txId", "amount");
        if (missing != null) {
            return checksumXml(false, "Missing " + missing);
        }
        TOP_UPS.put(form.get("txId"), new String[]{form.get("userId"), form.get("cellNumber")});
        return checksumXml(true, checksum(form.get("merchantId"), form.get("txId"), paise(form.get("amount"))));
    }

    /** The merchant's checksum URL: signs merchant id, order id and amount for the named gateway. */
    private static String merchantChecksum(Map<String, String> form) {
        String missing = missing(form, "mid", "orderid", "amount");
        if (missing != null) {
            return checksumXml(false, "Missing " + missing);
        }
        return checksumXml(true, checksum(form.get("mid"), form.get("orderid"), paise(form.get("amount"))));
    }

    /** Both the wallet and the merchant mode read one of checksumValue and msg, after the status line. */
    private static String checksumXml(boolean success, String value) {
        return "<checksum><status>" + (success ? "SUCCESS" : "FAILURE") + "</status><checksumValue>" + value
                + "</checksumValue><msg>" + value + "</msg></checksum>";
    }

    /** Zaakpay's transaction URL: the answer goes to returnUrl as orderId, responseCode (100 = paid), amount, checksum. */
    private static synchronized String zaakpay(Map<String, String> form) {
        String orderId = form.get("orderId");
        String amount = form.get("amount");
        String pan = decrypt(form.get("encrypted_pan"));
        // Any stored cardId, any bankid, or a PAN of 12 to 19 digits counts as payable; there is
        // no Luhn, expiry or CVV check and no issuer behind it.
        boolean payable = !empty(form.get("cardId")) ? card(form.get("buyerEmail"), form.get("cardId")) != null
                : !empty(form.get("bankid")) || pan != null && pan.matches("\\d{12,19}");
        String code = "100";
        String description = "Transaction Paid Successfully";
        if (!checksum(form.get("merchantIdentifier"), orderId, amount).equals(form.get("checksum"))) {
            code = "180";
            description = "Checksum mismatch";
        } else if (!payable) {
            code = "165";
            description = "Invalid card details";
        } else if (!paid) {
            code = "7";
            description = "Transaction not paid";
        } else if (pan != null && "true".equals(form.get("saveCard"))) {
            JsonObject card = new JsonObject();
            card.addProperty("cardId", "card" + IDS.incrementAndGet());
            card.addProperty("first4", pan.substring(0, 4));
            card.addProperty("last4", pan.substring(pan.length() - 4));
            card.addProperty("formattedCardNum", pan.substring(0, 4) + "-XXXX-XXXX-" + pan.substring(pan.length() - 4));
            card.addProperty("cardType", form.get("card"));
            cardsOf(form.get("buyerEmail")).add(card);
        }
        return url(form.get("returnUrl"), "orderId", orderId, "responseCode", code, "responseDescription", description,
                "amount", amount, "checksum", checksum(orderId, code, amount));
    }

    /** CCAvenue's transaction URL: the answer goes to Redirect_Url as Order_Id, Amount, AuthDesc (Y = paid), Checksum. */
    private static String ccavenue(Map<String, String> form) {
        String orderId = form.get("Order_Id");
        String amount = form.get("Amount");
        boolean valid = checksum(form.get("Merchant_Id"), orderId, paise(amount)).equals(form.get("Checksum"));
        // AuthDesc is only Y or N here; CCAvenue can also answer B for a payment awaiting
        // confirmation, which gatewayAnswer would treat as unpaid.
        String authDesc = valid && paid ? "Y" : "N";
        return url(form.get("Redirect_Url"), "Order_Id", orderId, "Amount", amount, "AuthDesc", authDesc,
                "Checksum", checksum(orderId, authDesc, paise(amount)));
    }

    /** A gateway's answer as {orderId, amount in paise, message}; the message is null when it is verified and paid. */
    private static String[] gatewayAnswer(Map<String, String> form) {
        if (form.containsKey("Order_Id")) {
            String paise = paise(form.get("Amount"));
            boolean ok = "Y".equals(form.get("AuthDesc"))
                    && checksum(form.get("Order_Id"), "Y", paise).equals(form.get("Checksum"));
            return new String[]{form.get("Order_Id"), paise, ok ? null : "Transaction not paid"};
        }
        boolean ok = "100".equals(form.get("responseCode"))
                && checksum(form.get("orderId"), "100", form.get("amount")).equals(form.get("checksum"));
        return new String[]{form.get("orderId"), form.get("amount"),
                ok ? null : String.valueOf(form.get("responseDescription"))};
    }

    /** The wallet's response page for a top-up: credits the wallet and shows status, new balance and error. */
    private static synchronized String topUpResponse(Map<String, String> form) {
        String[] answer = gatewayAnswer(form);
        String[] topUp = TOP_UPS.remove(answer[0]);
        Wallet wallet = null;
        if (topUp != null) {
            for (Wallet each : WALLETS.values()) {
                if (each.email != null && each.email.equalsIgnoreCase(topUp[0])) {
                    wallet = each;
                }
            }
            if (wallet == null) {
                wallet = WALLETS.get(topUp[1]);
            }
        }
        String error = answer[2] != null ? answer[2] : wallet == null ? "Unknown wallet transaction" : "";
        if (error.isEmpty()) {
            wallet.balance = wallet.balance.add(new BigDecimal(answer[1]).movePointLeft(2));
        }
        return "<html><body><status>" + (error.isEmpty() ? "SUCCESS" : "FAILURE") + "</status><amount>"
                + (wallet == null ? "0" : money(wallet.balance)) + "</amount><errorMsg>" + error + "</errorMsg></body></html>";
    }

    /** The merchant's pgResponseUrl page: status 0 when paid, with amount in rupees, order id and message. */
    private static String merchantResponse(Map<String, String> form) {
        String[] answer = gatewayAnswer(form);
        BigDecimal paise = amount(answer[1]);
        String amount = paise == null ? "0" : money(paise.movePointLeft(2));
        return "<html><body><status>" + (answer[2] == null ? "0" : "1") + "</status><amount>" + amount + "</amount><orderid>"
                + answer[0] + "</orderid><statusMsg>" + (answer[2] == null ? "Payment Successful" : answer[2])
                + "</statusMsg></body></html>";
    }

    /** HMAC-SHA256 (hex) over the values, each in single quotes, as Zaakpay signs its parameters. */
    private static String checksum(String... values) {
        StringBuilder data = new StringBuilder();
        for (String value : values) {
            data.append('\'').append(value).append('\'');
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A card field encrypted with the key of zaakpay.js (RSA, Base64), or null when it is absent or not decryptable. */
    private static String decrypt(String field) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, CARD_KEYS.getPrivate());
            return new String(cipher.doFinal(Base64.getDecoder().decode(field)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static KeyPair rsaKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Wallet wallet(String cell) {
        Wallet wallet = WALLETS.get(cell);
        if (wallet == null) {
            wallet = new Wallet();
            WALLETS.put(cell, wallet);
        }
        return wallet;
    }

    private static List<JsonObject> cardsOf(String email) {
        String key = String.valueOf(email).toLowerCase();
        if (!CARDS.containsKey(key)) {
            CARDS.put(key, new ArrayList<>());
        }
        return CARDS.get(key);
    }

    private static JsonObject card(String email, String cardId) {
        for (JsonObject card : cardsOf(email)) {
            if (card.get("cardId").getAsString().equals(cardId)) {
                return card;
            }
        }
        return null;
    }

    private static JsonObject reply(String statusCode, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("statuscode", statusCode);
        JsonObject body = new JsonObject();
        body.addProperty("statusmessage", message);
        answer.add("body", body);
        return answer;
    }

    private static JsonObject body(JsonObject answer) {
        return answer.getAsJsonObject("body");
    }

    private static JsonArray strings(String... values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    /** The first of the names not sent, "amount" when the amount is not a number, else null. */
    private static String missing(Map<String, String> form, String... names) {
        for (String name : names) {
            if (empty(form.get(name))) {
                return name;
            }
        }
        return amount(form.get("amount")) == null ? "amount" : null;
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Rupees as sent (e.g. "250.5") in whole paise ("25050"), as the SDK posts amounts to Zaakpay. */
    private static String paise(String rupees) {
        BigDecimal amount = amount(rupees);
        return amount == null ? "" : amount.movePointRight(2).setScale(0, RoundingMode.DOWN).toPlainString();
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String url(String base, String... namesAndValues) {
        StringBuilder url = new StringBuilder(String.valueOf(base));
        for (int i = 0; i < namesAndValues.length; i += 2) {
            url.append(i == 0 && url.indexOf("?") < 0 ? '?' : '&').append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(String.valueOf(namesAndValues[i + 1]), StandardCharsets.UTF_8));
        }
        return url.toString();
    }

    /** Query and form body together; of pairs sharing a name the first counts (the SDK sends its caller's pairs first). */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        Map<String, String> form = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : ((query == null ? "" : query) + "&" + body.toString(StandardCharsets.UTF_8)).split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (!name.isEmpty() && !form.containsKey(name)) {
                form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private static void send(HttpExchange exchange, String contentType, String text) throws IOException {
        send(exchange, 200, contentType, text);
    }

    private static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
