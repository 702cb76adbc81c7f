/*
 * Shows the stored history entries in a list and lets the user filter them from an action-bar
 * search box, reorder them with a sort spinner, open one in WordDetailActivity, or delete them all
 * after a confirmation dialog. Each of these paths reads through the one HistoryDbHelper, builds a
 * fresh HistoryAdapter2 over the resulting list, puts it on the ListView and rewrites the
 * item-count label. That keeps historyItems, the adapter and the visible rows in step by position,
 * which the click handler relies on. The query listeners look up sortOptions by sortPosition, so
 * onCreateOptionsMenu must run buildSortOptions before any search text arrives.
 */
package com.talnezo.sardamdict;

import adrt.ADRTLogCatReader;

import android.app.ActionBar;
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

public class HistoryActivity extends Activity {

    private ListView historyList;
    private ArrayList<HistoryItem> historyItems;
    /**
     * The spinner position, sortPosition and the index into this list are the same number, so the
     * order in which buildSortOptions adds entries is what maps a spinner row to a column and
     * direction.
     */
    public ArrayList<SortOption> sortOptions = new ArrayList<SortOption>();
    /** The chosen sort option, which searches keep; 0 is newest first, as on the first load. */
    private int sortPosition;
    private TextView itemCountView;

    private HistoryDbHelper database;
    /**
     * Static, so it is shared by every instance of this activity; each reload replaces it with a
     * new adapter instead of updating the old one.
     */
    private static HistoryAdapter2 adapter;

    private TextView clearMessage;
    private ImageView clearImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_his);
        ActionBar actionBar = getActionBar();
        // The Up arrow arrives as android.R.id.home in onOptionsItemSelected, which finishes this
        // activity.
        actionBar.setDisplayHomeAsUpEnabled(true);
        setupHistoryList();
    }

    public void setupHistoryList() {
        itemCountView = (TextView) findViewById(R.id.history_item_count);
        historyList = (ListView) findViewById(R.id.history_list);
        database = new HistoryDbHelper(this);
        // Empty query, newest first; the close and clear listeners repeat this same call to return
        // to this starting view.
        historyItems = database.searchHistory("", "created_date", "DESC");
        adapter = new HistoryAdapter2(historyItems, this.getApplicationContext());
        historyList.setOnItemClickListener(new ItemClickListener());
        // The label is itemscount, a space, the size, a space, then itemsc; with 3 entries it
        // reads "<itemscount> 3 <itemsc>".
        itemCountView.setText(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(getString(R.string.itemscount)).append(" ").toString()).append(historyItems.size()).toString()).append(" ").toString() + getString(R.string.itemsc));
    }

    /**
     * Opens the tapped entry in WordDetailActivity. The extra keys must stay in step with whatever reads them
     * from this intent.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        private final HistoryActivity activity = HistoryActivity.this;
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position comes from the row that was tapped, so it only indexes correctly while
            // the adapter on screen wraps this same list.
            HistoryItem historyItem = activity.historyItems.get(position);
            Intent detailIntent = new Intent(activity, WordDetailActivity.class);
            // CLEAR_TOP removes any activities above an existing WordDetailActivity in the task,
            // so repeated taps do not pile up detail screens.
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            detailIntent.putExtra("FIELD_history_ID", historyItem.getID());
            detailIntent.putExtra("FIELD_history_word", historyItem.getInputText());
            detailIntent.putExtra("FIELD_history_kurdishmean", historyItem
									   .getTranslateText());
            detailIntent.putExtra("FIELD_history_uk_ipa", historyItem.getPhonetic());
            detailIntent.putExtra("FIELD_history_us_ipa", historyItem.getDefinition());
            detailIntent.putExtra("FIELD_history_dict_pos", historyItem.getFavorite());
            detailIntent.putExtra("FIELD_history_to_lang", historyItem.getDictFile());
            activity.startActivity(detailIntent);
        }
    }

    /**
     * Adds six options in pairs: date newest and oldest first, word ascending and descending,
     * from_lang ascending and descending. Index 0 matches the first load, and each call appends
     * six more entries to the same list.
     */
    public void buildSortOptions() {
        SortOption op = null;
        op = new SortOption();
        op.setTitle(getString(R.string.sortbydate));
        op.setColumn("created_date");
        op.setOrder("DESC");
        // The direction and white-icon strings are only stored here; they reach the spinner
        // through the sortOptions list passed to SortSpinnerAdapter.
        op.setDirection("bm_descending_sorting_b");
        op.setWhiteIcon("bm_descending_sorting_w");
        sortOptions.add(op);
        op = new SortOption();
        op.setTitle(getString(R.string.sortbydate));
        op.setColumn("created_date");
        op.setOrder("ASC");
        op.setDirection("bm_ascending_sorting_b");
        op.setWhiteIcon("bm_ascending_sorting_w");
        sortOptions.add(op);
        op = new SortOption();
        op.setTitle(getString(R.string.sortbyname));
        op.setColumn("word");
        op.setOrder("ASC");
        op.setDirection("bm_alphabetical_up_b");
        op.setWhiteIcon("bm_alphabetical_up_w");
        sortOptions.add(op);
        op = new SortOption();
        op.setTitle(getString(R.string.sortbyname));
        op.setColumn("word");
        op.setOrder("DESC");
        op.setDirection("bm_alphabetical_down_b");
        op.setWhiteIcon("bm_alphabetical_down_w");
        sortOptions.add(op);
        op = new SortOption();
        op.setTitle(getString(R.string.sortbydict));
        op.setColumn("from_lang");
        op.setOrder("ASC");
        op.setDirection("bm_alphabetical_up_b");
        op.setWhiteIcon("bm_alphabetical_up_w");
        sortOptions.add(op);
        op = new SortOption();
        op.setTitle(getString(R.string.sortbydict));
        op.setColumn("from_lang");
        op.setOrder("DESC");
        op.setDirection("bm_alphabetical_down_b");
        op.setWhiteIcon("bm_alphabetical_down_w");
        sortOptions.add(op);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_history, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_history_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.searchhint));
        // Opening the search box hides every other menu item, and closing it shows them again, so
        // the sort spinner and clear item are out of reach while a search is being typed.
        searchView.setOnSearchClickListener(new SearchClickListener(menu, searchItem));
        searchView.setOnCloseListener(new SearchCloseListener(menu, searchItem));
        searchView.setOnQueryTextListener(new QueryTextListener());
        MenuItem sortby = menu.findItem(R.id.menu_history_filter);
        Spinner spinnerSortBy = (Spinner) sortby.getActionView();
        // Must run before the spinner adapter is built and before any query listener fires, since
        // both read sortOptions.
        buildSortOptions();
        SortSpinnerAdapter sortAdapter = new SortSpinnerAdapter(this, R.layout.sortby_spinner_item, sortOptions, getResources());
        spinnerSortBy.setAdapter(sortAdapter);
        // The listener holds the SearchView so a new sort can reuse whatever filter text is
        // currently typed.
        spinnerSortBy.setOnItemSelectedListener(new SortSelectedListener(searchView));
        return super.onCreateOptionsMenu(menu);
    }

    class SearchClickListener implements View.OnClickListener {
        private final HistoryActivity activity = HistoryActivity.this;
        private final Menu menu;
        private final MenuItem item;
        SearchClickListener(Menu menu, MenuItem item) {
            super();
            this.menu = menu;
            this.item = item;
        }
        @Override
        public void onClick(View v) {
            activity.setOtherItemsVisible(menu, item, false);
        }
    }

    class SearchCloseListener implements SearchView.OnCloseListener {
        private final HistoryActivity activity = HistoryActivity.this;
        private final Menu menu;
        private final MenuItem item;
        SearchCloseListener(Menu menu, MenuItem item) {
            super();
            this.menu = menu;
            this.item = item;
        }
        @Override
        public boolean onClose() {
            // Goes back to the full newest-first load; sortPosition is not reset, so the spinner's
            // choice applies again from the next query.
            activity.historyItems = activity.database.searchHistory("", "created_date", "DESC");
            adapter = new HistoryAdapter2(activity.historyItems, activity.getApplicationContext());
            activity.historyList.setAdapter(adapter);
            activity.itemCountView.setText(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(activity.getString(R.string.itemscount)).append(" ").toString()).append(adapter.getCount()).toString()).append(" ").toString() + activity.getString(R.string.itemsc));
            activity.setOtherItemsVisible(menu, item, true);
            // Returning false leaves SearchView's default close handling in place, which clears
            // the text and collapses the box.
            return false;
        }
    }

    class QueryTextListener implements SearchView.OnQueryTextListener {
        private final HistoryActivity activity = HistoryActivity.this;
        public QueryTextListener() {
            super();
        }
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Unlike the other reloads, this refills the existing list object in place rather than
            // assigning a new one, so historyItems keeps the same reference.
            activity.historyItems.clear();
            // Throws IndexOutOfBoundsException if sortOptions is still empty, which is why
            // buildSortOptions has to run first.
            SortOption sort = activity.sortOptions.get(activity.sortPosition);
            activity.historyItems.addAll(activity.database.searchHistory(query, sort.getColumn(), sort.getOrder()));
            adapter = new HistoryAdapter2(activity.historyItems, activity.getApplicationContext());
            activity.historyList.setAdapter(adapter);
            activity.itemCountView.setText(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(activity.getString(R.string.itemscount)).append(" ").toString()).append(adapter.getCount()).toString()).append(" ").toString() + activity.getString(R.string.itemsc));
            return false;
        }
        @Override
        public boolean onQueryTextChange(String newText) {
            // Runs on every keystroke, including when the text is deleted, so the list filters
            // live with the chosen sort.
            activity.historyItems.clear();
            SortOption sort = activity.sortOptions.get(activity.sortPosition);
            activity.historyItems.addAll(activity.database.searchHistory(newText, sort.getColumn(), sort.getOrder()));
            adapter = new HistoryAdapter2(activity.historyItems, activity.getApplicationContext());
            activity.historyList.setAdapter(adapter);
            activity.itemCountView.setText(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(activity.getString(R.string.itemscount)).append(" ").toString()).append(adapter.getCount()).toString()).append(" ").toString() + activity.getString(R.string.itemsc));
            return false;
        }
    }

    class SortSelectedListener implements AdapterView.OnItemSelectedListener {
        private final HistoryActivity activity = HistoryActivity.this;
        private final SearchView searchView;
        SortSelectedListener(SearchView searchView) {
            super();
            this.searchView = searchView;
        }
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
								   int position, long id)
        {
            SortOption option = activity.sortOptions.get(position);
            // Stored before querying so later search text keeps this sort instead of falling back
            // to option 0.
            activity.sortPosition = position;
            // For example, with "ab" typed and row 2 picked, this asks for query "ab" ordered by
            // word ASC.
            activity.historyItems = activity.database.searchHistory(searchView.getQuery().toString(),option.getColumn(), option.getOrder());
            adapter = new HistoryAdapter2(activity.historyItems, activity.getApplicationContext());
            activity.historyList.setAdapter(adapter);
            activity.itemCountView.setText(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(activity.getString(R.string.itemscount)).append(" ").toString()).append(activity.historyItems.size()).toString()).append(" ").toString() + activity.getString(R.string.itemsc));
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {}
    }


    /**
     * Compares by reference, so only the exact MenuItem passed in is left alone; every other item
     * in the menu gets the new visibility.
     */
    private void setOtherItemsVisible(Menu menu, MenuItem item, boolean visible) {
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem menuItem = menu.getItem(i);
            if (menuItem != item) {
                menuItem.setVisible(visible);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_history_clear:
                showClearDialog();
                break;
            default:
                break;
        }
        // The superclass is called for every item, including the two handled here.
        return super.onOptionsItemSelected(item);
    }

    public void showClearDialog() {
        final AlertDialog.Builder dialogClear = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View clearView = inflater.inflate(R.layout.cl_l, null);
        clearMessage = (TextView) clearView.findViewById(R.id.clrMessge);
        clearImage = (ImageView) clearView.findViewById(R.id.clrImage);
        clearMessage.setText(R.string.histclearmessage);
        dialogClear.setView(clearView);
        // Only the positive button changes data; the negative one just dismisses.
        dialogClear.setPositiveButton(R.string.histclearyes, new ClearConfirmListener());
        dialogClear.setNegativeButton(R.string.histclearno, new ClearCancelListener());
        AlertDialog alertDialog = dialogClear.create();
        alertDialog.show();
    }

    class ClearConfirmListener implements
		DialogInterface.OnClickListener
	{
        private final HistoryActivity activity = HistoryActivity.this;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // After the delete, the list is read back from the database rather than emptied in
            // memory, so the label shows what the table actually holds.
            activity.database.deleteAllHistory();
            activity.historyItems = activity.database.searchHistory("", "created_date", "DESC");
            adapter = new HistoryAdapter2(activity.historyItems, activity.getApplicationContext());
            activity.historyList.setAdapter(adapter);
            activity.itemCountView.setText(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(activity.getString(R.string.itemscount)).append(" ").toString()).append(activity.historyItems.size()).toString()).append(" ").toString() + activity.getString(R.string.itemsc));
            // Dismissed only after the reload, so the dialog closes over the updated list.
            dialog.dismiss();
        }
    }

    class ClearCancelListener implements
		DialogInterface.OnClickListener
	{
        private final HistoryActivity activity = HistoryActivity.this;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

}
