/*
 * Robolectric tests of the launcher screen, kanalActivity, against the stub news server. They
 * check the category list with its loading dialog, icons and names, an empty list when the server
 * is down, and a tap that hands the category id to list_kanal and finishes the home screen. Each
 * test first starts the server and routes AsyncTasks to a paused executor, so nothing loads until
 * App.settle runs them.
 */
package com.syvoto.gatranews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;

@RunWith(RobolectricTestRunner.class)
public class KanalActivityTest {

	@Before
	public void serve() throws Exception {
		App.serve();
	}

	@Test
	public void showsTheServersCategoriesWithIconsAndCapitalisedNames() {
		kanalActivity home = (kanalActivity) App.launch().get();
		// Read before settling, while the category task has not yet run, so the dialog must still
		// be showing.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading Category...", shadowOf(dialog).getMessage());
		assertTrue(dialog.isShowing());
		App.settle();

		assertFalse(dialog.isShowing());
		ListView list = home.list;
		// The server's data must hold exactly five categories.
		assertEquals(5, list.getCount());
		// Rows are zero-based, so row 2 is the third category. Each row must show its name with a
		// capital first letter and its own drawable.
		assertRow(list, 2, "Olah raga", R.drawable.olahraga);
		assertRow(list, 3, "Life & health", R.drawable.health);
		ActionBar bar = home.getSupportActionBar();
		// The title display flag must be cleared, so masking with DISPLAY_SHOW_TITLE gives 0.
		assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
	}

	private static void assertRow(ListView list, int pos, String name, int icon) {
		View row = list.getAdapter().getView(pos, null, list);
		assertEquals(name, ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		ImageView image = row.findViewById(R.id.row_icon);
		assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aServerThatIsDownLeavesAnEmptyListAndNoDialog() throws Exception {
		kanalActivity home = (kanalActivity) App.launch().get();
		// The launch has already queued the load. Settling with the server stopped makes that
		// request fail.
		App.settleWhileDown();
		assertEquals(0, home.list.getCount());
		// The loading dialog must be dismissed on failure as well.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void tappingACategoryOpensItsArticlesAndClosesTheList() {
		kanalActivity home = (kanalActivity) App.launch().get();
		App.settle();
		ListView list = home.list;
		// A null view only runs the item listener. Row 2, the third category, must pass catid "3"
		// as a string extra.
		list.performItemClick(null, 2, 2);

		assertTrue(home.isFinishing());
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(list_kanal.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("catid"));
	}
}
