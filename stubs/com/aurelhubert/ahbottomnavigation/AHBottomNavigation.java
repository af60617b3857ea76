// Stand-in for AHBottomNavigation (com.aurelhubert:ahbottomnavigation, not served): a bottom bar of
// text tabs with a selection callback and badge texts.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.notification.AHNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the tabs out as equal-width text views, one per added item, each of which selects its own
 * index when clicked; refresh redraws every title, bold and blue for the current tab. In this stub
 * a badge shows as its text in parentheses after the title, unlike the library, which draws it as
 * a separate badge over the tab.
 */
public class AHBottomNavigation extends LinearLayout {
    private static final int SELECTED_COLOR = Color.rgb(21, 101, 192);
    private static final int UNSELECTED_COLOR = Color.rgb(117, 117, 117);

    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private final List<String> badges = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int currentItem = 0;

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    public void addItem(AHBottomNavigationItem item) {
        items.add(item);
        badges.add("");
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        final int position = items.size() - 1;
        tab.setOnClickListener(v -> setCurrentItem(position, true));
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        refresh();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the tab; with useCallback the listener hears of it, also when it was selected already.
     */
    public void setCurrentItem(int position, boolean useCallback) {
        boolean wasSelected = position == currentItem;
        currentItem = position;
        refresh();
        if (useCallback && listener != null) {
            listener.onTabSelected(position, wasSelected);
        }
    }

    /** The badge text shown beside the tab's title; an empty text shows none. */
    public void setNotification(AHNotification notification, int position) {
        badges.set(position, notification.getText());
        refresh();
    }

    /** Brings a hidden bar back into view. */
    public void restoreBottomNavigation(boolean withAnimation) {
        setVisibility(VISIBLE);
        if (withAnimation) {
            animate().translationY(0).start();
        } else {
            setTranslationY(0);
        }
    }

    private void refresh() {
        for (int i = 0; i < items.size(); i++) {
            TextView tab = (TextView) getChildAt(i);
            String badge = badges.get(i);
            tab.setText(badge.isEmpty() ? items.get(i).title : items.get(i).title + " (" + badge + ")");
            tab.setTextColor(i == currentItem ? SELECTED_COLOR : UNSELECTED_COLOR);
            tab.setTypeface(null, i == currentItem ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
