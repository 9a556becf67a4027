/*
 * Feeds a list view with rows showing a date, a title and an image loaded from a URL, each taken
 * by position from three parallel lists. The constructor initializes the shared Universal Image
 * Loader singleton with default settings if it is not yet set up. It also builds display options
 * with memory and disc caching. getView reuses recycled rows through a ViewHolder stored as the
 * row's tag, fills in the texts and asks the loader to display the image. A listener fades an
 * image in only the first time its URL finishes loading, tracked across all adapters.
 */
package com.syvoto.image.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvoto.gatranews.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CustomAdapter extends BaseAdapter {
	
	private List<String> imageurl = null;
	private List<String> date = null;
	private List<String> title = null;
	private Context context = null;
	DisplayImageOptions doption = null;
	private ImageLoadingListener animateFirstListener = null;
	public CustomAdapter(Activity activity, List<String> imagearray, List<String> dateList, List<String> titleList)

	{
		context = activity;
		imageurl = imagearray;
		date = dateList;
		title = titleList;
		// The singleton is process-wide, and this check keeps a second adapter from initializing
		// it again.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
		 doption = new DisplayImageOptions.Builder()
         .showImageForEmptyUri(0)
         .showImageOnFail(0)
         .showStubImage(0)
         .cacheInMemory(true)
        .cacheOnDisc(true)
        .displayer(new RoundedBitmapDisplayer(0))
        .build();
		 animateFirstListener = new AnimateFirstDisplayListener();
	}
	
	   @Override
	    public int getCount() {
		      // The row count comes from the URL list, so the date and title lists must be at
		      // least as long.
		      return imageurl.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        // Returns the position itself, not the row's data.
	        return position;
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	
	    	 ViewHolder holder;
	    	 if (convertView == null) {
	    	  // The cast holds because the constructor only accepts an Activity as its context.
	    	  LayoutInflater inflater = ((Activity) context)
	            .getLayoutInflater();
	          convertView = inflater.inflate(R.layout.list_content, parent, false);

	          holder = new ViewHolder();
	          holder.date = (TextView) convertView.findViewById(R.id.date_);
	          holder.title = (TextView) convertView.findViewById(R.id.title_);
	          holder.image = (ImageView) convertView.findViewById(R.id.row_ico);
	          
	          // Storing the holder lets recycled rows skip the findViewById lookups.
	          convertView.setTag(holder);
	   } else {
	    holder = (ViewHolder) convertView.getTag();
	   }
	   holder.date.setText(date.get(position));
	   holder.title.setText(title.get(position));
		 
		 ImageLoader imageLoader = ImageLoader.getInstance();
		 // Runs on every call, recycled rows included, so each row's image view is requested for
		 // the URL at its current position.
		 imageLoader.displayImage(imageurl.get(position), holder.image, doption, animateFirstListener);
	     
	        return convertView;
	    }
	    private class ViewHolder {
		        public ImageView image;
		        public TextView date;
		        public TextView title;
		}
	    
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		
    	/**
    	 * Static, so the record of URLs already shown is shared by every listener and adapter
    	 * instance for the life of the process.
    	 */
    	static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    	@Override
    	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	        // A null bitmap is skipped and its URL is not recorded, so a later successful load of
	        // that URL still fades in.
	        if (loadedImage != null) {
	            ImageView imageView = (ImageView) view;
	            // The first completed load of a URL fades in over 500 ms and is recorded. When the
	            // row scrolls back and the same URL completes again, it is found in the list and
	            // shown without the fade.
	            boolean firstDisplay = !displayedImages.contains(imageUri);
	            if (firstDisplay) {
	                FadeInBitmapDisplayer.animate(imageView, 500);
	                displayedImages.add(imageUri);
	            }
	        }
    	}
 }

}
