package com.syvoto.gatranews;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user would (the stub news server, then the launcher activity) and prints
 * what the screen shows. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		App.serve();
		Activity home = App.launch().get();
		App.settle();
		ListView list = home.findViewById(R.id.cLv);
		System.out.println("Screen " + home.getClass().getSimpleName() + ", " + list.getCount() + " categories:");
		for (int i = 0; i < list.getCount(); i++) {
			TextView name = list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1);
			System.out.println("  " + name.getText());
		}
	}
}
