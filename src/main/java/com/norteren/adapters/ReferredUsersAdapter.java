/*
 * Binds each referred user to a row view that shows the referral credit, the user's name and the
 * registration date. The adapter keeps its own list reference, and getCount, getItem and getView
 * read that list rather than the one held by the ArrayAdapter superclass, so updateAdapter changes
 * what the list shows. Rows are inflated from the layout resource passed in, and their text views
 * are cached in a ViewHolder stored as the view's tag so recycled rows skip the lookups.
 */
package com.norteren.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norteren.R;
import com.norteren.application.NorteRenApplication;
import com.norteren.entities.ReferredUsers;
import com.norteren.functions.CommonFunctions;

import java.util.List;

public class ReferredUsersAdapter extends ArrayAdapter<ReferredUsers> {
    private Activity activity;
    /**
     * Layout resource id; getView inflates new rows from it.
     */
    int row;
    /**
     * Holds the item bound most recently by getView and is overwritten on every bind.
     */
    private ReferredUsers referredUsers;
    private List<ReferredUsers> referredUsersList;

    public ReferredUsersAdapter(Activity act, int resource,
                                List<ReferredUsers> objects) {
        super(act, resource, objects);
        activity = act;
        row = resource;
        referredUsersList = objects;
    }

    /**
     * Replaces the activity, layout and list without calling notifyDataSetChanged, so the new list
     * is used the next time the list view asks for its count and rows.
     */
    public void updateAdapter(Activity act, int resource, List<ReferredUsers> objects) {
        activity = act;
        row = resource;
        referredUsersList = objects;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position.
        return referredUsersList == null ? 0 : referredUsersList.size();
    }

    @Override
    public ReferredUsers getItem(int position) {
        return referredUsersList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;

        // Only a freshly inflated row gets its views looked up and its typefaces set; a recycled
        // row takes the holder from its tag and keeps the typefaces it already has.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(row, null);
            holder = new ViewHolder();
            holder.referralAmount = (TextView) view.findViewById(R.id.referralAmount);
            holder.referredUserName = (TextView) view.findViewById(R.id.referredUserName);
            holder.referredRegisterDate = (TextView) view.findViewById(R.id.referredRegisterDate);
            holder.referralAmount.setTypeface(NorteRenApplication.openSansSemi);
            holder.referredUserName.setTypeface(NorteRenApplication.openSansSemi);
            holder.referredRegisterDate.setTypeface(NorteRenApplication.openSansLight);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Same as position < size; a position past the end leaves the recycled row's old text in
        // place.
        if (referredUsersList != null && (position + 1) <= referredUsersList.size()) {

            referredUsers = referredUsersList.get(position);

            // A non-empty credit is shown as "Rs " plus the value, so "150" becomes "Rs 150"; a
            // null or empty credit shows "Yet to Order" in grey.
            if (referredUsers.getReferrerCredit() != null && !referredUsers.getReferrerCredit().equals("")) {
                holder.referralAmount.setText("Rs "+referredUsers.getReferrerCredit());
            }else{
                holder.referralAmount.setTextColor(Color.parseColor("#A9A9A9"));
                holder.referralAmount.setText("Yet to Order");
            }
            if (referredUsers.getConsumerName() != null && !referredUsers.getConsumerName().equals("")) {
                holder.referredUserName.setText(referredUsers.getConsumerName());
            } else {
                holder.referredUserName.setText("");
            }
            if (referredUsers.getRegisteredDate() != null && referredUsers.getConsumerName() != "") {
                // The seconds value from getSec() is boxed as a Long and formatted as
                // day/month/year by CommonFunctions.humanTimingWithFormat.
                holder.referredRegisterDate.setText(CommonFunctions
                        .humanTimingWithFormat(Long.valueOf(referredUsers.getRegisteredDate().getSec()), "dd/MM/yyyy"));
            } else {

                holder.referredRegisterDate.setText("");
            }


        }
        return view;
    }

    public class ViewHolder {
        public TextView referralAmount;
        public TextView referredUserName;
        public TextView referredRegisterDate;

    }


}
