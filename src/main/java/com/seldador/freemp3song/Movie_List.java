package com.seldador.freemp3song;

/**
 * Bollywood albums: Ghazal_Movie's list screen on the bollywood endpoints.
 */
public class Movie_List extends Ghazal_Movie {
	public Movie_List() {
		url_all_products = "http://songservice.example/songs/bollywood_album_movies.php";
		searchUrl = "http://songservice.example/songs/search_bollywood_album_songs.php";
		// The list tag and the search tag get the same name.
		TAG_PRODUCT = TAG_PRODUCTS = "bollywood_album_songs";
	}
}
