/*
 * Renders SortOption entries in a spinner. The closed spinner shows each option's label in white
 * with the drawable named by its icon, and the open drop-down shows the label in black with the
 * drawable named by its direction. Both views inflate the same row layout when none is recycled
 * and look up the drawable by name at bind time.
 */
package com.talnezo.sardamdict.ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnezo.sardamdict.R;

import java.util.ArrayList;

public class SortSpinnerAdapter extends ArrayAdapter<String> {

    public Resources res;
    LayoutInflater inflater;
    /**
     * Overwritten on every bind, so it holds the most recently drawn option, not the selected one.
     */
    SortOption currentItem = null;
    private Activity activity;
    /**
     * Raw list whose elements are cast to SortOption when each row is bound.
     */
    private ArrayList data;

    public SortSpinnerAdapter(Activity activitySpinner, int textViewResourceId, ArrayList objects, Resources resLocal) {
        super(activitySpinner, textViewResourceId, objects);

        activity = activitySpinner;
        data = objects;
        res = resLocal;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildDropDownView(position, convertView, parent);
    }

    public View buildDropDownView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.sortby_spinner_item, null);
        }

        currentItem = null;

        currentItem = (SortOption) data.get(position);

        TextView sort_by = (TextView) row.findViewById(R.id.sort_by);
        ImageView sort_image = (ImageView) row.findViewById(R.id.sort_image);

        sort_by.setText(currentItem.getLabel());
        // The name is built as "<package>:drawable/<direction>". For a direction of x in package
        // p, that is "p:drawable/x". getIdentifier takes this full form with null type and
        // package, and returns 0 when no such drawable exists.
        sort_image.setImageResource(
                res.getIdentifier(new StringBuffer().append(activity.getPackageName()).append(":drawable/").append(currentItem.getDirection()).toString(), null, null));
        sort_by.setTextColor(activity.getResources().getColor(R.color.black));

        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.sortby_spinner_item, null);
        }

        currentItem = null;

        currentItem = (SortOption) data.get(position);

        TextView sort_by = (TextView) row.findViewById(R.id.sort_by);
        ImageView sort_image = (ImageView) row.findViewById(R.id.sort_image);

        sort_by.setText(currentItem.getLabel());
        sort_image.setImageResource(
                res.getIdentifier(new StringBuffer().append(activity.getPackageName()).append(":drawable/").append(currentItem.getIcon()).toString(), null, null));
        // White text here against the black text of the drop-down rows, so the closed spinner and
        // its open list use different colours.
        sort_by.setTextColor(activity.getResources().getColor(R.color.white));

        return row;
    }
}
