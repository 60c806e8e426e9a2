/*
 * Drag listener on each storage-set row that accepts components dragged from other rows' nested
 * lists. It highlights the row while such a component is over it. On a drop it records a new
 * storage state in the manager that names the component and this row's set. When the drag ends it
 * restores the dragged view and rebinds the whole outer list, and it returns true for every event
 * so the row keeps getting the drag's events.
 */
package app.dictionary.ui;

import android.util.Pair;
import android.view.DragEvent;
import android.view.View;

import java.util.Collections;

import com.galmefen.dictionary_manager.DictionaryEntry;
import storage.StorageState;
import storage.StorageVolumeSet;

public final class DropTargetListener implements View.OnDragListener {
    public final DictionaryEntryAdapter.EntryViewHolder viewHolder;

    public DropTargetListener(final FlexEntryAdapter.FlexEntryViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onDrag(View view, DragEvent dragEvent) {
        DictionaryEntryAdapter.EntryViewHolder entryViewHolder = this.viewHolder;
        entryViewHolder.getClass();
        if (!(dragEvent.getLocalState() instanceof Pair)) {
            return true;
        }

        final DictionaryEntry item = (DictionaryEntry)((Pair<?, ?>) dragEvent.getLocalState()).first;
        final View view2 = (View)((Pair<?, ?>) dragEvent.getLocalState()).second;

        final int action = dragEvent.getAction();
        final DictionaryEntryAdapter adapter = entryViewHolder.ownerAdapter();
        switch (action) {
            // 3 is DragEvent.ACTION_DROP.
            case 3: {
                // A drop on the row that already holds the component does nothing.
                if (!Collections.unmodifiableList(entryViewHolder.articlesAdapter.articles).contains(item)) {
                    // Pulls the position back into range if the list shrank. Example: position 3
                    // with two items steps down to 1, the last row.
                    int i = entryViewHolder.getBindingAdapterPosition();
                    while (i >= adapter.items.size()) {
                        --i;
                    }

                    final StorageVolumeSet entry = (StorageVolumeSet)adapter.items.get(i);
                    if (entry != null) {
                        final StorageState storageState = new StorageState();
                        storageState.info = item;
                        storageState.volumes = entry;
                        // The outer adapter reads this state on bind, hiding the component in its
                        // old row and adding it as the selected entry of this row.
                        adapter.dictionaryManager.setStorageState(storageState);
                        break;
                    }
                    else {
                        break;
                    }
                }
                else {
                    break;
                }
            }

            // 5 is DragEvent.ACTION_DRAG_ENTERED, and the row is highlighted only for a component
            // from another row.
            case 5: {
                if (!Collections.unmodifiableList(entryViewHolder.articlesAdapter.articles).contains(item)) {
                    view.setSelected(true);
                    break;
                } else {
                    break;
                }
            }

            // 6 is DragEvent.ACTION_DRAG_EXITED, which clears the highlight whatever the
            // component.
            case 6: {
                view.setSelected(false);
                break;
            }

            // 4 is DragEvent.ACTION_DRAG_ENDED, which reaches every row that took the drag. Each
            // row shows the dragged view again, clears its highlight and rebinds the outer list
            // from the updated state.
            case 4: {
                view2.setVisibility(View.VISIBLE);
                view.setSelected(false);
                adapter.notifyDataSetChanged();
                break;
            }
        }

        return true;
    }
}
