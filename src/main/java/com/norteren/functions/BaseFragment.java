/*
 * Fragment base with an overridable back-press hook returning false by default.
 */
package com.norteren.functions;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

	public boolean onBackPressed() {
		return false;
	}


}
