/*
 * Adapter for the managed dictionary list that reuses FlexEntryAdapter but creates its own holder
 * type. When binding extras and updating drag, each holder turns off the actions and the long
 * click of its inner articles adapter. As a result, rows show no actions and ignore long clicks.
 */
package app.dictionary.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryManager;

public final class ManagedDictionaryPresenter extends FlexEntryAdapter {

	public ManagedDictionaryPresenter(FragmentActivity context, DictionaryManager manager, Dictionary dictionary) {
		super(context, manager, dictionary);
	}

	@Override
	public final DictionaryEntryAdapter.EntryViewHolder createViewHolder(View view) {
		return new ManagedDictionaryHolder(this, view);
	}

	public final class ManagedDictionaryHolder extends FlexEntryAdapter.FlexEntryViewHolder {

		public ManagedDictionaryHolder(FlexEntryAdapter adapter, View view) {
			// FlexEntryViewHolder is an inner class, so its constructor needs an enclosing adapter
			// instance; the qualified adapter.super call supplies it.
			adapter.super(view);
		}

		@Override
		public final void bindExtras() {
			articlesAdapter.actionsVisible = false;
		}

		@Override
		public final void updateDragEnabled() {
			articlesAdapter.longClickEnabled = false;
		}
	}
}
