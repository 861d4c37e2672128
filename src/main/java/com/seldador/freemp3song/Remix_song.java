package com.seldador.freemp3song;

/**
 * Songs of a remix album, as Ghazal_songs shows them.
 */
public class Remix_song extends Ghazal_songs {
}
