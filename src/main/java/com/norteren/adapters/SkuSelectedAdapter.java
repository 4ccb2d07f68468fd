/*
 * Lists SkuList items using the given row layout. getView inflates a row or reuses a recycled one,
 * caching its checkbox, plus, minus, total and strike-through views in a ViewHolder held as the
 * row's tag. For positions inside the list it clears the checkbox label and tags the checkbox and
 * the plus and minus views with the row position. It sets no listeners or quantity text.
 * updateAdapter swaps the list and refreshes.
 */
package com.norteren.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norteren.R;
import com.norteren.entities.SkuList;

import java.util.List;

public class SkuSelectedAdapter extends ArrayAdapter<SkuList> {
	
private Activity activity;
private int row;
private List<SkuList> skuList=null;
SkuList skuListEntity;

public SkuSelectedAdapter(Activity act,int row,List<SkuList> skuList)
{
super(act, row, skuList);
this.activity=act;
this.row=row;
this.skuList=skuList;

}

/**
 * Replaces this adapter's fields and refreshes the list; getCount follows the new list.
 */
public void updateAdapter(Activity act,int row,List<SkuList> skuList)
{
this.activity=act;
this.row=row;
this.skuList=skuList;
notifyDataSetChanged();
}

@Override
public int getCount() {
// A null list gives zero rows.
return skuList == null ? 0 : skuList.size();
}


public  class ViewHolder {
	public CheckBox selectedSku;
	public TextView addQuantity;
	public TextView reduceQuantity;
	public TextView totalQuantity;
	public ImageView strikeThrough;
}

@SuppressLint("NewApi")
@Override
public View getView(final int position, View convertView, ViewGroup parent) {
	
 final ViewHolder holder;
 
 View view = convertView;
 if (view == null) {
    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    view = inflater.inflate(row, null);
    holder = new ViewHolder();
    holder.selectedSku=(CheckBox) view.findViewById(R.id.selectedSku);
    holder.addQuantity=(TextView) view.findViewById(R.id.addQuantity); 
    holder.reduceQuantity=(TextView) view.findViewById(R.id.reduceQuantity);
    holder.totalQuantity=(TextView) view.findViewById(R.id.totalQuantity);
    holder.strikeThrough=(ImageView) view.findViewById(R.id.strikeThrough);
    view.setTag(holder);
  } else {
    holder = (ViewHolder) view.getTag();
  }
 
 // A position past the end of the list returns the row unchanged.
 if(skuList != null && (position + 1)<=skuList.size()){
	 
	
	    skuListEntity=skuList.get(position);
	 
		holder.selectedSku.setText("");
		// Each bind sets these tags to the Integer position, so code that reads them gets the
		// index of the current item, even in a recycled row.
		holder.selectedSku.setTag(position);
		holder.addQuantity.setTag(position);
		holder.reduceQuantity.setTag(position);
	 
 }



return view;

}

}
