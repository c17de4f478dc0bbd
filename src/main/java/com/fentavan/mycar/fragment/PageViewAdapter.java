/*
 * Feeds a ViewPager from a list of fragment classes with argument bundles. The constructor
 * attaches the adapter to the pager, addTab appends a tab and notifies the pager, and getItem
 * builds a fresh fragment by class name for the requested position. removePages empties the pager
 * and the list, then resets the adapter.
 */
package com.fentavan.mycar.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class PageViewAdapter extends FragmentStatePagerAdapter {

    private final Context mContext;
    private final ArrayList<TabInfo> mTabInfos = new ArrayList<TabInfo>();
    private final ViewPager mViewPager;

    /**
     * Pairs a fragment class with the arguments that getItem passes when it instantiates that
     * class.
     */
    static final class TabInfo {
        private final Class<? extends Fragment> clss;
        private final Bundle args;

        public TabInfo(Class<? extends Fragment> _class, Bundle _args) {
            clss = _class;
            args = _args;
        }
    }

    public PageViewAdapter(Context context, FragmentManager fm, ViewPager pager) {
        super(fm);
        mContext = context;
        mViewPager = pager;
        // The adapter attaches itself here, so the caller does not call setAdapter.
        pager.setAdapter(this);
    }


    public void addTab(Class<? extends Fragment> clss, Bundle args) {
        TabInfo info = new TabInfo(clss, args);
        mTabInfos.add(info);
        notifyDataSetChanged();
    }

    public void removePages() {
        mViewPager.removeAllViews();
        mTabInfos.clear();
        // Setting the adapter to null and back makes the pager drop the pages it has built and
        // query the now-empty list again.
        mViewPager.setAdapter(null);
        mViewPager.setAdapter(this);
    }

    @Override
    public int getCount() {
        return mTabInfos.size();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = mTabInfos.get(position);
        // Fragment.instantiate needs the class to have a public no-argument constructor and
        // attaches args to each new instance.
        return Fragment.instantiate(mContext, info.clss.getName(), info.args);
    }
}
