/*
 * Marker interfaces: AudioPlayer implements SoundPlayer and holds a PlayerCallback as listener.
 */
package com.galmefen.sound_manager;

public interface SoundPlayer {

    interface PlayerCallback {
    }
}
