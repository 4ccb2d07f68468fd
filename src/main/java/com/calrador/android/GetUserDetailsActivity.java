/*
 * Started for a result. The fields are filled from the EMAIL and CELL extras on first creation,
 * and getDetailsOk returns both values with RESULT_OK once they pass Utils.isValidEmail and
 * Utils.isValidMobile.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

/**
 * Asks for the e-mail and mobile number when the merchant sent none or invalid ones, and returns
 * them as "email" and "cell". Going back cancels.
 */
public class GetUserDetailsActivity extends Activity {

	private EditText editEmail, editPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_get_userdetails);
		Utils.configHeaderAndFooter(this, "Your Details");

		editEmail = (EditText) findViewById(R.id.editEmail);
		editPhone = (EditText) findViewById(R.id.editPhone);
		// Filling only on first creation keeps text restored after a rotation from being
		// overwritten by the original extras.
		if (savedInstanceState == null) {
			editEmail.setText(getIntent().getStringExtra(Constants.EMAIL));
			editPhone.setText(getIntent().getStringExtra(Constants.CELL));
		}
	}

	public void getDetailsOk(View view) {
		// On invalid input the activity stays open with no result set. The validators receive the
		// fields themselves, so any error marking is done by them.
		if (Utils.isValidEmail(editEmail) && Utils.isValidMobile(editPhone)) {
			Intent data = new Intent();
			data.putExtra(Constants.EMAIL, editEmail.getText().toString());
			// The phone is trimmed, but the email is returned as typed.
			data.putExtra(Constants.CELL, editPhone.getText().toString().trim());
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
