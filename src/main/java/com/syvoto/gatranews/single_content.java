/*
 * Builds a ViewPager over a viewPagerAdapter, fed with the id, date, title and author lists from
 * the launching intent and the screen size in pixels. It then opens the pager at the position
 * passed in.
 */
package com.syvoto.gatranews;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;

/**
 * Article reader opened by list_kanal: pages through every loaded article, opened at the tapped
 * one.
 */
public class single_content extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new viewPagerAdapter(in.getStringArrayListExtra("array"),
				in.getStringArrayListExtra("ex_date"), in.getStringArrayListExtra("ex_title"),
				in.getStringArrayListExtra("ex_author"), dm.widthPixels, dm.heightPixels));
		// pos arrives as a string and is parsed. A missing or non-numeric extra throws
		// NumberFormatException and the activity fails to start.
		pager.setCurrentItem(Integer.parseInt(in.getStringExtra("pos")));
		setContentView(pager);
	}
}
