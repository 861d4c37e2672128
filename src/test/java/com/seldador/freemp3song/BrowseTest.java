/*
 * Robolectric tests that drive the app through AppHost against a local song server. The server
 * serves a temporary folder laid out as category/album/song.mp3. The tests cover album lists,
 * search, quick scroll, the songs of an album, the top ten, downloads into the Tunes folder, empty
 * lists for missing folders, the offline dialog and JSONParser. Each test launches the app fresh
 * and taps views by their id names.
 */
package com.seldador.freemp3song;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.server.SongServer;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private File music;
	private SongServer server;
	private final AppHost host = new AppHost();

	@Before
	public void startServer() throws Exception {
		// Folders directly below a category are its albums, and the files in them are its songs.
		// AppHost.lay fills each file with its own path repeated, so a download can be compared
		// byte for byte with its source.
		music = AppHost.lay(folder.getRoot(), "ghazal/E/x.mp3", "ghazal/Evening/e1.mp3",
				"ghazal/Evening/e2.mp3", "ghazal/moon/m1.mp3", "remix/Club/c1.mp3",
				"hollywood/Aurora/a1.mp3", "hollywood/Highway/h1.mp3");
		server = AppHost.startServer(music);
	}

	@After
	public void stopServer() {
		// The server is stopped after each test so the next test can start its own on the same
		// song.port.
		server.stop();
	}

	private String heading() {
		return ((TextView) host.view("artistname")).getText().toString();
	}

	private void assertRows(String... rows) {
		assertEquals(Arrays.asList(rows), host.rows());
	}

	@Test
	public void ghazalAlbumOpensItsSongsAndBackButtonReturns() {
		host.launch();
		host.tap("bGhazal");
		assertRows("E", "Evening", "moon");
		host.tap("item:1");
		assertTrue(host.current() instanceof Ghazal_songs);
		assertEquals("Album: Evening", heading());
		assertRows("e1", "e2");
		host.tap("id:back");
		assertTrue(host.current() instanceof Ghazal_Movie);
		// Back finished only the songs screen, leaving the stack as it was before the album was
		// tapped.
		assertEquals(2, host.stack.size());
	}

	@Test
	public void searchKeepsPrefixMatchesIgnoringCase() {
		host.launch();
		host.tap("bGhazal");
		// "type:" sets the search box text. The filter keeps names that start with the text in any
		// case, so EV keeps Evening but drops E, which is shorter than the text.
		host.tap("type:etSearch:EV");
		assertRows("Evening");
		// An empty search text brings back every album.
		host.tap("type:etSearch:");
		assertRows("E", "Evening", "moon");
		host.tap("type:etSearch:mo");
		// After filtering only moon is left, so item positions count within the filtered list, not
		// the full one.
		host.tap("item:0");
		assertEquals("Album: moon", heading());
	}

	@Test
	public void quickScrollJumpsToFirstNameWithLetterElseTop() throws Exception {
		// Two albums for each letter except Q make the list long enough to scroll; E, Evening and
		// moon are still in it.
		for (char c = 'A'; c <= 'Z'; c++) {
			if (c != 'Q') {
				AppHost.lay(music, "ghazal/" + c + " one/s.mp3", "ghazal/" + c + " two/s.mp3");
			}
		}
		host.launch();
		host.tap("bGhazal");
		ListView list = (ListView) host.view("list");
		// The letter buttons are found by their id names, M and Q. "wait:100" lets 100 ms of
		// main-thread time pass before the position is read.
		host.tap("M");
		host.tap("wait:100");
		assertEquals(host.rows().indexOf("M one"), list.getFirstVisiblePosition());
		// No album starts with Q, so the list goes back to its top.
		host.tap("Q");
		host.tap("wait:100");
		assertEquals(0, list.getFirstVisiblePosition());
	}

	@Test
	public void remixAlbumOpensItsSongs() {
		host.launch();
		host.tap("bRemix");
		assertRows("Club");
		host.tap("item:0");
		assertTrue(host.current() instanceof Remix_song);
		assertEquals("Album: Club", heading());
		assertRows("c1");
	}

	@Test
	public void eachCategoryListsItsOwnAlbums() throws Exception {
		// Each pair is a home-screen button id name and its category folder on the server. One
		// album holding one song is laid out for each.
		String[][] categories = { { "bbollywood", "bollywood" }, { "bArtist", "artist" },
				{ "bAlbum", "compilation" }, { "bGoldan", "goldan" },
				{ "bPakistaniAlbum", "pakistani" }, { "bPanjabiAlbum", "panjabi" },
				{ "bWedding", "wedding" }, { "bUpComingMovie", "latest" } };
		for (String[] category : categories) {
			AppHost.lay(music, category[1] + "/" + category[1] + " album/" + category[1] + " song.mp3");
		}
		host.launch();
		for (String[] category : categories) {
			host.tap(category[0]);
			assertRows(category[1] + " album");
			host.tap("item:0");
			assertRows(category[1] + " song");
			// bHome has to lead back to a screen with the category buttons, because the next pass
			// taps one there.
			host.tap("bHome");
		}
	}

	@Test
	public void hollywoodAlbumsSearchOpenSongsAndBackButtons() {
		host.launch();
		// "Hollywood" is a view id name on the home screen, and bA on hollywoodcat opens Album.
		host.tap("Hollywood");
		host.tap("bA");
		assertTrue(host.current() instanceof Album);
		assertRows("Aurora", "Highway");
		// The Hollywood album list has its own search box, etSearchh, which filters by prefix like
		// the others.
		host.tap("type:etSearchh:hi");
		assertRows("Highway");
		host.tap("item:0");
		assertTrue(host.current() instanceof AlbumSongs);
		assertEquals("Album: Highway", heading());
		assertRows("h1");
		host.tap("id:back");
		assertTrue(host.current() instanceof Album);
		host.tap("id:back");
		assertTrue(host.current() instanceof hollywoodcat);
		assertEquals(6, host.stack.size());
	}

	@Test
	public void topTenListsMostDownloadedFirst() {
		host.launch();
		host.tap("bGhazal");
		// Row 1 of the Evening songs is e2. Tapping it three times and e1 (row 0) once puts e2
		// first with three downloads and e1 second with one.
		host.tap("item:1");
		host.tap("item:1");
		host.tap("item:1");
		host.tap("item:0");
		host.tap("bHome");
		host.tap("topten");
		assertEquals("Top 10", heading());
		assertEquals(Arrays.asList("e2", "e1", "a1", "c1", "h1"), host.rows().subList(0, 5));
	}

	@Test
	public void tappingSongDownloadsItToTunes() throws Exception {
		host.launch();
		host.tap("bGhazal");
		host.tap("item:1");
		// act is used instead of tap so the download is still running when the progress dialog and
		// notification 1 are checked; settle then lets it finish.
		host.act("item:1");
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("0% Completed", text(shadowOf(nm).getNotification(1)));
		host.settle();
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		assertEquals("100% Completed", text(shadowOf(nm).getNotification(1)));
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Tunes").listFiles();
		assertEquals(1, saved.length);
		// The saved name is the song name, then eight digits, an underscore and six digits.
		assertTrue(saved[0].getName(), saved[0].getName().matches("e2\\d{8}_\\d{6}\\.mp3"));
		// The saved bytes must equal the server file, which lay filled with its own path repeated.
		assertArrayEquals(Files.readAllBytes(new File(music, "ghazal/Evening/e2.mp3").toPath()),
				Files.readAllBytes(saved[0].toPath()));
	}

	@Test
	public void songsTappedBeforeADownloadEndsAreEachDownloaded() throws Exception {
		AppHost.lay(music, "ghazal/Evening/e3.mp3");
		host.launch();
		host.tap("bGhazal");
		host.tap("item:1");
		List<Runnable> downloads = new ArrayList<>();
		// Download tasks are held in a list rather than run, so all three taps happen before any
		// download starts. Running them afterwards checks that each tapped song got its own file.
		ShadowPausedAsyncTask.overrideExecutor(downloads::add);
		host.act("item:0");
		host.act("item:1");
		host.act("item:2");
		downloads.forEach(Runnable::run);
		host.settle();
		List<String> saved = new ArrayList<>();
		for (File file : new File(Environment.getExternalStorageDirectory(), "Tunes").listFiles()) {
			saved.add(file.getName().substring(0, 2));
		}
		Collections.sort(saved);
		assertEquals(Arrays.asList("e1", "e2", "e3"), saved);
	}

	@Test
	public void missingCategoryOrAlbumLeavesItsListEmpty() throws Exception {
		Constants.NAMES = null;
		// Moving the remix folder away leaves that category missing on the server, and its list
		// and search then show no rows.
		new File(music, "remix").renameTo(new File(folder.getRoot(), "gone"));
		host.launch();
		host.tap("bRemix");
		host.tap("type:etSearch:c");
		assertRows();
		host.tap("bHome");
		host.tap("bGhazal");
		// The album is moved after the list has loaded, so it is still row 2, but its songs
		// request finds nothing.
		new File(music, "ghazal/moon").renameTo(new File(folder.getRoot(), "moon"));
		host.tap("item:2");
		assertEquals("Album: moon", heading());
		assertRows();
	}

	private static String text(Notification notification) {
		return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void offlineListShowsDialogAndOkGoesHome() {
		// button1 and button2 are Android's dialog button ids, which AppHost.view uses when the
		// app has no id of that name.
		AppHost.goOffline();
		host.launch();
		host.tap("button1");
		host.tap("bGhazal");
		assertEquals("No Network Connection", AppHost.texts(host.dialog().getWindow().getDecorView()).get(0));
		host.tap("button2");
		// The list screen's dialog button leads back to the home screen.
		assertTrue(host.current() instanceof StatusAndToolBar);
	}

	@Test
	public void jsonParserSendsQueryAndGivesNullForUnreadableAnswer() throws Exception {
		List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("album", "Highway"));
		JSONObject songs = new JSONParser().makeHttpRequest("http://api.example/hollywood/album_song.php",
				"GET", params);
		assertEquals("h1", songs.getJSONArray("download").getJSONObject(0).getString("song_name"));
		assertNull(new JSONParser().makeHttpRequest("http://api.example/files/remix/Club/c1.mp3", "GET", params));
		assertNull(new JSONParser().makeHttpRequest("http://api.example/nothing.php", "GET", params));
	}
}
