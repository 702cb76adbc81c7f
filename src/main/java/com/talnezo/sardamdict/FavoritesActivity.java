/*
 * Shows the saved favorites from HistoryDbHelper in a list, with a search box, a sort spinner and
 * a clear action in the action bar. A sort choice, a typed or submitted query, closing the search,
 * or clearing each re-runs searchFavorites with a query, a column and an order. Each then builds a
 * new HistoryAdapter over the result, puts it on the list and rewrites the item-count line. The
 * items field must hold the list the current adapter shows, because a tap uses its position to
 * pick the entry handed to WordDetailActivity2 as intent extras.
 */
package com.talnezo.sardamdict;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class FavoritesActivity extends Activity {
    /**
     * Rows behind the list view; tapped positions index into this list, so it is replaced or
     * refilled together with the adapter.
     */
    private ArrayList<HistoryItem> items;
    /**
     * Filled by buildSortOptions; a spinner position is an index into this list.
     */
    public ArrayList<SortOption> sortOptions = new ArrayList<SortOption>();
    private TextView itemCountView;
    private ListView listView;
    /**
     * Static, so one adapter reference is shared by every instance of this screen and replaced on
     * each reload.
     */
    private static HistoryAdapter favoritesAdapter;
    private HistoryDbHelper database;
    private ImageView clearImage;
    private TextView clearMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_fav);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // The views can only be found after setContentView, so setupViews must come after it.
        setupViews();
    }

    public void setupViews() {
        itemCountView = (TextView) findViewById(R.id.favorite_item_count);
        listView = (ListView) findViewById(R.id.favorite_list);
        database = new HistoryDbHelper(this);
        // Initial load uses an empty query, newest first. The adapter built next is not attached
        // here; listView gets an adapter only in the listeners below.
        items = database.searchFavorites("", "created_date", "DESC");
        favoritesAdapter = new HistoryAdapter(items, getApplicationContext());
        listView.setOnItemClickListener(new ItemClickListener());

        // The nested buffers just concatenate the itemscount text, a space, the count, a space and
        // the itemsc text. With 3 items it reads "<itemscount> 3 <itemsc>", and the same text is
        // rebuilt after every reload.
        itemCountView.setText(
            new StringBuffer()
            .append(new StringBuffer()
            .append(new StringBuffer()
            .append(new StringBuffer()
            .append(getString(R.string.itemscount))
            .append(" ")
            .toString())
        .append(items.size())
        .toString())
        .append(" ")
        .toString())
        .append(getString(R.string.itemsc))
        .toString());
    }

    /**
     * Appends six options in a fixed order that sets the spinner positions. Position 0 is
     * created_date DESC, 1 created_date ASC, 2 word ASC, 3 word DESC, 4 from_lang ASC and 5
     * from_lang DESC. The column strings go to searchFavorites as they stand, and the icon names
     * are plain strings shared by the word and from_lang options of the same direction. The list
     * is not cleared first, so each call adds six more.
     */
    public void buildSortOptions() {
        SortOption dateDesc = new SortOption();
        dateDesc.setTitle(getString(R.string.sortbydate));
        dateDesc.setColumn("created_date");
        dateDesc.setOrder("DESC");
        dateDesc.setDirection("bm_descending_sorting_b");
        dateDesc.setWhiteIcon("bm_descending_sorting_w");
        sortOptions.add(dateDesc);

        SortOption dateAsc = new SortOption();
        dateAsc.setTitle(getString(R.string.sortbydate));
        dateAsc.setColumn("created_date");
        dateAsc.setOrder("ASC");
        dateAsc.setDirection("bm_ascending_sorting_b");
        dateAsc.setWhiteIcon("bm_ascending_sorting_w");
        sortOptions.add(dateAsc);

        SortOption nameAsc = new SortOption();
        nameAsc.setTitle(getString(R.string.sortbyname));
        nameAsc.setColumn("word");
        nameAsc.setOrder("ASC");
        nameAsc.setDirection("bm_alphabetical_up_b");
        nameAsc.setWhiteIcon("bm_alphabetical_up_w");
        sortOptions.add(nameAsc);

        SortOption nameDesc = new SortOption();
        nameDesc.setTitle(getString(R.string.sortbyname));
        nameDesc.setColumn("word");
        nameDesc.setOrder("DESC");
        nameDesc.setDirection("bm_alphabetical_down_b");
        nameDesc.setWhiteIcon("bm_alphabetical_down_w");
        sortOptions.add(nameDesc);

        SortOption dictAsc = new SortOption();
        dictAsc.setTitle(getString(R.string.sortbydict));
        dictAsc.setColumn("from_lang");
        dictAsc.setOrder("ASC");
        dictAsc.setDirection("bm_alphabetical_up_b");
        dictAsc.setWhiteIcon("bm_alphabetical_up_w");
        sortOptions.add(dictAsc);

        SortOption dictDesc = new SortOption();
        dictDesc.setTitle(getString(R.string.sortbydict));
        dictDesc.setColumn("from_lang");
        dictDesc.setOrder("DESC");
        dictDesc.setDirection("bm_alphabetical_down_b");
        dictDesc.setWhiteIcon("bm_alphabetical_down_w");
        sortOptions.add(dictDesc);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_favorite, menu);
        
        // The search item's action view is a SearchView; opening it hides the other menu items and
        // closing it restores them.
        MenuItem menuItem = menu.findItem(R.id.menu_favorite_search);
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setQueryHint(getString(R.string.searchhint));
        searchView.setOnSearchClickListener(
                new SearchOpenListener(menu, menuItem));
        searchView.setOnCloseListener(
                new SearchCloseListener(menu, menuItem));
        searchView.setOnQueryTextListener(
                new QueryTextListener());

        // The filter item's action view is a Spinner; the sort options are built before the
        // adapter reads them.
        Spinner spinner = (Spinner) menu.findItem(R.id.menu_favorite_filter).getActionView();
        buildSortOptions();
        SortSpinnerAdapter sortSpinnerAdapter = new SortSpinnerAdapter(
            this,
            R.layout.sortby_spinner_item,
            sortOptions,
            getResources());

        spinner.setAdapter(sortSpinnerAdapter);
        // The listener holds the SearchView so that a new sort keeps the current query text.
        spinner.setOnItemSelectedListener(
                new SortSelectedListener(searchView));
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Changes every item of parent except current, compared by reference, so the search item
     * itself stays visible.
     */
    private void setOtherItemsVisible(Menu parent, MenuItem current, boolean visible) {
        for (int i = 0; i < parent.size(); i++) {
            MenuItem item = parent.getItem(i);
            if(item != current) {
                item.setVisible(visible);
            }
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Home closes the screen and the clear item opens the confirm dialog; every id, handled or
        // not, is also passed to the superclass.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                FavoritesActivity.this.finish();
                break;
            case R.id.menu_favorite_clear:
                FavoritesActivity.this.showClearDialog();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    public void showClearDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FavoritesActivity.this);
        LayoutInflater inflater = LayoutInflater.from(FavoritesActivity.this);
        // Inflated with no parent because the dialog supplies the container; only the message text
        // is set, from favclearmessage.
        View view = inflater.inflate(R.layout.cl_l, null);
        clearMessage = (TextView) view.findViewById(R.id.clrMessge);
        clearImage = (ImageView) view.findViewById(R.id.clrImage);
        clearMessage.setText(R.string.favclearmessage);
        builder.setView(view);
        builder.setPositiveButton(R.string.histclearyes,
                new ClearConfirmListener());
        builder.setNegativeButton(R.string.histclearno,
                new ClearCancelListener());
        builder.create().show();
    }

    class SortSelectedListener implements AdapterView.OnItemSelectedListener {
        private final SearchView searchView;

        SortSelectedListener(SearchView searchView) {
            this.searchView = searchView;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                int position, long id) {
            // Re-queries with the current search text and the chosen column and order, then swaps
            // in a new adapter and count.
            SortOption sortOption = sortOptions.get(position);
            items = database.searchFavorites(searchView.getQuery()
                    .toString(),
                    sortOption.getColumn(), sortOption.getOrder());
            // A new adapter on each reload, stored in the static field as well as set on the list.
            favoritesAdapter = new HistoryAdapter(items,
                    getApplicationContext());
            listView.setAdapter(favoritesAdapter);
    
            itemCountView.setText(
                new StringBuffer()
                .append(new StringBuffer()
                .append(new StringBuffer()
                .append(new StringBuffer()
                .append(getString(R.string.itemscount))
                .append(" ")
                .toString())
            .append(items.size())
            .toString())
            .append(" ")
            .toString())
            .append(getString(R.string.itemsc))
            .toString());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    }

    class ClearConfirmListener implements
            DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Deletes every favorite, then reloads with an empty query sorted by created_date DESC
            // whatever the spinner shows, so the count normally reads zero.
            database.deleteAllFavorites();
            items = database.searchFavorites("",
                    "created_date", "DESC");
            favoritesAdapter = new HistoryAdapter(items,
                    getApplicationContext());
            listView.setAdapter(favoritesAdapter);
    
            itemCountView.setText(
                new StringBuffer()
                .append(new StringBuffer()
                .append(new StringBuffer()
                .append(new StringBuffer()
                .append(getString(R.string.itemscount))
                .append(" ")
                .toString())
            .append(items.size())
            .toString())
            .append(" ")
            .toString())
            .append(getString(R.string.itemsc))
            .toString());
    
            dialog.dismiss();
        }     
    }

    /**
     * Cancel only dismisses the dialog; the favorites are left untouched.
     */
    class ClearCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}
    }

    /**
     * Both callbacks refill the same items list in place instead of assigning a new one. They
     * always sort by created_date DESC regardless of the spinner and take the count from the
     * adapter. Returning false leaves the SearchView's default handling in place.
     */
    class QueryTextListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String query) {
            items.clear();
            items.addAll(
                    database.searchFavorites(query, "created_date", "DESC"));
            favoritesAdapter = new HistoryAdapter(items,
                    getApplicationContext());
            listView.setAdapter(favoritesAdapter);
    
            itemCountView.setText(
                new StringBuffer()
                .append(new StringBuffer()
                .append(new StringBuffer()
                .append(new StringBuffer()
                .append(getString(R.string.itemscount))
                .append(" ")
                .toString())
            .append(favoritesAdapter.getCount())
            .toString())
            .append(" ")
            .toString())
            .append(getString(R.string.itemsc))
            .toString());
        
            return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            // Runs on every change to the text, so each character typed triggers a database query.
            items.clear();
            items.addAll(
                    database.searchFavorites(query, "created_date", "DESC"));
            favoritesAdapter = new HistoryAdapter(items,
                    getApplicationContext());
            listView.setAdapter(favoritesAdapter);
    
            itemCountView.setText(
                new StringBuffer()
                .append(new StringBuffer()
                .append(new StringBuffer()
                .append(new StringBuffer()
                .append(getString(R.string.itemscount))
                .append(" ")
                .toString())
            .append(favoritesAdapter.getCount())
            .toString())
            .append(" ")
            .toString())
            .append(getString(R.string.itemsc))
            .toString());
        
            return false;
        }
    }

    class SearchCloseListener implements SearchView.OnCloseListener {
        private final Menu menu;
        private final MenuItem menuItem;

        SearchCloseListener(Menu menu, MenuItem menuItem) {
            this.menu = menu;
            this.menuItem = menuItem;
        }

        @Override
        public boolean onClose() {
            // On close, the full favorites list returns sorted by created_date DESC. Returning
            // false lets the SearchView run its default close.
            items = database.searchFavorites("", "created_date", "DESC");
            favoritesAdapter = new HistoryAdapter(items, getApplicationContext());
            listView.setAdapter(favoritesAdapter);
        
            itemCountView.setText(
                new StringBuffer()
                .append(new StringBuffer()
                .append(new StringBuffer()
                .append(new StringBuffer()
                .append(getString(R.string.itemscount))
                .append(" ")
                .toString())
            .append(favoritesAdapter.getCount())
            .toString())
            .append(" ")
            .toString())
            .append(getString(R.string.itemsc))
            .toString());
        
            setOtherItemsVisible(menu, menuItem, true);
            return false;
        }
    }

    class SearchOpenListener implements View.OnClickListener {
        private final Menu menu;
        private final MenuItem item;

        SearchOpenListener(Menu menu, MenuItem item) {
            this.menu = menu;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Runs when the search icon is tapped, before any text is typed.
            setOtherItemsVisible(menu, item, false);
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // position is valid only because items is the list behind the current adapter.
            HistoryItem selectedItem = items.get(position);
            Intent intent = new Intent(FavoritesActivity.this, 
                    WordDetailActivity2.class);
            // If WordDetailActivity2 is already in the task, the activities above it are closed
            // instead of a new copy being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // These key strings are what WordDetailActivity2 reads back. Renaming a key here needs
            // the same rename where it is read.
            intent.putExtra("FIELD_history_ID", selectedItem.getID());
            intent.putExtra("FIELD_history_word", selectedItem.getInputText());
            intent.putExtra("FIELD_history_kurdishmean", selectedItem
                    .getTranslateText());
            intent.putExtra("FIELD_history_uk_ipa", selectedItem.getPhonetic());
            // Keys and getters pair exactly as written: the us_ipa key carries getDefinition,
            // dict_pos carries getFavorite and to_lang carries getDictFile.
            intent.putExtra("FIELD_history_us_ipa", selectedItem
                    .getDefinition());
            intent.putExtra("FIELD_history_dict_pos", selectedItem
                    .getFavorite());
            intent.putExtra("FIELD_history_to_lang", selectedItem
                    .getDictFile());
            FavoritesActivity.this.startActivity(intent);
        }
    }
}
