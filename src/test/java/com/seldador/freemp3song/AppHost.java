package com.seldador.freemp3song;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.SongServer;

/**
 * The host's part, for StartApp and the tests: starts the app's activities as Android would, taps
 * its views, waits for its background work and reads its screens.
 */
public class AppHost {
	/** The app's open activities, the one on top last. */
	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** Intents the app started outside itself (settings, the device's home). */
	final List<Intent> outside = new ArrayList<>();

	/**
	 * The port comes from the song.port system property. Integer.getInteger gives null when that
	 * property is unset.
	 */
	public static SongServer startServer(File folder) throws Exception {
		return new SongServer(folder, Integer.getInteger("song.port"));
	}

	/** Lays out files below a folder, each path's bytes repeated 100 times; returns the folder. */
	public static File lay(File folder, String... paths) throws Exception {
		for (String path : paths) {
			File file = new File(folder, path);
			// Parent folders are made as needed, so nested album paths can be laid in one call.
			file.getParentFile().mkdirs();
			// Each file holds its own path 100 times, so files differ in content and size. For
			// example, "ghazal/E/x.mp3" is 14 characters, which gives 1400 bytes.
			java.nio.file.Files.write(file.toPath(), path.repeat(100).getBytes());
		}
		return folder;
	}

	/** Takes the device's network away. */
	public static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, ConnectionDetector reports the device offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Opens the app's launcher activity, as the device's home screen does. */
	public Activity launch() {
		Context app = RuntimeEnvironment.getApplication();
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		settle();
		return current();
	}

	public Activity current() {
		// Throws when no activity is open.
		return stack.get(stack.size() - 1).get();
	}

	/** The dialog showing over the current activity, if any. */
	public Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Newest dialogs are tried first, so the latest one showing over the current activity
		// wins.
		for (int i = shown.size() - 1; i >= 0; i--) {
			Context owner = shown.get(i).getContext();
			// A dialog's context may wrap its activity, so wrappers are peeled off until the
			// activity is reached.
			while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
				owner = ((ContextWrapper) owner).getBaseContext();
			}
			if (shown.get(i).isShowing() && owner == current()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/**
	 * One tap: a view id name to click (the app's, else Android's, such as button2 in a dialog;
	 * id:NAME where the name is also a tap), item:N for list row N, type:ID:TEXT, back for the
	 * Back key, or wait:MS for time to pass.
	 */
	public void tap(String tap) {
		act(tap);
		settle();
	}

	/** The tap alone, without waiting for what it starts. */
	public void act(String tap) {
		// The limit of 3 keeps colons in typed text: "type:etSearch:a:b" types "a:b".
		String[] part = tap.split(":", 3);
		// The whole tap is compared, so a view named back must be tapped as "id:back".
		if (tap.equals("back")) {
			key(KeyEvent.ACTION_DOWN);
			key(KeyEvent.ACTION_UP);
		} else if (part[0].equals("item")) {
			ListView list = (ListView) view("list");
			int row = Integer.parseInt(part[1]);
			ListAdapter adapter = list.getAdapter();
			// The row view is built fresh by the adapter, so rows scrolled off screen can still be
			// tapped.
			list.performItemClick(adapter.getView(row, null, list), row, adapter.getItemId(row));
		} else if (part[0].equals("type")) {
			((EditText) view(part[1])).setText(part[2]);
		} else if (part[0].equals("wait")) {
			// Runs main-thread work that falls due within the time, such as delayed posts.
			ShadowLooper.idleMainLooper(Long.parseLong(part[1]), java.util.concurrent.TimeUnit.MILLISECONDS);
		} else {
			// id:NAME reaches views whose names are also tap words, such as back.
			view(part[0].equals("id") ? part[1] : tap).performClick();
		}
	}

	/** The key goes to the window that has focus: a showing dialog, else the activity. */
	private void key(int action) {
		KeyEvent event = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
		if (dialog() != null) {
			dialog().dispatchKeyEvent(event);
		} else {
			current().dispatchKeyEvent(event);
		}
	}

	public View view(String name) {
		Activity activity = current();
		// getIdentifier gives 0 for an unknown name. Android's own ids, such as button1 in
		// dialogs, are tried next.
		int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		if (id == 0) {
			id = activity.getResources().getIdentifier(name, "id", "android");
		}
		// A showing dialog is searched before the activity, so its views win over views with the
		// same name below it.
		View view = dialog() != null ? dialog().findViewById(id) : null;
		if (view == null) {
			view = activity.findViewById(id);
		}
		if (view == null) {
			throw new IllegalArgumentException("no view " + name + " on " + activity);
		}
		return view;
	}

	/**
	 * Waits for the app's background tasks and main thread, then opens the activities it started
	 * and closes those that finished, until nothing more happens, or fails when the app keeps
	 * opening activities.
	 */
	public void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		boolean busy = true;
		int opened = 0;
		while (busy) {
			shadowOf(Looper.getMainLooper()).idle();
			// Equal counts mean every AsyncTask handed to the pool has finished.
			busy = pool.getTaskCount() != pool.getCompletedTaskCount();
			if (busy) {
				try {
					// Background threads run for real, so the loop sleeps briefly and then idles
					// the main looper again.
					Thread.sleep(10);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				continue;
			}
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null) {
				busy = true;
				// More than 20 openings in one settle means a loop, such as a screen that opens
				// itself.
				if (++opened > 20) {
					throw new IllegalStateException("the app keeps opening " + started);
				}
				open(started);
			} else if (!stack.isEmpty() && current().isFinishing()) {
				busy = true;
				// As on Android, the finished activity is torn down first, then the one below
				// restarts and resumes.
				stack.remove(stack.size() - 1).pause().stop().destroy();
				if (!stack.isEmpty()) {
					stack.get(stack.size() - 1).restart().resume();
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent) {
		Context app = RuntimeEnvironment.getApplication();
		// Implicit intents and other packages' activities aren't built; they are only recorded in
		// outside.
		if (intent.getComponent() == null
				|| !intent.getComponent().getPackageName().equals(app.getPackageName())) {
			outside.add(intent);
			return;
		}
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class
					.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> below = stack.isEmpty() ? null
					: stack.get(stack.size() - 1);
			if (below != null) {
				// As on Android, the activity below pauses before the new one starts, and stops
				// after the new one is up.
				below.pause();
			}
			// setup() runs create, start, post-create, resume and makes the activity visible.
			stack.add(Robolectric.buildActivity(type, intent).setup());
			if (below != null) {
				below.stop();
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The visible texts of a view and the views in it. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// Hidden and gone views are skipped together with everything inside them.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof SeekBar) {
			// The progress is written with a % sign, for example "seek bar at 50%".
			texts.add("seek bar at " + ((SeekBar) view).getProgress() + "%");
		}
		// A ListView's children are its row views; rows() reads those through the adapter instead.
		if (view instanceof ViewGroup && !(view instanceof ListView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The texts of each row of the current screen's list, or none without a list. */
	public List<String> rows() {
		List<String> rows = new ArrayList<>();
		View list = current().findViewById(android.R.id.list);
		ListAdapter adapter = list == null ? null : ((ListView) list).getAdapter();
		// Rows come from the adapter, so rows scrolled out of view are included.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add(String.join(" ", texts(adapter.getView(i, null, (ListView) list))));
		}
		return rows;
	}
}
