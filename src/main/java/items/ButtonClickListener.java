package items;

import android.view.View;

import com.galmefen.dictionary_manager.DictionaryItemBinder;

/**
 * A button of a dictionary row (role 0): hands the bound dictionary's id and the button's view id
 * to the row's click listener, which tells the buttons apart by that id. Rows without a listener
 * do nothing.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int role;
    public final DictionaryItemBinder binder;
    public final View button;

    public ButtonClickListener(int role, DictionaryItemBinder binder, View button) {
        this.role = role;
        this.binder = binder;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        if (binder.clickListener != null && binder.item != null) {
            binder.clickListener.onDictionaryClick(binder.item.id, button.getId());
        }
    }
}
