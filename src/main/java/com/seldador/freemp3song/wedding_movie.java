package com.seldador.freemp3song;

/**
 * Wedding albums: Ghazal_Movie's list screen on the wedding endpoints.
 */
public class wedding_movie extends Ghazal_Movie {
	public wedding_movie() {
		url_all_products = "http://songservice.example/songs/wedding_album_movies.php";
		searchUrl = "http://songservice.example/songs/search_wedding_album_songs.php";
		// The list tag and the search tag get the same name.
		TAG_PRODUCT = TAG_PRODUCTS = "wedding_album_songs";
	}
}
