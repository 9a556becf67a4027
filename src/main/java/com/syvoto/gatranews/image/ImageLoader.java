/*
 * DisplayImage first looks up a synchronized map from URL to bitmap and sets a hit at once. A miss
 * is downloaded and decoded on a shared pool of three threads, stored in the map, then posted
 * through a main-looper handler to set on the view. The map has no size limit and nothing is ever
 * removed from it.
 */
package com.syvoto.gatranews.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches pictures off the main thread, keeps them in a memory cache and sets them on their
 * ImageView on the main thread.
 */
public class ImageLoader {

	private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Static, so every ImageLoader shares these three workers and at most three downloads run at
	 * once.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler;

	public ImageLoader(Context context) {
		// A handler on the main looper lets a worker hand setImageBitmap back to the UI thread,
		// where views must be touched.
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Two calls for the same URL made before the first download finishes both download it.
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		executor.submit(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// A stream that fails to decode is neither cached nor shown, so a later call
					// tries it again.
					if (bitmap == null)
						return;
					memoryCache.put(url, bitmap);
					handler.post(new Runnable() {
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
