package com.norteren.paymentadapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norteren.R;
import com.norteren.application.NorteRenApplication;
import com.payu.india.Model.PaymentDetails;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists banks by name and filters them against typed text.
 */
public class NetBankingAdapter extends ArrayAdapter<PaymentDetails> {


	private Activity activity;

	private PaymentDetails bankDetailsEntity;
	int totNoOfItems;
	private int row;
	private ArrayList<PaymentDetails> bankDetailsList = null;
	/**
	 * Full copy of the list taken at construction or update; filter always rebuilds the visible
	 * list from this copy.
	 */
	private ArrayList<PaymentDetails> arraylist;
	int noOfItemsSelected = 0;

	/**Constructor for net banking adapter class**/


	public NetBankingAdapter(Activity act, int resource, ArrayList<PaymentDetails> arrayList) {
		super(act, resource,arrayList);
		activity = act;
		row = resource;
		// The list passed in is kept, not copied, so filter changes the caller's list and the list
		// the base adapter shows.
		this.bankDetailsList	=arrayList;
		//Full copy of the list, used when filtering
		arraylist = new ArrayList<PaymentDetails>();
		arraylist.addAll(bankDetailsList);
	}


	/**
	 * Replaces the shown entries and the full copy with the given list, so a later filter works
	 * on the new entries.
	 */
	public void updateAdapter(Activity act, int resource, ArrayList<PaymentDetails> arrayList){
		activity = act;
		row = resource;
		ArrayList<PaymentDetails> newItems = new ArrayList<PaymentDetails>(arrayList);
		clear();
		addAll(newItems);
		arraylist.clear();
		arraylist.addAll(newItems);

	}


	/**Function to display the bank name of each entry**/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;


		// Initializing ViewHolder
		final ViewHolder holder;
		if(view == null){

			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(row, null);
			holder = new ViewHolder();


			holder.txtBankName = view.findViewById(R.id.txtBankName);
			holder.txtBankName.setTypeface(NorteRenApplication.openSansRegular);

			view.setTag(holder);

		}else{
			holder = (ViewHolder) view.getTag();
		}

		// Skips binding when the position lies past the end of the list, leaving the recycled
		// view's old text.
		if((bankDetailsList != null) && ((position + 1) <= bankDetailsList.size())){

			bankDetailsEntity = bankDetailsList.get(position);

			holder.txtBankName.setText(bankDetailsEntity.getBankName());
			holder.txtBankName.setTag(position);


		}

		return view;

	}


	/**Filter method for search and matching letters **/
	public void filter(String charText) {
		 // Both sides are lowercased with the default locale, so matching ignores case.
		 charText = charText.toLowerCase(Locale.getDefault());
		bankDetailsList.clear();
		// Empty text restores every entry from the full copy.
		if (charText.length() == 0) {
			bankDetailsList.clear();
			bankDetailsList.addAll(arraylist);
		} else {
			for (PaymentDetails wp : arraylist) {
				// A bank with a null name would throw here.
				if (wp.getBankName().toLowerCase(Locale.getDefault()).contains(charText))
				{
					bankDetailsList.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}

	public class ViewHolder {



		TextView  txtBankName;


	}

}
