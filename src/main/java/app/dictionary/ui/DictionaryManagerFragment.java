/*
 * Variant of the dictionary list used for managing dictionaries. It replaces the title, hides the
 * icon, routes the back button to an ActionClickListener with code 3, and hides the address info
 * block. When the base class has no dictionary id, it uses the id from the manager's pending
 * request, and loadDictionary also keeps that request's component. Its adapter is a
 * ManagedDictionaryPresenter in selection mode, and any list change redraws every row.
 */
package app.dictionary.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.galmefen.dictionary_manager.DictionaryEntry;
import app.actions.ActionClickListener;

import com.galmefen.dictionary_manager.Dictionary;

public class DictionaryManagerFragment extends DictionaryListFragment {

	/**
	 * Set from the pending request's component in loadDictionary; left unchanged when no request
	 * is pending.
	 */
	public DictionaryEntry dictionaryConfig;

	public DictionaryManagerFragment() {}

	@Override
	public final String getTitleText() {
		return getResources().getString(R.string.Dictionaries);
	}

	@Override
	public final int getImageResId() {
		// A transparent color keeps the image view in place but draws nothing.
		return android.R.color.transparent;
	}

	@Override
	public final View.OnClickListener createBackClickListener() {
		return new ActionClickListener(3, this);
	}

	@Override
	public final void setupViews(View view) {
		super.setupViews(view);
		View viewById = (LinearLayout) view.findViewById(R.id.addres_info_view);
		if (viewById != null) {
			viewById.setVisibility(View.GONE);
		}
	}

	@Override
	public final Dictionary.DictionaryId getDictionaryId() {
		Dictionary.DictionaryId id = super.getDictionaryId();
		// The base id wins. The pending request is consulted only when that id is null, and the
		// result is still null if neither source has an id.
		if (id == null && dictionaryManager.getPendingRequest() != null) {
			id = dictionaryManager.getPendingRequest().dictionaryId;
		}
		return id;
	}

	@Override
	public final void loadDictionary() {
		super.loadDictionary();
		if (dictionaryManager.getPendingRequest() != null) {
			dictionaryConfig = dictionaryManager.getPendingRequest().component;
		}
	}

	@Override
	public final DictionaryEntryAdapter createPresenter() {
		ManagedDictionaryPresenter presenter = new ManagedDictionaryPresenter(getActivity(), dictionaryManager, currentDictionary);
		// Selection mode is switched on before the adapter is returned, so it applies from the
		// first bind.
		presenter.selectionMode = true;
		return presenter;
	}

	@Override
	public final void onDictionaryListChanged() {
		// notifyDataSetChanged rebinds every visible row rather than only the changed entries.
		adapter.notifyDataSetChanged();
	}
}
