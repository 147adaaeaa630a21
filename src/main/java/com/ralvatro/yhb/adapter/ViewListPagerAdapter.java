/*
 * Shows a fixed, caller-built list of Views as ViewPager pages. Each page's key object is the View
 * itself, so isViewFromObject is a plain identity check.
 */
package com.ralvatro.yhb.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {
	ArrayList<View> pages;

	public ViewListPagerAdapter(ArrayList<View> list) {
		this.pages = list;
	}

	/**
	 * Finds the page to remove by its position in the list, not through the passed object.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));

	}

	/**
	 * Adds the page at child index 0 and returns that same View as its key.
	 */
	@Override
	public Object instantiateItem(View container, int position) {

		((ViewPager) container).addView(pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public int getCount() {
		return pages == null ? 0 : pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
