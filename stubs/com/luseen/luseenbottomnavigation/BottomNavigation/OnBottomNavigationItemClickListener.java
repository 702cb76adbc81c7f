// Small working replacement for the bottom tab bar library com.luseen.luseenbottomnavigation (not
// served): told the position of the tab the user taps.
package com.luseen.luseenbottomnavigation.BottomNavigation;

public interface OnBottomNavigationItemClickListener {
    void onNavigationItemClick(int index);
}
