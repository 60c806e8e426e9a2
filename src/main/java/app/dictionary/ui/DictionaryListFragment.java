/*
 * Shows the dictionaries in a vertical RecyclerView and supplies the title, icon and view lookups
 * that the base fragment asks for. onCreate calls loadArguments first, so currentDictionary is set
 * before setupObservers builds the adapter through createPresenter. Subclasses override
 * createPresenter to use a different adapter type. Load failures passed to onItemSelected are
 * shown as long toasts.
 */
package app.dictionary.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import storage.LoadResult;

public class DictionaryListFragment extends BaseDictionaryFragment {

	public DictionaryListFragment() {}

	@Override
	public String getTitleText() {
		return getResources().getString(R.string.Dictionaries_caption);
	}

	@Override
	public int getImageResId() {
		return R.drawable.ic_dictionary;
	}

	@Override
	public final ImageView findImageView(View view) {
		return view.findViewById(R.id.backImage);
	}

	@Override
	public final TextView findTitleView(View view) {
		return view.findViewById(R.id.title);
	}

	@Override
	public final void setupObservers(View view) {
		// recyclerView and adapter are both assigned here, before super.setupObservers runs, so
		// the base class finds them set.
		recyclerView = view.findViewById(R.id.recyclerView);
		adapter = createPresenter();
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setNestedScrollingEnabled(false);
		super.setupObservers(view);
	}

	@Override
	public final void onItemSelected(LoadResult state) {
		// Ordinals 0, 1 and 2 each pick an error string. Any other ordinal leaves msgId at 0,
		// which the check below treats as no message, so no toast appears.
		int msgId = 0;
		switch (state.ordinal()) {
			case 0:
				msgId = R.string.Dictionary_download_error;
				break;
			case 1:
				msgId = R.string.Dictionary_install_failed_error_message;
				break;
			case 2:
				msgId = R.string.Dictionary_Files_error;
				break;
		}
		if (msgId != 0) {
			Toast.makeText(getContext(), msgId, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reads currentDictionary when it is called, so loadArguments in onCreate must already have
	 * run.
	 */
	public DictionaryEntryAdapter createPresenter() {
		return new FlexEntryAdapter(getActivity(), dictionaryManager, currentDictionary);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are read once per creation, after the base onCreate and before any view is set
		// up.
		loadArguments();
	}
}
