/*
 * Routes several kinds of asynchronous callback to the screen objects that handle them: Rx
 * emissions, LiveData changes and dictionary row clicks. Each instance pairs a kind, fixed at
 * construction, with a target object. accept switches on kind to decide how to cast both target
 * and the emitted value. onDictionaryClick and onChanged use target directly. Instances hold only
 * these two final fields, so one object can be reused for repeated callbacks.
 */
package app.async;

import android.app.PendingIntent;

import androidx.lifecycle.Observer;

import com.galmefen.article_manager.ArticleSearchPresenter;
import com.galmefen.dictionary_manager.DictionaryDetailsFragment;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.BaseDictionaryAdapter;
import com.galmefen.dictionary_manager_ui.R;
import com.galmefen.quiz.QuizFragment;
import com.galmefen.quiz.QuizMenuItem;
import com.galmefen.quiz.QuizMenuItemType;
import com.galmefen.quiz.QuizMenuAdapter;
import com.galmefen.quiz.QuizListFragment;
import com.galmefen.sound_manager.SoundPlayer;
import com.galmefen.user_core_manager.UserCoreManager;
import com.galmefen.word_of_day.WordOfDayFragment;
import com.galmefen.word_of_day.WotDManager;
import com.galmefen.word_of_day.WotDErrorType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import com.auth0.android.authentication.AuthenticationException;
import app.article.list2.ArticleListPresenter;
import app.dictionary.ui.BaseDictionaryFragment;
import app.dictionary.ui.DictionaryEntryAdapter;
import dialogs.DialogHelper;
import io.reactivex.functions.Consumer;

/**
 * One object serves several callback interfaces. In accept, kind picks the branch, and target must
 * have the type that branch casts to or a ClassCastException follows. onDictionaryClick and
 * onChanged ignore kind and always cast target to DictionaryDetailsFragment and
 * BaseDictionaryFragment. The roles nothing constructs are in CallbackDispatcherRoles.
 */
public final class CallbackDispatcher implements Consumer, BaseDictionaryAdapter.OnDictionaryClickListener,
        Observer, SoundPlayer.PlayerCallback {

    /**
     * Read by accept on every call to pick a branch; it never changes after construction.
     */
    public final int kind;
    /**
     * The object every callback acts on. Its runtime class must match whatever the called method
     * or branch casts it to.
     */
    public final Object target;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onDictionaryClick(Dictionary.DictionaryId dictionaryId, int id) {
        SimpleDateFormat dateFormat = DictionaryDetailsFragment.dateFormat;
        DictionaryDetailsFragment target = (DictionaryDetailsFragment) this.target;

        // Only the info and downloads-info views open the dictionary activity; clicks from any
        // other view id fall through and are ignored.
        if (id == R.id.dictionary_info || id == R.id.dictionary_downloads_info) {
            // requireActivity throws IllegalStateException when the fragment is not attached, so a
            // click arriving after detach fails here instead of being dropped.
            target.dictionaryManager.startDictionaryActivity(target.requireActivity(), dictionaryId);
        }
    }

    @Override
    public void accept(Object o) {
        int i = 0;
        switch (kind) {
            case 5:
            {
                PendingIntent intent = (PendingIntent) this.target;
                Throwable error = (Throwable) o;
                // result code sent back: the error's own code, 5 when the login was cancelled, 4 otherwise
                int code = error instanceof UserCoreManager.LoginException
                        ? ((UserCoreManager.LoginException) error).resultCode
                        : error instanceof AuthenticationException
                                && "a0.authentication_canceled".equals(((AuthenticationException) error).getCode()) ? 5 : 4;
                try {
                    // A cancelled PendingIntent throws CanceledException; it is swallowed, so the
                    // result code is simply not delivered and the callback still completes.
                    intent.send(code);
                } catch (PendingIntent.CanceledException ignored) {}
                break;
            }
            // The emitted Boolean is never read; any emission triggers a refresh of the search
            // presenter.
            case 6:
            {
                Boolean value = (Boolean) o;
                ((ArticleSearchPresenter) this.target).onRefresh();
                break;
            }
            case 7:
            {
                Boolean connected = (Boolean) o;
                QuizFragment fragment = (QuizFragment) this.target;
                // The bundled quiz page is reloaded only when the previous value was connected and
                // the new one is not. For example, true then false reloads once, and false then
                // false does nothing. webView is static, so it is shared by every QuizFragment.
                if (fragment.pendingReload && !connected) {
                    QuizFragment.webView.loadUrl("file:///android_asset/quiz_prepack/index.html");
                }
                // Stores the latest connectivity so the next emission can detect a drop.
                fragment.pendingReload = connected;
                break;
            }
            case 8:
            {
                Boolean value = (Boolean) o;
                QuizMenuAdapter adapter = ((QuizListFragment) this.target).adapter;
                QuizMenuItemType clearProgress = QuizMenuItemType.CLEAR_PROGRESS;
                boolean enabled = value;
                ArrayList items;
                QuizMenuItem item;
                QuizMenuItemType type;
                // Linear scan for the first CLEAR_PROGRESS item. If the list has none, the method
                // returns without touching the adapter.
                while (true) {
                    items = adapter.items;
                    if (i >= items.size()) {
                        return;
                    }
                    item = (QuizMenuItem) items.get(i);
                    type = item.type;
                    if (type == clearProgress) {
                        break;
                    }
                    i++;
                }
                // The item is replaced by a copy that keeps title, description and type and takes
                // the emitted Boolean as its enabled flag. notifyDataSetChanged then redraws the
                // whole list.
                items.set(i, new QuizMenuItem(item.title, item.description, type, enabled));
                adapter.notifyDataSetChanged();
                break;
            }
            case 10:
            {
                WotDErrorType state = (WotDErrorType) o;
                androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) this.target;
                // Only NETWORK_UNAVAILABLE shows a dialog. Every other error type is ignored in
                // this branch.
                if (WotDErrorType.NETWORK_UNAVAILABLE.equals(state)) {
                    DialogHelper.DialogParams builder = new DialogHelper.DialogParams();
                    builder.message = fragment.getString(2131821053);
                    builder.positiveButton = fragment.getString(2131821024);
                    DialogHelper.show(fragment, "error_dialog_tag", builder);
                }
                break;
            }
            case 11:
            {
                Throwable error = (Throwable) o;
                ((WotDManager) this.target).setLoading(false);
                break;
            }
            default:
            {
                // Every kind not listed above ends here, so target must then be an
                // ArticleListPresenter. The list of volumes is ignored.
                List value = (List) o;
                ((ArticleListPresenter) this.target).loadDictionaryList();
                break;
            }
        }
    }

    @Override
    public void onChanged(Object o) {
        List list = (List) o;
        DictionaryEntryAdapter adapter = ((BaseDictionaryFragment) this.target).adapter;
        // The copy and redraw happen only when the contents differ by equals, so re-emitting an
        // equal list causes no redraw. Copying also keeps later changes to the emitted list out of
        // the adapter.
        if (!adapter.items.equals(list)) {
            adapter.items = new ArrayList<>(list);
            adapter.notifyDataSetChanged();
        }
    }
}
