/*
 * Turns parallel lists of ids, dates, titles and authors into ViewPager pages. Each page is
 * inflated from the single_content layout. Its text and image views are handed, with that
 * position's values, to a FetchFactTask started with the position's id. The page is then added to
 * the pager and returned as its own key object. The id list sets the page count, and every list is
 * indexed by position, so the date, title and author lists need at least as many entries.
 */
package com.syvoto.gatranews;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvoto.gatranews.image.ImageLoader;

import java.util.ArrayList;

public class viewPagerAdapter extends PagerAdapter {
	
	private ArrayList<String> id_, date_, title_, author_;
	private int width_;
	private int height_;
	/**
	 * Replaced on every instantiateItem call, so it refers to the loader of the most recently
	 * built page.
	 */
	public ImageLoader imageLoader;

	public viewPagerAdapter(ArrayList<String> id, ArrayList<String> date,ArrayList<String> title, ArrayList<String> author, int width, int height) {
		
		id_ = id;
		date_ = date;
		title_ = title;
		author_ = author;
		width_ = width;
		height_ = height;

	}
	
	@Override
	public int getCount() {
		return id_.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the page view itself as the key object.
		return view == object;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Object instantiateItem(View collection, int pos) {

		LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService(collection.getContext().LAYOUT_INFLATER_SERVICE);

		final View page = inflater.inflate(R.layout.single_content, null);
		imageLoader = new ImageLoader(page.getContext());
		TextView tv = (TextView) page.findViewById(R.id.content_);
		TextView page_select = (TextView) page.findViewById(R.id.page_select);
		TextView page_limit = (TextView) page.findViewById(R.id.page_limit);
		TextView date = (TextView) page.findViewById(R.id.date_);
		TextView title = (TextView) page.findViewById(R.id.title_);
		TextView author = (TextView) page.findViewById(R.id.author_);
		TextView shareds = (TextView) page.findViewById(R.id.share_);
		// Each inflated page starts with the same share view id, so this gives each page a
		// distinct one: position 0 gets id 1, position 4 gets id 5.
		shareds.setId(pos + 1);
		
		ImageView imagev_ = (ImageView) page.findViewById(R.id.image_);
				
		// The whole id list is passed along, not just this position's id.
		FetchFactTask fft = new FetchFactTask(tv, page_select, page_limit, pos, date, title, author, date_.get(pos), title_.get(pos), author_.get(pos), imagev_, imageLoader, width_, height_, shareds, id_);
		fft.execute(id_.get(pos));
		
		((ViewPager) collection).addView(page,0);
		
		return page;
		
		
	}
	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);

	}



}
