/*
 * Runs the OTP step of a wallet login: it shows where the code was sent, lets the user type it or
 * fills it in from an SMS, verifies it with the server, and reports the outcome to an
 * OTPLoginListener. The intent given through setIntent, or else the activity's intent, supplies
 * the email and cell number for display. walletLogin then switches to a copy of the activity's
 * intent, which receives the token and balance from the response and is passed to the listener.
 * SMS waiting through OTPUtils starts only when RECEIVE_SMS is granted and restarts after a
 * successful resend. Resend runs GenerateOtpTask, whose result comes back in onGenOtpCallComplete.
 */
package com.calrador.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrador.android.model.ServerCallResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class OTPLogin extends Fragment implements OTPUtils.OTPWaitingListener, GenerateOtpTask.GenOtpTaskListener {
    /**
     * Read from the "mode" extra in walletLogin and passed to ServerCallHelper in the background
     * task; "0" applies only until then.
     */
    String mode = "0";
    Intent intent = null;

    private String primaryCellNo;

    private Activity _activity;

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public interface OTPLoginListener {
        public void onOtpLoginResult(int result, Intent intent);
    }

    /**
     * May stay null, in which case setResult drops the result.
     */
    OTPLoginListener listener;

    public void setListener(OTPLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When setIntent was not called first, the activity's intent is used.
        if (intent == null) {
            intent = _activity.getIntent();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // After a recreation from saved state no view is built, so the OTP wait is not started
        // again.
        if (savedInstanceState != null) {
            return null;
        }

        View view = inflater.inflate(R.layout.activity_otplogin, container, false);

        primaryCellNo = intent.getStringExtra("primaryCell");

        // Masked cell number: first two and last three digits shown
        String extra = "";
        // For example, "0123456789" gives "01*****789"; any other length leaves the string empty
        // and the message shows no number.
        if (primaryCellNo != null && primaryCellNo.length() == 10) {
            extra += primaryCellNo.substring(0, 2);
            extra += "*****";
            extra += primaryCellNo.substring(7);
        }

        TextView txtOtpMsg = (TextView) view.findViewById(R.id.otpMsg);

        String html = this.getString(R.string.otp_login_msg);

        // A missing email extra is concatenated as the text "null"; the replacement brings its own
        // color, bold and line breaks, which Html.fromHtml renders.
        html = html.replace("@@ee@@", "<font color=#01b7c2><b>" + intent.getStringExtra("email") + "</b></font>,<br><br>");
        html = html.replace("@@mm@@", extra);
        txtOtpMsg.setText(Html.fromHtml(html));

        view.findViewById(R.id.LoginButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                walletLogin(v);
            }
        });

        view.findViewById(R.id.ResendOtpButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOtp();
            }
        });

        showOtpWaiting();
        return view;
    }

    private void showOtpWaiting() {
        if (hasSMSPermission()) {
            String extra = "";

            if (primaryCellNo != null && primaryCellNo.length() == 10) {
                extra += primaryCellNo.substring(0, 2);
                extra += "*****";
                extra += primaryCellNo.substring(7);
            }
            // The returned request is kept so onStop can pass the stop on to it; each resend
            // replaces it.
            showWaitingForOTP = OTPUtils.showWaitingForOTP("One Time Password sent to your mobile number " + extra, _activity, false, this);
        }
    }

    private boolean hasSMSPermission() {
        int res = _activity.checkCallingOrSelfPermission(Manifest.permission.RECEIVE_SMS);
        return res == PackageManager.PERMISSION_GRANTED;
    }

    private OTPUtils.OTPWatingRequest showWaitingForOTP;

    @Override
    public void onStop() {
        if (showWaitingForOTP != null) {
            showWaitingForOTP.onStop();
        }
        super.onStop();
    }

    public void walletLogin(View v) {
        EditText txtPassword = (EditText) getView().findViewById(R.id.otp);
        String otp = txtPassword.getText().toString();

        // A blank or whitespace-only OTP never reaches the server; the field gets focus and an
        // error instead.
        if (otp != null && otp.trim().length() != 0) {
            // From here the fragment works on a copy of the activity's intent, not on one given
            // through setIntent, and this copy carries the result to the listener.
            intent = new Intent(_activity.getIntent());
            mode = intent.getStringExtra("mode");
            List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();

            list.add(new BasicNameValuePair("action", "verifyotp"));
            list.add(new BasicNameValuePair("otp", otp));
            list.add(new BasicNameValuePair("requestid", Services.getMobikwikRequestId(_activity)));

            // The secondary cell is sent only when the intent has it.
            String secondaryCell = intent.getStringExtra("secondaryCell");
            if (secondaryCell != null) {
                Utils.print("2>> secondaryCell " + secondaryCell);
                list.add(new BasicNameValuePair("secondaryCell", secondaryCell));
            }

            BasicNameValuePair[] data = new BasicNameValuePair[list.size()];
            list.toArray(data);
            OTPVerificationServerCaller otpVerificationServerCaller = new OTPVerificationServerCaller();
            otpVerificationServerCaller.execute(data);
        } else {
            txtPassword.requestFocus();
            txtPassword.setError("Please Enter OTP");
        }
    }

    class OTPVerificationServerCaller extends AsyncTask<BasicNameValuePair, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(_activity, "", "Processing your request...", true);

        }

        @Override
        protected void onPostExecute(String json_string) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            // With no response an alert is shown and nothing is reported to the listener; the code
            // goes on to parse the network-failure JSON only if building the alert throws.
            if (json_string == null) {
                json_string = Constants.JSON_RESPONSE_NET_FAILURE;
                AlertDialog alert;
                try {
                    alert = ServerCallHelper.createAlertDialog(_activity);
                    alert.show();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ServerCallResponse resp = ServerCallHelper.parseResponseJson(json_string);

            // These extras are put before the status check, so a cancelled result carries them
            // too.
            intent.putExtra("token", resp.getBody().getToken());
            intent.putExtra("walletBalance", resp.getBody().getWalletBalance());
            intent.putExtra("converted", resp.getBody().getIsSemiClosed());

            if (Constants.SUCCESS_CODE.equalsIgnoreCase(resp.getStatuscode())) {
                setResult(Activity.RESULT_OK, intent);
            } else {
                // When the server allows a retry, the user stays on this screen with the field
                // cleared and no result is sent; any other failure ends the step with
                // RESULT_CANCELED.
                String retryOtp = resp.getBody().getRetryOtp();
                if ("yes".equalsIgnoreCase(retryOtp)) {
                    UIFunctions.displayAlertDialogWithParams(_activity, "Invalid OTP", "Please enter correct OTP.", "");
                    EditText editOtp = (EditText) getView().findViewById(R.id.otp);
                    if (editOtp != null) {
                        editOtp.setText("");
                    }
                } else {
                    // For example, status "E1" with message "Failed" gives "E1: Failed".
                    intent.putExtra("extraData", resp.getStatuscode() + ": " + resp.getBody().getStatusmessage());
                    setResult(Activity.RESULT_CANCELED, intent);
                }
            }
        }

        @Override
        protected String doInBackground(BasicNameValuePair... params) {
            // Runs off the main thread; a null result is handled in onPostExecute as no response.
            return ServerCallHelper.doBackgroundTask(mode, params);
        }
    }

    private void resendOtp() {
        GenerateOtpTask generateOtpTask = new GenerateOtpTask(_activity, this);
        // Asks for a new OTP for the primary cell read in onCreateView; the reply arrives in
        // onGenOtpCallComplete.
        BasicNameValuePair[] params = new BasicNameValuePair[]{
                new BasicNameValuePair("action", "getotp"),
                new BasicNameValuePair("cell", primaryCellNo)
        };
        generateOtpTask.execute(params);
    }

    public void setResult(int result, Intent intent) {
        if (listener != null) {
            listener.onOtpLoginResult(result, intent);
        }
    }

    @Override
    public void onResendOtp() {
        resendOtp();
    }

    @Override
    public void onEnterOtp() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onOtpReceived(String otp) {
        EditText txtPassword = (EditText) getView().findViewById(R.id.otp);
        txtPassword.setText(otp);
        // walletLogin does not use its View argument, so null is passed, and the received code is
        // submitted without a button press.
        walletLogin(null);
    }

    @Override
    public void onGenOtpCallComplete(ServerCallResponse genOtpResp) {
        // A null reply only shows a toast and leaves the screen as it is.
        if (genOtpResp == null) {
            UIFunctions.showToast(_activity, "Something went bad. Please try again later.");
        } else {
            String statusCode = genOtpResp.getStatuscode();
            // Status "0" restarts SMS waiting; any other status sends the user back to the
            // merchant with that status and the server's message.
            if ("0".equals(statusCode)) {
                showOtpWaiting();
            } else {
                String msg = genOtpResp.getBody().getStatusmessage();
                // Uses the activity's intent, not the working copy made in walletLogin.
                Services.returnToMerchantApp(_activity.getIntent(), statusCode, msg, _activity);
            }
        }
    }
}
