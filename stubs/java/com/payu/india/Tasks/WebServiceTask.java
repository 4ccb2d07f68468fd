// Stands in for the PayU India SDK (com.payu.india), which is not served: posts the config's body
// to PayU's merchant web service in the background and reads its JSON answer into a PayuResponse.
package com.payu.india.Tasks;

import android.os.AsyncTask;

import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuResponse;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

abstract class WebServiceTask extends AsyncTask<PayuConfig, Void, PayuResponse> {

    @Override
    protected PayuResponse doInBackground(PayuConfig... payuConfigs) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(payuConfigs[0].getWebServiceUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(payuConfigs[0].getData().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return new PayuResponse(new JSONObject(answer.toString("UTF-8")));
        } catch (Exception e) {
            return new PayuResponse(String.valueOf(e.getMessage()));
        }
    }
}
