// Stand-in for AHBottomNavigation (com.aurelhubert:ahbottomnavigation, not served): a bottom bar of
// text tabs with a selection callback and badge texts.
package com.aurelhubert.ahbottomnavigation;

public class AHBottomNavigationItem {
    final String title;

    public AHBottomNavigationItem(String title) {
        this.title = title;
    }
}
