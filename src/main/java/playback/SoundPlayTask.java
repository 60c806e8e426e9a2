package playback;

import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.sound_manager.DictionarySoundManager;
import com.galmefen.word_of_day.WotDController;

/**
 * Plays a word-of-the-day sound from the online sound service when run (the card's sound where
 * its sound base is not here). kind is the role its caller names (2).
 */
public final class SoundPlayTask implements Runnable {
    public final WotDController controller;
    public final DictionaryAndDirection direction;
    public final String soundBase;
    public final String soundKey;
    public final int kind;

    public SoundPlayTask(WotDController controller, DictionaryAndDirection direction, String soundBase, String soundKey, int kind) {
        this.controller = controller;
        this.direction = direction;
        this.soundBase = soundBase;
        this.soundKey = soundKey;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (controller.soundManager != null) {
            ((DictionarySoundManager) controller.soundManager).requestSound(direction.getDictionaryId(), soundBase, soundKey);
        }
    }
}
