package com.seldador.freemp3song;

/**
 * Latest (upcoming) albums: Ghazal_Movie's list screen on the latest endpoints.
 */
public class latestmovie extends Ghazal_Movie {
	public latestmovie() {
		url_all_products = "http://songservice.example/songs/latest_album_movies.php";
		searchUrl = "http://songservice.example/songs/search_latest_album_songs.php";
		// The list tag and the search tag get the same name.
		TAG_PRODUCT = TAG_PRODUCTS = "latest_album_songs";
	}
}
