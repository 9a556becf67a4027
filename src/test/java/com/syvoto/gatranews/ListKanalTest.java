/*
 * Robolectric tests of list_kanal, the article list of one category. Each test opens catid 1 from
 * the app's start; its 42 articles are served 20 per page. They cover the first page with
 * thumbnails and clock, load-more paging to 20, 40 and 42 rows, retry after failed loads,
 * pull-to-refresh back to the first page, the intent that opens single_content, and the sliding
 * colour menu across a recreate. Positions equal the adapter's because the stub lists add no
 * header or footer rows.
 */
package com.syvoto.gatranews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.ListFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListKanalTest {

	/**
	 * Kept so the colour test can recreate the activity.
	 */
	private ActivityController<? extends android.app.Activity> controller;
	private list_kanal articles;

	/** From the app's start, opens the first category (catid 1, 42 articles on the server). */
	@Before
	public void openFirstCategory() throws Exception {
		App.serve();
		controller = App.openCategory(0);
		articles = (list_kanal) controller.get();
	}

	@Test
	public void showsTheFirstPageWithDateTitleAndThumbnail() throws Exception {
		// Read before settling, so this is still the dialog the first load opened.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading List Article...", shadowOf(dialog).getMessage());
		App.settle();

		assertFalse(dialog.isShowing());
		assertEquals(20, articles.lv.getCount());
		// A null convert view makes the adapter build a fresh row. Row 1 is the second article,
		// numbered 2 in its title.
		final View row = articles.lv.getAdapter().getView(1, null, articles.lv);
		assertEquals("2026-12-02 09:00", ((TextView) row.findViewById(R.id.date_)).getText().toString());
		assertEquals("Pilkada 2", ((TextView) row.findViewById(R.id.title_)).getText().toString());
		// Thumbnails are set from ImageLoader's own threads, so the test polls, settling the
		// looper each time, until the bitmap is posted.
		App.waitFor(() -> ((ImageView) row.findViewById(R.id.row_ico)).getDrawable() != null);
		assertNotNull(((ImageView) row.findViewById(R.id.row_ico)).getDrawable());
		// The times view must show a clock as three colon-separated digit groups.
		assertTrue(((TextView) articles.findViewById(R.id.times)).getText().toString().matches("\\d+:\\d+:\\d+"));
	}

	@Test
	public void reachingTheEndAppendsTheNextPageAndKeepsThePlace() {
		App.settle();
		// Selecting row 19, the last of 20, scrolls to the end, and the stub list then fires
		// load-more once.
		articles.lv.setSelection(19);
		App.settle();

		assertEquals(40, articles.lv.getCount());
		// Row 20 is the first of page 1, which is article 21.
		assertEquals("Rapat DPR 21", title(20));
		// After the append the list must stay at row 20 rather than jump back to the top.
		assertEquals(20, articles.lv.getFirstVisiblePosition());
		// the load-more state ended: the end loads the page after
		articles.lv.setSelection(39);
		App.settle();
		// Page 2 holds only articles 41 and 42, so 40 + 2 = 42.
		assertEquals(42, articles.lv.getCount());
	}

	@Test
	public void aFailedLoadLeavesThePagesToLoadLater() throws Exception {
		// The first page fails, leaving no rows and a closed dialog.
		App.settleWhileDown();
		assertEquals(0, articles.lv.getCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// LoadMoreData runs directly because an empty list cannot be scrolled. Its first row must
		// be article 21, so it fetches page 1.
		articles.new LoadMoreData().execute();
		App.settle();
		assertEquals("Rapat DPR 21", title(0));

		articles.new LoadMoreData().execute();
		App.settleWhileDown();
		// A failed load-more adds nothing to the 20 rows.
		assertEquals(20, articles.lv.getCount());
		articles.new LoadMoreData().execute();
		App.settle();
		// The retry must ask for page 2 again and add its two rows, 20 + 2 = 22, so the failed
		// attempt did not skip a page.
		assertEquals(22, articles.lv.getCount());
	}

	@Test
	public void pullingTheListDownReloadsOnlyTheFirstPage() {
		App.settle();
		articles.lv.setSelection(19);
		App.settle();
		// Back to row 0 first, because the stub list counts a pull only when it starts at the top.
		articles.lv.setSelection(0);
		App.settle();
		// A 290-pixel downward drag. The stub list refreshes when the pull is longer than a
		// quarter of its height.
		drag(articles.lv, 100, 10, 100, 300);
		App.settle();

		// The refresh must replace the 40 rows with page 0 alone instead of adding to them.
		assertEquals(20, articles.lv.getCount());
		assertEquals("Rapat DPR 1", title(0));
		// load-more starts again after the first page
		articles.lv.setSelection(19);
		App.settle();
		// Load-more must resume at page 1, showing that the refresh reset the page counter.
		assertEquals("Rapat DPR 21", title(20));
	}

	@Test
	public void tappingAnArticleOpensTheReaderWithTheLoadedArticles() {
		App.settle();
		// Taps the fourth row, whose article has id 104. Its position travels as the string "3".
		articles.lv.performItemClick(null, 3, 3);

		Intent in = shadowOf(articles).getNextStartedActivity();
		assertEquals(single_content.class.getName(), in.getComponent().getClassName());
		assertEquals("104", in.getStringExtra("id"));
		assertEquals("3", in.getStringExtra("pos"));
		assertEquals("Debat capres 4", in.getStringExtra("title"));
		assertEquals("2026-12-04 11:00", in.getStringExtra("date"));
		assertEquals("Rina", in.getStringExtra("author"));
		// The lists carry every loaded article in list order, 20 here, so index 3 matches the
		// tapped row.
		assertEquals(20, in.getStringArrayListExtra("array").size());
		assertEquals("Debat capres 4", in.getStringArrayListExtra("ex_title").get(3));
		assertEquals("2026-12-04 11:00", in.getStringArrayListExtra("ex_date").get(3));
		assertEquals("Rina", in.getStringArrayListExtra("ex_author").get(3));
	}

	@Test
	public void theMenuSwitchesTheContentColourAndKeepsItAcrossARestart() {
		App.settle();
		View menu = articles.findViewById(R.id.menu_frame);
		// The menu frame starts hidden behind the content.
		assertFalse(menu.isShown());
		// A horizontal swipe to the right over the content, 150 pixels long, with no vertical
		// movement.
		drag(articles.getSlidingMenu(), 150, 200, 300, 200);
		assertTrue(menu.isShown());

		ListFragment colours = (ListFragment) articles.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		// Row 1 of the colour menu is Green.
		colours.getListView().performItemClick(null, 1, 1);
		App.settle();
		// Choosing a colour must also close the menu.
		assertFalse(menu.isShown());
		int green = articles.getResources().getColor(android.R.color.holo_green_dark);
		assertEquals(green, contentColour(articles));

		// recreate goes through save and restore, so the new ColorFragment must take its colour
		// from the saved state.
		controller.recreate();
		App.settle();
		assertEquals(green, contentColour((list_kanal) controller.get()));
	}

	/**
	 * Builds the row fresh from the adapter, so this works for rows that are off screen.
	 */
	private String title(int pos) {
		View row = articles.lv.getAdapter().getView(pos, null, articles.lv);
		return ((TextView) row.findViewById(R.id.title_)).getText().toString();
	}

	/**
	 * Sends a full down, move and up gesture at 0, 10 and 20 ms. The stubs decide only on the down
	 * and up points.
	 */
	private static void drag(View view, float x1, float y1, float x2, float y2) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x2, y2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	private static int contentColour(list_kanal activity) {
		// the support library wraps the fragment's own view
		ViewGroup content = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		// The fragment's own View is the first child, and setBackgroundColor gave it a
		// ColorDrawable.
		return ((ColorDrawable) content.getChildAt(0).getBackground()).getColor();
	}
}
