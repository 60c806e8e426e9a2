/*
 * Runnable that applies a stored boolean to a target later and picks its action by kind. Kind 0
 * sets a DictionaryEntryAdapter row's radio button to checked or unchecked. Any other kind treats
 * the target as an article controller: it clears the find state when find callbacks exist, then
 * sets the search state's active flag.
 */
package app.dictionary.ui;

import com.galmefen.article_manager.ArticleControllerBase;
import com.galmefen.article_manager.FindController;

public final class DeferredAction implements Runnable {
    public final Object target;
    public final boolean value;
    public final int kind;

    public DeferredAction(final Object target, final boolean value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0 : {
                ((DictionaryEntryAdapter.EntryViewHolder)this.target).radioButton.setChecked(this.value);
                return;
            }
            default : {
                final ArticleControllerBase articleControllerBase = (ArticleControllerBase)this.target;
                if (articleControllerBase.findCallbacks != null) {
                    ((FindController)articleControllerBase.findCallbacks).clearFind();
                }
                articleControllerBase.searchState.active = this.value;
            }
        }
    }
}
