package mappers;

import com.galmefen.word_of_day.WotDManager;

import java.util.Date;

import io.reactivex.functions.Consumer;
import settings.SettingWriteException;
import settings.SettingsAccessException;

/**
 * Run on a successful download of the word file (kind 4, target the WotDManager): records the
 * date the download was made for as the file's last update, which WotDDateFetcher compares
 * against. A failed write is only logged.
 */
public final class MapperGroup implements Consumer {
    public final int kind;
    public final Object target;
    public final Object value;

    public MapperGroup(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void accept(Object downloaded) {
        WotDManager wotDManager = (WotDManager) this.target;
        try {
            wotDManager.settingsManager.setSetting("WORDS_OF_THE_DAY_FILE_LAST_UPDATE_DATE", (Date) this.value, true);
        } catch (SettingsAccessException | SettingWriteException e) {
            e.printStackTrace();
        }
    }
}
