/*
 * History screen built on ArticleListFragment. It inflates the history menu and stores the delete
 * and share items. It gives the base class its views and a HistoryAdapter before the base setup
 * runs. Delete asks for confirmation through a dialog tagged "delete_all_dialog_tag", and share
 * builds a ShareInfo that the presenter shows.
 */
package app.article.list2;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.settings_manager.ApplicationSettings;

import java.util.ArrayList;
import java.util.Date;

import app.ui.text.DictionaryStrings;
import dialogs.DialogHelper;
import text.TextProvider;

public class HistoryFragment extends app.article.list2.ArticleListFragment {

    @Override
    public final void onCreateOptionsMenu( final Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.history_menu, menu);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // The delete item is stored as deleteMenuItem and the share item as shareMenuItem. Both
        // are set before the super call runs.
        deleteMenuItem=menu.findItem(R.id.delete_menu_item);
        shareMenuItem=menu.findItem(R.id.share_menu_item);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void setupRecyclerView(final View view) {
        progressBar = view.findViewById(R.id.progresBar);
        emptyView = view.findViewById(R.id.empty_view);
        recyclerView = view.findViewById(R.id.history_recycler_view);
        HistoryAdapter historyAdapter = new HistoryAdapter();
        // An empty list and the default text size let the adapter report zero items until data
        // arrives.
        historyAdapter.articles = new ArrayList<>();
       historyAdapter.textSize = ApplicationSettings.DEFAULT_TEXT_SIZE;
        adapter=historyAdapter;
        // The views and the adapter are assigned before the base setup is called.
        super.setupRecyclerView(view);
    }

    @Override
    public final void onDeleteSelected() {
        DialogHelper.DialogParams dialogParams = new DialogHelper.DialogParams();
		dialogParams.title =getString(R.string.string_text_dialog_are_you_sure_delete_all);
		dialogParams.message =getString(R.string.string_text_dialog_are_you_sure_delete_all_high_description);
		dialogParams.positiveButton =getString(2131820834);
		dialogParams.negativeButton =getString(2131820832);
        // The tag identifies this confirmation dialog among the fragment's dialogs.
        DialogHelper.show(this, "delete_all_dialog_tag", dialogParams);
    }

    @Override
    public final void onShareSelected() {
        // Nothing is shared while the fragment has no context.
        if (getContext() != null) {
            Date date = new Date();
            String date1 = dateFormat.format(date);
            String year = yearFormat.format(date);
            TextProvider dictionary = presenter.getDictionary();
            String dictionary1 = dictionary != null ? dictionary.getText() : "OALD";
            String dictionaryId = presenter.getDictionaryId();
            String displayName = dictionary1;
            // When a dictionary id exists, the subject and chooser title use the localized name
            // from DictionaryStrings instead of dictionary1.
            if (dictionaryId!=null) {
                Dictionary.DictionaryId dictionaryId1 = new Dictionary.DictionaryId(dictionaryId);
                int dictionaryNameRes = DictionaryStrings.getDictionaryNameRes(dictionaryId1);
                String dictionary2 = getString(dictionaryNameRes);
                displayName = dictionary2;
            }
            Context context = getContext();
            String subject = getString(R.string.share_history_dialog_subject_text, displayName, date1);
            String text = getString(R.string.share_history_dialog_common_text, displayName);
            String copyright = getString(R.string.share_history_dialog_copyright_text, dictionary1, year);
            getString(2131820836, displayName);
            ShareInfo shareParams = new ShareInfo();
            shareParams.subject = subject;
            shareParams.chooserTitle = text;
            shareParams.footer = copyright;
            shareParams.color = "#1A3561";
            presenter.showShareDialog(context, shareParams);

        }
    }
}
