/*
 * Shows the saved translation history as a list, with a search box, a sort spinner and a clear
 * action in the options menu. initViews loads every entry from HistoryDbHelper newest first, fills
 * the item-count line and picks whether the list or the empty layout is shown.
 * setupSearchAndFilter wires the menu's SearchView and Spinner to listeners that re-query the
 * database and swap in a new FavoriteAdapter. historyItems is shared by all these paths and by the
 * item click handler, which reads it by position, so each reload must leave it matching the
 * adapter on screen. Tapping an entry replaces the screen with a TranslateFragment filled from
 * that entry.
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

public class HistoryFragment extends Fragment{


    private TextView itemCountView;
    private ListView historyList;
    /**
     * Static, so one field is shared by every instance of this fragment; each reload below
     * replaces it with a new adapter.
     */
    private static FavoriteAdapter historyAdapter;
    private RelativeLayout emptyLayout;
    private CardView historyCardView;
    /**
     * Rows of the current result in display order; HistoryItemClickListener indexes it by list
     * position.
     */
    private ArrayList<FavoriteItem> historyItems;
    /**
     * Created in initViews; every listener below queries it, so they rely on initViews having run
     * first.
     */
    private HistoryDbHelper historyDatabase;
    /**
     * Filled by buildSortOptions; its index order is the spinner position order that
     * SortOptionSelectedListener relies on.
     */
    public ArrayList<SortOption> sortOptions = new ArrayList<>();



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history, container, false);
        getActivity().setTitle(getString(R.string.frag_history));//set toolbar title
        initViews(rootView);//initialize the fragment's views

        // Without this the fragment's onCreateOptionsMenu is never called, so no search box, sort
        // spinner or clear item appears.
        setHasOptionsMenu(true);//important to create options menu

        return rootView;
    }


    public void initViews(View thisView){
        itemCountView= (TextView) thisView.findViewById(R.id.frg_hist_item_count);
        historyList = (ListView) thisView.findViewById(R.id.frg_hist_list);
        emptyLayout = (RelativeLayout) thisView.findViewById(R.id.unHistRL);
        historyCardView = (CardView) thisView.findViewById(R.id.frg_hist_cardView);


        historyDatabase = new HistoryDbHelper(getActivity());//create history database manager instance

        // Sorting by created_date DESC here matches the first sort option, so the initial list
        // agrees with the spinner's first entry.
        historyItems = historyDatabase.searchType1History("" , "created_date" , "DESC");//all history entries, most recent first


        historyAdapter = new FavoriteAdapter( historyItems , getActivity());//create history list adapter instance


        historyList.setOnItemClickListener(new HistoryItemClickListener());

        // The count line is the itemscount text, a space, the number, a space and the itemsc text;
        // with 3 entries it reads "<itemscount> 3 <itemsc>". The same text is rebuilt after every
        // reload below.
        itemCountView.setText(
                new StringBuffer()//build text with StringBuffer
                        .append(
                                new StringBuffer().append(getString(R.string.itemscount)).append(" ")
                        )
                        .append(historyItems.size())
                        .append(" ")
                        .append(getString(R.string.itemsc))
        );


        // The empty layout and list visibility are set here and by clearing, which shows the empty
        // layout. Later reloads from search update the count only.
        if( historyItems.size() > 0 ){
            emptyLayout.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
            historyCardView.setVisibility(View.VISIBLE);
        }else{
            emptyLayout.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.GONE);
            historyCardView.setVisibility(View.GONE);
        }

    }






    /**
     * Adds six options in a fixed order: date newest first, date oldest first, input text
     * ascending and descending, then source language ascending and descending. sortKey holds the
     * column and value holds ASC or DESC, both passed straight to searchType1History; direction
     * and icon are names handed on to SortSpinnerAdapter. Calling this twice without clearing
     * sortOptions doubles the list.
     */
    public void buildSortOptions(){
        //populate Spinner ( Filter ) options
        SortOption option1 = new SortOption();
        option1.setLabel(getString(R.string.sortbydate));
        option1.setSortKey("created_date");
        option1.setValue("DESC");
        option1.setDirection("bm_descending_sorting_b");
        option1.setIcon("bm_descending_sorting_w");
        sortOptions.add(option1);

        SortOption option2 = new SortOption();
        option2.setLabel(getString(R.string.sortbydate));
        option2.setSortKey("created_date");
        option2.setValue("ASC");
        option2.setDirection("bm_ascending_sorting_b");
        option2.setIcon("bm_ascending_sorting_w");
        sortOptions.add(option2);

        SortOption option3 = new SortOption();
        option3.setLabel(getString(R.string.sortbyname));
        option3.setSortKey("input_text");
        option3.setValue("ASC");
        option3.setDirection("bm_alphabetical_up_b");
        option3.setIcon("bm_alphabetical_up_w");
        sortOptions.add(option3);

        SortOption option4 = new SortOption();
        option4.setLabel(getString(R.string.sortbyname));
        option4.setSortKey("input_text");
        option4.setValue("DESC");
        option4.setDirection("bm_alphabetical_down_b");
        option4.setIcon("bm_alphabetical_down_w");
        sortOptions.add(option4);

        SortOption option5= new SortOption();
        option5.setLabel(getString(R.string.sortbylang));
        option5.setSortKey("from_language");
        option5.setValue("ASC");
        option5.setDirection("bm_alphabetical_up_b");
        option5.setIcon("bm_alphabetical_up_w");
        sortOptions.add(option5);

        SortOption option6 = new SortOption();
        option6.setLabel(getString(R.string.sortbylang));
        option6.setSortKey("from_language");
        option6.setValue("DESC");
        option6.setDirection("bm_alphabetical_down_b");
        option6.setIcon("bm_alphabetical_down_w");
        sortOptions.add(option6);
    }







    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items the activity or an earlier call added, so only this
        // fragment's history menu shows; setupSearchAndFilter must follow the inflate because it
        // looks up the inflated items.
        menu.clear();
        inflater.inflate(R.menu.menu_tr_history, menu);
        setupSearchAndFilter(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        switch (menuId){
            // The filter item's spinner handles its own selections, so a tap on the item itself is
            // consumed with true and does nothing else.
            case R.id.menu_tr_history_filter:
                break;
            case R.id.menu_tr_history_clear:
                showClearDialog();
                break;
            default://let the parent handle other items
                return super.onOptionsItemSelected(item);
        }

        return true;
    }







    private void setupSearchAndFilter( Menu menu ){
        // The search and filter items are action views, so their widgets come from getActionView
        // and are driven by listeners rather than onOptionsItemSelected.
        final SearchView searchView = (SearchView) menu.findItem(R.id.menu_tr_history_search).getActionView();
        searchView.setQueryHint(getString(R.string.searchhint));//set search hint



        searchView.setOnSearchClickListener( new SearchClickListener() );
        searchView.setOnCloseListener( new SearchCloseListener() );
        searchView.setOnQueryTextListener( new SearchQueryListener() );


        final Spinner spinner = (Spinner) menu.findItem(R.id.menu_tr_history_filter).getActionView();



        //fill the sort options Spinner, dropping the options of an earlier menu first
        sortOptions.clear();
        buildSortOptions();

        // The adapter and the selection listener read the same sortOptions list, so spinner
        // position n maps to sortOptions.get(n).
        SortSpinnerAdapter adapter = new SortSpinnerAdapter( getActivity() , R.layout.sortby_spinner_item , sortOptions , getResources() );

        spinner.setAdapter(adapter);

        // The listener keeps the SearchView so a sort change re-queries with whatever text is in
        // the search box.
        spinner.setOnItemSelectedListener(new SortOptionSelectedListener( searchView ));

    }





    /**
     * Shows or hides every item of the menu except the one passed as exception, compared by
     * reference; with a null exception all items change.
     */
    private void setMenuItemsVisible( Menu menu , MenuItem exception , boolean visible ){
        for( int i=0; i<menu.size(); i++ ){
            MenuItem item = menu.getItem(i);//get item at position

            if( item != exception )
                item.setVisible(visible);
        }
    }






    //show dialog to confirm clearing the history
    public void showClearDialog(){
        // History is deleted only through the positive button's ClearConfirmListener; the negative
        // button just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle( getString(R.string.histcleartitletr) );
        builder.setMessage( getString(R.string.histclearmessagetr) );

        builder.setPositiveButton( getString(R.string.histclearyes) , new ClearConfirmListener());
        builder.setNegativeButton( getString(R.string.histclearno) , new ClearCancelListener());

        builder.create();

        builder.show();
    }





    @Override
    public void onResume() {
        super.onResume();

        // Resetting the title here restores it whenever this fragment comes back to the front; any
        // exception is printed and otherwise ignored.
        try {
            getActivity().setTitle(getString(R.string.frag_history));
        }catch(Exception e){
            e.printStackTrace();
        }
    }


















    /**
     * Handles each spinner selection by reading the option at the same position in sortOptions and
     * re-querying with the current search text, so a search and a sort order combine.
     */
    class SortOptionSelectedListener implements AdapterView.OnItemSelectedListener{
        private final SearchView searchView;

        SortOptionSelectedListener( SearchView searchView ){
            this.searchView = searchView;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            SortOption option = sortOptions.get(position);//get selected option

            String sortKey = option.getSortKey();
            String sortValue = option.getValue();


            // historyItems is replaced by the new result list, so later clicks index the same rows
            // this adapter shows.
            historyItems = historyDatabase.searchType1History(searchView.getQuery().toString() , sortKey , sortValue );
            historyAdapter = new FavoriteAdapter(historyItems, getActivity());
            historyList.setAdapter(historyAdapter);


            itemCountView.setText(
                    new StringBuffer()//build text with StringBuffer
                            .append(
                                    new StringBuffer().append(getString(R.string.itemscount)).append(" ")
                            )
                            .append(historyItems.size())
                            .append(" ")
                            .append(getString(R.string.itemsc))
            );


        }

        /**
         * With nothing selected the current list stays as it is.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }


    /**
     * Opening the search box needs no extra work; results come from SearchQueryListener as text is
     * typed.
     */
    class SearchClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {

        }
    }

    class SearchCloseListener implements android.support.v7.widget.SearchView.OnCloseListener{
        @Override
        public boolean onClose() {
            //get history list when search view is closed
            historyItems = historyDatabase.searchType1History( "", "created_date" , "DESC");
            historyAdapter = new FavoriteAdapter( historyItems , getActivity() );
            historyList.setAdapter(historyAdapter);


            itemCountView.setText(
                    new StringBuffer()//build text with StringBuffer
                            .append(
                                    new StringBuffer().append(getString(R.string.itemscount)).append(" ")
                            )
                            .append(historyAdapter.getCount())
                            .append(" ")
                            .append(getString(R.string.itemsc))
            );


            // Returning false lets SearchView still do its default close handling of clearing the
            // query and collapsing.
            return false;
        }
    }


    class SearchQueryListener implements android.support.v7.widget.SearchView.OnQueryTextListener{
        @Override
        public boolean onQueryTextSubmit(String query) {//triggered when search query submitted


            // Unlike the other reloads, the two search callbacks refill the existing historyItems
            // list in place; a new FavoriteAdapter is still built over it.
            historyItems.clear();
            // Searches always sort newest first, whatever sort the spinner shows.
            historyItems.addAll( historyDatabase.searchType1History( query.toString(), "created_date" , "DESC") );

            historyAdapter = new FavoriteAdapter( historyItems , getActivity() );
            historyList.setAdapter(historyAdapter);


            itemCountView.setText(
                    new StringBuffer()//build text with StringBuffer
                            .append(
                                    new StringBuffer().append(getString(R.string.itemscount)).append(" ")
                            )
                            .append(historyAdapter.getCount())
                            .append(" ")
                            .append(getString(R.string.itemsc))
            );


            // Returning false lets SearchView take its default submit action.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {//triggered when entered text is changed
            // Runs on every text change, so each character typed triggers a database query; an
            // emptied box queries with "", the same as the full initial load.
            historyItems.clear();
            historyItems.addAll( historyDatabase.searchType1History( newText.toString(), "created_date" , "DESC") );

            historyAdapter = new FavoriteAdapter( historyItems , getActivity() );
            historyList.setAdapter(historyAdapter);


            itemCountView.setText(
                    new StringBuffer()//build text with StringBuffer
                            .append(
                                    new StringBuffer().append(getString(R.string.itemscount)).append(" ")
                            )
                            .append(historyAdapter.getCount())
                            .append(" ")
                            .append(getString(R.string.itemsc))
            );

            // Returning false lets SearchView show suggestions if it has any.
            return false;
        }
    }



    class ClearConfirmListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            historyDatabase.deleteType1History();//clear the history in the database

            // Reloading right after the delete keeps historyItems and the adapter in step with the
            // table, and the count line is rebuilt from that reloaded list.
            historyItems = historyDatabase.searchType1History( "", "created_date" , "DESC" );//reload the history from database
            historyAdapter = new FavoriteAdapter( historyItems , getActivity() );
            historyList.setAdapter(historyAdapter);


            itemCountView.setText(
                    new StringBuffer()//build text with StringBuffer
                            .append(
                                    new StringBuffer().append(getString(R.string.itemscount)).append(" ")
                            )
                            .append(historyItems.size())
                            .append(" ")
                            .append(getString(R.string.itemsc))
            );
            // The empty layout is shown without checking the reloaded size, the reverse of the
            // branch in initViews.
            emptyLayout.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.GONE);
            historyCardView.setVisibility(View.GONE);

            dialog.dismiss();
        }
    }

    class ClearCancelListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }




    class HistoryItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // position indexes historyItems, which only lines up while the adapter on screen was
            // built over this same list.
            FavoriteItem item = historyItems.get(position);//get item at specified position

            // The bundle becomes the TranslateFragment's arguments under these keys; fromlangPos
            // carries getFlag() and tolangPos carries getPosition().
            Bundle data = new Bundle();
            data.putInt( "FIELD_favorite_id" , item.getId() );
            data.putString( "FIELD_favorite_inputtxt" , item.getInput() );
            data.putString( "FIELD_favorite_outputtxt" , item.getOutput() );
            data.putString( "FIELD_favorite_fromlang" , item.getFrom() );
            data.putString( "FIELD_favorite_tolang" , item.getTo() );
            data.putInt( "FIELD_favorite_fromlangPos" , item.getFlag() );
            data.putInt( "FIELD_favorite_tolangPos" , item.getPosition() );


            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            TranslateFragment mainFragment = new TranslateFragment();
            //passing the arguments to fragment
            mainFragment.setArguments(data);
            // replace swaps whatever is in transframe for the new fragment, and the transaction is
            // not added to the back stack.
            transaction.replace(R.id.transframe, mainFragment);
            transaction.commit();
        }
    }




}
