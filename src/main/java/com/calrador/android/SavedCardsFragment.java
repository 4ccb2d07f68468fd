/*
 * Builds one radio button per stored card from the static list of the screen that loaded them, and
 * keeps the user's pick in the inherited selectedCard. On pay it checks the CVV and starts
 * GetChecksumNew. A host activity that implements SavedCardFragmentListener is told when the user
 * wants a new card instead. setSelectedCard lets the card be chosen from outside, before or after
 * the view exists.
 */
package com.calrador.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrador.android.model.SavedCardResponse;

/**
 * Pays with a stored card: the user picks a card and enters its CVV; the card id then goes to
 * the gateway instead of the card number.
 */
public class SavedCardsFragment extends ZaakpayCardPaymentFragment {

	/**
	 * The host activity implements this to leave for the card entry screens.
	 */
	public interface SavedCardFragmentListener {
		void onNewCardSelected();
	}

	/**
	 * This stays null when the host does not implement the interface, and the new-card button then
	 * does nothing.
	 */
	private SavedCardFragmentListener listener;
	private RadioGroup cardGroup;
	private EditText editCvv;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof SavedCardFragmentListener) {
			listener = (SavedCardFragmentListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// After a recreation no view is returned and the parent's onCreateView is skipped, so the
		// restored fragment shows nothing.
		if (savedInstanceState != null) {
			return null;
		}
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_saved_cards, container, false);

		Utils.setPayMessage((TextView) view.findViewById(R.id.amount),
				CalraDorRequestHandler.amount, dataIntent.getStringExtra("pgAmount"));
		editCvv = (EditText) view.findViewById(R.id.editText_cvv);
		cardGroup = (RadioGroup) view.findViewById(R.id.layout_saved_cards);

		// The same lists the screens behind this one loaded for the drawer.
		savedCards = PaymentOptionsSelector.isWallet ? CardOrNetbanking.storedCards
				: PaymentOptionsSelector.storedCards;
		// isWallet, which AddBalance sets to true for a top-up, selects CardOrNetbanking's list. A
		// null list gives no rows.
		int count = savedCards == null ? 0 : savedCards.length;
		for (int i = 0; i < count; i++) {
			SavedCardResponse.CardDetails card = savedCards[i];
			RadioButton row = new RadioButton(_activity);
			// The ids i+1 are positive and unique within the group, so check and findViewById can
			// each reach one row.
			row.setId(i + 1);
			// Without formattedCardNum the label is built from first4 and last4, for example
			// 4111-XXXX-XXXX-1111.
			row.setText(Utils.isNull(card.formattedCardNum) ? card.first4 + "-XXXX-XXXX-"
					+ card.last4 : card.formattedCardNum);
			row.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					Utils.getCardIconResource(card.cardType), 0);
			// The card object itself is the tag, so showSelectedCard matches rows by reference,
			// not by card values.
			row.setTag(card);
			cardGroup.addView(row);
		}
		cardGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// check in showSelectedCard also fires this listener, which sets selectedCard
				// again to the same object.
				selectedCard = (SavedCardResponse.CardDetails) group.findViewById(checkedId)
						.getTag();
			}
		});
		// A lone card is preselected. With several cards, nothing is picked until the user or
		// setSelectedCard chooses one. The change listener is already attached at this point, so
		// the check made below goes through it.
		if (selectedCard == null && count == 1) {
			selectedCard = savedCards[0];
		}
		showSelectedCard();

		view.findViewById(R.id.button_savedcard_pay).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.hideKeyBoard(v);
						pay();
					}
				});
		view.findViewById(R.id.btnContinueWithNewCard).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onNewCardSelected();
						}
					}
				});
		return view;
	}

	/**
	 * May come before the view exists; the card is then checked when the list is built.
	 */
	public void setSelectedCard(SavedCardResponse.CardDetails card) {
		selectedCard = card;
		showSelectedCard();
	}

	private void showSelectedCard() {
		// Before onCreateView, cardGroup is null, so the choice is only stored and onCreateView
		// applies it later.
		if (cardGroup == null || selectedCard == null) {
			return;
		}
		for (int i = 0; i < cardGroup.getChildCount(); i++) {
			// A card object that does not come from the current list matches no row and leaves the
			// group as it is.
			if (cardGroup.getChildAt(i).getTag() == selectedCard) {
				cardGroup.check(cardGroup.getChildAt(i).getId());
			}
		}
	}

	private void pay() {
		if (selectedCard == null) {
			UIFunctions.showToast(_activity, "Please select a card");
			return;
		}
		// Card types are compared ignoring case, and a Maestro card may leave the CVV blank.
		if (!CardUtils.checkCvv(editCvv,
				Constants.CARD_TYPE_MAESTRO.equalsIgnoreCase(selectedCard.cardType))) {
			return;
		}
		// Only cvv is written here; pan and expiry keep whatever they held, and selectedCard
		// identifies the chosen card.
		cvv = editCvv.getText().toString().trim();
		// When offline, no request starts and this method shows no message.
		if (Network.isConnected(_activity)) {
			new GetChecksumNew().execute();
		}
	}
}
