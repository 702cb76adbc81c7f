/*
 * Shows saved translations in a list, one row per FavoriteItem with its input, output and
 * formatted time plus a delete icon. The constructor hands the caller's list to ArrayAdapter and
 * also copies it into its own items list, which getCount() and getItem() read. getView() inflates
 * or reuses a row, fills it, and attaches a DeleteClickListener for that row's item. The listener
 * removes the row from the database, from the copy and from the caller's list.
 */
package com.talnezo.sardamdict.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnezo.sardamdict.R;
import com.talnezo.sardamdict.history.HistoryDbHelper;
import com.talnezo.sardamdict.translate.FavoriteItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FavoriteAdapter extends ArrayAdapter<FavoriteItem> {

    /**
     * Rewritten to the last position bound in getView(), not to a user selection.
     */
    private int selectedPosition = -1;
    /**
     * Recreated on every getView() call and read later by DeleteClickListener, so it must be set
     * before any delete click can happen.
     */
    private HistoryDbHelper database;


    private ArrayList<FavoriteItem> items = new ArrayList<FavoriteItem>();


    Context context;

    /**
     * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    private static class ViewHolder {
        TextView inputText;
        TextView translateText;
        TextView dateText;
        ImageView deleteButton;
    }

    public FavoriteAdapter(ArrayList<FavoriteItem> items, Context context) {
        super(context, R.layout.favorite_item, items);

        this.items.addAll(items);
        this.context = context;


    }

    public FavoriteItem getItemAt(int index) {
        return items.get(index);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FavoriteItem getItem(int index) {
        return getItemAt(index);
    }

    @Override
    public long getItemId(int index) {
        // Ids are positions, so after a delete every later row's id shifts down by one.
        return index;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FavoriteItem favoriteItem = getItemAt(position);


        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.favorite_item, parent, false);

            viewHolder.inputText = (TextView) convertView.findViewById(R.id.favo_item_input_text);
            viewHolder.translateText = (TextView) convertView.findViewById(R.id.favo_item_translate_text);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.favo_item_date);
            viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.favo_item_delete);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        selectedPosition = position;


        DateFormat.getDateTimeInstance();


        if (viewHolder != null) {
            viewHolder.inputText.setText(favoriteItem.getInput());
            viewHolder.translateText.setText(favoriteItem.getOutput());

            // Pattern gives an abbreviated month, a two-digit day, the year and 24-hour time,
            // formatted with the device's default locale.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");

            // getTime() is taken as milliseconds since the epoch.
            Date date = new Date(favoriteItem.getTime());

            viewHolder.dateText.setText(dateFormatter.format(date));

            database = new HistoryDbHelper(context);

            // Replaced on every bind, so a recycled row always deletes the item it is showing now,
            // not the one it showed before.
            viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(favoriteItem));


        }

        return convertView;
    }

    class DeleteClickListener implements View.OnClickListener {
        private final FavoriteItem item;

        @Override
        public void onClick(View v) {

            // Deletes by the item's own id. The row also leaves this adapter's copy and the list
            // passed in, which the screen's tap handler reads; remove() refreshes the shown rows.
            database.deleteHistoryItem(new Integer(item.getId()));
            // Removing from the copy first keeps getCount() in step with the caller's list before
            // remove() triggers the redraw.
            items.remove(item);
            remove(item);


        }

        DeleteClickListener(FavoriteItem favoriteItem) {

            item = favoriteItem;
        }

    }

}
