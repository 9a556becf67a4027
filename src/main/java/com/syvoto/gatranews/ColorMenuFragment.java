/*
 * Lists five colour names and, on a tap, asks the hosting list_kanal to show a new ColorFragment
 * in that row's colour.
 */
package com.syvoto.gatranews;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The sliding menu of list_kanal: a list of colours; choosing one shows it in the content.
 */
public class ColorMenuFragment extends ListFragment {

	/**
	 * NAMES and COLORS are parallel: row i shows NAMES[i] and picks COLORS[i], so both arrays must
	 * keep the same length and order. For example, row 1, Green, gives holo_green_dark.
	 */
	private static final String[] NAMES = { "Red", "Green", "Blue", "White", "Black" };
	private static final int[] COLORS = { R.color.red, android.R.color.holo_green_dark,
			android.R.color.holo_blue_dark, android.R.color.white, android.R.color.black };

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, NAMES));
	}

	/**
	 * The cast works only while the host is list_kanal; any other activity throws
	 * ClassCastException here.
	 */
	@Override
	public void onListItemClick(ListView lv, View v, int position, long id) {
		((list_kanal) getActivity()).switchContent(new ColorFragment(COLORS[position]));
	}
}
