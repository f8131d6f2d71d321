/*
 * Lets the user control three Android audio effects: a band equalizer, bass boost and virtualizer.
 * They are bound to an audio session id read from PreferenceStore. No effect object is kept: each
 * change opens fresh Equalizer, BassBoost and Virtualizer instances on that session at priority 0,
 * applies the value, stores it, and releases them in a finally block. Band levels, bass and
 * virtualizer strengths are stored per preset, so the five spinner entries each keep their own
 * settings. refreshControls copies stored values back into the switch and sliders, and the slider
 * listeners write them back again.
 */
package com.zenretro.inhlbu.uawoft.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zenretro.inhlbu.uawoft.R;
import com.zenretro.inhlbu.uawoft.common.EqualizerCallbacks;
import com.zenretro.inhlbu.uawoft.common.EqualizerStrings;
import com.zenretro.inhlbu.uawoft.common.PrefKeys;
import com.zenretro.inhlbu.uawoft.data.PreferenceStore;

public class EqualizerActivity extends AppCompatActivity implements EqualizerCallbacks, SeekBar.OnSeekBarChangeListener, View.OnClickListener, AdapterView.OnItemSelectedListener {
    PreferenceStore preferenceStore;
    SeekBar bassBoostBar = null;
    SeekBar virtualizerBar = null;
    SwitchCompat enabledSwitch = null;
    Button flatButton = null;
    /**
     * Fallback band range, used only if the Equalizer cannot be created in onCreate; bandCount
     * then stays 0 and every band loop does nothing.
     */
    int minBandLevel = 0;
    int maxBandLevel = 100;
    /**
     * Exactly five slots, filled from the five slider views in onCreate.
     */
    SeekBar[] bandSliders = new SeekBar[5];
    int bandCount = 0;
    int presetIndex = 0;

    private void onEnabledChanged(CompoundButton compoundButton, boolean isChecked) {
        // The flag is saved before any effect is opened, so the preference changes even if opening
        // the effects throws.
        this.preferenceStore.putBoolean(PrefKeys.EQUALIZER_ENABLED, isChecked);
        Equalizer equalizer = null;
        BassBoost bassBoost = null;
        Virtualizer virtualizer = null;
        try {
            equalizer = new Equalizer(0, this.preferenceStore.getInt(PrefKeys.AUDIO_SESSION_ID, 0));
            bassBoost = new BassBoost(0, this.preferenceStore.getInt(PrefKeys.AUDIO_SESSION_ID, 0));
            virtualizer = new Virtualizer(0, this.preferenceStore.getInt(PrefKeys.AUDIO_SESSION_ID, 0));
            equalizer.setEnabled(isChecked);
            bassBoost.setEnabled(isChecked);
            virtualizer.setEnabled(isChecked);
            // Stored band levels and strengths are pushed back only when turning on; turning off
            // just disables the three effects.
            if (isChecked) {
                for (int i = 0; i < this.bandCount; i++) {
                    // The key combines the band-level prefix, the preset index, a separator and
                    // the band number, so preset 2, band 3 gets its own entry apart from preset 0,
                    // band 3.
                    equalizer.setBandLevel((short) i, (short) this.preferenceStore.getInt(PrefKeys.BAND_LEVEL + this.presetIndex + EqualizerStrings.BAND_KEY_SEPARATOR + i, 0));
                }
                bassBoost.setStrength((short) this.preferenceStore.getInt(PrefKeys.BASS_BOOST + this.presetIndex, 0));
                virtualizer.setStrength((short) this.preferenceStore.getInt(PrefKeys.VIRTUALIZER + this.presetIndex, 0));
            }
        } catch (Exception e) {
        } finally {
            releaseEffects(equalizer, bassBoost, virtualizer);
        }
    }

    /**
     * Disables bass boost and virtualizer and sets every band to level 0, but does not disable the
     * equalizer or touch the enabled flag. Only the current preset's stored values are zeroed.
     */
    public void resetToFlat() {
        Equalizer equalizer = null;
        BassBoost bassBoost = null;
        Virtualizer virtualizer = null;
        try {
            equalizer = new Equalizer(0, this.preferenceStore.getInt(PrefKeys.AUDIO_SESSION_ID, 0));
            bassBoost = new BassBoost(0, this.preferenceStore.getInt(PrefKeys.AUDIO_SESSION_ID, 0));
            virtualizer = new Virtualizer(0, this.preferenceStore.getInt(PrefKeys.AUDIO_SESSION_ID, 0));
            bassBoost.setEnabled(false);
            bassBoost.setStrength((short) 0);
            virtualizer.setEnabled(false);
            virtualizer.setStrength((short) 0);
            for (int i = 0; i < this.bandCount; i++) {
                equalizer.setBandLevel((short) i, (short) 0);
                this.preferenceStore.putInt(PrefKeys.BAND_LEVEL + this.presetIndex + EqualizerStrings.BAND_KEY_SEPARATOR + i, 0);
            }
            this.preferenceStore.putInt(PrefKeys.BASS_BOOST + this.presetIndex, 0);
            this.preferenceStore.putInt(PrefKeys.VIRTUALIZER + this.presetIndex, 0);
            // Moving the sliders fires onProgressChanged for each one, which opens the effects
            // again and saves the values once more.
            refreshControls();
        } catch (Exception e) {
        } finally {
            releaseEffects(equalizer, bassBoost, virtualizer);
        }
    }

    /** Releases the effects that were opened; a null one was never opened. */
    private static void releaseEffects(AudioEffect... effects) {
        for (AudioEffect effect : effects) {
            if (effect != null) {
                effect.release();
            }
        }
    }

    public void updateBassBoost() {
        try {
            // An empty catch means a missing bar or any failure leaves the control as it was.
            this.bassBoostBar.setProgress((short) this.preferenceStore.getInt(PrefKeys.BASS_BOOST + this.presetIndex, 0));
        } catch (Exception e) {
        }
    }

    public void updateBandSliders() {
        try {
            // band level mapped back to slider progress, 50 being the middle
            for (int i = 0; i < this.bandCount; i++) {
                // The mapping assumes a range symmetric around 0. With -1500..1500, level -1500
                // gives 0, level 0 gives 50 and level 1500 gives 100. Integer division can shift a
                // value: level 700 shows as 73, and onProgressChanged then maps 73 back to 690 and
                // stores that.
                this.bandSliders[i].setProgress((((short) this.preferenceStore.getInt(PrefKeys.BAND_LEVEL + this.presetIndex + EqualizerStrings.BAND_KEY_SEPARATOR + i, 0)) * 100) / (this.maxBandLevel - this.minBandLevel) + 50);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called whenever a preset is selected and after a reset.
     */
    public void refreshControls() {
        updateBandSliders();
        updateBassBoost();
        updateVirtualizer();
        // setChecked only fires onEnabledChanged when the state actually changes, which then
        // reapplies or disables the effects.
        this.enabledSwitch.setChecked(this.preferenceStore.getBoolean(PrefKeys.EQUALIZER_ENABLED, false));
    }

    public void updateVirtualizer() {
        try {
            this.virtualizerBar.setProgress((short) this.preferenceStore.getInt(PrefKeys.VIRTUALIZER + this.presetIndex, 0));
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        if (view == this.flatButton) {
            resetToFlat();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_equalizer);
        // The store must be set before anything reads presetIndex or the session id below.
        PreferenceStore store = new PreferenceStore(this);
        this.preferenceStore = store;
        this.presetIndex = store.getInt(PrefKeys.PRESET_INDEX, 0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp);
            drawable.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setTitle(EqualizerStrings.TITLE);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.enabledSwitch = (SwitchCompat) findViewById(R.id.enabled);
        this.enabledSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onEnabledChanged(compoundButton, isChecked));
        this.flatButton = (Button) findViewById(R.id.flat);
        this.flatButton.setOnClickListener(this);
        this.bassBoostBar = (SeekBar) findViewById(R.id.bass_boost);
        this.virtualizerBar = (SeekBar) findViewById(R.id.virtualizer);
        if (this.bassBoostBar != null) {
            this.bassBoostBar.setOnSeekBarChangeListener(this);
        }
        if (this.virtualizerBar != null) {
            this.virtualizerBar.setOnSeekBarChangeListener(this);
        }
        this.bandSliders[0] = (SeekBar) findViewById(R.id.slider_1);
        this.bandSliders[1] = (SeekBar) findViewById(R.id.slider_2);
        this.bandSliders[2] = (SeekBar) findViewById(R.id.slider_3);
        this.bandSliders[3] = (SeekBar) findViewById(R.id.slider_4);
        this.bandSliders[4] = (SeekBar) findViewById(R.id.slider_5);
        try {
            // This temporary Equalizer only supplies the band count and level range, then is
            // released. If it fails, the band sliders get no listener.
            Equalizer equalizer = new Equalizer(0, this.preferenceStore.getInt(PrefKeys.AUDIO_SESSION_ID, 0));
            this.bandCount = equalizer.getNumberOfBands();
            short[] bandLevelRange = equalizer.getBandLevelRange();
            this.minBandLevel = bandLevelRange[0];
            this.maxBandLevel = bandLevelRange[1];
            // The i < 5 bound keeps a device reporting more bands from indexing past bandSliders.
            for (int i = 0; i < this.bandCount && i < 5; i++) {
                this.bandSliders[i].setOnSeekBarChangeListener(this);
            }
            equalizer.release();
        } catch (Exception e) {
        }
        String[] presetNames = {EqualizerStrings.PRESET_NAME_1, EqualizerStrings.PRESET_NAME_2, EqualizerStrings.PRESET_NAME_3, EqualizerStrings.PRESET_NAME_4, EqualizerStrings.PRESET_NAME_5};
        Spinner spinner = (Spinner) findViewById(R.id.spinner);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, presetNames);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        // The listener is attached after setSelection, and onCreate never calls refreshControls
        // itself. The controls are filled from storage only once the spinner reports a selection
        // through onItemSelected.
        spinner.setSelection(this.presetIndex);
        spinner.setOnItemSelectedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // A new preset is stored only when it differs, but the controls are refreshed even when
        // the same entry is picked again.
        if (this.presetIndex != position) {
            this.preferenceStore.putInt(PrefKeys.PRESET_INDEX, position);
            this.presetIndex = position;
        }
        refreshControls();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any selected item, not only the up arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Equalizer equalizer = null;
        BassBoost bassBoost = null;
        Virtualizer virtualizer = null;
        try {
            equalizer = new Equalizer(0, this.preferenceStore.getInt(PrefKeys.AUDIO_SESSION_ID, 0));
            bassBoost = new BassBoost(0, this.preferenceStore.getInt(PrefKeys.AUDIO_SESSION_ID, 0));
            virtualizer = new Virtualizer(0, this.preferenceStore.getInt(PrefKeys.AUDIO_SESSION_ID, 0));
            if (seekBar == this.bassBoostBar) {
                // The live effect changes only when the freshly opened equalizer reports itself
                // enabled; the preference below is saved either way. Progress 0 turns the effect
                // off.
                if (equalizer.getEnabled()) {
                    bassBoost.setEnabled(progress > 0);
                    bassBoost.setStrength((short) progress);
                }
                this.preferenceStore.putInt(PrefKeys.BASS_BOOST + this.presetIndex, progress);
            } else if (seekBar == this.virtualizerBar) {
                if (equalizer.getEnabled()) {
                    virtualizer.setEnabled(progress > 0);
                    virtualizer.setStrength((short) progress);
                }
                this.preferenceStore.putInt(PrefKeys.VIRTUALIZER + this.presetIndex, progress);
            } else {
                // slider progress 0..100 mapped onto the band level range
                int level = this.minBandLevel + (((this.maxBandLevel - this.minBandLevel) * progress) / 100);
                int band = 0;
                // Linear search for the band whose slider moved; if none matches within bandCount,
                // nothing is applied or stored.
                while (true) {
                    if (band >= this.bandCount) {
                        break;
                    }
                    if (this.bandSliders[band] == seekBar) {
                        if (equalizer.getEnabled()) {
                            equalizer.setBandLevel((short) band, (short) level);
                        }
                        this.preferenceStore.putInt(PrefKeys.BAND_LEVEL + this.presetIndex + EqualizerStrings.BAND_KEY_SEPARATOR + band, level);
                        break;
                    } else {
                        band++;
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            releaseEffects(equalizer, bassBoost, virtualizer);
        }
    }

    /**
     * Values are applied continuously in onProgressChanged, so touch start and end need no
     * handling.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
