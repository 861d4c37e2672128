package com.seldador.freemp3song;

/**
 * Compilation albums: Ghazal_Movie's list screen on the compilation endpoints.
 */
public class compilationsalbum_movie extends Ghazal_Movie {
	public compilationsalbum_movie() {
		url_all_products = "http://songservice.example/songs/compilation_album_movies.php";
		searchUrl = "http://songservice.example/songs/search_compilation_album_songs.php";
		// The list tag and the search tag get the same name.
		TAG_PRODUCT = TAG_PRODUCTS = "compilation_album_songs";
	}
}
