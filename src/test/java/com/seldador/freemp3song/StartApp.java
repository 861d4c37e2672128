package com.seldador.freemp3song;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.SongServer;

/**
 * Starts the app as a device would, on the stub song server with stubs/music, and carries out the
 * taps of -Dapp.taps (comma separated, see AppHost.tap); -Dapp.offline=true starts it with no
 * network. Prints each screen and saves the last one to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		SongServer server = AppHost.startServer(new File("stubs/music"));
		try {
			if (Boolean.getBoolean("app.offline")) {
				AppHost.goOffline();
			}
			AppHost host = new AppHost();
			host.launch();
			print(host, "start");
			for (String tap : System.getProperty("app.taps", "").split(",")) {
				if (!tap.isEmpty()) {
					host.tap(tap);
					print(host, tap);
				}
			}
			save(host, new File("target/screen.png"));
		} finally {
			server.stop();
		}
	}

	private static void print(AppHost host, String tap) {
		Activity activity = host.current();
		System.out.println("== after " + tap + ": " + activity.getClass().getSimpleName() + " \""
				+ activity.getTitle() + "\"");
		System.out.println("| texts: " + AppHost.texts(activity.getWindow().getDecorView()));
		for (String row : host.rows()) {
			System.out.println("| row: " + row);
		}
		Dialog dialog = host.dialog();
		if (dialog != null) {
			System.out.println("| dialog: " + AppHost.texts(dialog.getWindow().getDecorView()));
		}
		for (android.content.Intent intent : host.outside) {
			System.out.println("| started outside the app: " + intent);
		}
		host.outside.clear();
	}

	/** Draws the activity's window, and a showing dialog over it, into a PNG. */
	private static void save(AppHost host, File file) throws Exception {
		View root = host.current().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		Dialog dialog = host.dialog();
		if (dialog != null) {
			View window = dialog.getWindow().getDecorView();
			canvas.drawColor(0x99000000);
			canvas.translate((root.getWidth() - window.getWidth()) / 2f,
					(root.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved to " + file);
	}
}
