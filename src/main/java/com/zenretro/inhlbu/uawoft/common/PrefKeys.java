/*
 * Key names for the equalizer state; EQUALIZER_ENABLED, AUDIO_SESSION_ID and PRESET_INDEX are used
 * whole.
 */
package com.zenretro.inhlbu.uawoft.common;

/**
 * Preference keys. BAND_LEVEL, BASS_BOOST and VIRTUALIZER are prefixes to which the preset index
 * (and for band levels EqualizerStrings.BAND_KEY_SEPARATOR and the band number) is appended.
 */
public class PrefKeys {
    public static final String EQUALIZER_ENABLED = "equalizer_enabled";
    public static final String AUDIO_SESSION_ID = "audio_session_id";
    public static final String PRESET_INDEX = "preset_index";
    /**
     * Preset 2, band 0 becomes "band_level_2_band_0".
     */
    public static final String BAND_LEVEL = "band_level_";
    /**
     * Preset 0 gives "bass_boost_0".
     */
    public static final String BASS_BOOST = "bass_boost_";
    public static final String VIRTUALIZER = "virtualizer_";
}
