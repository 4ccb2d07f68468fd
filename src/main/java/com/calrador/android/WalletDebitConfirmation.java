/*
 * Shows a confirmation screen for paying a merchant from the wallet and sends the debit request
 * when the user confirms. onCreate reads display values and the request mode from the launching
 * intent, which it keeps in the intent field. confPayment takes a View so it can serve as a click
 * handler, and it starts PaymentConformationServerCaller with a token and a request id. When the
 * call finishes, status extras are added to that same intent, which goes to WalletResponseHandler
 * with all its original extras, and this screen finishes.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

public class WalletDebitConfirmation extends Activity {
	/**
	 * Replaced by the launching intent in onCreate and later reused as the intent forwarded to
	 * WalletResponseHandler.
	 */
	Intent intent = new Intent();
	String mode = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Setup runs only on a fresh start; on recreation the helper has already ended the payment
		// and finished this activity.
		if (!Utils.isActivityRecreating(savedInstanceState, this)) {
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wallet_debit_confirmation);
		Utils.configHeaderAndFooter(this, "Payment Status");
		intent=getIntent();
		mode = intent.getStringExtra("mode");
		TextView txtWalletUsr=(TextView) findViewById(R.id.walletUsr);
		
		String walletUsrStr=txtWalletUsr.getText().toString();
		
		String email=intent.getStringExtra("email");
		
		// The @@ee@@ placeholder in the layout text is replaced with the e-mail in coloured bold
		// markup, then rendered with Html.fromHtml.
		walletUsrStr=walletUsrStr.replace("@@ee@@", "<font color=#01b7c2><b>"+email+"</b></font>");
		txtWalletUsr.setText(Html.fromHtml(walletUsrStr));
		
		TextView txtWalletTopupSuccess=(TextView) findViewById(R.id.walletTopupSuccess);
		String topupSuccessStr=getIntent().getStringExtra("extraData");
		if(topupSuccessStr!=null && topupSuccessStr.length()>0)
		{
			//show message
			txtWalletTopupSuccess.setText(Html.fromHtml(topupSuccessStr));
			txtWalletTopupSuccess.setVisibility(View.VISIBLE);
		}
		
		TextView txtWalletBal=(TextView) findViewById(R.id.walletBalAmt);
		txtWalletBal.setText("Rs. " + intent.getStringExtra("walletBalance"));
		
		TextView txtWalletPayAmt=(TextView) findViewById(R.id.walletPayAmt);
		txtWalletPayAmt.setText("Rs. " + intent.getStringExtra("amount"));
		
		TextView txtMName=(TextView) findViewById(R.id.payToMerchant);
		String msg="You are about to authorize <font color=#01b7c2>" + intent.getStringExtra("merchantname") + "</font> for <font color=#01b7c2>Rs. " + intent.getStringExtra("amount") + "</font>.";
		txtMName.setText(Html.fromHtml(msg));
		
		Button btnPayNow=(Button) findViewById(R.id.confPay);
		btnPayNow.setText("Pay Now");
		}
	}
	
	public void confPayment(View view) {
		
		// The token is looked up by the e-mail extra; the request sends action "debit", that token
		// and the request id.
		String token = Services.getToken(intent.getStringExtra("email"), this);

		new PaymentConformationServerCaller().execute(
				new BasicNameValuePair("action", "debit"),
				new BasicNameValuePair("token", token),
				new BasicNameValuePair("requestid", Services.getMobikwikRequestId(this))
				);
	}
	
	@Override
	public void onBackPressed() {
		Utils.backPressed(this);
	}
	
	
	class PaymentConformationServerCaller extends
			AsyncTask<BasicNameValuePair, Void, String> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(WalletDebitConfirmation.this, "",
					"Processing your request...", true);
			dialog.show();
		}

		@Override
		protected void onPostExecute(String jsonResponse) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}


			// With no response, a network alert is shown and processing stops; the failure JSON is
			// parsed only if creating or showing the alert throws.
			if (jsonResponse == null) {
				jsonResponse = Constants.JSON_RESPONSE_NET_FAILURE;
				try {
					AlertDialog alert = ServerCallHelper
							.createAlertDialog(WalletDebitConfirmation.this);
					alert.show();
					return;
				} catch (Exception e) {

					e.printStackTrace();
				}
			}

			ServerCallResponse resp = ServerCallHelper
					.parseResponseJson(jsonResponse);
			// Success sets txnStatus to SUCCESS and adds the new balance; any other code becomes
			// txnStatus itself. A missing status message becomes "Payment Failed".
			if (Constants.SUCCESS_CODE.equalsIgnoreCase(resp.getStatuscode())) {
				intent.putExtra("txnStatus", "SUCCESS");
				intent.putExtra("walletBalance", resp.getBody().getWalletBalance());
			} else {
				intent.putExtra("txnStatus", resp.getStatuscode());
			}
			intent.putExtra("statuscode", resp.getStatuscode());
			String statusmessage = resp.getBody().getStatusmessage();
			if (Services.isValidString(statusmessage)) {

				intent.putExtra("paymentStatusMsg", statusmessage);
			}
			else
			{
				intent.putExtra("paymentStatusMsg", "Payment Failed");	
			}

			intent.setClass(getBaseContext(), WalletResponseHandler.class);
			startActivity(intent);
			finish();
		}

		@Override
		protected String doInBackground(BasicNameValuePair... nameValuePairs) {
			// Runs the server call off the main thread with the mode from the launching intent;
			// onPostExecute treats a null result as a network failure.
			return ServerCallHelper.doBackgroundTask(mode, nameValuePairs);
		}

	}
}
