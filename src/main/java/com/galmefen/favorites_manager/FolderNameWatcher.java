/*
 * Keeps the adapter's newFolderName in step with a new-folder row's name field. On each change it
 * stores the text, or null for an empty field, then asks the adapter's listener to refresh the
 * save button with that name and editTextVisible.
 */
package com.galmefen.favorites_manager;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public final class FolderNameWatcher implements TextWatcher {
    public final FavoritesAdapter.EditFolderViewHolder holder;

    public FolderNameWatcher(FavoritesAdapter.EditFolderViewHolder holder) {
        this.holder = holder;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.holder.getOwnerAdapter().newFolderName = TextUtils.isEmpty(s.toString()) ? null : s.toString();
        FavoritesAdapter adapter = this.holder.getOwnerAdapter();
        adapter.listener.updateSaveButton(adapter.newFolderName, adapter.editTextVisible);
    }
}
