/*
 * Builds the card form, validates it when pay is pressed, and copies the accepted values into the
 * inherited fields pan, cvv, expiry_month, expiry_year, cardType and storeThisCard, which
 * GetChecksumNew then uses. The number field updates its brand icon and Maestro note as the user
 * types. dataIntent must be set before the view is created, as AddCardActivity does through
 * setDataIntent, because the amount line and the save-box default read it.
 */
package com.calrador.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Card entry form: number, expiry, CVV, name on card and whether to save the card. A valid form
 * starts the checksum request, after which the card fields are encrypted and posted to the gateway.
 */
public class EnterCardDetailsFragment extends ZaakpayCardPaymentFragment {

	private EditText editCardNumber, editCvv, editName;
	private Spinner spinnerMonth, spinnerYear;
	private TextView errorMonth, errorYear, maestroNote;
	private CheckBox saveCard;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// After a recreation no view is returned and the parent's onCreateView is skipped, so the
		// restored fragment shows nothing.
		if (savedInstanceState != null) {
			return null;
		}
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.card_layout, container, false);

		Utils.setPayMessage((TextView) view.findViewById(R.id.amount),
				CalraDorRequestHandler.amount, dataIntent.getStringExtra("pgAmount"));
		editCardNumber = (EditText) view.findViewById(R.id.card_number);
		editCvv = (EditText) view.findViewById(R.id.editText_cvv);
		editName = (EditText) view.findViewById(R.id.name_on_card);
		spinnerMonth = (Spinner) view.findViewById(R.id.spinner_month);
		spinnerYear = (Spinner) view.findViewById(R.id.spinner_year);
		errorMonth = (TextView) view.findViewById(R.id.errorVMonth);
		errorYear = (TextView) view.findViewById(R.id.errorVYear);
		maestroNote = (TextView) view.findViewById(R.id.text_maestro_note);
		saveCard = (CheckBox) view.findViewById(R.id.cbSaveCardDetails);

		// The months come from a resource array. pay treats position 0 as the prompt and position
		// n as month n.
		ArrayAdapter<CharSequence> months = ArrayAdapter.createFromResource(_activity,
				R.array.months, android.R.layout.simple_spinner_item);
		months.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerMonth.setAdapter(months);

		// Position 0 is the "Year" prompt, then this year and the next 20.
		List<String> years = new ArrayList<String>();
		years.add("Year");
		// If the current year is Y, positions 1 to 21 hold Y to Y+20, so position 1 is always the
		// current year.
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = 0; i <= 20; i++) {
			years.add(String.valueOf(thisYear + i));
		}
		ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(_activity,
				android.R.layout.simple_spinner_item, years);
		yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerYear.setAdapter(yearAdapter);

		// The box starts checked when the merchant made saving the default, or when the launch
		// intent carries SAVE_CARD TRUE, as AddCardActivity sets it.
		saveCard.setChecked(CalraDorRequestHandler.saveCardByDefault
				|| Constants.TRUE.equals(dataIntent.getStringExtra(Constants.SAVE_CARD)));

		editCardNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty field gets the type "", which hides the Maestro note and takes whatever
				// icon Utils.getCardIconResource gives for it.
				String type = s.length() == 0 ? "" : CardUtils.detectType(s.toString());
				editCardNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						Utils.getCardIconResource(type), 0);
				maestroNote.setVisibility(Constants.CARD_TYPE_MAESTRO.equals(type) ? View.VISIBLE
						: View.GONE);
			}
		});

		view.findViewById(R.id.cardPay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.hideKeyBoard(v);
				pay();
			}
		});
		return view;
	}

	private void pay() {
		// The count is reset on every press and counts every failed field, so all errors are shown
		// at once instead of stopping at the first.
		formErrorCount = 0;
		String number = editCardNumber.getText().toString().trim();
		cardType = CardUtils.detectType(number);
		boolean maestro = Constants.CARD_TYPE_MAESTRO.equals(cardType);

		// The number must be 12 to 19 digits long, pass Luhn and have a known brand. For example,
		// a 16-digit number starting with 9 is rejected as unsupported whatever its Luhn result.
		if (number.length() == 0) {
			editCardNumber.setError(ERROR_ENTER_CARD_NUMBER);
			formErrorCount++;
		} else if (number.length() < 12 || number.length() > 19
				|| !CardUtils.validateCardNumber(number)
				|| Constants.CARD_TYPE_UNSUPPORTED.equals(cardType)) {
			editCardNumber.setError(ERROR_CARD_NUMBER);
			formErrorCount++;
		}

		// A Maestro card may leave the expiry out entirely, but not half of it.
		int month = spinnerMonth.getSelectedItemPosition();
		int yearPosition = spinnerYear.getSelectedItemPosition();
		errorMonth.setVisibility(View.GONE);
		errorYear.setVisibility(View.GONE);
		// For example, a Maestro card with a month but no year still reports the missing year.
		// Calendar.MONTH is zero-based, hence the +1: if the current month is 4 and the year is at
		// position 1, month 3 fails and month 4 passes.
		if (!maestro || month != 0 || yearPosition != 0) {
			// Position 1 is this year, where months already past are expired.
			if (month == 0 || (yearPosition == 1
					&& month < Calendar.getInstance().get(Calendar.MONTH) + 1)) {
				errorMonth.setText(ERROR_EXP_MONTH);
				errorMonth.setVisibility(View.VISIBLE);
				formErrorCount++;
			}
			if (yearPosition == 0) {
				errorYear.setText(ERROR_EXP_YEAR);
				errorYear.setVisibility(View.VISIBLE);
				formErrorCount++;
			}
		}

		// Maestro is passed as mayBeEmpty, so a Maestro card may leave the CVV blank.
		if (!CardUtils.checkCvv(editCvv, maestro)) {
			formErrorCount++;
		}

		if (formErrorCount > 0) {
			UIFunctions.showToast(_activity, ERROR_CARD_DETAILS);
			return;
		}

		// The inherited fields are written only here, so a failed check leaves their earlier
		// values in place.
		pan = number;
		cvv = editCvv.getText().toString().trim();
		// Sent like DirectPayActivity does: month without a leading zero, two-digit year.
		expiry_month = month == 0 ? "" : String.valueOf(month);
		// substring(2) keeps the last two digits of the four-digit year. A Maestro card with no
		// expiry sends both fields as empty strings.
		expiry_year = yearPosition == 0 ? "" : spinnerYear.getSelectedItem().toString()
				.substring(2);
		// This follows the box as the user left it, not its starting default.
		storeThisCard = saveCard.isChecked();
		// When offline, no request starts and this method shows no message.
		if (Network.isConnected(_activity)) {
			new GetChecksumNew().execute();
		}
	}

	/**
	 * The typed name, form-encoded because it goes into the gateway post as it is; empty means
	 * the buyer's name is used.
	 */
	@Override
	protected String getSaveCardName() {
		return ParamSanitizer.sanitizeParam(editName.getText().toString().trim());
	}
}
