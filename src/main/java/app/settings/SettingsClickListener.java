/*
 * Click listener whose kind picks both the action and the type the target is cast to. Kind 0 opens
 * a ThemeSettingsView's theme picker, 1 starts a purchase from a TrialDialogFragment, and 2
 * refreshes an article activity's search and then hides the keyboard. Any other kind clears a
 * favorites folder edit row and leaves edit mode. A target that does not match the kind throws
 * ClassCastException on click.
 */
package app.settings;

import android.view.View;

import app.dictionary.ui2.TrialDialogFragment;

import com.galmefen.article_manager.BaseArticleActivity;
import com.galmefen.article_manager.ArticleControllerBase;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryRegistry;
import com.galmefen.dictionary_manager.DictionaryRepository;
import com.galmefen.dictionary_manager.FeatureName;
import com.galmefen.dictionary_manager.ParagonDictionaryManager;
import com.galmefen.favorites_manager.FavoritesAdapter;

import android.content.Context;

public final class SettingsClickListener implements View.OnClickListener {

	public final Object target;
	public final int kind;
	public SettingsClickListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		Object target = this.target;
		switch (this.kind) {
			case 0: {
				((ThemeSettingsView) target).openThemePicker();
				break;
			}
			case 1: {
				int initialState = TrialDialogFragment.INITIAL_STATE;
				TrialDialogFragment dialog =
						(TrialDialogFragment) target;
				// The dialog's first handler must be a DictionaryRegistry, and its callback must
				// be the manager type that maps a dictionary id to a feature name.
				DictionaryRegistry registry =
						(DictionaryRegistry) dialog.dialogHandlers[0];
				Context context = dialog.getContext();
				final Dictionary.DictionaryId id = dialog.dictionaryId;
				DictionaryRegistry repository = registry;
				final FeatureName name = ((ParagonDictionaryManager) repository.callback).findFeatureName(id);
				// When the id has no feature name, no purchase starts and the click is ignored.
				if (name != null) {
					repository.dataSource.purchase(context, dialog, name);
				}
				break;
			}
			case 2: {
				BaseArticleActivity activity = (BaseArticleActivity) target;
				final ArticleControllerBase presenter =
						(ArticleControllerBase) activity.presenter;
				presenter.refreshSearch(false);
				activity.hideSoftKeyboard();
				break;
			}
			default: {
				final FavoritesAdapter.EditFolderViewHolder viewHolder =
						(FavoritesAdapter.EditFolderViewHolder) target;
				// The name field is cleared before edit mode ends, so the typed name is dropped
				// rather than kept.
				viewHolder.nameEdit.setText("");
				viewHolder.setEditMode(false);
			}
		}
	}
}
