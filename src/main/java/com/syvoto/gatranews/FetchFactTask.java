/*
 * Fetches one article's JSON by id on a background thread, then fills a reader page on the main
 * thread. The page counter, date, title and author passed in are always set. Content, picture and
 * a share action are set only when the fetch succeeded. execute must receive the article id as its
 * first argument.
 */
package com.syvoto.gatranews;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvoto.gatranews.image.ImageLoader;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Loads one article by id from detail_article.php and fills its reader page. A failed load leaves
 * the text empty.
 */
public class FetchFactTask extends AsyncTask<String, Void, JSONObject> {

	private TextView tv, page_select, page_limit, date, title, author, shareds;
	/**
	 * Zero-based index of this page among the ids in id_.
	 */
	private int pos;
	private String date_, title_, author_;
	private ImageView imagev_;
	private ImageLoader imageLoader;
	/**
	 * Only its size is read, as the number of pages.
	 */
	private ArrayList<String> id_;

	public FetchFactTask(TextView tv, TextView page_select, TextView page_limit, int pos,
			TextView date, TextView title, TextView author, String date_, String title_,
			String author_, ImageView imagev_, ImageLoader imageLoader, int width_, int height_,
			TextView shareds, ArrayList<String> id_) {
		this.tv = tv;
		this.page_select = page_select;
		this.page_limit = page_limit;
		this.pos = pos;
		this.date = date;
		this.title = title;
		this.author = author;
		this.date_ = date_;
		this.title_ = title_;
		this.author_ = author_;
		this.imagev_ = imagev_;
		this.imageLoader = imageLoader;
		this.shareds = shareds;
		this.id_ = id_;
	}

	@Override
	protected JSONObject doInBackground(String... ids) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(new HttpGet(
					"http://api.news-portal.example/detail_article.php?id=" + ids[0]));
			// The whole body is read as text and parsed. A body that is not a JSON object throws
			// JSONException and ends in the catch, giving null.
			return new JSONObject(EntityUtils.toString(response.getEntity()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs whether the request succeeded or threw, so the client made for this one call is
			// always shut down.
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onPostExecute(final JSONObject article) {
		// pos is zero-based, so the counter shows pos + 1. For example, pos 3 of 20 ids reads
		// "page 4" and " / 20".
		page_select.setText("page " + (pos + 1));
		page_limit.setText(" / " + id_.size());
		date.setText(date_);
		title.setText(title_);
		author.setText(author_);
		// Metadata comes from the caller and is set before this check, so a page whose fetch
		// failed still names its article.
		if (article == null)
			return;
		// optString gives an empty string for a missing key instead of throwing.
		tv.setText(article.optString("content"));
		imageLoader.DisplayImage(article.optString("image"), imagev_);
		// The share action is attached only on success because its text needs the article's link.
		// Subject and title come from title_ as passed in, not from the JSON.
		shareds.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_SUBJECT, title_);
				share.putExtra(Intent.EXTRA_TEXT, title_ + " " + article.optString("link"));
				v.getContext().startActivity(Intent.createChooser(share, "Share"));
			}
		});
	}
}
