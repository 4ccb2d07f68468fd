/*
 * Routes a payment gateway result to the next screen. It copies the incoming intent and picks a
 * target activity from txnStatus, the static PaymentOptionsSelector.isWallet flag and the
 * debitWallet extra. It adds status extras where needed, starts that activity and finishes itself.
 * Nothing happens when Utils.isActivityRecreating reports a recreation.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class PGResponseHandler extends Activity {
    Intent intent = null;
    /**
     * Overwritten in onCreate by the "mode" extra, which is null when that extra is absent.
     */
    String mode = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Utils.isActivityRecreating(savedInstanceState, PGResponseHandler.this)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Works on a copy, so the setClass and putExtra calls below change the copy and not
            // the intent returned by getIntent.
            intent = new Intent(getIntent());
            mode = intent.getStringExtra("mode");
            String txnStatus = intent.getStringExtra("txnStatus");
            // Only the exact string SUCCESS counts as success; a null status or a lowercase
            // "success" is treated as failure.
            boolean isSuccess = "SUCCESS".equals(txnStatus);

            if (PaymentOptionsSelector.isWallet) {
                // Example: txnStatus "FAILED" with debitWallet "true" goes to
                // WalletResponseHandler with statuscode 30 and an extra paymentStatusMsg.
                if (!isSuccess && ("true").equals(intent.getStringExtra("debitWallet"))) {
                    intent.setClass(getBaseContext(), WalletResponseHandler.class);
                    intent.putExtra("statuscode", "30");
                    intent.putExtra("statusmessage", "Wallet TopUp Failed");
                    intent.putExtra("paymentStatusMsg", "Wallet TopUp Failed");
                    startActivity(intent);
                    finish();
                } else if (isSuccess && ("true").equals(intent.getStringExtra("debitWallet"))) {
                    intent.setClass(getBaseContext(), WalletDebitConfirmation.class);
                    startActivity(intent);
                    finish();
                } else if (isSuccess && ("false").equals(intent.getStringExtra("debitWallet"))) {
                    intent.setClass(getBaseContext(), WalletResponseHandler.class);
                    intent.putExtra("statuscode", "0");
                    intent.putExtra("statusmessage", "Payment Successful");
                    startActivity(intent);
                    finish();
                } else {
                    intent.setClass(getBaseContext(), WalletResponseHandler.class);
                    intent.putExtra("statuscode", "1");
                    intent.putExtra("statusmessage", "Payment Failed");
                    startActivity(intent);
                    finish();

                }
            } else {
                // Without the wallet flag, debitWallet is ignored and the status maps only to
                // statuscode 0 or 1.
                intent.setClass(getBaseContext(), WalletResponseHandler.class);
                if ("SUCCESS".equals(txnStatus)) {
                    intent.putExtra("statuscode", "0");
                    intent.putExtra("statusmessage", "Payment Successful");
                } else {
                    intent.putExtra("statuscode", "1");
                    intent.putExtra("statusmessage", "Payment Failed");
                }
                startActivity(intent);
                finish();
            }
        }
    }
}
