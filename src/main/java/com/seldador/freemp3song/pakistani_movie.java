package com.seldador.freemp3song;

/**
 * Pakistani albums: Ghazal_Movie's list screen on the pakistani endpoints.
 */
public class pakistani_movie extends Ghazal_Movie {
	public pakistani_movie() {
		url_all_products = "http://songservice.example/songs/pakistani_album_movies.php";
		searchUrl = "http://songservice.example/songs/search_pakistani_album_songs.php";
		// The list tag and the search tag get the same name.
		TAG_PRODUCT = TAG_PRODUCTS = "pakistani_album_songs";
	}
}
