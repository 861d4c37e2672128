package com.seldador.freemp3song;

import android.os.Bundle;
import android.view.View;

/**
 * Songs of an album tapped in a category list: AlbumSongs' screen for the album named in the
 * extra "dpu", asked of the song service. Its back button returns to the list that opened it.
 */
public class Ghazal_songs extends AlbumSongs {

	public Ghazal_songs() {
		url_all_products = "http://songservice.example/songs/album_songs.php";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Copied before super.onCreate, so the album named by "dpu" is in place under "albumsongs"
		// when AlbumSongs' setup runs.
		getIntent().putExtra("albumsongs", getIntent().getStringExtra("dpu"));
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			Global.totalClick++;
			loadAds();
			finish();
		} else {
			super.onClick(v);
		}
	}
}
