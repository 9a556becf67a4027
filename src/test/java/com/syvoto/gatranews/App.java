package com.syvoto.gatranews;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the app under Robolectric against the stub news server. */
class App {

	static final PausedExecutorService TASKS = new PausedExecutorService();

	static void serve() throws Exception {
		NewsServer.start();
		ShadowPausedAsyncTask.overrideExecutor(TASKS);
	}

	/** Runs the app's tasks and the main looper, frames included, until both are idle. */
	static void settle() {
		do
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		while (TASKS.runAll() > 0);
	}

	/** Settles with the news server down, then starts it again. */
	static void settleWhileDown() throws Exception {
		NewsServer.stop();
		try {
			settle();
		} finally {
			NewsServer.start();
		}
	}

	/** Waits for what other threads (the image loaders) hand to the main looper. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			settle();
		}
	}

	/** Starts the activity that the manifest names MAIN/LAUNCHER. */
	static ActivityController<? extends Activity> launch() {
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.syvoto.gatranews");
		return start(start);
	}

	/** From the app's start, opens the category in the given row and lets the screen start it. */
	static ActivityController<? extends Activity> openCategory(int row) {
		kanalActivity home = (kanalActivity) launch().get();
		settle();
		home.list.performItemClick(null, row, row);
		return next(home);
	}

	/** Starts the activity that the given one started last. */
	static ActivityController<? extends Activity> next(Activity from) {
		return start(shadowOf(from).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	static ActivityController<? extends Activity> start(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
