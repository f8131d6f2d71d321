/*
 * Robolectric tests of the equalizer screen, with Equalizer and BassBoost replaced by the shadows
 * below so that band range, band count and applied strength can be set and read. Tests drive the
 * switch, the sliders, the preset spinner and the flat button, then check the values in the
 * "settings" preferences under the current preset's keys and the progress the sliders show. A
 * PreferenceStore built in a test reads and seeds the same preferences the screen's values appear
 * in.
 */
package com.zenretro.inhlbu.uawoft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import com.zenretro.inhlbu.uawoft.R;
import com.zenretro.inhlbu.uawoft.common.EqualizerStrings;
import com.zenretro.inhlbu.uawoft.common.PrefKeys;
import com.zenretro.inhlbu.uawoft.data.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EqualizerActivityTest.RangeEqualizer.class, EqualizerActivityTest.StrengthBassBoost.class})
public class EqualizerActivityTest {

    /**
     * Reports a -1500..1500 band level range, so that the slider mapping is visible, and refuses a
     * band beyond {@link #bands}, as a device does.
     */
    @Implements(Equalizer.class)
    public static class RangeEqualizer extends ShadowEqualizer {
        /**
         * Static, so a test sets it before opening the screen; resetEffects puts 5 back after each
         * test.
         */
        static short bands = 5;

        @Implementation
        protected short[] getBandLevelRange() {
            return new short[]{-1500, 1500};
        }

        @Implementation
        protected short getNumberOfBands() {
            return bands;
        }

        @Implementation
        protected void setBandLevel(short band, short level) {
            // Bands are numbered from 0, so with bands = 3 only 0 to 2 are accepted and 3 or 4
            // throw.
            if (band >= bands) {
                throw new IllegalArgumentException("no band " + band);
            }
        }
    }

    /** Keeps the last strength that the screen applied to a bass boost. */
    @Implements(BassBoost.class)
    public static class StrengthBassBoost extends ShadowAudioEffect {
        /**
         * -1 marks that no strength has been applied yet.
         */
        static short appliedStrength = -1;

        @Implementation
        protected void setStrength(short strength) {
            appliedStrength = strength;
        }
    }

    // The shadows' fields are static and would otherwise carry one test's settings into the next.
    @After
    public void resetEffects() {
        RangeEqualizer.bands = 5;
        StrengthBassBoost.appliedStrength = -1;
    }

    private static String bandKey(int preset, int band) {
        // bandKey(0, 3) is "band_level_0_band_3".
        return PrefKeys.BAND_LEVEL + preset + EqualizerStrings.BAND_KEY_SEPARATOR + band;
    }

    private EqualizerActivity open() {
        return Robolectric.buildActivity(EqualizerActivity.class).setup().get();
    }

    private static SeekBar seekBar(EqualizerActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void switchAndSlidersStoreUnderCurrentPreset() {
        EqualizerActivity activity = open();
        assertEquals(EqualizerStrings.TITLE, activity.getSupportActionBar().getTitle());
        PreferenceStore store = new PreferenceStore(activity);

        ((SwitchCompat) activity.findViewById(R.id.enabled)).performClick();
        assertTrue(store.getBoolean(PrefKeys.EQUALIZER_ENABLED, false));

        // Slider numbers start at 1 while bands start at 0, so slider_4 is band 3; the expected
        // 750 equals -1500 + 75 × 3000 / 100, a linear map of progress 0..100 onto the reported
        // range.
        seekBar(activity, R.id.slider_4).setProgress(75);
        seekBar(activity, R.id.bass_boost).setProgress(300);
        seekBar(activity, R.id.virtualizer).setProgress(400);
        assertEquals(750, store.getInt(bandKey(0, 3), 0));
        // Bass boost and virtualizer progress are expected to be stored unchanged, under their
        // prefix plus preset 0.
        assertEquals(300, store.getInt(PrefKeys.BASS_BOOST + 0, 0));
        assertEquals(400, store.getInt(PrefKeys.VIRTUALIZER + 0, 0));
    }

    @Test
    public void switchingOnWithFewerBandsStillAppliesBassBoost() {
        // With three bands, RangeEqualizer throws for bands 3 and 4; the test requires that the
        // stored bass boost of 300 still reaches setStrength when the switch turns the effect on.
        RangeEqualizer.bands = 3;
        EqualizerActivity activity = open();
        // Seeded after opening but before the click, so only a read at switch time can see it.
        new PreferenceStore(activity).putInt(PrefKeys.BASS_BOOST + 0, 300);

        ((SwitchCompat) activity.findViewById(R.id.enabled)).performClick();
        assertEquals(300, StrengthBassBoost.appliedStrength);
    }

    @Test
    public void choosingPresetStoresItAndReopenedScreenShowsItsValues() {
        EqualizerActivity activity = open();
        PreferenceStore store = new PreferenceStore(activity);
        // Values seeded for preset 2 before it is chosen; the 750 should appear as slider progress
        // 75.
        store.putInt(bandKey(2, 0), 750);
        store.putInt(PrefKeys.BASS_BOOST + 2, 200);

        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(2);
        // The spinner delivers its selection through a posted message, so the main looper is idled
        // to run it before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, store.getInt(PrefKeys.PRESET_INDEX, 0));
        assertEquals(75, seekBar(activity, R.id.slider_1).getProgress());

        // A fresh instance must restore preset 2 from PRESET_INDEX and show that preset's band and
        // bass boost values.
        EqualizerActivity reopened = open();
        assertEquals(2, ((Spinner) reopened.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals(75, seekBar(reopened, R.id.slider_1).getProgress());
        assertEquals(200, seekBar(reopened, R.id.bass_boost).getProgress());
    }

    @Test
    public void flatZeroesOnlyCurrentPreset() {
        EqualizerActivity activity = open();
        PreferenceStore store = new PreferenceStore(activity);
        // A preset 1 value that flat must leave alone.
        store.putInt(bandKey(1, 0), 750);
        seekBar(activity, R.id.slider_1).setProgress(75);
        seekBar(activity, R.id.bass_boost).setProgress(300);

        activity.findViewById(R.id.flat).performClick();
        // The default of -1 shows that 0 was actually written, not just missing.
        assertEquals(0, store.getInt(bandKey(0, 0), -1));
        assertEquals(0, store.getInt(PrefKeys.BASS_BOOST + 0, -1));
        // Progress 50 is band level 0, the middle of -1500..1500.
        assertEquals(50, seekBar(activity, R.id.slider_1).getProgress());
        assertEquals(750, store.getInt(bandKey(1, 0), 0));
    }

    @Test
    public void menuItemFinishes() {
        EqualizerActivity activity = open();
        // Sends the up item, which must finish the screen.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
