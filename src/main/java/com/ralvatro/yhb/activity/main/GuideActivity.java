/*
 * Shows a full-screen pager of guide images and, when the last image is tapped, opens MainActivity
 * and closes itself. setupPages builds one ImageView page and one indicator dot per image; dots
 * and currentPosition track which dot is enabled, and page changes or dot taps move that enabled
 * state. The dot row is hidden in initViews, yet the dots are still created and kept in step with
 * the pager.
 */
package com.ralvatro.yhb.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.ralvatro.yhb.R;
import com.ralvatro.yhb.activity.BaseActivity;
import com.ralvatro.yhb.adapter.ViewListPagerAdapter;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements OnPageChangeListener, OnClickListener {

	private LinearLayout dotLayout;
	private ImageView[] dots;
	private int currentPosition;
	private ViewPager viewPager;
	private ViewListPagerAdapter pagerAdapter;
	private ArrayList<View> pages;

	/**
	 * The order here is the page order; the last entry becomes the page that leaves the guide.
	 */
	private final int[] guideImages = new int[] { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fullscreen flag is set on the window before super.onCreate and the layout are
		// applied.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_guide);
		initViews();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.ac_guide_vp);
		dotLayout = (LinearLayout) findViewById(R.id.ac_guide_dot_lin);
		dotLayout.setVisibility(View.GONE);
		setupPages(guideImages);
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		selectDot(position);
	}

	private void scrollToPage(int page) {
		// Bounds are checked against dots.length, which equals the number of pages.
		if (page >= 0 && page < dots.length) {
			viewPager.setCurrentItem(page);
		}
	}

	/**
	 * Moves the enabled state from the current dot to the selected one; out-of-range or unchanged
	 * positions are ignored. Example: at 0, selecting 2 enables dots[2], disables dots[0], and
	 * stores 2.
	 */
	private void selectDot(int selected) {
		if (selected < 0 || selected > dots.length - 1) {
			// ignore the change
			return;
		}

		if (currentPosition == selected) {
			return;
		}

		dots[selected].setEnabled(true);
		dots[currentPosition].setEnabled(false);
		currentPosition = selected;
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer position stored in setupPages, so unboxing gives the page index.
		int page = (Integer) v.getTag();
		scrollToPage(page);
		selectDot(page);
	}

	private void setupPages(int[] pageImages) {
		// With no images nothing is built, and dots stays null.
		if (pageImages == null || pageImages.length == 0) {
			return;
		}

		int pageSize = pageImages.length;
		pages = new ArrayList<View>();
		dots = new ImageView[pageSize];

		LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		for (int position = 0; position < pageSize; position++) {
			// setup view pages
			ImageView image = new ImageView(GuideActivity.this, null);
			image.setScaleType(ScaleType.FIT_XY);
			image.setLayoutParams(imageParams);
			image.setImageResource(pageImages[position]);
			pages.add(image);

			// setup indications beside view pages
			ImageView dot = new ImageView(GuideActivity.this);
			dot.setLayoutParams(dotParams);
			dot.setScaleType(ScaleType.CENTER);
			dot.setPadding(10, 2, 10, 2);
			dot.setImageResource(R.drawable.selector_guide_dot);
			dot.setClickable(true);
			dots[position] = dot;
			// All dots start disabled; only dots[0] is enabled after the loop.
			dot.setEnabled(false);
			dot.setOnClickListener(this);
			dot.setTag(position);

			dotLayout.addView(dot);
		}

		currentPosition = 0;
		dots[currentPosition].setEnabled(true);
		pagerAdapter = new ViewListPagerAdapter(pages);
		pagerAdapter.notifyDataSetChanged();

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		View lastView = pages.get(pageSize - 1);
		// Only the last page gets this listener, so taps on earlier pages do nothing.
		lastView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuideActivity.this, MainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
				finish();
			}
		});
	}
}
