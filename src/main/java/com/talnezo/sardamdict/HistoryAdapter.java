/*
 * Supplies history entries to a list view, one history_item row per entry, showing input,
 * translation, dictionary name and formatted time. The constructor copies the incoming list, and
 * the count, item and row lookups all read that copy. Row views are recycled through a ViewHolder
 * stored as each view's tag.
 */
package com.talnezo.sardamdict;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * History list adapter
 */
public class HistoryAdapter extends ArrayAdapter<HistoryItem> {

	/**
	 * Filled once in the constructor. getCount and getItem read it instead of ArrayAdapter's own
	 * list, so add or remove calls on the superclass do not change the rows shown.
	 */
	private ArrayList<HistoryItem> items = new ArrayList<HistoryItem>();
	Context context;

	public HistoryAdapter(ArrayList<HistoryItem> list, Context ctx) {
		super(ctx, R.layout.history_item, list);
		items.addAll(list);
		context = ctx;
	}

	public HistoryItem getHistoryItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public HistoryItem getItem(int position) {
		return getHistoryItem(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the ID, so IDs follow list order rather than identifying an
		// entry.
		return position;
	}

	private static class ViewHolder {
		TextView inputText;
		TextView translateText;
		TextView dateText;
		ImageView deleteButton;
		TextView dictNameText;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final HistoryItem historyItem = getHistoryItem(position);
		ViewHolder viewHolder;
		final View rowView;
		// A row is inflated only when no recycled view is supplied. The holder caches the child
		// lookups so findViewById runs once per row view.
		if (view == null) {
			viewHolder = new ViewHolder();
			final LayoutInflater layoutInflater = LayoutInflater
					.from(getContext());
			rowView = layoutInflater.inflate(R.layout.history_item, parent, false);
			viewHolder.inputText = (TextView) rowView
					.findViewById(R.id.list_item_input_text);
			viewHolder.translateText = (TextView) rowView
					.findViewById(R.id.list_item_translate_text);
			viewHolder.dateText = (TextView) rowView
					.findViewById(R.id.list_item_date);
			viewHolder.deleteButton = (ImageView) rowView
					.findViewById(R.id.list_item_delete);
			viewHolder.dictNameText = (TextView) rowView
					.findViewById(R.id.dict_name);
			rowView.setTag(viewHolder);
		} else {
			rowView = view;
			viewHolder = (ViewHolder) rowView.getTag();

		}
		
		DateFormat.getDateTimeInstance();
		if (viewHolder != null) {
			viewHolder.inputText.setText(historyItem.getInputText());
			viewHolder.translateText.setText(historyItem.getTranslateText());
			viewHolder.dictNameText.setText(historyItem.getDictName());
			// The timestamp is read as milliseconds since the epoch and formatted with the default
			// locale and time zone.
			final SimpleDateFormat dateFormatter = new SimpleDateFormat(
					"MMM dd, yyyy HH:mm:ss");
			final Date timestamp = new Date(historyItem.getTimestamp());
			viewHolder.dateText.setText(dateFormatter.format(timestamp));

			try {
				// The delete icon is hidden on every row.
				viewHolder.deleteButton.setVisibility(View.GONE);
			} catch (Exception e) {
				viewHolder.deleteButton.setVisibility(View.INVISIBLE);
			}
		}
		return rowView;
	}
}
