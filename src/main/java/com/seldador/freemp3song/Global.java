package com.seldador.freemp3song;

/**
 * Values shared by all screens: the ad click counter and the album name last tapped.
 */
public class Global {
	public static int totalClick = 0;
	public static String name;
}
