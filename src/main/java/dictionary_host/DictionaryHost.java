package dictionary_host;

import com.galmefen.native_engine.data.SoundData;

/**
 * The dictionary engine as the sound code holds it: the host of the dictionaries whose data (sounds)
 * it hands to its listeners.
 */
public interface DictionaryHost {

    /**
     * Receives what the host produces for it; DictionarySoundManager takes the sound data.
     */
    interface Listener {
        void playSoundData(SoundData soundData);
    }
}
