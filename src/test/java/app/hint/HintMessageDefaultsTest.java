package app.hint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HintMessageDefaultsTest {

    @Test
    public void everyHintHasATitleAndMessageAndTheAudioHintsShareTheirTitle() {
        new HintMessageDefaults();
        for (HintType type : HintType.values()) {
            assertNotNull(type.name(), HintMessages.messages.get(type));
        }
        Pair<Integer, Integer> british = HintMessages.messages.get(HintType.AudioBritish);
        Pair<Integer, Integer> streaming = HintMessages.messages.get(HintType.AudioOnlineStreaming);
        assertEquals(british.first, streaming.first);
        assertNotEquals(british.second, streaming.second);
    }
}
