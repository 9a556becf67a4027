/*
 * Paints a plain view in one colour resource. The resource is given to the constructor and written
 * to the saved state, so a recreated fragment paints the same colour.
 */
package com.syvoto.gatranews;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Content fragment of list_kanal: shows one colour, kept across a restart.
 */
public class ColorFragment extends Fragment {

	private int mColorRes;

	public ColorFragment() {
	}

	public ColorFragment(int colorRes) {
		mColorRes = colorRes;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On a recreate the framework builds the fragment with the no-argument constructor, which
		// leaves mColorRes at 0. The saved value restores it before the view is painted.
		if (savedInstanceState != null)
			mColorRes = savedInstanceState.getInt("mColorRes");
		View view = new View(getActivity());
		view.setBackgroundColor(getResources().getColor(mColorRes));
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("mColorRes", mColorRes);
	}
}
