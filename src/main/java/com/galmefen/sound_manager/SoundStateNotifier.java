/*
 * Listener contract that AudioPlayer.setPlaying calls on each play-state change.
 */
package com.galmefen.sound_manager;

public interface SoundStateNotifier {

    interface StateListener {
        void onStateChanged();
    }
}
