package com.seldador.freemp3song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.SongServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private SongServer server;
	private final AppHost host = new AppHost();

	@Before
	public void startServer() throws Exception {
		server = AppHost.startServer(folder.getRoot());
		Global.totalClick = 0;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static final Object[][] BUTTONS = { { "bbollywood", Movie_List.class },
			{ "bArtist", Artist_Movie.class }, { "bAlbum", compilationsalbum_movie.class },
			{ "bGhazal", Ghazal_Movie.class }, { "bGoldan", Goldan_movie.class },
			{ "bPakistaniAlbum", pakistani_movie.class }, { "bPanjabiAlbum", panjabi_movies.class },
			{ "bRemix", Remix_movie.class }, { "bWedding", wedding_movie.class },
			{ "bUpComingMovie", latestmovie.class }, { "topten", top10songs.class },
			{ "Hollywood", hollywoodcat.class }, { "displayDownload", DownloadList.class } };

	@Test
	public void eachButtonOpensItsScreen() {
		host.launch();
		for (Object[] button : BUTTONS) {
			Activity home = host.current();
			host.tap((String) button[0]);
			assertEquals((String) button[0], button[1], host.current().getClass());
			host.tap("back");
			assertTrue(host.current() instanceof StatusAndToolBar);
			assertFalse(home.isFinishing());
		}
	}

	@Test
	public void quitDialogNoStaysAndYesGoesHome() {
		Activity home = host.launch();
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(home.isFinishing());
		assertTrue(host.dialog().isShowing());
		host.tap("bQNo");
		assertNull(host.dialog());
		assertFalse(home.isFinishing());
		assertTrue(host.outside.isEmpty());

		host.tap("back");
		host.tap("bQYes");
		assertNull(host.dialog());
		Intent started = host.outside.get(0);
		assertEquals(Intent.ACTION_MAIN, started.getAction());
		assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void offlineStartAlertsAndButtonsStillOpen() {
		AppHost.goOffline();
		host.launch();
		assertEquals("[Internet Connection Error, Please connect to working Internet connection, OK]",
				AppHost.texts(host.dialog().getWindow().getDecorView()).toString());
		host.tap("button1");
		host.tap("bGhazal");
		assertTrue(host.current() instanceof Ghazal_Movie);
	}

	@Test
	public void fifthCountedTapResetsAdCounter() {
		host.launch();
		host.tap("titlemu");
		host.tap("main");
		host.tap("titlemu");
		host.tap("bGhazal");
		host.tap("bHome");
		assertEquals(0, Global.totalClick);
		host.tap("titlemu");
		assertEquals(1, Global.totalClick);
	}
}
