package app.hint;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HintMessagesTest {

    @Test
    public void theNumericIdsOfTheDefaultsResolveToTheirPinnedStrings() {
        new HintMessageDefaults();
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("History", HintMessages.getHintMessage(HintType.History, context, true));
        assertEquals("About idioms", HintMessages.getHintMessage(HintType.Idioms, context, false));
    }
}
