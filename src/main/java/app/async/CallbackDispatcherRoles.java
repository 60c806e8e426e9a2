/*
 * Passes each emitted value to the target chosen by kind, and also acts as a supplier. Kind 0
 * stores a dictionary id on a selector and notifies it. Kind 1 turns a restore-purchases result
 * into an error, message or alert on the fragment. Kind 12 rebuilds a favourites presenter's state
 * from a new directory tree; any other kind does nothing in accept. getValue ignores kind and
 * needs target to be a ValueFactory, and every branch casts both target and value, so a mismatched
 * pair throws ClassCastException.
 */
package app.async;
/*
 * Roles of CallbackDispatcher that nothing in the program constructs or calls, moved aside
 * verbatim; left out of the build (README): a dictionary selector (kind 0), the restore-purchases
 * screen (kind 1) and a favourites presenter (kind 12), classes the program does not have, and a
 * value supplier. CallbackDispatcher keeps the roles the program constructs.
 */

import com.galmefen.article_manager.ArticleItem;
import com.galmefen.dictionary_manager.DictionaryItem;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryManager;
import com.galmefen.dictionary_manager.DictionarySelector;
import com.galmefen.dictionary_manager.RestorePurchasesFragment;
import com.galmefen.favorites_manager.FavoritesPresenter;

import com.galmefen.utils_slovoed.directory.DirectoryNode;

import java.util.ArrayList;
import java.util.Iterator;

import results.ResultItem;
import results.ResultType;
import results.PurchaseResult;
import factories.ValueFactory;
import suppliers.Suppliers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.functions.Consumer;

public final class CallbackDispatcherRoles implements Consumer, Suppliers.Supplier {

    public final int kind;
    /**
     * Must match kind: a DictionarySelector for 0, a RestorePurchasesFragment for 1, a
     * FavoritesPresenter for 12, or a ValueFactory when used as a supplier.
     */
    public final Object target;

    public CallbackDispatcherRoles(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object o) {
        switch (kind) {
            case 0:
            {
                DictionarySelector target = (DictionarySelector) this.target;

                target.selectedDictionaryId = (Dictionary.DictionaryId) o;
                // Called after the id is stored, so the selector already holds the new id when
                // notified.
                target.onDictionaryListChanged();
                break;
            }
            case 1:
            {
                ResultItem result = (ResultItem) o;
                String tag = RestorePurchasesFragment.TAG;
                RestorePurchasesFragment fragment = (RestorePurchasesFragment) this.target;
                // A null result shows nothing at all.
                if (result != null) {
                    ResultType status = result.status;
                    PurchaseResult error;
                    String message;
                    // An error result that carries an error is shown through showError, except
                    // no-internet, which becomes a plain alert. An error status with a null error
                    // falls through to the ordinal checks.
                    if (ResultType.ERROR.equals(status) && (error = result.error) != null) {
                        if (!PurchaseResult.NO_INTERNET.equals(error)) {
                            fragment.showError(error);
                            break;
                        }
                        message = fragment.getString(2131820596);
                    } else {
                        // Ordinals 1 and 2 each show their own message and ordinal 3 checks for
                        // in-app purchases. Any other ordinal reaches the alert with the string
                        // read below.
                        int ordinal = status.ordinal();
                        if (ordinal == 1) {
                            fragment.showMessage(fragment.getString(2131820716));
                            break;
                        }
                        if (ordinal == 2) {
                            fragment.showMessage(fragment.getString(2131820714));
                            break;
                        }
                        if (ordinal == 3) {
                            // Without a dictionary manager the restore result is dropped with no
                            // message.
                            DictionaryManager manager = fragment.dictionaryManager;
                            if (manager == null) {
                                break;
                            }
                            ArrayList dictionaries = manager.getDictionaries();
                            ArrayList purchasedIds = new ArrayList<>();
                            Iterator iterator = dictionaries.iterator();
                            while (iterator.hasNext()) {
                                DictionaryItem dictionary = (Dictionary) iterator.next();
                                // Only the PURCHASED_IN_APP state counts; three dictionaries with
                                // one bought in-app yield one id and the restore message.
                                if (dictionary.state.equals(Dictionary.State.PURCHASED_IN_APP)) {
                                    purchasedIds.add(dictionary.id);
                                }
                            }
                            // only report a restore when something bought in-app was found
                            if (purchasedIds.isEmpty()) {
                                break;
                            }
                            fragment.showMessage(fragment.getString(2131820718));
                            break;
                        }
                        message = fragment.getString(2131820715);
                    }
                    // Reached by the no-internet error and by unmatched ordinals; showAlert gets
                    // null as its first argument.
                    fragment.showAlert(null, message);
                }
                break;
            }
            case 12:
            {
                DirectoryNode directory = (DirectoryNode) o;
                FavoritesPresenter presenter = (FavoritesPresenter) this.target;
                BehaviorSubject<DirectoryNode<ArticleItem>> current = presenter.currentDirectory;
                // keep showing the same folder if it still exists in the new tree
                if (current.getValue() != null) {
                    // Looks up the old folder's path in the new tree; if it is gone, the received
                    // directory itself is shown.
                    DirectoryNode found = directory.findDirectory(current.getValue().getPath());
                    if (found != null) {
                        directory = found;
                    }
                }
                // The state is replaced before observers are notified, so they read the new
                // DirectoryState.
                presenter.setState(presenter.new DirectoryState(directory));
                presenter.notifyStateChanged();
                break;
            }
        }
    }

    @Override
    public Object getValue() {
        // Every call is delegated to the factory's create; kind plays no part here.
        return ((ValueFactory) this.target).create();
    }
}
