// Stand-in for the SlidingMenu library, which is not served: the content lies above a menu
// behind it. A swipe to the right over the content opens the menu where the touch mode allows
// (from the left edge, or anywhere in full-screen mode); a swipe back or showContent() closes it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout behind, above;
	private int touchMode = TOUCHMODE_MARGIN;
	private float downX, downY;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(INVISIBLE);
		addView(behind);
		addView(above);
	}

	public void setContent(View content) {
		above.addView(content);
	}

	public void setMenu(View menu) {
		behind.addView(menu);
	}

	public void setTouchModeAbove(int mode) {
		touchMode = mode;
	}

	public void showContent() {
		behind.setVisibility(INVISIBLE);
		above.setTranslationX(0);
	}

	private void showMenu() {
		behind.setVisibility(VISIBLE);
		above.setTranslationX(getWidth() * 0.8f);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX;
			if (Math.abs(dx) > getWidth() / 4 && Math.abs(dx) > Math.abs(event.getY() - downY)) {
				if (dx < 0)
					showContent();
				else if (touchMode == TOUCHMODE_FULLSCREEN || touchMode == TOUCHMODE_MARGIN && downX < getWidth() / 10)
					showMenu();
			}
		}
		return super.dispatchTouchEvent(event);
	}
}
