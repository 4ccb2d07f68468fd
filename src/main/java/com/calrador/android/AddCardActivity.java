/*
 * Shows the card entry form for a new card in container_add_card. The form gets a copy of the
 * launch intent with SAVE_CARD set to TRUE, so its save box starts checked.
 */
package com.calrador.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

/**
 * Entered from the saved-cards drawer: pays with a new card, which is saved by default.
 */
public class AddCardActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a recreation the method returns before any layout or fragment is set.
		if (Utils.isActivityRecreating(savedInstanceState, this)) {
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_card);
		Utils.configHeaderAndFooter(this, "Add Card");

		Intent data = new Intent(getIntent());
		data.putExtra(Constants.SAVE_CARD, Constants.TRUE);
		EnterCardDetailsFragment cardFragment = new EnterCardDetailsFragment();
		cardFragment.setDataIntent(data);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container_add_card, cardFragment).commit();
	}

	@Override
	public void onBackPressed() {
		// Back goes to Utils.backPressed instead of the default finish.
		Utils.backPressed(this);
	}
}
