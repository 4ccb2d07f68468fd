/*
 * Binds a list of SkuList items to cart rows. Each row shows the item's name, its shop price after
 * "Rs ", its quantity after " / " and an image loaded with Picasso. Inflated rows keep their child
 * views in a ViewHolder stored as the view tag, so recycled rows skip the lookups. updateAdapter
 * swaps in a new list and refreshes the view. Both the constructor and updateAdapter parse the
 * stored category selection into initializeAPI.
 */
package com.norteren.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norteren.R;
import com.norteren.application.NorteRenApplication;
import com.norteren.entities.InitializeAPI;
import com.norteren.entities.SkuList;
import com.norteren.functions.UserDetails;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyCartStockOutAdapter extends ArrayAdapter<SkuList> {

    /**
     * Overwritten by every getView call that binds a row, so it holds only the most recently bound
     * item.
     */
    private SkuList skuItem;

    private List<SkuList> mySkuList;

    private Activity activity;

    /**
     * Layout resource id inflated for each new row view, and passed on to ArrayAdapter as well.
     */
    int row;

    AlertDialog.Builder alertDialogBuilder = null;

    AlertDialog alertDialog = null;

    private SkuList skuListReduceClicked;

    InitializeAPI initializeAPI;

    RelativeLayout dialogEmptyCartHolder;

    public MyCartStockOutAdapter(Activity act, int row, List<SkuList> objects) {
        super(act, row, objects);
        activity = act;
        this.row = row;
        this.mySkuList = objects;
        // Gson turns the JSON string saved in UserDetails into an InitializeAPI object.
        initializeAPI = new Gson().fromJson(UserDetails.getCategoriesSelection(activity), InitializeAPI.class);
    }

    /**
     * Replaces the activity, layout and list reference, reparses the stored category selection
     * and calls notifyDataSetChanged; getCount follows the new list.
     */
    public void updateAdapter(Activity act, int row, List<SkuList> objects) {
        activity = act;
        this.row = row;
        this.mySkuList = objects;
        initializeAPI = new Gson().fromJson(UserDetails.getCategoriesSelection(activity), InitializeAPI.class);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of failing on size().
        return mySkuList == null ? 0 : mySkuList.size();
    }

    public View getView(final int currentPosition, View convertView, ViewGroup parent) {

        View view = convertView;
        final ViewHolder holder;
        // A null convertView means nothing can be reused, so a row is inflated and its views are
        // cached. Otherwise the cached holder is read back from the tag set below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(row, null);
            holder = new ViewHolder();

            holder.name = (TextView) view.findViewById(R.id.cardTxtName);
            holder.price = (TextView) view.findViewById(R.id.cardTxtPrice);
            holder.quantity = (TextView) view.findViewById(R.id.cardTxtWeight);
            holder.name.setTypeface(NorteRenApplication.openSansRegular);
            holder.price.setTypeface(NorteRenApplication.openSansRegular);
            holder.quantity.setTypeface(NorteRenApplication.openSansRegular);
            holder.cartSkuImage = (ImageView) view.findViewById(R.id.cartSkuImage);
            holder.cartSkuImageProgressBar = (ProgressBar) view.findViewById(R.id.cartSkuImageProgressBar);
            holder.cartSnipet = (RelativeLayout) view.findViewById(R.id.cartSnipet);
            // Looked up in the activity's layout, not the row, and reassigned each time a new row
            // is inflated.
            dialogEmptyCartHolder = (RelativeLayout) activity.findViewById(R.id.dialogEmptyCartHolder);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Rows past the end of mySkuList, or a null list, keep whatever a recycled view last
        // showed.
        if (mySkuList != null && currentPosition + 1 <= mySkuList.size()) {
            // For a list of three items, position 2 passes the check (2 + 1 <= 3) and binds the
            // last item, while position 3 would not.
            skuItem = mySkuList.get(currentPosition);

            holder.name.setText(skuItem.getName());
            holder.name.setTypeface(NorteRenApplication.openSansRegular);

            // A shop price of 40 shows as "Rs 40".
            holder.price.setText("Rs "+skuItem.getShopPrice());
            holder.price.setTypeface(NorteRenApplication.openSansSemi);

            holder.quantity.setText(" / "+skuItem.getQuantity());
            holder.quantity.setTypeface(NorteRenApplication.openSansLight);

            // Picasso fills the holder's image asynchronously. On success the progress bar is
            // hidden and the image shown. On error both keep their current visibility.
            Picasso.with(activity.getApplicationContext()).load(skuItem.getImageUrl()).into(holder.cartSkuImage, new Callback() {
                @Override
                public void onSuccess() {
                    holder.cartSkuImageProgressBar.setVisibility(View.GONE);
                    holder.cartSkuImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                }
            });
        }

        return view;
    }

    /**
     * One instance per inflated row. It is filled once at inflation and read back from the view
     * tag on reuse.
     */
    public class ViewHolder {
        public TextView name;
        public TextView price;
        public TextView quantity;
        public TextView noInBasket;

        public ImageView cartSkuImage;
        public ProgressBar cartSkuImageProgressBar;

        public RelativeLayout cartSnipet;
    }
}
