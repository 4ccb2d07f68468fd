/*
 * Displays stored cards in a list; each row shows the card mode, the first four masked characters,
 * the expiry, a brand icon and the card's last digits, with dot images between them. getView fills
 * a recycled row through ViewHolder, and the brand decides both how many trailing characters
 * appear and which helper sets the dots: VISA and MASTERCARD take four and
 * hideForSixteenDigitCard, AMEX five and hideForFifteenDigitCard, any other brand the rest of the
 * masked number and hideEverySecurityDots. updateAdapter swaps the list that getCount and getView
 * read. cardFormat is a standalone grouping helper.
 */
package com.norteren.paymentadapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norteren.R;
import com.norteren.application.NorteRenApplication;
import com.payu.india.Model.StoredCard;

import java.util.ArrayList;

public class SavedCardsAdapter extends ArrayAdapter<StoredCard> {

	private Activity activity;
	private StoredCard savedCardEntity;
	int totNoOfItems;
	private int row;
	private ArrayList<StoredCard> savedCardList = null;
	int noOfItemsSelected = 0;

	/**Constructor for saved cards adapter class**/
	public SavedCardsAdapter(Activity act, int resource, ArrayList<StoredCard> arrayList) {
		// The base ArrayAdapter keeps this first list; updateAdapter later replaces only
		// savedCardList, which getCount and getView read.
		super(act, resource,arrayList);
		activity = act;
		row = resource;
		this.savedCardList	=arrayList;



	}


	public void updateAdapter(Activity act, int resource, ArrayList<StoredCard> arrayList){
		activity = act;
		row = resource;
		// The caller's list is kept by reference, not copied, so later changes to it appear on the
		// next redraw.
		this.savedCardList	=arrayList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so an adapter built or updated with null shows nothing.
		return savedCardList == null ? 0 : savedCardList.size();
	}


	/**Function to display the contents present in the savedcards sdk user object**/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		String maskedFirstCard;

		// Initializing ViewHolder
		final ViewHolder holder;
		// Inflation, view lookup and typefaces happen only when no recycled view is offered; a
		// recycled row reuses its holder.
		if(view == null){

			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(row, null);
			holder = new ViewHolder();

			holder.txtMaskedNumber = view.findViewById(R.id.txtMaskedNumber);
			holder.txtModeOfCard = view.findViewById(R.id.txtModeOfCard);
			holder.ivCardType = view.findViewById(R.id.ivCardType);
			holder.ivDeleteSavedCard = view.findViewById(R.id.ivDeleteSavedCard);
			holder.txtExpiryDateAndMonth = view.findViewById(R.id.txtExpiryDateAndMonth);
			holder.txtExpiryTitle = view.findViewById(R.id.txtExpiryTitle);
			holder.rlEnterCVV = view.findViewById(R.id.rlEnterCVV);
			holder.txtSavedCardLastPart = view.findViewById(R.id.txtSavedCardLastPart);
			holder.txtSavedCardFirstPart = view.findViewById(R.id.txtSavedCardFirstPart);

			holder.ivDot5 = view.findViewById(R.id.ivDot5);
			holder.ivDot6 = view.findViewById(R.id.ivDot6);
			holder.ivDot7 = view.findViewById(R.id.ivDot7);
			holder.ivDot8 = view.findViewById(R.id.ivDot8);

			holder.ivDot9 = view.findViewById(R.id.ivDot9);
			holder.ivDot10 = view.findViewById(R.id.ivDot10);
			holder.ivDot11 = view.findViewById(R.id.ivDot11);
			holder.ivDot12 = view.findViewById(R.id.ivDot12);

			holder.ivDot13 = view.findViewById(R.id.ivDot13);
			holder.ivDot14 = view.findViewById(R.id.ivDot14);
			holder.ivDot15 = view.findViewById(R.id.ivDot15);



			holder.txtSavedCardLastPart.setTypeface(NorteRenApplication.openSansRegular);
			holder.txtSavedCardFirstPart.setTypeface(NorteRenApplication.openSansRegular);
			holder.txtMaskedNumber.setTypeface(NorteRenApplication.openSansRegular);
			holder.txtModeOfCard.setTypeface(NorteRenApplication.openSansRegular);
			holder.txtExpiryDateAndMonth.setTypeface(NorteRenApplication.openSansRegular);
			holder.txtExpiryTitle.setTypeface(NorteRenApplication.openSansRegular);

			view.setTag(holder);

		}else{
			holder = (ViewHolder) view.getTag();
		}

		// When the position is past the list end, the recycled view is returned with its previous
		// row's content.
		if((savedCardList != null) && ((position + 1) <= savedCardList.size())){

			savedCardEntity = savedCardList.get(position);
			// "CC" shows CREDIT CARD and "DC" DEBIT CARD; any other, null or empty mode leaves the
			// text from the recycled row untouched.
			if((savedCardEntity.getCardMode() != null)&&(!savedCardEntity.getCardMode().equals(""))) {
				if (savedCardEntity.getCardMode().equals("CC")) {

					holder.txtModeOfCard.setText("CREDIT CARD");
				}
				else if(savedCardEntity.getCardMode().equals("DC")){
					holder.txtModeOfCard.setText("DEBIT CARD");
				}
			}

			// A masked number shorter than four characters throws StringIndexOutOfBoundsException
			// here.
			maskedFirstCard=savedCardEntity.getMaskedCardNumber().substring(0, 4);



			holder.txtSavedCardFirstPart.setText(maskedFirstCard);
			// The year is cut from index 2, so month "07" and year "2027" show "07/27"; a year
			// shorter than two characters throws.
			holder.txtExpiryDateAndMonth.setText(savedCardEntity.getExpiryMonth() + "/" + savedCardEntity.getExpiryYear().substring(2));


			String issuer = savedCardEntity.getCardBrand();
			// A String switch throws NullPointerException on a null brand, and matching is case
			// sensitive, so "visa" takes the default branch.
			switch (issuer) {
				case "VISA":
					holder.ivCardType.setImageResource(R.drawable.icn_visa_card_display);
					// For a 16 character masked number "1234XXXXXXXX5678" this shows "5678".
					holder.txtSavedCardLastPart.setText(getTrimmedCardNumber(savedCardEntity.getMaskedCardNumber(), 4));
					hideForSixteenDigitCard(holder);
					break;
				case "MASTERCARD":
					holder.ivCardType.setImageResource(R.drawable.icn_mastercard);
					holder.txtSavedCardLastPart.setText(getTrimmedCardNumber(savedCardEntity.getMaskedCardNumber(), 4));
					hideForSixteenDigitCard(holder);
					break;
				case "AMEX":
					holder.ivCardType.setImageResource(R.drawable.icn_amex);
					// AMEX keeps five characters: "1234XXXXXX56789" shows "56789".
					holder.txtSavedCardLastPart.setText(getTrimmedCardNumber(savedCardEntity.getMaskedCardNumber(), 5));
					hideForFifteenDigitCard(holder);
					break;
				default:
					// Unknown brands clear the icon and the dots and show the rest of the masked
					// number after the first part.
					holder.ivCardType.setImageResource(0);
					// Everything after the first part is shown: "1234XXXX5678" gives "XXXX5678",
					// so no dots are needed.
					holder.txtSavedCardLastPart.setText(savedCardEntity.getMaskedCardNumber().substring(4));
					hideEverySecurityDots(holder);
					break;
			}

			// Made visible for every brand, even the default branch where resource 0 leaves it
			// without an image.
			holder.ivCardType.setVisibility(View.VISIBLE);

			// Every child carries its row position, so a listener on any of them can find the card
			// through getTag.
			holder.txtExpiryDateAndMonth.setTag(position);
			holder.txtModeOfCard.setTag(position);
			holder.ivCardType.setTag(position);
			holder.ivDeleteSavedCard.setTag(position);
			holder.txtMaskedNumber.setTag(position);
			holder.txtExpiryTitle.setTag(position);
			holder.rlEnterCVV.setTag(position);
			
			holder.ivDot5.setTag(position);
			holder.ivDot6.setTag(position);
			holder.ivDot7.setTag(position);
			holder.ivDot8.setTag(position);
			holder.ivDot9.setTag(position);

			holder.ivDot10.setTag(position);
			holder.ivDot11.setTag(position);
			holder.ivDot12.setTag(position);
			holder.ivDot13.setTag(position);
			holder.ivDot14.setTag(position);

			holder.ivDot15.setTag(position);

			holder.txtSavedCardLastPart.setTag(position);
			holder.txtSavedCardFirstPart.setTag(position);
			
		}

		return view;

	}


	// split the card number into space-separated groups
	public String cardFormat(String cardNumberToFormat){

		String formattedtString;

		// Groups by length: 19 gives 4-5-5-5, 16 gives 4-4-4-4 ("1234567812345678" becomes "1234
		// 5678 1234 5678"), 15 gives 4-6-5 and 14 gives 4-6-4; other lengths come back unchanged
		// and null throws.
		if(cardNumberToFormat.length()==19){
			String one=cardNumberToFormat.substring(0,4);
			String two=cardNumberToFormat.substring(4,9);
			String three=cardNumberToFormat.substring(9,14);
			String four=cardNumberToFormat.substring(14,19);
			formattedtString =one+" "+two+" "+three+" "+four;
		} else if (cardNumberToFormat.length() == 16) {
			String one = cardNumberToFormat.substring(0,4);
			String two = cardNumberToFormat.substring(4, 8);
			String three = cardNumberToFormat.substring(8, 12);
			String four = cardNumberToFormat.substring(12, 16);
			formattedtString = one + " " + two + " " + three + " " + four;
		} else if (cardNumberToFormat.length() == 15) {
			String one = cardNumberToFormat.substring(0,4);
			String two = cardNumberToFormat.substring(4, 10);
			String three = cardNumberToFormat.substring(10, 15);
			formattedtString = one + " " + two + " " + three;
		} else if (cardNumberToFormat.length() == 14) {
			String one = cardNumberToFormat.substring(0,4);
			String two = cardNumberToFormat.substring(4, 10);
			String three = cardNumberToFormat.substring(10, 14);
			formattedtString = one + " " + two + " " + three;
		} else {
			formattedtString = cardNumberToFormat;
		}

		return formattedtString;
    }



	/**
	 * Dots 6 to 9 and 11 to 14 show two groups of four, while 5, 10 and 15 are INVISIBLE so they
	 * keep their space as gaps. Each of the three dot helpers sets every dot from 5 to 15, so a
	 * recycled row never keeps another brand's pattern.
	 */
	public void hideForSixteenDigitCard(ViewHolder holder){
		
		holder.ivDot5.setVisibility(View.INVISIBLE);

		holder.ivDot10.setVisibility(View.INVISIBLE);
		holder.ivDot15.setVisibility(View.INVISIBLE);

		holder.ivDot6.setVisibility(View.VISIBLE);
		holder.ivDot7.setVisibility(View.VISIBLE);
		holder.ivDot8.setVisibility(View.VISIBLE);
		holder.ivDot9.setVisibility(View.VISIBLE);
		holder.ivDot11.setVisibility(View.VISIBLE);
		holder.ivDot12.setVisibility(View.VISIBLE);
		holder.ivDot13.setVisibility(View.VISIBLE);
		holder.ivDot14.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * All dots collapse except 15, which stays INVISIBLE and keeps its space before the last part.
	 */
	public void hideEverySecurityDots(ViewHolder holder){
		
		holder.ivDot5.setVisibility(View.GONE);
		holder.ivDot6.setVisibility(View.GONE);
		holder.ivDot7.setVisibility(View.GONE);
		holder.ivDot8.setVisibility(View.GONE);
		holder.ivDot9.setVisibility(View.GONE);

		holder.ivDot10.setVisibility(View.GONE);
		holder.ivDot11.setVisibility(View.GONE);
		holder.ivDot12.setVisibility(View.GONE);
		holder.ivDot13.setVisibility(View.GONE);
		holder.ivDot14.setVisibility(View.GONE);

		holder.ivDot15.setVisibility(View.INVISIBLE);
	}


	/**
	 * Dots 6 to 11 form one run of six; 12 to 14 are GONE and give up their space, while 5 and 15
	 * stay as invisible gaps.
	 */
	public void hideForFifteenDigitCard(ViewHolder holder){

		holder.ivDot5.setVisibility(View.INVISIBLE);

		holder.ivDot12.setVisibility(View.GONE);
		holder.ivDot13.setVisibility(View.GONE);
		holder.ivDot14.setVisibility(View.GONE);
		holder.ivDot15.setVisibility(View.INVISIBLE);

		holder.ivDot6.setVisibility(View.VISIBLE);
		holder.ivDot7.setVisibility(View.VISIBLE);
		holder.ivDot8.setVisibility(View.VISIBLE);
		holder.ivDot9.setVisibility(View.VISIBLE);
		holder.ivDot10.setVisibility(View.VISIBLE);
		holder.ivDot11.setVisibility(View.VISIBLE);

	}
	
	
	public String getTrimmedCardNumber(String cardNumber, int trimValue){

		// Returns the last trimValue characters, e.g. ("1234XXXX5678", 4) gives "5678"; a
		// trimValue larger than the length throws.
		return cardNumber.substring(cardNumber.length() - trimValue);
    }



	/**
	 * Caches the row's child views so lookups happen once per inflated row; fields not assigned in
	 * getView stay null until they are looked up there.
	 */
	public class ViewHolder {
		
		TextView txtCardName, txCardNumber, txtCardType, txtExpiryDateAndMonth,
				txtMaskedNumber, txtModeOfCard, etSecurityCode,txtExpiryTitle,
				 txtSavedCardLastPart,txtSavedCardFirstPart;
		ImageView ivCardType, ivDeleteSavedCard, ivDot1,ivDot2,ivDot3,ivDot4,ivDot5,ivDot6,
				ivDot7,ivDot8,ivDot9,ivDot10, ivDot11, ivDot12, ivDot13, ivDot14, ivDot15,ivDot16;
		RelativeLayout rlEnterCVV;
		LinearLayout cardDetailsLayout,cvvLayout;
		
		
	}

}
