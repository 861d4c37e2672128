package com.seldador.freemp3song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import stubs.server.SongServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private SongServer server;
	private final AppHost host = new AppHost();
	private final Context app = RuntimeEnvironment.getApplication();
	private final TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

	@Before
	public void startServer() throws Exception {
		server = AppHost.startServer(folder.getRoot());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the home screen again, as its home button does from Downloads. */
	private void startAgain() {
		host.tap("displayDownload");
		host.tap("bHome");
	}

	private String lastMessage() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.get(sent.size() - 1).getStringExtra("message");
	}

	@Test
	public void firstStartCollectsDeviceDetailsAndGetsRegistrationId() {
		shadowOf(phone).setSimCountryIso("in");
		shadowOf(phone).setDeviceId("356938035643809");
		shadowOf(AccountManager.get(app)).addAccount(new Account("listener@example.com", "com.google"));
		host.launch();
		assertEquals("com.seldador.freemp3song", Global.package_name);
		assertEquals("in", Global.track_country);
		assertEquals("356938035643809", Global.DeviceId);
		assertEquals("listener@example.com", Global.email);
		assertFalse(GCMRegistrar.getRegistrationId(app).isEmpty());
		assertTrue(server.devices.isEmpty());
	}

	@Test
	public void missingDeviceIdIsNotAvailable() {
		shadowOf(phone).setDeviceId(null);
		host.launch();
		assertEquals("not available", Global.DeviceId);
	}

	@Test
	public void nextStartRegistersOnServerOnce() {
		shadowOf(AccountManager.get(app)).addAccount(new Account("listener@example.com", "com.google"));
		host.launch();
		startAgain();
		assertEquals(1, server.devices.size());
		assertEquals("Free MP3 Songs", server.devices.get(0).get("name"));
		assertEquals("listener@example.com", server.devices.get(0).get("email"));
		assertEquals(GCMRegistrar.getRegistrationId(app), server.devices.get(0).get("regId"));
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
		assertEquals(app.getString(R.string.server_registered), lastMessage());
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock != null && !lock.isHeld());
		startAgain();
		assertEquals(1, server.devices.size());
	}

	@Test
	public void unreachableServerLeavesDeviceUnregistered() {
		server.stop();
		host.launch();
		startAgain();
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
		assertEquals(app.getString(R.string.server_register_error), lastMessage());
	}

	@Test
	public void webservicePostsAndParsesTheAnswer() throws Exception {
		String base = "http://127.0.0.1:" + Integer.getInteger("song.port") + "/files/data/json/";
		Files.createDirectories(new File(folder.getRoot(), "data/json").toPath());
		Files.write(new File(folder.getRoot(), "data/json/object.mp3").toPath(), "{\"a\":1}".getBytes());
		Files.write(new File(folder.getRoot(), "data/json/array.mp3").toPath(), "[1,2]".getBytes());
		List<NameValuePair> params = new ArrayList<>();
		assertEquals(1, Webservice.getObjectFromPost(base + "object.mp3", params).getInt("a"));
		assertEquals(2, Webservice.getArrayFromPost(base + "array.mp3", params).length());
		assertNull(Webservice.getObjectFromPost(base + "array.mp3", params));
	}

	@Test
	public void webserviceGivesEmptyAnswerForErrorStatusOrNoServer() throws Exception {
		assertEquals("", Webservice.HTTPPost("http://127.0.0.1:" + Integer.getInteger("song.port")
				+ "/nothing.php", new ArrayList<NameValuePair>()));
		int closed;
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		assertEquals("", Webservice.HTTPPost("http://127.0.0.1:" + closed + "/", new ArrayList<NameValuePair>()));
	}
}
