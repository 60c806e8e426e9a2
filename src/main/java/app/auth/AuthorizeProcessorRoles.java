package app.auth;
/*
 * Roles of AuthorizeProcessor that nothing in the program constructs or calls, moved aside
 * verbatim; left out of the build (README). The word-of-the-day sound role (apply) is done in the
 * program by com.galmefen.word_of_day.WotDSoundMapper.
 */

import android.util.Pair;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.sound_manager.DictionarySoundManager;
import com.galmefen.word_of_day.WordOfDayErrorType;
import com.galmefen.word_of_day.WordOfDayManager;

import app.hint.HintType;
import app.hint.PendingHint;
import navigation.NavigationBridge;
import app.network.NetworkMonitor;
import playback.SoundPlayTask;
import source.SourceWrapper;

import java.util.regex.Matcher;

import io.reactivex.functions.Function;

public final class AuthorizeProcessorRoles implements Function {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public AuthorizeProcessorRoles(Object first, Object second, Object third, Object fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public Object apply(Object object) {
        ArticleInfo articleInfo = (ArticleInfo) object;
        WordOfDayManager manager = (WordOfDayManager) this.first;
        DictionaryAndDirection dictionaryAndDirection = (DictionaryAndDirection) this.third;
        Dictionary.DictionaryId id = dictionaryAndDirection.getDictionaryId();
        Dictionary.Direction direction = dictionaryAndDirection.getDirection();
        // Only String entries that match SOUND_INFO_PATTERN and whose group 2 equals fourth count.
        // For each one: play from a local sound base, else report no network, else stream online,
        // possibly behind a hint.
        for (Object soundInfo : manager.searchEngine.getSoundInfoFromExternalKey((String) this.second, id, direction)) {
            if (soundInfo instanceof String) {
                Matcher matcher = WordOfDayManager.SOUND_INFO_PATTERN.matcher((String) soundInfo);
                if (matcher.matches()) {
                    String soundBase = matcher.group(3);
                    String soundKey = matcher.group(4);
                    if (matcher.group(2).equals((String) this.fourth)) {
                        Dictionary.DictionaryId dictionaryId = dictionaryAndDirection.getDictionaryId();
                        String sourceId = SourceWrapper.toSourceId(soundBase);
                        if (manager.dictionaryManager.hasSoundBase(dictionaryId, sourceId)) {
                            String playSourceId = SourceWrapper.toSourceId(soundBase);
                            ((DictionarySoundManager) manager.soundManager).playSound(articleInfo, playSourceId, soundKey);
                        } else if (!NetworkMonitor.isConnected(manager.context)) {
                            WordOfDayErrorType errorType = WordOfDayErrorType.NETWORK_UNAVAILABLE_FOR_PLAY_SOUND;
                            manager.errorEvents.e(errorType);
                        } else {
                            SoundPlayTask playTask = new SoundPlayTask(manager, dictionaryAndDirection, soundBase, soundKey, 2);
                            NavigationBridge navigationBridge = manager.navigationBridge;
                            if (navigationBridge != null) {
                                HintType hintType = HintType.AudioOnlineStreaming;
                                if (navigationBridge.shouldShowHint(hintType)) {
                                    PendingHint.Builder builder = new PendingHint.Builder();
                                    builder.action = playTask;
                                    PendingHint pendingHint = new PendingHint(builder);
                                    Pair pair = new Pair<>(hintType, pendingHint);
                                    manager.hintEvents.e(pair);
                                    // The play task rides in the hint as its action, so continue
                                    // skips the immediate run and moves on to the next entry.
                                    continue;
                                }
                            }
                            playTask.run();
                        }
                    }
                }
            }
        }
        // Always TRUE, even when nothing matched or played.
        return Boolean.TRUE;
    }
}
