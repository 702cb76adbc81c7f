/*
 * Supplies rows for a spinner whose items are SortOption objects, each shown with its title and a
 * drawable looked up by name at run time. The closed spinner, through getView, draws the white
 * icon with white text, while the open list, through getDropDownView and bindView, draws the
 * direction icon with black text. Both paths reuse a passed-in row or inflate sortby_spinner_item,
 * and each call overwrites selectedOption with the item being drawn.
 */
package com.talnezo.sardamdict;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class SortSpinnerAdapter extends ArrayAdapter<String>{ 
	private Activity activity; 
	private ArrayList data; 
	/**
	 * Holds the item most recently drawn by either method, not the spinner's current selection.
	 */
	SortOption selectedOption = null; 
	public Resources res; 
	LayoutInflater inflater;
	
	public SortSpinnerAdapter(Activity activitySpinner, int textViewResourceId,   ArrayList objects,Resources resLocal )  
	{ 
		super(activitySpinner, textViewResourceId, objects); 

		/********** Take passed values **********/ 
		activity = activitySpinner; 
		// Rows are read from this list by position and cast to SortOption, so it must hold only
		// SortOption items.
		data     = objects; 
		res      = resLocal; 

		/***********  Layout inflater for the row layout **********************/ 
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 

	} 

	/**** Fuction to get view of sort Items ****/ 
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) 
	{ 
		return bindView(position, convertView, parent);
	} 

	public View bindView(int position, View convertView, ViewGroup parent)
	{

		/******** Inflate sortby_spinner_item.xml unless a view can be reused ********/ 
		View row = convertView;
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Only the dropdown rows use this method; a reused row keeps its inflated views and is
			// refilled below.
			row = inflater.inflate(R.layout.sortby_spinner_item, null);
		}
                      
           
			selectedOption = null;

			selectedOption = (SortOption) data.get(position); 								


			TextView label        = (TextView) row.findViewById(R.id.sort_by); 						


			label.setText(selectedOption.getTitle()); 
			ImageView sortImage = (ImageView) row.findViewById(R.id.sort_image);
			// Builds a "package:drawable/name" identifier from the option's direction, so each
			// direction string must match a drawable name in this package.
			sortImage.setImageResource(res.getIdentifier(activity.getPackageName() + ":drawable/" + selectedOption.getDirection(),null,null));
			label.setTextColor(activity.getResources().getColor(R.color.black));

		return row;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		/********** Inflate sortby_spinner_item.xml unless a view can be reused ************/
		View row = convertView;
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.sortby_spinner_item, null);
		}
			/********** Get Model object from ArrayList ***********/
			selectedOption = null;

			selectedOption = (SortOption) data.get(position); 								


			TextView label        = (TextView) row.findViewById(R.id.sort_by); 						

	
			label.setText(selectedOption.getTitle());
			ImageView sortImage = (ImageView) row.findViewById(R.id.sort_image);
			// The closed spinner uses the white icon variant, which pairs with the white text set
			// below.
			sortImage.setImageResource(res.getIdentifier(activity.getPackageName() + ":drawable/" + selectedOption.getWhiteIcon(),null,null));
			label.setTextColor(activity.getResources().getColor(R.color.white));



		return row;
	}
}
