package com.seldador.freemp3song;

/**
 * Values shared by all screens: the ad click counter, the album name last tapped, and the device
 * details collected at start for push registration.
 */
public class Global {
	/**
	 * Shared across screens; Ghazal_songs adds one to it for each back tap.
	 */
	public static int totalClick = 0;
	public static String name;
	public static String email, package_name, track_country, DeviceId;
}
