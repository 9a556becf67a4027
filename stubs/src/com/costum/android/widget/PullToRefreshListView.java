// Stand-in for the pull-to-refresh list of com.costum.android.widget, which is not served: a
// ListView that calls its OnRefreshListener once when the user pulls it down while it is at its
// top, until onRefreshComplete(). It adds no header row, so positions stay as the adapter's.
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener onRefreshListener;
	private boolean refreshing;
	private float downY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			boolean atTop = getFirstVisiblePosition() == 0
					&& (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
			downY = atTop ? event.getY() : -1;
		} else if (event.getAction() == MotionEvent.ACTION_UP && downY >= 0
				&& event.getY() - downY > getHeight() / 4 && !refreshing && onRefreshListener != null) {
			refreshing = true;
			onRefreshListener.onRefresh();
		}
		return super.dispatchTouchEvent(event);
	}
}
