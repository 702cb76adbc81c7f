/*
 * Hosts the dictionary's tabbed screen. onCreate styles a bottom navigation bar, adds translate,
 * favorite and history tabs, and puts a TranslateFragment into the transframe container. A tap on
 * a tab makes TabClickListener swap the matching fragment into that same container and tint the
 * action bar from a color array indexed by tab position. The up button closes the activity, and
 * activity results are passed on to the attached fragments.
 */
package com.talnezo.sardamdict;

import adrt.ADRTLogCatReader;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.luseen.luseenbottomnavigation.BottomNavigation.BottomNavigationItem;
import com.luseen.luseenbottomnavigation.BottomNavigation.BottomNavigationView;
import com.luseen.luseenbottomnavigation.BottomNavigation.OnBottomNavigationItemClickListener;

public class TranslateActivity extends AppCompatActivity {
    //UI ELEMENT

    private BottomNavigationView bottomNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(TranslateActivity.this,"com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_tran);

        // Shows the up arrow, whose press arrives as android.R.id.home in onOptionsItemSelected
        // and finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        bottomNavigation = (BottomNavigationView) findViewById(R.id.btnNgn);

        // icons and colors are parallel arrays indexed by tab position 0 to 2, and colors is
        // handed to TabClickListener for the action bar tint.
        int icons[] = { R.drawable.abc_translate,R.drawable.abc_heart,R.drawable.abc_history};
        int colors[] = { ContextCompat.getColor(this,R.color.firstColor), ContextCompat.getColor(this,R.color.secondColor),ContextCompat.getColor(this,R.color.thirdColor)};


        if (bottomNavigation != null) {
            bottomNavigation.isWithText(true);
            bottomNavigation.isColoredBackground(true);
            bottomNavigation.setTextActiveSize(getResources().getDimension(R.dimen.text_active));
            bottomNavigation.setTextInactiveSize(getResources().getDimension(R.dimen.text_inactive));
            bottomNavigation.setItemActiveColorWithoutColoredBackground(ContextCompat.getColor(this, R.color.firstColor));
            bottomNavigation.setFont(Typeface.createFromAsset(getApplicationContext().getAssets(), "Noh_normal.ttf"));
        }

        // Each tab gets firstColor as its own color, so the per-tab colors only reach the action
        // bar.
        BottomNavigationItem translateItem = new BottomNavigationItem(getString(R.string.tab_translate),ContextCompat.getColor(this,R.color.firstColor),icons[0]);
        BottomNavigationItem heartItem = new BottomNavigationItem(getString(R.string.tab_favorite),ContextCompat.getColor(this,R.color.firstColor),icons[1]);
        BottomNavigationItem historyItem = new BottomNavigationItem(getString(R.string.tab_history),ContextCompat.getColor(this,R.color.firstColor),icons[2]);

        // The order of these calls sets the positions 0, 1 and 2 that onNavigationItemClick
        // switches on.
        bottomNavigation.addTab(translateItem);
        bottomNavigation.addTab(heartItem);
        bottomNavigation.addTab(historyItem);

        bottomNavigation.setOnBottomNavigationItemClickListener(new TabClickListener(colors));

        //LOAD First fragment
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.transframe, new TranslateFragment());
        fragmentTransaction.commit();





    }

    /**
     * Keeps the enclosing activity and the color array, one color per tab position, for use in
     * click handling.
     */
    class TabClickListener  implements OnBottomNavigationItemClickListener {
        private final TranslateActivity activity;
        private final int[] colors;

        TabClickListener(int[] colors) {
            this.activity = TranslateActivity.this;
            this.colors = colors;
        }

        @Override
        public void onNavigationItemClick(int itemId) {
            // Begins a fresh transaction on every click because a committed transaction can't be
            // reused, and each branch commits it.
            final FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

            // Ids outside 0 to 2 match no case, so nothing is replaced and the begun transaction
            // is never committed.
            switch (itemId) {
                //TranslateFragment
                case 0:
                    transaction.replace(R.id.transframe, new TranslateFragment()).commit();
                    // For example, tapping position 0 tints the action bar with colors[0], the
                    // firstColor resource.
                    activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(colors[0]));
                    break;
                case 1:
                    //FavoriteFragment
                    transaction.replace(R.id.transframe, new FavoriteFragment()).commit();
                    activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(colors[1]));
                    break;
                case 2:
                    //HistoryFragment
                    transaction.replace(R.id.transframe, new HistoryFragment()).commit();
                    activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(colors[2]));
                    break;
            }
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()){
            case android.R.id.home:
                // The item is still passed to the superclass after finish().
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }



    //onActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to each fragment in the manager, so a fragment that started an
        // activity can read what came back.
        for (Fragment fragment: getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
