package com.seldador.freemp3song;

/**
 * Panjabi albums: Ghazal_Movie's list screen on the panjabi endpoints.
 */
public class panjabi_movies extends Ghazal_Movie {
	public panjabi_movies() {
		url_all_products = "http://songservice.example/songs/panjabi_album_movies.php";
		searchUrl = "http://songservice.example/songs/search_panjabi_album_songs.php";
		// The list tag and the search tag get the same name.
		TAG_PRODUCT = TAG_PRODUCTS = "panjabi_album_songs";
	}
}
