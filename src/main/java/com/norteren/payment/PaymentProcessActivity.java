/*
 * Runs a PayU payment inside a WebView and turns its outcome into an activity result for the
 * caller. onCreate reads the success and failure URLs out of the form body, installs a
 * WebViewClient that watches for either of them, and only then posts the body. When one of those
 * pages finishes loading, its text is read through JavaScript, unwrapped from its JSON quoting and
 * returned through finishWithResult, which the back button also uses.
 */
package com.norteren.payment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norteren.R;
import com.payu.india.Model.PayuConfig;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Posts the payment body in "payuConfig" to the PayU payment page and lets the user pay there.
 * When the gateway sends the page to the success or failure URL, that page's text (the gateway's
 * JSON answer) goes back as the "result" extra; back gives "BP".
 */
public class PaymentProcessActivity extends Activity {

    /**
     * Both URLs are set once in onCreate and compared by exact string match against every finished
     * page's URL.
     */
    WebView paymentWebView;
    String surl, furl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_process);

        PayuConfig payuConfig = getIntent().getParcelableExtra("payuConfig");
        // The success and failure URLs are the ones named in the posted body.
        Uri postData = Uri.parse("?" + payuConfig.getData());
        surl = postData.getQueryParameter("surl");
        furl = postData.getQueryParameter("furl");

        paymentWebView = (WebView) findViewById(R.id.paymentProcessWebView);
        paymentWebView.getSettings().setJavaScriptEnabled(true);
        paymentWebView.getSettings().setDomStorageEnabled(true);
        paymentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A URL with anything added, such as a query or a fragment, does not match and is
                // treated like any other page; surl gives RESULT_OK and furl RESULT_CANCELED.
                if (url.equals(surl) || url.equals(furl)) {
                    final int resultCode = url.equals(surl) ? RESULT_OK : RESULT_CANCELED;
                    view.evaluateJavascript("document.body.innerText", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            // The page text comes as a JSON string literal.
                            String result;
                            try {
                                // nextValue unquotes the literal, so page text such as
                                // {"status":"success"} comes back without the surrounding quotes
                                // and escapes; if parsing fails, the raw callback value is passed
                                // on instead.
                                result = new JSONTokener(value).nextValue().toString();
                            } catch (JSONException e) {
                                result = value;
                            }
                            finishWithResult(resultCode, result);
                        }
                    });
                }
            }
        });
        // The same body is sent as the POST payload, encoded with the platform default charset
        // that getBytes uses.
        paymentWebView.postUrl(payuConfig.getPaymentUrl(), payuConfig.getData().getBytes());
    }

    @Override
    public void onBackPressed() {
        // Back ends the payment as canceled with the text "BP", which sets it apart from a failure
        // page, since that also returns RESULT_CANCELED.
        finishWithResult(RESULT_CANCELED, "BP");
    }

    /**
     * Every exit goes through here: the extra is always named result, and the activity finishes as
     * soon as it is set.
     */
    private void finishWithResult(int resultCode, String result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(resultCode, intent);
        finish();
    }
}
