// Stand-in for the load-more list of com.costum.android.widget, which is not served: a
// PullToRefreshListView that calls its OnLoadMoreListener once when the list is scrolled to its
// last row, until onLoadMoreComplete(). It adds no footer row.
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

public class PullAndLoadListView extends PullToRefreshListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener onLoadMoreListener;
	private boolean loadingMore;

	public PullAndLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
	}

	public void onLoadMoreComplete() {
		loadingMore = false;
	}

	public void onScroll(AbsListView view, int first, int visible, int total) {
		// A list that fits on the screen can't be scrolled, so it never reaches its end.
		if (visible < total && first + visible >= total && !loadingMore && onLoadMoreListener != null) {
			loadingMore = true;
			onLoadMoreListener.onLoadMore();
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
