/*
 * Handles clicks for three screens, chosen by kind: a dictionary list row, the article search
 * action and the word-of-day pronunciation switch. tag carries the screen object that each branch
 * casts to. data carries the extra value the branch needs, either a view or a word item. Every
 * kind other than 0 and 1 takes the word-of-day branch.
 */
package app.async;

import android.view.View;

import com.galmefen.article_manager.ArticleControllerBase;
import com.galmefen.article_manager.ArticleFragment;
import com.galmefen.article_manager.ArticleFragment2;
import com.galmefen.article_manager.ArticleFragmentBase;
import com.galmefen.dictionary_manager.BaseDictionaryAdapter;
import com.galmefen.dictionary_manager.DictionaryItemBinder;
import com.galmefen.word_of_day.WordOfDayFragment;
import com.galmefen.word_of_day.WotDController;
import com.galmefen.word_of_day.WotDItem;

import navigation.NavigationBridge;
import app.hint.HintType;
import utils.AppUtils;

public final class TaggedClickListener implements View.OnClickListener {
    public final int kind;
    public final Object data;
    public final Object tag;

    /**
     * The constructor takes tag before data, the reverse of the field order, so the arguments must
     * be passed in that order.
     */
    public TaggedClickListener(int kind, Object tag, Object data) {
        this.kind = kind;
        this.tag = tag;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
            {
                DictionaryItemBinder holder = (DictionaryItemBinder) this.tag;
                BaseDictionaryAdapter.OnDictionaryClickListener listener = holder.clickListener;
                if (listener != null) {
                    // Forwards the dictionary id and the id of the view held in data, so the
                    // listener can tell which part of the row was clicked. With a null listener
                    // the click is ignored.
                    listener.onDictionaryClick(holder.dictionary.id, ((View) this.data).getId());
                    break;
                }
                break;
            }
            case 1:
            {
                int code = ArticleFragment2.INITIAL_POSITION;
                ArticleFragmentBase fragment = (ArticleFragment) this.tag;
                // The keyboard is hidden from the view in data before the search refreshes.
                // articleView must be an ArticleControllerBase.
                AppUtils.hideKeyboard((View) this.data);
                ((ArticleControllerBase) fragment.articleView).refreshSearch(false);
                break;
            }
            default: {
                HintType soundType = HintType.AudioBritish;
                WordOfDayFragment fragment = (WordOfDayFragment) this.tag;

                WotDController presenter = fragment.wotdManager;
                androidx.fragment.app.FragmentManager u = fragment.getFragmentManager();
                NavigationBridge player = presenter.managerProvider;
                // The hint appears only when the controller has a navigation bridge. The word is
                // reloaded either way.
                if (player != null) {
                    player.showHint(soundType, u, null);
                }
                // pendingTag is set before loadWotd, so the fragment already holds the requested
                // tag when the load starts.
                fragment.pendingTag = "enUK";
                fragment.wotdManager.loadWotd("enUK", ((WotDItem) this.data).getWord());
                fragment.nextButton.setImageResource(2131230907);
                break;
            }
        }
    }
}
