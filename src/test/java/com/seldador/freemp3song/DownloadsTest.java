/*
 * Robolectric tests of the downloaded-songs list and the player screen, run through AppHost. A
 * create listener collects every MediaPlayer the app makes. Songs are written straight into the
 * Tunes folder on external storage. The player test double plays 16 bytes per ms, so a 32000-byte
 * file lasts 2000 ms and the player's position follows from the time waited.
 */
package com.seldador.freemp3song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
	private final AppHost host = new AppHost();
	private final List<MediaPlayer> players = new ArrayList<>();
	private File tunes;

	@Before
	public void setUp() {
		tunes = new File(Environment.getExternalStorageDirectory(), "Tunes");
		// The listener records players in the order they are created, so players.get(0) is the
		// first player the player screen made.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/** Opens the player on a song of 2000 ms (32000 bytes). */
	private void openPlayer() throws Exception {
		tunes.mkdirs();
		Files.write(new File(tunes, "song.mp3").toPath(), new byte[32000]);
		host.launch();
		host.tap("displayDownload");
		host.tap("item:0");
	}

	private int background() {
		// The play button's state is read from the drawable resource its background was created
		// from.
		return shadowOf(host.view("btn_play").getBackground()).getCreatedFromResId();
	}

	@Test
	public void listsMp3FilesByNameAndGoesHome() throws Exception {
		// Only names ending in lower-case .mp3 are listed, so c.MP3 and d.txt are left out. The
		// rows are sorted first because list order is not part of the check.
		AppHost.lay(tunes, "b.mp3", "a.mp3", "c.MP3", "d.txt");
		host.launch();
		host.tap("displayDownload");
		List<String> rows = host.rows();
		Collections.sort(rows);
		assertEquals(Arrays.asList("a.mp3", "b.mp3"), rows);
		// Both the Back key and bHome return to the home screen.
		host.tap("back");
		assertTrue(host.current() instanceof StatusAndToolBar);
		host.tap("displayDownload");
		host.tap("bHome");
		assertTrue(host.current() instanceof StatusAndToolBar);
	}

	@Test
	public void missingFolderListsNothing() {
		host.launch();
		host.tap("displayDownload");
		assertTrue(host.rows().isEmpty());
	}

	@Test
	public void playerPlaysPausesAndStopsOnBack() throws Exception {
		openPlayer();
		assertEquals("Listen Song---->song.mp3", ((TextView) host.view("changetext")).getText());
		host.tap("btn_play");
		MediaPlayer player = players.get(0);
		assertTrue(player.isPlaying());
		assertEquals(R.drawable.img_btn_pause, background());
		host.tap("btn_play");
		assertTrue(!player.isPlaying());
		assertEquals(R.drawable.img_btn_play, background());
		host.tap("btn_play");
		assertTrue(player.isPlaying());
		// After Back the player has been released and is in state END. A ringing call is raised
		// afterwards to check that the list screen stays on top.
		host.tap("back");
		assertTrue(host.current() instanceof DownloadList);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		TelephonyManager phone = (TelephonyManager) host.current().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		host.settle();
		assertTrue(host.current() instanceof DownloadList);
	}

	@Test
	public void seekBarFollowsPositionAndSeeksByPercent() throws Exception {
		openPlayer();
		host.tap("btn_play");
		// After 1000 ms of a 2000 ms song, the progress is 1000 * 100 / 2000 = 50.
		host.tap("wait:1000");
		SeekBar seekBar = (SeekBar) host.view("seekBar");
		assertEquals(50, seekBar.getProgress());
		// The touch that follows setProgress makes the screen seek; 25% of 2000 ms is 500 ms.
		seekBar.setProgress(25);
		seekBar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		host.settle();
		assertEquals(500, players.get(0).getCurrentPosition());
		host.tap("wait:1000");
		// Another 1000 ms from 500 ms gives 1500 ms, which is 75% of the song.
		assertEquals(75, seekBar.getProgress());
	}

	@Test
	public void volumeKeysChangeMusicVolume() throws Exception {
		openPlayer();
		AudioManager audio = (AudioManager) host.current().getSystemService(Context.AUDIO_SERVICE);
		// The volume starts at 5, so each volume key is shown to move the music stream by exactly
		// one step, to 6 and back to 5.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
