package com.seldador.freemp3song;

/**
 * Constant values used in the App.
 */

public final class Constants {
    /** Names used for searching and quick scrolling the list */
    public static String[] NAMES;
    
    
    /**
     * Holds null until something assigns it.
     */
    public static String[] URL;
}
