/*
 * Supplies an ExpandableListView with category groups and their subcategory children, taken from a
 * list of names and a map keyed by those names. Group and child rows highlight the selected
 * category and subcategory. The caller sets those two indices through the constructor and the two
 * setters, and each redraw reads them. onGroupExpanded collapses the group that was open before,
 * so expanding one group closes the previous one. The map must hold a list for every name in the
 * category list, because child lookups go straight through it.
 */
package com.norteren.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norteren.R;
import com.norteren.application.NorteRenApplication;

import java.util.List;
import java.util.Map;

public class CategoryExpandableListViewAdapter extends BaseExpandableListAdapter
{
	private List<String> category;
	private Map<String, List<String>> subCategory;
	/**
	 * Starts at the int default of 0, so the first expansion of any other group also calls
	 * collapseGroup(0).
	 */
	private int lastExpandedGroupPosition;
	private ExpandableListView expandableListView;
	private Activity context;
	/**
	 * Together with selectedCategory, this is an index pair that getGroupView and getChildView
	 * compare against positions to decide which rows are highlighted.
	 */
	private int selectedCategory;
	private int selectedSubCategory;

	public CategoryExpandableListViewAdapter(ExpandableListView expandableListView,Activity context,
			List<String> category, Map<String, List<String>> subCategory,int selectedCategory,int selectedSubCategory) 
	{
		this.context = context;
		this.subCategory = subCategory;
		this.category = category;
		this.expandableListView = expandableListView;
		this.selectedCategory = selectedCategory;
		this.selectedSubCategory = selectedSubCategory;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) 
	{
		// The category name at the group position keys the map, so a name with no map entry yields
		// null and the chained get fails.
		return this.subCategory.get(this.category.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		// Child ids are plain positions, so they are unique only within one group.
		return childPosition;
	}

	/**
	 * This only stores the index and requests no refresh, so rows show the new selection when they
	 * are next drawn.
	 */
	public void setCurrentCateory(int currentCategory){
		selectedCategory = currentCategory;
	}
	
	public void setCurrentSubCateory(int currentSubCategory){
		selectedSubCategory = currentSubCategory;
	}
	
	
	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) 
	{
		final String subCategoryName = (String) getChild(groupPosition, childPosition);
		LayoutInflater inflater = context.getLayoutInflater();

		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.adapter_subcategory_expandable, null);
		}

		TextView item = (TextView) convertView
				.findViewById(R.id.subCategory);
		ImageView selectedSubCategoryCircle = (ImageView) convertView
				.findViewById(R.id.selectedSubCategoryCircle);
		// The light typeface is the default; the selected branch below replaces it with the
		// regular one.
		item.setTypeface(NorteRenApplication.openSansLight);
		
			ImageView topDivider = (ImageView) convertView
					.findViewById(R.id.topDivider);
			// The divider is shown only under the last child of a group.
			if(isLastChild){
				topDivider.setVisibility(View.VISIBLE);
			}else{
				topDivider.setVisibility(View.GONE);
			}
		

		item.setText(subCategoryName);
		
		// Every branch sets colour, typeface and circle visibility, because a recycled row keeps
		// whatever the previous row set. For example, with selectedCategory 2 and
		// selectedSubCategory 1, only child 1 of group 2 gets the circle and the #005474 text.
		if(groupPosition == selectedCategory){
			if(childPosition == selectedSubCategory){
				item.setTextColor(Color.parseColor("#005474"));
				item.setTypeface(NorteRenApplication.openSansRegular);
				selectedSubCategoryCircle.setVisibility(View.VISIBLE);
			}else{
				selectedSubCategoryCircle.setVisibility(View.GONE);
				item.setTextColor(Color.parseColor("#000000"));
				item.setTypeface(NorteRenApplication.openSansLight);
			}
		}else{
			selectedSubCategoryCircle.setVisibility(View.GONE);
			item.setTextColor(Color.parseColor("#000000"));
			item.setTypeface(NorteRenApplication.openSansLight);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) 
	{
		return this.subCategory.get(this.category.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) 
	{
		return this.category.get(groupPosition);
	}

	@Override
	public int getGroupCount() 
	{
		return this.category.size();
	}

	@Override
	public long getGroupId(int groupPosition) 
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
	{
		String categoryName = (String) getGroup(groupPosition);
		
		if (convertView == null)
		{
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.adapter_category_expandableadapter, null);
		}

		TextView item = (TextView) convertView.findViewById(R.id.category);

		item.setText(categoryName);
		item.setTypeface(NorteRenApplication.openSansLight);

		// The arrow follows the expanded state passed in by the list: up when open, down when
		// closed.
		if(isExpanded){

			ImageView indicatorCategory = (ImageView) convertView
					.findViewById(R.id.indicatorCategory);
			indicatorCategory.setImageResource(R.drawable.icn_arrow_up);
		}else{
			
			ImageView indicatorCategory = (ImageView) convertView
					.findViewById(R.id.indicatorCategory);
			indicatorCategory.setImageResource(R.drawable.icn_arrow_down);
		}
		
		// The header of the selected category is coloured whether or not the group is expanded.
		if(groupPosition == selectedCategory){
			item.setTextColor(Color.parseColor("#005474"));
		}else{
			item.setTextColor(Color.parseColor("#000000"));
		}

		
		return convertView;
	}

	@Override
	public boolean hasStableIds() 
	{
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) 
	{
		return true;
	}

	// Keeps only one group expanded at a time
	@Override
	public void onGroupExpanded(int groupPosition) 
	{
		// Example: group 1 is open and group 3 is expanded, so group 1 is collapsed and 3 is
		// recorded. Expanding the already recorded group skips the collapse.
		if (groupPosition != this.lastExpandedGroupPosition)
		{
			expandableListView.collapseGroup(lastExpandedGroupPosition);
		}
		super.onGroupExpanded(groupPosition);
		this.lastExpandedGroupPosition = groupPosition;
	}
}
