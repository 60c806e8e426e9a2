package com.galmefen.native_engine.data;

/**
 * Stand-in for the native engine's sound format codes (the engine itself can't be had here).
 * The code is the ordinal; the replacement engine hands out Pcm16 (16-bit mono PCM) only.
 */
public enum SoundFormat {
    Unknown,
    Speex,
    Pcm16;

    /** Unknown codes map to Unknown. */
    public static SoundFormat fromCode(int code) {
        SoundFormat[] values = values();
        return code >= 0 && code < values.length ? values[code] : Unknown;
    }
}
