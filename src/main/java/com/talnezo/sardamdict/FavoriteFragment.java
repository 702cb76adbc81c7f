/*
 * Shows the saved favorite translations read through HistoryDbHelper in a list, with an item count
 * line and an empty-state view that takes the list's place when nothing is stored. onCreateView
 * binds the views and loads the favorites newest first. The options menu then sets up a SearchView
 * and a sort Spinner, and each of their listeners queries the database again and installs a new
 * FavoriteAdapter over the result. The favorites field is the list that item clicks index into, so
 * each listener replaces it together with the adapter. Confirming the clear dialog deletes the
 * stored favorites and shows the empty view, and tapping an item opens TranslateFragment with that
 * item's fields.
 */
package com.talnezo.sardamdict;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talnezo.sardamdict.ad.FavoriteAdapter;
import com.talnezo.sardamdict.ad.SortOption;
import com.talnezo.sardamdict.ad.SortSpinnerAdapter;
import com.talnezo.sardamdict.history.HistoryDbHelper;
import com.talnezo.sardamdict.translate.FavoriteItem;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment {
    /**
     * Current query result. List positions from FavoriteItemClickListener index into it, so it has
     * to be the same list the installed adapter was built from.
     */
    private ArrayList<FavoriteItem> favorites;
    private HistoryDbHelper database;
    /**
     * Static, so one adapter reference is shared by every instance of this fragment; each listener
     * below overwrites it with a new adapter.
     */
    private static FavoriteAdapter favoriteAdapter;
    /**
     * Filled by buildSortOptions. SortSelectedListener reads it by spinner position, so its order
     * must match the order the spinner's adapter shows.
     */
    public ArrayList<SortOption> sortOptions = new ArrayList<>();
    private TextView itemCountView;
    private ListView listView;
    private CardView listCard;
    private RelativeLayout emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_favorite, container, false);
        getActivity().setTitle(getString(R.string.frag_favorite));
        bindViews(rootView);
        // Without this call, onCreateOptionsMenu is never called for this fragment, and the search
        // and sort controls are never created.
        setHasOptionsMenu(true);
        return rootView;
    }

    public void bindViews(View rootView) {
        itemCountView = (TextView) rootView.findViewById(R.id.frg_fav_item_count);
        listView = (ListView) rootView.findViewById(R.id.frg_fav_list);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.unFavoRL);
        listCard = (CardView) rootView.findViewById(R.id.frg_fav_cardView);
        // The helper is kept in a field because every listener queries through it. An empty search
        // string with created_date DESC is the default listing, newest first.
        database = new HistoryDbHelper(getActivity());
        favorites = database.searchType2History("", "created_date", "DESC");
        favoriteAdapter = new FavoriteAdapter(favorites, getActivity());
        listView.setOnItemClickListener(new FavoriteItemClickListener());
        // Builds the count line as two string resources around the size; for example, three
        // favorites give the itemscount text, then 3, then the itemsc text.
        itemCountView.setText(getString(R.string.itemscount) + " " + favorites.size() + " " + getString(R.string.itemsc));
        // Visibility is set here, when the view is created, and by clearing, which shows the empty
        // view; the other listeners below replace the list and count but never switch these views.
        if(favorites.size() > 0){
            this.emptyView.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
            this.listCard.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
            this.listCard.setVisibility(View.GONE);
        }
    }

    class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position comes from the list's adapter, which is built from favorites each time, so
            // the same index selects the clicked item.
            FavoriteItem favoriteItem = favorites.get(position);
            Bundle params = new Bundle();
            params.putInt("FIELD_favorite_id", favoriteItem.getId());
            params.putString("FIELD_favorite_inputtxt", favoriteItem.getInput());
            params.putString("FIELD_favorite_outputtxt", favoriteItem.getOutput());
            params.putString("FIELD_favorite_fromlang", favoriteItem.getFrom());
            params.putString("FIELD_favorite_tolang", favoriteItem.getTo());
            // getFlag and getPosition are passed as the from and to language positions under these
            // keys.
            params.putInt("FIELD_favorite_fromlangPos", favoriteItem.getFlag());
            params.putInt("FIELD_favorite_tolangPos", favoriteItem.getPosition());
            FragmentTransaction transaction = getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction();
            Fragment fragment = new TranslateFragment();
            fragment.setArguments(params);
            // There is no addToBackStack call, so this replacement is not recorded on the back
            // stack.
            transaction.replace(R.id.transframe, fragment);
            transaction.commit();
        }
    }

    /**
     * Each option pairs a column (sortKey) with a direction (value), and SortSelectedListener
     * passes both to searchType2History. For example, position 2 gives input_text ASC. The order
     * is date, then input text, then source language, each in both directions.
     */
    public void buildSortOptions() {
        SortOption sortOption1 = new SortOption();
        sortOption1.setLabel(getString(R.string.sortbydate));
        sortOption1.setSortKey("created_date");
        sortOption1.setValue("DESC");
        sortOption1.setDirection("bm_descending_sorting_b");
        sortOption1.setIcon("bm_descending_sorting_w");
        sortOptions.add(sortOption1);

        SortOption sortOption2 = new SortOption();
        sortOption2.setLabel(getString(R.string.sortbydate));
        sortOption2.setSortKey("created_date");
        sortOption2.setValue("ASC");
        sortOption2.setDirection("bm_ascending_sorting_b");
        sortOption2.setIcon("bm_ascending_sorting_w");
        sortOptions.add(sortOption2);

        SortOption sortOption3 = new SortOption();
        sortOption3.setLabel(getString(R.string.sortbyname));
        sortOption3.setSortKey("input_text");
        sortOption3.setValue("ASC");
        sortOption3.setDirection("bm_alphabetical_up_b");
        sortOption3.setIcon("bm_alphabetical_up_w");
        sortOptions.add(sortOption3);

        SortOption sortOption4 = new SortOption();
        sortOption4.setLabel(getString(R.string.sortbyname));
        sortOption4.setSortKey("input_text");
        sortOption4.setValue("DESC");
        sortOption4.setDirection("bm_alphabetical_down_b");
        sortOption4.setIcon("bm_alphabetical_down_w");
        sortOptions.add(sortOption4);

        SortOption sortOption5 = new SortOption();
        sortOption5.setLabel(getString(R.string.sortbylang));
        sortOption5.setSortKey("from_language");
        sortOption5.setValue("ASC");
        sortOption5.setDirection("bm_alphabetical_up_b");
        sortOption5.setIcon("bm_alphabetical_up_w");
        sortOptions.add(sortOption5);

        SortOption sortOption6 = new SortOption();
        sortOption6.setLabel(getString(R.string.sortbylang));
        sortOption6.setSortKey("from_language");
        sortOption6.setValue("DESC");
        sortOption6.setDirection("bm_alphabetical_down_b");
        sortOption6.setIcon("bm_alphabetical_down_w");
        sortOptions.add(sortOption6);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing removes items already in the menu, so only this fragment's items appear and
        // they are not duplicated when the menu is built again.
        menu.clear();
        inflater.inflate(R.menu.menu_tr_favorite, menu);
        // Has to follow the inflate, because it looks up the inflated items by id.
        setupMenuItems(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_tr_favorite_filter:
                // The sort Spinner is this item's action view and does the sorting, so selecting
                // the item itself only consumes the click.
                break;
            case R.id.menu_tr_favorite_clear:
                showClearDialog();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void setupMenuItems(Menu menu) {
        // The menu resource must give the search and filter items action views of these exact
        // types, or these casts fail.
        final SearchView searchView = (SearchView) menu.findItem(R.id.menu_tr_favorite_search).getActionView();
        searchView.setQueryHint(getString(R.string.searchhint));
        searchView.setOnSearchClickListener(new SearchClickListener());
        searchView.setOnCloseListener(new SearchCloseListener());
        searchView.setOnQueryTextListener(new SearchQueryListener());
        Spinner sortSpinner = (Spinner) menu.findItem(R.id.menu_tr_favorite_filter).getActionView();
        // buildSortOptions appends six options, so the ones from an earlier menu are dropped first.
        sortOptions.clear();
        buildSortOptions();
        sortSpinner.setAdapter(new SortSpinnerAdapter(getActivity(), R.layout.sortby_spinner_item, sortOptions, getResources()));
        // The listener keeps searchView so that changing the sort reapplies the current query
        // text.
        sortSpinner.setOnItemSelectedListener(new SortSelectedListener(searchView));
    }

    /**
     * Shows or hides every item except skippedItem, which is compared by reference and left
     * unchanged.
     */
    private void setMenuItemsVisible(Menu menu, MenuItem skippedItem, boolean show) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item != skippedItem) {
                item.setVisible(show);
            }
        }
    }

    class SearchClickListener implements View.OnClickListener {
        SearchClickListener() {
        }

        public void onClick(View v) {
        }
    }

    class SearchCloseListener implements SearchView.OnCloseListener {
        SearchCloseListener() {
        }

        public boolean onClose() {
            // Closing the search resets to the unfiltered list sorted newest first, whatever sort
            // the spinner shows. Returning false lets SearchView run its default close behaviour.
            favorites = database.searchType2History("", "created_date", "DESC");
            favoriteAdapter = new FavoriteAdapter(favorites, getActivity());
            listView.setAdapter(favoriteAdapter);
            itemCountView.setText(getString(R.string.itemscount) + " " + favoriteAdapter.getCount() + " " + getString(R.string.itemsc));
            return false;
        }
    }

    class SearchQueryListener implements SearchView.OnQueryTextListener {
        SearchQueryListener() {
        }

        public boolean onQueryTextSubmit(String query) {
            // The list is cleared and refilled in place rather than replaced, and then a new
            // adapter is built over it. Results are always ordered created_date DESC, not by the
            // spinner's choice.
            favorites.clear();
            favorites.addAll(database.searchType2History(query, "created_date", "DESC"));
            favoriteAdapter = new FavoriteAdapter(favorites, getActivity());
            listView.setAdapter(favoriteAdapter);
            itemCountView.setText(getString(R.string.itemscount) + " " + favoriteAdapter.getCount() + " " + getString(R.string.itemsc));
            // Returning false leaves the submit to SearchView's default action.
            return false;
        }

        /**
         * Runs on every change to the query text, so each typed character triggers a new database
         * query.
         */
        public boolean onQueryTextChange(String newText) {
            favorites.clear();
            favorites.addAll(database.searchType2History(newText, "created_date", "DESC"));
            favoriteAdapter = new FavoriteAdapter(favorites, getActivity());
            listView.setAdapter(favoriteAdapter);
            itemCountView.setText(getString(R.string.itemscount) + " " + favoriteAdapter.getCount() + " " + getString(R.string.itemsc));
            return false;
        }
    }

    class SortSelectedListener implements AdapterView.OnItemSelectedListener {
        private final SearchView searchView;

        SortSelectedListener(SearchView searchView) {
            this.searchView = searchView;
        }

        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // For example, selecting position 5 while the query is ab runs
            // searchType2History("ab", "from_language", "DESC").
            SortOption sortoption = sortOptions.get(position);
            favorites = database.searchType2History(searchView.getQuery().toString(), sortoption.getSortKey(), sortoption.getValue());
            favoriteAdapter = new FavoriteAdapter(favorites, getActivity());
            listView.setAdapter(favoriteAdapter);
            itemCountView.setText(getString(R.string.itemscount) + " " + favorites.size() + " " + getString(R.string.itemsc));
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Nothing is deleted here; only ClearConfirmListener deletes, and cancelling just dismisses
     * the dialog.
     */
    public void showClearDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.favcleartitletr));
        builder.setMessage(getString(R.string.favclearmessagetr));
        builder.setPositiveButton(getString(R.string.histclearyes), new ClearConfirmListener());
        builder.setNegativeButton(getString(R.string.histclearno), new ClearCancelListener());
        builder.create();
        builder.show();
    }

    class ClearConfirmListener implements DialogInterface.OnClickListener {
        ClearConfirmListener() {
        }

        public void onClick(DialogInterface dialog, int which) {
            // The list is read again after the delete rather than simply emptied, so the count
            // shows whatever the database still returns. The views switch to the empty state
            // without checking that count.
            database.deleteType2History();
            favorites = database.searchType2History("", "created_date", "DESC");
            favoriteAdapter = new FavoriteAdapter(favorites, getActivity());
            listView.setAdapter(favoriteAdapter);
            itemCountView.setText(getString(R.string.itemscount) + " " + favorites.size() + " " + getString(R.string.itemsc));
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            listCard.setVisibility(View.GONE);
            dialog.dismiss();
        }
    }

    class ClearCancelListener implements DialogInterface.OnClickListener {
        ClearCancelListener() {
        }

        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    public void onResume() {
        super.onResume();
        // The title is set again each time the fragment resumes, because onCreateView does not run
        // when the existing view is resumed. Any exception from getActivity or setTitle is caught
        // and only printed.
        try {
            getActivity().setTitle(getString(R.string.frag_favorite));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
