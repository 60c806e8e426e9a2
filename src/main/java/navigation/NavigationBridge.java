package navigation;

import androidx.fragment.app.FragmentManager;

import com.galmefen.word_of_day.WotDItem;

import app.hint.HintType;
import app.hint.PendingHint;

import io.reactivex.Completable;

/**
 * The common base of the app's managers that screens reach through one reference: the hint
 * registry, the word-of-the-day manager, the quiz manager, the prepack info provider and the
 * information config. Each manager overrides what it provides; asking a manager for something
 * of another kind throws UnsupportedOperationException.
 */
public abstract class NavigationBridge {

    public NavigationBridge() {
    }

    /**
     * The managers built with a kind pass 0; it selects nothing.
     */
    public NavigationBridge(int kind) {
    }

    private UnsupportedOperationException unsupported(String what) {
        return new UnsupportedOperationException(getClass().getName() + " has no " + what);
    }

    /**
     * The controller of the manager's screens (the WotD controller, the quiz presenter).
     */
    public <T> T getController() {
        throw unsupported("controller");
    }

    /**
     * True while the hint of this type has not been shown yet.
     */
    public boolean shouldShowHint(HintType hintType) {
        throw unsupported("hints");
    }

    /**
     * Shows the hint of this type if it is due; the pending action runs once it is dismissed.
     * Returns whether the hint is shown.
     */
    public boolean showHint(HintType hintType, FragmentManager fragmentManager, PendingHint pendingHint) {
        throw unsupported("hints");
    }

    /**
     * Records that the hint of this type has been shown.
     */
    public void onHintShown(HintType hintType) {
        throw unsupported("hints");
    }

    public boolean isWotDEnabled() {
        throw unsupported("word of the day");
    }

    public void setActiveItem(WotDItem item) {
        throw unsupported("word of the day");
    }

    public void scheduleDailyAlarm() {
        throw unsupported("word of the day");
    }

    /**
     * Downloads the word list again; completes at once when nothing is to be loaded.
     */
    public Completable loadWotDList() {
        throw unsupported("word of the day");
    }

    public boolean isQuizAvailable() {
        throw unsupported("quiz");
    }
}
