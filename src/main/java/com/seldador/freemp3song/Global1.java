package com.seldador.freemp3song;

/**
 * Device details collected at start for push registration.
 */
public class Global1 {
	public static String email, package_name, track_country, DeviceId;
}
