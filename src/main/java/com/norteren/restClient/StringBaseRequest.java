/*
 * Extends Volley's StringRequest with an optional retry policy and its own form-body encoding.
 * getBody asks the request for its parameters and writes them as key=value pairs joined by &,
 * URL-encoding each key and value in Volley's params encoding.
 */
package com.norteren.restClient;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The string request every backend call uses; callers override getParams to send their entity
 * form-encoded. A parameter whose value is null is left out of the body.
 */
public class StringBaseRequest extends StringRequest {

    public StringBaseRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Sets how long Volley waits for an answer and how many times it sends the request again.
     */
    public StringBaseRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, int timeoutMs, int maxRetries) {
        super(method, url, listener, errorListener);
        // DefaultRetryPolicy takes the first timeout, the retry count and the default backoff
        // multiplier, so each retry waits longer than the one before.
        setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // getParams is the hook subclasses override; Volley's default gives null, and then the
        // request has no body.
        Map<String, String> params = getParams();
        if (params == null) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // For a map that iterates a=1, b=null, c="x y", the body is a=1&c=x+y. Checking
                // the body length rather than the loop position keeps a skipped first entry from
                // leaving a leading &.
                if (entry.getValue() == null) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), getParamsEncoding()));
                body.append('=');
                body.append(URLEncoder.encode(entry.getValue(), getParamsEncoding()));
            }
            return body.toString().getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            // The checked encoding error is rethrown unchecked, because getBody may only throw
            // AuthFailureError.
            throw new RuntimeException("Encoding not supported: " + getParamsEncoding(), e);
        }
    }
}
