/*
 * Robolectric tests of the reader, single_content, opened by tapping the fourth article of
 * category 1 on the list screen. The reader must open at that page and load each page's text and
 * picture by id. It must offer a share chooser with title and link, and keep the metadata passed
 * in when the server is down.
 */
package com.syvoto.gatranews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingleContentTest {

	private single_content reader;
	private ViewPager pager;

	/** From the app's start, taps the fourth article of the first category. */
	@Before
	public void openFourthArticle() throws Exception {
		App.serve();
		list_kanal articles = (list_kanal) App.openCategory(0).get();
		App.settle();
		articles.lv.performItemClick(null, 3, 3);
		reader = (single_content) App.next(articles).get();
		// The activity sets the pager itself as its content, so the pager is the content frame's
		// only child.
		pager = (ViewPager) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void opensAtTheTappedArticleAndLoadsEachPageById() throws Exception {
		// Settling runs the detail tasks for the pages the pager has built so far.
		App.settle();
		assertEquals(3, pager.getCurrentItem());
		final View page = page(3);
		assertEquals("Isi berita 4.", text(page, R.id.content_));
		// Zero-based position 3 is shown as page 4, out of the 20 loaded ids.
		assertEquals("page 4", text(page, R.id.page_select));
		assertEquals(" / 20", text(page, R.id.page_limit));
		assertEquals("2026-12-04 11:00", text(page, R.id.date_));
		assertEquals("Debat capres 4", text(page, R.id.title_));
		assertEquals("Rina", text(page, R.id.author_));
		final ImageView picture = page.findViewById(R.id.image_);
		// The picture is posted from ImageLoader's threads, so the test polls for it.
		App.waitFor(() -> picture.getDrawable() != null);
		assertNotNull(picture.getDrawable());

		// Moving to position 4 makes the pager build its neighbour, position 5, because ViewPager
		// keeps one page on each side by default. Page 5's text must therefore load, and it
		// belongs to the sixth article.
		pager.setCurrentItem(4);
		App.settle();
		assertEquals("Isi berita 6.", text(page(5), R.id.content_));
	}

	@Test
	public void shareOffersTheArticlesTitleAndLinkToTheChooser() {
		App.settle();
		// View id 4 is the share view of position 3.
		page(3).findViewById(4).performClick();

		Intent chooser = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The text must be the title, a space, then the link field from the article's JSON.
		assertEquals("Debat capres 4 http://api.news-portal.example/detail_article.php?id=104",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aFailedLoadLeavesTheTextEmptyAndStillNamesTheArticle() throws Exception {
		// With the server stopped every detail task fails. The content stays empty while the title
		// still comes from the intent's lists.
		App.settleWhileDown();
		assertEquals("", text(page(3), R.id.content_));
		assertEquals("Debat capres 4", text(page(3), R.id.title_));
	}

	/** The page of an article: its share view has the id position + 1. */
	private View page(int pos) {
		// Searching from the pager covers every built page. The loop climbs from the share view to
		// the pager's direct child, the page's root.
		View view = pager.findViewById(pos + 1);
		while (view.getParent() != pager)
			view = (View) view.getParent();
		return view;
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}
