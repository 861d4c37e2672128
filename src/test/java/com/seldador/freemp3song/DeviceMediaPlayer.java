package com.seldador.freemp3song;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stands in for the device's audio decoder (robolectric.properties gives it to StartApp and the
 * tests): a file plays 1 ms per 16 bytes (128 kbit/s), a missing file can't be opened, and, as on
 * a device, a call in the wrong state throws or turns to an error, but start() on a player that
 * has no data source yet leaves it as it is.
 */
@Implements(MediaPlayer.class)
public class DeviceMediaPlayer extends ShadowMediaPlayer {

	@Implementation
	@Override
	protected void __constructor__() {
		super.__constructor__();
		// Set for every player as it is built, so none keeps the shadow's default of ignoring
		// calls in the wrong state.
		setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
	}

	@Implementation
	@Override
	protected void setDataSource(String path) throws IOException {
		File file = new File(path);
		// Checked here so that a missing path fails the way it does on a device.
		if (!file.isFile()) {
			throw new FileNotFoundException(path);
		}
		// 16 bytes per ms: the 32000 bytes in DownloadsTest play for 2000 ms.
		addMediaInfo(DataSource.toDataSource(path), new MediaInfo((int) (file.length() / 16), 0));
		super.setDataSource(path);
	}

	@Implementation
	@Override
	protected void start() {
		if (getState() != State.IDLE) {
			super.start();
		}
	}
}
