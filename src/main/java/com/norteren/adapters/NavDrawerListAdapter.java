/*
 * Binds NavDrawerItem entries to rows inflated from drawer_list_item, reusing recycled rows and
 * the fonts loaded by NorteRenApplication.
 */
package com.norteren.adapters;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norteren.R;
import com.norteren.application.NorteRenApplication;
import com.norteren.entities.NavDrawerItem;

import java.util.ArrayList;

/**
 * Rows of the navigation drawer: icon (the pressed icon while the row is touched), title and, when
 * the item has one, a subtitle.
 */
public class NavDrawerListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<NavDrawerItem> navDrawerItems;

    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when no recycled row is offered; attachToRoot is false because the list
        // adds the row itself.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.drawer_list_item, parent, false);
        }
        NavDrawerItem item = navDrawerItems.get(position);

        StateListDrawable icon = new StateListDrawable();
        // Order matters: a StateListDrawable uses the first state that matches, and the empty
        // state set matches everything, so the pressed icon must be added first or it would never
        // show.
        icon.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(item.getIconPressed()));
        icon.addState(new int[]{}, context.getResources().getDrawable(item.getIcon()));
        ((ImageView) convertView.findViewById(R.id.navDrawerIcon)).setImageDrawable(icon);

        TextView title = (TextView) convertView.findViewById(R.id.navDrawerTitle);
        title.setText(item.getTitle());
        // The fonts are static fields set in NorteRenApplication.onCreate; they are null if that
        // has not run.
        title.setTypeface(NorteRenApplication.openSansRegular);

        TextView subTitle = (TextView) convertView.findViewById(R.id.navDrawerSubTitle);
        // Both branches set visibility because a recycled row may still show the subtitle of the
        // item it held before.
        if (item.getSubTitle() != null) {
            subTitle.setText(item.getSubTitle());
            subTitle.setTypeface(NorteRenApplication.openSansLight);
            subTitle.setVisibility(View.VISIBLE);
        } else {
            subTitle.setVisibility(View.GONE);
        }
        return convertView;
    }
}
