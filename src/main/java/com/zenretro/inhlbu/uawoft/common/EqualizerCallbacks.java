package com.zenretro.inhlbu.uawoft.common;

/**
 * Implemented by the equalizer screen. Nothing calls through it yet, so it declares no member.
 */
public interface EqualizerCallbacks {
}
