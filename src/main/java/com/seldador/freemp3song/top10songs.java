package com.seldador.freemp3song;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The ten songs downloaded most from the song service, on Ghazal_songs' screen.
 */
public class top10songs extends Ghazal_songs {

	public top10songs() {
		// Runs after Ghazal_songs' constructor, so this URL replaces album_songs.php.
		url_all_products = "http://songservice.example/songs/top10songs.php";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate comes first so the artistname view exists when "Top 10" replaces its
		// text.
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.artistname)).setText("Top 10");
	}
}
