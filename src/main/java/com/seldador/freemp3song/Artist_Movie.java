package com.seldador.freemp3song;

/**
 * Artist albums: Ghazal_Movie's list screen on the artist endpoints.
 */
public class Artist_Movie extends Ghazal_Movie {
	public Artist_Movie() {
		url_all_products = "http://songservice.example/songs/artist_album_movies.php";
		searchUrl = "http://songservice.example/songs/search_artist_album_songs.php";
		// The list tag and the search tag get the same name.
		TAG_PRODUCT = TAG_PRODUCTS = "artist_album_songs";
	}
}
