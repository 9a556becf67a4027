/*
 * Lists the articles of one category, given by the "catid" extra, inside a sliding-menu screen.
 * DownloadWebPageTask fetches the first set of articles and replaces five parallel lists
 * (thumbnail, date, title, id, author). LoadMoreData fetches the page numbered by page_lis and
 * appends it to the same lists. Both then rebuild a CustomAdapter from the lists and tell the
 * pull-and-load list that their step is done. A tapped position indexes all five lists, which are
 * also passed whole to single_content, while onCreate sets up content and menu fragments, a clock
 * label and a banner ad.
 */
package com.syvoto.gatranews;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.costum.android.widget.PullAndLoadListView;
import com.costum.android.widget.PullToRefreshListView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.syvoto.gatranews.image.ImageLoader;
import com.syvoto.gatranews.slidemenu.BaseActivityKanal;
import com.syvoto.image.adapter.CustomAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class list_kanal extends BaseActivityKanal  {

	ListView lv;
	ArrayList<String> ex_thumb = new ArrayList<String>(), ex_title = new ArrayList<String>(),
			ex_date = new ArrayList<String>(), ex_id = new ArrayList<String>(), ex_author = new ArrayList<String>();
	private ProgressDialog pDialog;
	public ImageLoader imageLoader;
	private Fragment mContent;
	/**
	 * Page number sent by readGatraAPILoad. It starts at 1, again after a refresh, and advances
	 * only when a page arrives.
	 */
	private int page_lis = 1;
	private AdView adView;

	public list_kanal() {
		super(R.string.changing_fragments);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A restored fragment comes back under the "mContent" key written in onSaveInstanceState;
		// without one, a ColorFragment with the red color is used.
		if (savedInstanceState != null)
			mContent = getSupportFragmentManager().getFragment(
					savedInstanceState, "mContent");
		if (mContent == null)
			mContent = new ColorFragment(R.color.red);

		setContentView(R.layout.test_page);
		// support-v4 r7 replaces a fragment with itself by removing it, which drops its container,
		// so a restored mContent, already in content_frame, is left where it is.
		if (!mContent.isAdded())
			getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent).commit();

		Calendar c = Calendar.getInstance();
		int seconds = c.get(Calendar.SECOND);
		int minutes = c.get(Calendar.MINUTE);
		int hours = c.get(Calendar.HOUR_OF_DAY);
		
		// Fields are not zero-padded, e.g. 9:05:07 shows as "9:5:7"; the label is set once here
		// and not updated.
		String time = Integer.toString(hours) + ":" + minutes + ":" + seconds;
		TextView timer = (TextView) findViewById(R.id.times);
		timer.setText(time);
		
		lv = (ListView) findViewById(R.id.lv);
		
		// Initial load; the pull-to-refresh listener below and temp() run the same task.
		new DownloadWebPageTask().execute();
		
		((PullAndLoadListView) lv).setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			public void onRefresh() {
				new DownloadWebPageTask().execute();
			}
		});
		
		((PullAndLoadListView) lv).setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
			
			public void onLoadMore() {
				// Load-more uses a separate task that appends to the lists instead of replacing
				// them.
				new LoadMoreData().execute();
			}
		});

		RelativeLayout admobss = (RelativeLayout) findViewById(R.id.admobss);
		/** Create a banner ad and load it */
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		admobss.addView(adView);
		AdRequest adr = new AdRequest.Builder().build();
		adView.loadAd(adr);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// pos is used directly as the index into the parallel lists, which each task fills
				// one entry per article in the same order CustomAdapter receives them.
				String id_ 			= ex_id.get(pos);
				String title_ 		= ex_title.get(pos);
				String date_ 		= ex_date.get(pos);
				String author_ 		= ex_author.get(pos);
				Intent in = new Intent(getApplicationContext(),
						single_content.class);
				in.putExtra("id", id_);
				// single_content gets the tapped article's fields and the full parallel lists,
				// with pos sent as a decimal string rather than an int.
				in.putStringArrayListExtra("array", ex_id);
				in.putStringArrayListExtra("ex_title", ex_title);
				in.putStringArrayListExtra("ex_date", ex_date);
				in.putStringArrayListExtra("ex_author", ex_author);
				in.putExtra("pos", pos + "");
				in.putExtra("title", title_);
				in.putExtra("date", date_);
				in.putExtra("author", author_);
				startActivity(in);
			}
		});

		// The sliding menu's behind view is set to menu_frame before ColorMenuFragment is placed
		// into that frame.
		setBehindContentView(R.layout.menu_frame);

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new ColorMenuFragment()).commit();
		
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#ffffff")));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setIcon(R.drawable.logo);

		// customize the SlidingMenu: full-screen touch mode above
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key onCreate reads, so the shown fragment is restored when the
		// activity is recreated.
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);
	}

	/**
	 * Records the fragment in mContent so onSaveInstanceState saves it, swaps it into
	 * content_frame and closes the sliding menu to reveal it.
	 */
	public void switchContent(Fragment fragment) {
		mContent = fragment;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment).commit();
		getSlidingMenu().showContent();
	}

	public void temp() {
		new DownloadWebPageTask().execute();
	}

	/**
	 * Blocking GET of the category's article list without a page parameter; catid comes from the
	 * launching Intent, where kanalActivity puts it. Returns the body joined without line
	 * separators, or an empty or partial string after a non-200 status or an I/O error. Must run
	 * off the main thread.
	 */
	public String readGatraAPI() {
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		
		String catid_ = getIntent().getStringExtra("catid");
		HttpGet httpGet = new HttpGet("http://api.news-portal.example/list_article_category.php?catid="
				+ catid_ + "&w=60");
		try {
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			} else {
				Log.e(FragmentChangeActivity.class.toString(),
						"Failed to download file");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		client.getConnectionManager().shutdown();
		return builder.toString();
	}
	
	/**
	 * Same request as readGatraAPI plus page=page_lis, read when the URL is built. page_lis
	 * advances only on a 200 response, so a failed request is retried with the same page next
	 * time. Example: after a refresh page_lis is 1, so the first load-more sends page=1 and the
	 * next sends page=2.
	 */
	public String readGatraAPILoad() {
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		
		String catid_ = getIntent().getStringExtra("catid");
		HttpGet httpGet = new HttpGet("http://api.news-portal.example/list_article_category.php?catid="
				+ catid_ + "&w=60&page="+page_lis);
		try {
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				// Advanced once the page has arrived, on the background thread inside doInBackground.
				page_lis++;
			} else {
				Log.e(FragmentChangeActivity.class.toString(),
						"Failed to download file");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		client.getConnectionManager().shutdown();
		
		return builder.toString();
	}

	public class DownloadWebPageTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in the shared pDialog field, which onPostExecute dismisses.
			pDialog = new ProgressDialog(list_kanal.this);
			pDialog.setMessage("Loading List Article...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {
			String readedGatraAPI = readGatraAPI();

			try {
				// A body that is not a JSON array, e.g. the empty string after a failed download,
				// throws here before page_lis and the lists are reset, so the previous articles
				// stay shown.
				JSONArray jsonArray = new JSONArray(readedGatraAPI);
				Log.i(FragmentChangeActivity.class.getName(),
						"Number of entries " + jsonArray.length());

				// Fresh lists replace the old ones, so a refresh drops any pages appended by
				// load-more, and load-more starts again at page 1.
				page_lis = 1;
				ex_date 	= new ArrayList<String>();
				ex_title 	= new ArrayList<String>();
				ex_id 		= new ArrayList<String>();
				ex_author 	= new ArrayList<String>();
				ex_thumb 	= new ArrayList<String>();
				// Each article adds to every list only after all five keys were read, so an entry
				// missing a key stops the loop with the lists still equal in length.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String date_ 		= jsonObject.getString("published");
					String title_     	= jsonObject.getString("title");
					String id_ 			= jsonObject.getString("id");
					String author_  	= jsonObject.getString("author");
					String link_  		= jsonObject.getString("thumbnail");
					link_ 				= link_.replaceAll("\\/", "/");
					
					ex_date.add(date_);
					ex_title.add(title_);
					ex_id.add(id_);
					ex_author.add(author_);
					ex_thumb.add(link_);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return readedGatraAPI;
		}

		@Override
		protected void onPostExecute(String result) {			
			// The adapter is rebuilt from the current lists each time rather than notified of a
			// change.
			CustomAdapter oAdapter = new CustomAdapter(list_kanal.this, ex_thumb, ex_date, ex_title);
			lv.setAdapter(oAdapter);

			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			
			 ((PullAndLoadListView) lv).onRefreshComplete();
	            
	            super.onPostExecute(result);
		}
		
		/**
		 * On cancellation the list's load-more indicator is cleared.
		 */
		@Override
		protected void onCancelled() {
			((PullAndLoadListView) lv).onLoadMoreComplete();
		};
	}
	
	/**
	 * Fetches the next page and appends it to the lists that DownloadWebPageTask created.
	 */
	public class LoadMoreData extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(list_kanal.this);
			pDialog.setMessage("Loading Article...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {
			// Appends to the lists, which DownloadWebPageTask replaces whenever a download parses.
			String readedGatraAPILoad = readGatraAPILoad();

			try {
				// A failed or empty response throws here, so nothing is appended and, after a
				// non-200 status, page_lis is left unchanged.
				JSONArray jsonArray = new JSONArray(readedGatraAPILoad);
				Log.i(FragmentChangeActivity.class.getName(),
						"Number of entries " + jsonArray.length());

				// append the next page to the existing lists
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String date_ 		= jsonObject.getString("published");
					String title_     	= jsonObject.getString("title");
					String id_ 			= jsonObject.getString("id");
					String author_  	= jsonObject.getString("author");
					String link_  		= jsonObject.getString("thumbnail");
					link_ 				= link_.replaceAll("\\/", "/");
					
					ex_date.add(date_);
					ex_title.add(title_);
					ex_id.add(id_);
					ex_author.add(author_);
					ex_thumb.add(link_);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return readedGatraAPILoad;
		}

		@Override
		protected void onPostExecute(String result) {			
			CustomAdapter oAdapter = new CustomAdapter(list_kanal.this, ex_thumb, ex_date, ex_title);
			lv.setAdapter(oAdapter);

			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			
			// Selects the row 20 before the end of the grown list; e.g. with 40 articles after the
			// append, position 20 is selected.
			lv.setSelection(ex_id.size() - 20);
			
			// Logs every title at debug level after each append.
			for (int i = 0; i < ex_id.size(); i++) {
				Log.d("AAAAAAAAAAAAa", ex_title.get(i));
			}
			
			 ((PullAndLoadListView) lv).onLoadMoreComplete();
	            
	            super.onPostExecute(result);
		}
		
		@Override
		protected void onCancelled() {
			((PullAndLoadListView) lv).onLoadMoreComplete();
		};
	}
	
	/**
	 * ArrayAdapter of SampleItem rows inflated from list_content; its constructor also creates the
	 * activity's imageLoader field.
	 */
	public class SampleAdapter extends ArrayAdapter<SampleItem> {

		public SampleAdapter(Context context) {
			super(context, 0);
			imageLoader = new ImageLoader(context.getApplicationContext());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.list_content, null);
			}
			
			TextView date = (TextView) convertView.findViewById(R.id.date_);
			date.setText(getItem(position).date);

			TextView title = (TextView) convertView.findViewById(R.id.title_);
			title.setText(getItem(position).title);
			
			ImageView image = (ImageView) convertView.findViewById(R.id.row_ico);
			
			// DisplayImage is given the row's thumbnail URL and its ImageView.
			imageLoader.DisplayImage(getItem(position).img, image);
			
			return convertView;
		}
	}

	/**
	 * One row's title, date and thumbnail URL for SampleAdapter.
	 */
	private class SampleItem {
		public String title, date, img;

		public SampleItem(String title, String date, String img) {
			this.title = title;
			this.date = date;
			this.img = img;
		}
	}
}
