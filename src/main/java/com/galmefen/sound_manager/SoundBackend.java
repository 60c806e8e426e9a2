/*
 * Marker type for sound sources; requestSound casts it to OnlineSoundLoader.
 */
package com.galmefen.sound_manager;

public interface SoundBackend {
}
