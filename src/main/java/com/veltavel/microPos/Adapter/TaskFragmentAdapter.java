/*
 * Serves a caller-supplied list of fragments, plus a parallel list of page titles, to a view
 * pager, one page per fragment. Both lists are null until setDatas and setTitles are called, which
 * gives zero pages and null titles. Titles are read at the same positions as fragments, so the
 * title list needs at least as many entries as the fragment list.
 */
package com.veltavel.microPos.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TaskFragmentAdapter extends FragmentPagerAdapter {
    ArrayList<Fragment> fragments;
    ArrayList<String> titles;

    public TaskFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public Fragment getItem(int position) {
        if (this.fragments == null) {
            return null;
        }
        return this.fragments.get(position);
    }

    public int getCount() {
        return this.fragments == null ? 0 : this.fragments.size();
    }

    public CharSequence getPageTitle(int position) {
        // Indexed by page position. With no titles set, this returns null, and the tab is left
        // without a title.
        return this.titles == null ? null : this.titles.get(position);
    }

    public void setDatas(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }
}
