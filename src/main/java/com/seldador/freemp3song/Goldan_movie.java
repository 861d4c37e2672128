package com.seldador.freemp3song;

/**
 * Golden albums: Ghazal_Movie's list screen on the goldan endpoints.
 */
public class Goldan_movie extends Ghazal_Movie {
	public Goldan_movie() {
		url_all_products = "http://songservice.example/songs/goldan_album_movies.php";
		searchUrl = "http://songservice.example/songs/search_goldan_album_songs.php";
		// The list tag and the search tag get the same name.
		TAG_PRODUCT = TAG_PRODUCTS = "goldan_album_songs";
	}
}
