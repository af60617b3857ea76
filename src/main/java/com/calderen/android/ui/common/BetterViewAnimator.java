/*
 * Switches between its children by view id. setDisplayedChildId shows the first child with that
 * id, and getDisplayedChildId reads the id of the child on show.
 */
package com.calderen.android.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

/**
 * A ViewAnimator that shows its children by their ids rather than by their positions.
 */
public class BetterViewAnimator extends ViewAnimator {

    public BetterViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getDisplayedChildId() {
        return getChildAt(getDisplayedChild()).getId();
    }

    public void setDisplayedChildId(int id) {
        // Asking for the id already on display does nothing.
        if (getDisplayedChildId() == id) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                setDisplayedChild(i);
                return;
            }
        }
        // Reached only when no child has that id.
        throw new IllegalArgumentException("No view with ID " + id);
    }
}
