/*
 * Shows the news categories as a list and opens the chosen category's article list. On creation it
 * starts a background download of a JSON array of categories and fills two parallel lists with ids
 * and names. It then hands the names to an adapter that draws each row with a matching icon.
 * Tapping a row closes this screen and starts list_kanal with that row's id as the "catid" extra.
 * A tapped position finds its id only because ex_catid, ex_category and the adapter rows are
 * filled in the same order. A banner ad and a white action bar with a logo are set up alongside.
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

import com.actionbarsherlock.app.SherlockActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class kanalActivity extends SherlockActivity  {

	ListView list;
	ProgressDialog pDialog;
	List<String> ex_catid, ex_category;
	private Fragment mContent;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kanal_list);

		list = (ListView) findViewById(R.id.cLv);

		// The task runs off the main thread, and ex_catid, which the click listener below reads,
		// stays null until the task's background step has parsed a response.
		new DownloadWebPageTask().execute();
		
		RelativeLayout admobss = (RelativeLayout) findViewById(R.id.admobss);

		/** Create a banner ad and load it */
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		admobss.addView(adView);
		AdRequest adr = new AdRequest.Builder().build();
		adView.loadAd(adr);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// pos is a valid index into ex_catid because onPostExecute added one adapter row
				// per entry, in list order; e.g. tapping the third row sends ex_catid.get(2).
				String catid_ = ex_catid.get(pos);
				// finish() takes this activity off the back stack before list_kanal starts, so
				// pressing back in list_kanal does not return to this screen.
				finish();
				Intent in = new Intent(getApplicationContext(),
						list_kanal.class);
				in.putExtra("catid", catid_);
				startActivity(in);
			}
		});
		
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#ffffff")));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setIcon(R.drawable.logo);
		
	}

	/**
	 * Fetches the category list with a blocking GET and returns the body as one string, lines
	 * joined without separators. A status other than 200, or an I/O or protocol error, is logged
	 * and yields what was read so far, the empty string on a non-200 status, which the caller's
	 * JSON parse then rejects. It must run off the main thread, as DownloadWebPageTask does.
	 */
	public String readGatraAPI() {
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet("http://api.news-portal.example/list_category.php");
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
		// Reached on both the success and the failure paths, since the catch blocks do not return
		// early, so the client is always shut down.
		client.getConnectionManager().shutdown();
		return builder.toString();
	}

	public class DownloadWebPageTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is kept in the activity field so onPostExecute can dismiss it; it is not
			// cancelable, so the user waits until the task finishes.
			pDialog = new ProgressDialog(kanalActivity.this);
			pDialog.setMessage("Loading Category...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {
			String readedGatraAPI = readGatraAPI();

			try {
				JSONArray jsonArray = new JSONArray(readedGatraAPI);
				Log.i(FragmentChangeActivity.class.getName(),
						"Number of entries " + jsonArray.length());
				
				// The lists are created only after the body has parsed as a JSON array, so after a
				// failed download they stay null, which onPostExecute checks.
				ex_catid 		= new ArrayList<String>();
				ex_category 	= new ArrayList<String>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String catid_ 		    = jsonObject.getString("catid");
					String category_     	= jsonObject.getString("category_name");
					
					// Both adds come after both getString calls succeed, so an entry missing
					// either key stops the loop without leaving the two lists at different
					// lengths.
					ex_catid.add(catid_);
					ex_category.add(category_);
					
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return readedGatraAPI;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread after doInBackground, so it sees the lists the background
			// step built.
			SampleAdapter adapter = new SampleAdapter(getApplicationContext());
			// the lists stay unset when the download or parsing failed
			if (ex_catid != null) {
				for (int i = 0; i < ex_catid.size(); i++) {
					adapter.add(new SampleItem(ex_category.get(i)));
				}
			}
			list.setAdapter(adapter);

			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
	}
	
	/**
	 * Inflates list_item rows; each item's category text chooses the row icon and, capitalized,
	 * the row label.
	 */
	public class SampleAdapter extends ArrayAdapter<SampleItem> {

		public SampleAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.list_item, null);
			}
			ImageView img_thumb = (ImageView) convertView
					.findViewById(R.id.row_icon);
			// Names are compared ignoring case, e.g. "Politik" and "POLITIK" both get the politik
			// icon; a name outside this set leaves the ImageView untouched by this method.
			if (getItem(position).category.equalsIgnoreCase("politik")) {
				img_thumb.setImageResource(R.drawable.politik);
			} else if (getItem(position).category.equalsIgnoreCase("nusantara")) {
				img_thumb.setImageResource(R.drawable.nusantara);
			} else if (getItem(position).category.equalsIgnoreCase("internasional")) {
				img_thumb.setImageResource(R.drawable.international);
			} else if (getItem(position).category.equalsIgnoreCase("ekonomi")) {
				img_thumb.setImageResource(R.drawable.economy);
			} else if (getItem(position).category.equalsIgnoreCase("hukum")) {
				img_thumb.setImageResource(R.drawable.hukum);
			} else if (getItem(position).category.equalsIgnoreCase("life & health")) {
				img_thumb.setImageResource(R.drawable.health);
			} else if (getItem(position).category.equalsIgnoreCase("olah raga")) {
				img_thumb.setImageResource(R.drawable.olahraga);
			} else if (getItem(position).category.equalsIgnoreCase("iltek")) {
				img_thumb.setImageResource(R.drawable.iptek);
			} else if (getItem(position).category.equalsIgnoreCase("entertainment")) {
				img_thumb.setImageResource(R.drawable.entertainment);
			} else if (getItem(position).category.equalsIgnoreCase("budaya")) {
				img_thumb.setImageResource(R.drawable.culture);
			} else if (getItem(position).category.equalsIgnoreCase("bola")) {
				img_thumb.setImageResource(R.drawable.bola);
			}else if (getItem(position).category.equalsIgnoreCase("pemilu")) {
				img_thumb.setImageResource(R.drawable.pemilu);
			}else if (getItem(position).category.equalsIgnoreCase("cars plus")) {
				img_thumb.setImageResource(R.drawable.car);
			}
			
			String capital = getItem(position).category;
			// Only the first character is upper-cased, e.g. "olah raga" becomes "Olah raga"; an
			// empty name would make charAt(0) throw StringIndexOutOfBoundsException.
			String cap = Character.toUpperCase(capital.charAt(0)) + capital.substring(1);

			TextView name = (TextView) convertView
					.findViewById(android.R.id.text1);
			name.setText(cap);
			return convertView;
		}
	}

	/**
	 * Holds one category name per adapter row.
	 */
	private class SampleItem {
		public String category;

		public SampleItem(String category) {
			this.category = category;
		}
	}
}
