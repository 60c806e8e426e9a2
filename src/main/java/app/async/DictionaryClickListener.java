/*
 * Dialog button handler that hands the stored item and word to the fragment's purchase listener so
 * subscription management can open. It then closes the dialog.
 */
package app.async;

import android.content.DialogInterface;

import com.galmefen.dictionary_manager.SubscriptionDialogFragment;
import purchases.WordItem;

public final class DictionaryClickListener implements DialogInterface.OnClickListener {
    public final SubscriptionDialogFragment dictionaryManager;
    public final WordItem item;
    public final String word;

    public DictionaryClickListener(SubscriptionDialogFragment dictionaryManager, WordItem item, String word) {
        this.dictionaryManager = dictionaryManager;
        this.item = item;
        this.word = word;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        SubscriptionDialogFragment.PurchaseListener purchaseListener = dictionaryManager.listener;
        // With no listener attached, the click only dismisses the dialog.
        if (purchaseListener != null) {
            purchaseListener.openSubscriptionManagement(item, word);
        }
        dialogInterface.dismiss();
    }
}
