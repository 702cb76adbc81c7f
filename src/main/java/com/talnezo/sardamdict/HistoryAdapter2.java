/*
 * Shows translation history rows in a list and lets the user delete them. The adapter keeps its
 * own copy of the items, which drives getCount and getItem, while the ArrayAdapter base holds the
 * list passed in. getView fills each row from a HistoryItem, formats its timestamp, creates the
 * database helper and attaches a DeleteClickListener. A tap on a row's delete button removes the
 * record from the database and from both lists, then shows a toast.
 */
package com.talnezo.sardamdict;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Translation history adapter backed by an array of history items.
 */
public class HistoryAdapter2 extends ArrayAdapter<HistoryItem>  {
    /**
     * Separate copy of the constructor's list; row count and lookups read it, so a removal must
     * hit both this and the base list to keep them in step.
     */
    private ArrayList<HistoryItem> items = new ArrayList<HistoryItem>();
    /**
     * Assigned in getView, so a DeleteClickListener only uses it after a row has been bound, which
     * holds once its button is on screen.
     */
    private HistoryDbHelper historyDatabase;
    Context context;


    public HistoryAdapter2(ArrayList<HistoryItem> items, Context context) {
        super(context, R.layout.history_item, items);
        this.items.addAll(items);
        this.context =  context;
    }

    public HistoryItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HistoryItem getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift after a deletion instead of staying tied to a record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder viewHolder;
        final HistoryItem item = getItemAt(position);

        // A null convertView means no recycled row: inflate one and cache its child views in a
        // holder stored as the tag; otherwise reuse the cached holder and skip the lookups.
        if (convertView == null) {
            viewHolder = new HistoryViewHolder();

            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.history_item, parent, false);

            viewHolder.inputText = (TextView) convertView
                    .findViewById(R.id.list_item_input_text);
            viewHolder.translateText = (TextView) convertView
                    .findViewById(R.id.list_item_translate_text);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.list_item_date);
            viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.list_item_delete);
            viewHolder.dictNameText = (TextView) convertView.findViewById(R.id.dict_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HistoryViewHolder) convertView.getTag();
        }

        DateFormat df = DateFormat.getDateTimeInstance();

        if (viewHolder != null) {
            viewHolder.inputText.setText(item.getInputText());
            viewHolder.translateText.setText(item.getTranslateText());
            viewHolder.dictNameText.setText(item.getDictName());
            String dateTime = "";

            // The timestamp is read as epoch milliseconds and shown in the default time zone and
            // locale; for example 0 in UTC gives "Jan 01, 1970 00:00:00".
            SimpleDateFormat sdf =
                    new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
            // Java Date
            Date date = new Date(item.getTimestamp());
            dateTime = sdf.format(date);
            viewHolder.dateText.setText(dateTime);

            // item delete attach
            historyDatabase = new HistoryDbHelper(context);
            // Attached on every bind, replacing the listener from the row's previous item so the
            // button deletes the item now shown.
            viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(item));
        }
        return convertView;
    }

    /**
     * View holder for a history row.
     */
    private static class HistoryViewHolder {
        TextView inputText;
        TextView translateText;
        TextView dateText;
        ImageView deleteButton;
        TextView dictNameText;
    }

    class DeleteClickListener implements View.OnClickListener {
        private final HistoryItem item;
        private final HistoryAdapter2 adapter = HistoryAdapter2.this;

        DeleteClickListener(HistoryItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // The record is deleted by the item's itemId.
            historyDatabase.deleteHistoryById(new Integer(item.getID()));
            // The row also leaves this adapter's copy and the list passed in, which the screen's
            // tap handler reads; remove() refreshes the shown rows.
            items.remove(item);
            adapter.remove(item);

            Toast.makeText(adapter.context, R.string.histdeleteitem, Toast.LENGTH_LONG).show();
        }
    }
}
