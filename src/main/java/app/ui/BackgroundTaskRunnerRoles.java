/*
 * Runs one of three jobs chosen by kind, and each job casts target to the type it expects, so a
 * kind paired with the wrong target fails with ClassCastException only when run. Kind 3 hands an
 * update task to that task's own scheduler. Kind 7 makes a web view's sound icon follow the sound
 * controller. Kind 8 draws the practice buttons and then replays the recorded button states. Any
 * other kind returns without effect.
 */
package app.ui;
/*
 * Roles of BackgroundTaskRunner that nothing in the program constructs or calls, moved aside
 * verbatim; left out of the build (README). Kind 3 schedules work of the Android transport
 * library's internal uploader (its WorkInitializer), and kinds 7 and 8 drive the old practice
 * article manager, which stands nowhere in the program; BackgroundTaskRunner keeps the kinds
 * the app constructs.
 */

import android.util.SparseArray;

import com.galmefen.article_manager.ArticleManagerImpl;
import com.galmefen.article_manager.ArticleViewer;
import com.galmefen.article_manager.FindController;
import com.galmefen.article_manager.HistoryEntry;
import com.galmefen.article_manager.HistoryItem;
import com.galmefen.article_manager.PracticeArticleManager;

import app.news.CallbackHandler;
import pair.CheckState;
import pair.ObjectPair;
import work.UpdateTask;

public final class BackgroundTaskRunnerRoles implements Runnable {
    /**
     * Chosen once at construction; together with target it is the only input run reads.
     */
    public final int kind;
    public final Object target;

    public BackgroundTaskRunnerRoles(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = 0;
        switch (kind) {
            case 3: {
                UpdateTask updateTask = (UpdateTask) this.target;
                // getClass() throws NullPointerException for a null task before the handler is
                // built.
                updateTask.getClass();
                // The handler gets kind 3 and the task itself, so whatever the scheduler runs
                // calls back into this same task.
                CallbackHandler callbackHandler = new CallbackHandler(3, updateTask);
                updateTask.scheduler.schedule(callbackHandler);
                return;
            }
            case 7: {
                ArticleManagerImpl articleManagerImpl = (ArticleManagerImpl) this.target;
                if (articleManagerImpl.findController != null) {
                    ObjectPair soundState = articleManagerImpl.soundController.getState();
                    CheckState checked = CheckState.checked;
                    // The active icon is shown only when the state's second value equals
                    // CheckState.checked; any other state restores the default icon.
                    if (soundState.second.equals(checked)) {
                        // activeSoundId is placed between double quotes in the script; for
                        // example, id 12 gives setActiveSoundImageIcon("12").
                        articleManagerImpl.findController.clearFind.loadUrl("javascript:setActiveSoundImageIcon(\"" + articleManagerImpl.activeSoundId + "\")");
                    } else {
                        articleManagerImpl.findController.clearFind.loadUrl("javascript:returnSoundImageIcon()");
                    }
                }
                return;
            }
            case 8: {
                int mode = PracticeArticleManager.PRACTICE_MODE;
                PracticeArticleManager practiceArticleManager = (PracticeArticleManager) this.target;
                FindController findController = practiceArticleManager.findController;
                if (findController != null) {
                    // Runs only while the find controller exists; the state replay below is gated
                    // separately by practiceEnabled.
                    findController.clearFind.loadUrl("javascript:appendInteractiveButtons(\"file:///android_asset/practiseroPnunciationIcons/ic_record.svg\",\"file:///android_asset/practiseroPnunciationIcons/ic_play.svg\",\"file:///android_asset/practiseroPnunciationIcons/ic_stop.svg\",\"file:///android_asset/practiseroPnunciationIcons/ic_stop.svg\",\"35\")");
                }
                if (practiceArticleManager.practiceEnabled) {
                    ArticleViewer articleViewer = practiceArticleManager.articleViewer;
                    SparseArray<HistoryItem> sparseArray = articleViewer.buttonStates;
                    if (sparseArray.size() > 0) {
                        // SparseArray keeps its keys in ascending order, so one HistoryEntry per
                        // stored key is emitted in key order; for example, keys 2 and 5 emit (2,
                        // item) and then (5, item).
                        for (; i < sparseArray.size(); i++) {
                            HistoryEntry historyEntry = new HistoryEntry(sparseArray.keyAt(i), sparseArray.valueAt(i));
                            articleViewer.stateSubject.onNext(historyEntry);
                        }
                    }
                }
                return;
            }
        }
    }
}
