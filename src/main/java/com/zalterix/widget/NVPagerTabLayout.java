/*
 * Keeps the tabs in one horizontal LinearLayout inside the scroll view, with the scroll bar
 * hidden. scrollToTab slides the row so the tab's left edge lands scrollOffset pixels from the
 * view's left edge.
 */
package com.zalterix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/** A scrolling row of tabs. */
public class NVPagerTabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private int scrollOffset;

    public NVPagerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip);
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public int getTabCount() {
        return strip.getChildCount();
    }

    public View getChildTabAt(int index) {
        return strip.getChildAt(index);
    }

    public void addTab(View tab) {
        strip.addView(tab);
    }

    public void removeAllTabs() {
        strip.removeAllViews();
    }

    public void scrollToTab(int index) {
        View tab = getChildTabAt(index);
        if (tab != null) {
            // Example: a tab at left 300 with an offset of 100 scrolls to x 200, and the scroll
            // view clamps at its ends; an index past the last tab leaves the row where it is.
            smoothScrollTo(tab.getLeft() - scrollOffset, 0);
        }
    }
}
