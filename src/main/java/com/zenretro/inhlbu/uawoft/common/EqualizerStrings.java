/*
 * Fixed texts of the equalizer screen: its title, five preset names, and the separator placed
 * between preset index and band number in band level keys.
 */
package com.zenretro.inhlbu.uawoft.common;

public class EqualizerStrings {
    public static final String TITLE = "Equalizer";
    public static final String BAND_KEY_SEPARATOR = "_band_";
    public static final String PRESET_NAME_1 = "Preset 1";
    public static final String PRESET_NAME_2 = "Preset 2";
    public static final String PRESET_NAME_3 = "Preset 3";
    public static final String PRESET_NAME_4 = "Preset 4";
    public static final String PRESET_NAME_5 = "Preset 5";
}
