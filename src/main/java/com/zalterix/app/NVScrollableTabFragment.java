/*
 * After the subclass's view is created, finds the tab row and the pager, then builds a TabAdapter
 * whose page count is the number of leading indexes for which getFragment answers. It adds one tab
 * view per page. Selecting a page scrolls the tab row to that page's tab. Tapping a tab switches
 * to its page, or calls this fragment's smoothScrollToTop if that page is already current.
 * resetAdapter removes the existing child fragments and rebuilds everything at the same index, so
 * new getFragment answers take effect. The subclass layout must contain R.id.tabs and R.id.pager.
 */
package com.zalterix.app;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalterix.amino.R;
import com.zalterix.widget.NVPagerTabLayout;

/** Tabs over the pages of R.id.pager; getFragment names each page's class, null past the last. */
public abstract class NVScrollableTabFragment extends NVFragment {
    private NVPagerTabLayout tabLayout;
    private ViewPager viewPager;
    private TabAdapter adapter;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public abstract int defaultTabIndex();

    public abstract int defaultOffScreenPage();

    protected abstract String getTabLabel(int index);

    /**
     * Must return null at and past the last page: TabAdapter counts pages by calling this from 0
     * up to the first null, so a gap ends the tabs early.
     */
    protected abstract Class<? extends NVFragment> getFragment(int index);

    protected abstract View getTabView(String title, Drawable icon);

    protected Drawable getIconDrawable(int index) {
        return null;
    }

    protected Bundle getBundles(int index) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.pager);
        viewPager.setOffscreenPageLimit(defaultOffScreenPage());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.scrollToTab(position);
            }
        });
        setupAdapter(defaultTabIndex());
    }

    private void setupAdapter(int index) {
        adapter = new TabAdapter();
        viewPager.setAdapter(adapter);
        // Passing false skips the slide, so the rebuilt pager opens directly on the page.
        viewPager.setCurrentItem(index, false);
        tabLayout.removeAllTabs();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab = getTabView(getTabLabel(i), getIconDrawable(i));
            tab.setOnClickListener(v -> {
                if (position == getCurIndex()) {
                    smoothScrollToTop();
                } else {
                    viewPager.setCurrentItem(position);
                }
            });
            tabLayout.addTab(tab);
        }
        // ViewPager reports a selection only when the index changes, so without this a rebuild at
        // the same index would leave the listener unaware of the new page.
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(getCurIndex());
        }
    }

    /** Rebuilds the tabs and pages, each page a new fragment of its tab's class. */
    protected void resetAdapter() {
        // Read before the adapter is detached, which would lose the index.
        int index = getCurIndex();
        viewPager.setAdapter(null);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // FragmentPagerAdapter reuses any fragment found under a page's tag instead of calling
        // getItem, so the old pages must be removed or the new adapter would show them again.
        for (int i = 0; i < adapter.getCount(); i++) {
            // Uses the old adapter's count, so every old page is found even if getFragment now
            // answers differently.
            Fragment f = getChildFragmentManager().findFragmentByTag(adapter.getFragmentTag(i));
            if (f != null) {
                transaction.remove(f);
            }
        }
        // Committed at once so the removals are finished before the new adapter looks up the same
        // tags; allowing state loss lets a rebuild run after state has been saved.
        transaction.commitNowAllowingStateLoss();
        setupAdapter(index);
    }

    /**
     * Must be called after onViewCreated, because viewPager is null before then. The listener then
     * hears every page change, and setupAdapter calls it once more after each rebuild.
     */
    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
        viewPager.addOnPageChangeListener(listener);
    }

    public int getCurIndex() {
        return viewPager.getCurrentItem();
    }

    public TabAdapter getAdapter() {
        return adapter;
    }

    public void setTabLayoutBackground(Drawable background) {
        tabLayout.setBackground(background);
    }

    public class TabAdapter extends FragmentPagerAdapter {
        private final int count;

        /**
         * The count is fixed here, so later changes in getFragment's answers only take effect
         * through the new adapter that resetAdapter creates.
         */
        TabAdapter() {
            super(getChildFragmentManager());
            int n = 0;
            while (getFragment(n) != null) {
                n++;
            }
            count = n;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns a new fragment on each call; FragmentPagerAdapter calls this only when no
            // fragment is already stored under the page's tag.
            return Fragment.instantiate(getContext(), getFragment(position).getName(), getBundles(position));
        }

        /** The tag under which FragmentPagerAdapter adds the page's fragment. */
        public String getFragmentTag(int position) {
            // getItemId defaults to the position, so page 2 of a pager whose id is 7 gets the tag
            // android:switcher:7:2.
            return "android:switcher:" + viewPager.getId() + ":" + getItemId(position);
        }
    }
}
