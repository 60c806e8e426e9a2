/*
 * Routes clicks from four kinds of view through one listener by switching on the action code fixed
 * at construction. target and extra are cast differently for each action, so the caller must pair
 * each code with matching object types or the click throws ClassCastException. Action 0 forwards
 * an article-list click and records the clicked item. Action 1 pastes clipboard text into the
 * search field and closes a popup, and action 2 refreshes the article search and hides the
 * keyboard. Every other code loads the word of the day on a computation thread and hands the
 * result to WotdSubscriber on the main thread.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import app.info.InformationItem;
import app.search.ui.SearchFragment2;
import app.sources.SourceWrapper;
import com.galmefen.article_manager.ArticleControllerBase;
import com.galmefen.article_manager.ArticleFragment2;
import com.galmefen.article_manager.WotDRequest;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.word_of_day.WotDItem;
import com.galmefen.word_of_day.WotdSubscriber;
import com.galmefen.word_of_day.WordOfDayFragment;
import com.galmefen.word_of_day.WotDController;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.schedulers.Schedulers;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object extra;

    public ActionClickListener(int action, Object target, Object extra) {
        this.action = action;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ArticleListAdapter articleListAdapter = (ArticleListAdapter) this.target;
                // Only adapters with a non-null config react. selectedItem is assigned after the
                // forwarded click, so clickListener still sees the previous selection while it
                // runs.
                if (articleListAdapter.config != null) {
                    articleListAdapter.clickListener.onClick(view);
                    articleListAdapter.selectedItem = (InformationItem) this.extra;
                }
                return;
            case 1:
                SearchFragment2 searchFragment2 = (SearchFragment2) this.target;
                // The popup in extra is dismissed at the end of this case, whether or not the
                // fragment is still attached to an activity.
                if (searchFragment2.getActivity() != null) {
                    // "clipboard" is the Context.CLIPBOARD_SERVICE name. Each step below tolerates
                    // null: no service, no clip or no item all lead to showMessage.
                    ClipboardManager clipboardManager = (ClipboardManager) searchFragment2.getActivity().getSystemService("clipboard");
                    ClipData.Item item = null;
                    ClipData primaryClip;
                    if (clipboardManager != null) {
                        primaryClip = clipboardManager.getPrimaryClip();
                    } else {
                        primaryClip = null;
                    }
                    if (primaryClip != null) {
                        // Only the first item of the clip is considered.
                        item = primaryClip.getItemAt(0);
                    }
                    // Whitespace-only text counts as empty, but text that passes is inserted
                    // untrimmed, so "  word " goes into the field with its spaces.
                    if (item == null || item.getText() == null || item.getText().toString().trim().isEmpty()) {
                        searchFragment2.showMessage();
                    } else {
                        String text = item.getText().toString();
                        searchFragment2.searchField.setText(text);
                    }
                }
                ((PopupWindow) this.extra).dismiss();
                return;
            case 2:
                int i = ArticleFragment2.INITIAL_POSITION;
                ((ArticleControllerBase) ((ArticleFragment2) this.target).articleView).refreshSearch(false);
                // The view passed as extra is the one whose window the keyboard is hidden from,
                // after the refresh has been issued.
                SourceWrapper.hideKeyboard((View) this.extra);
                return;
            default:
                WordOfDayFragment wordOfDayFragment = (WordOfDayFragment) this.target;
                WotDController wordOfDayManager = wordOfDayFragment.wotdManager;
                Context context = wordOfDayFragment.getContext();
                String word = ((WotDItem) this.extra).getWord();
                DictionaryAndDirection selectedDictionaryAndDirection = wordOfDayManager.dictionaryManager.getSelectedDictionaryAndDirection();
                // Without a selected dictionary and direction there is nothing to look the word up
                // in, so the click does nothing.
                if (selectedDictionaryAndDirection != null) {
                    WotDRequest loadWotdTask = new WotDRequest(wordOfDayManager, word, selectedDictionaryAndDirection, 0);
                    // subscribeOn makes the callable run on the computation scheduler, keeping the
                    // load off the UI thread.
                    Single single = new SingleFromCallable<>(loadWotdTask).subscribeOn(Schedulers.computation());
                    Scheduler observeScheduler = AndroidSchedulers.mainThread();
                    // Observing on the main thread lets WotdSubscriber touch views with the
                    // context captured at click time.
                    new SingleObserveOn<>(single, observeScheduler).subscribe(new WotdSubscriber(wordOfDayManager, context));
                }
                return;
        }
    }
}
