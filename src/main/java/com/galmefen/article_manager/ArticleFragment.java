/*
 * Article screen fragment that inflates its layout, binds the base class's view fields and routes
 * clicks to the article controller. onCreateView assigns those fields before calling the base
 * onCreateView, and it uses the web view holder only after that call. The previous and next
 * controls call toggleMute with true and false, and the action button calls showDialog. Offline
 * articles from one fixed dictionary cause that dictionary to be opened instead of shown normally.
 */
package com.galmefen.article_manager;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentActivity;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.utils_slovoed.font.FontsUtils;

import androidx.core.content.ContextCompat;
import dialogs.DialogHelper;
import lists.ResultsListAdapter;

public class ArticleFragment extends ArticleFragmentBase {
    /**
     * Dictionary whose offline articles lead to opening the dictionary when it is not the
     * controller's current one.
     */
    public static final Dictionary.DictionaryId SPECIAL_DICTIONARY_ID = new Dictionary.DictionaryId("13155");

    public int getLayoutId() {
        return R.layout.fragment_article;
    }

    @Override
    public final boolean shouldShowToolbar() {
        return true;
    }

    @Override
    public final void onArticleChanged(ArticleInfo articleInfo) {
        // Falls through to the base handling unless all three hold: the article is offline, its
        // dictionary differs from the controller's, and that dictionary is SPECIAL_DICTIONARY_ID.
        // For example, an offline article from SPECIAL_DICTIONARY_ID while another dictionary is
        // current opens that dictionary instead.
        if (!articleInfo.isOffline || articleInfo.dictionaryId.equals(((ArticleControllerBase) this.articleView).getDictionaryId()) || !articleInfo.dictionaryId.equals(SPECIAL_DICTIONARY_ID)) {
            super.onArticleChanged(articleInfo);
            return;
        }
        FragmentActivity activity = requireActivity();
        DownloadController downloadController = ((ArticleControllerBase) this.articleView).downloadController;
        if (downloadController != null) {
            downloadController.openDictionary(activity, SPECIAL_DICTIONARY_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(getLayoutId(), viewGroup, false);
        this.progressBar = (ContentLoadingProgressBar) inflate.findViewById(R.id.progressBar);
        this.contentContainer = (ViewGroup) inflate.findViewById(R.id.contentContainer);
        this.errorView = inflate.findViewById(R.id.errorView);
        this.iconView = (ImageView) inflate.findViewById(R.id.icon);
        this.titleView = (TextView) inflate.findViewById(R.id.title);
        this.resultsList = (ExpandableListView) inflate.findViewById(R.id.dictionaryList);
        this.resultsList.setAdapter(new ResultsListAdapter());
        this.emptyContainer = inflate.findViewById(R.id.emptyContainer);
        this.resultsContainer = inflate.findViewById(R.id.resultsContainer);
        Button button = (Button) inflate.findViewById(R.id.actionButton);
        button.setOnClickListener(this);
        String str = ((ArticleControllerBase) this.articleView).headerState.title;
        // The header title is treated as HTML and is set only when both the title and the title
        // view exist.
        if (!(str == null || this.titleView == null)) {
            this.titleView.setText(Html.fromHtml(str));
        }
        FontsUtils.FontType font = FontsUtils.FontType.SOURCE_SANS_PRO;
        FontsUtils.setFontToTextViews(font, (TextView) inflate.findViewById(R.id.description), button);
        FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO_SEMIBOLD, this.titleView);
        this.footerView = inflate.findViewById(R.id.footerView);
        this.previousIcon = (ImageView) inflate.findViewById(R.id.previous_icon);
        this.nextIcon = (ImageView) inflate.findViewById(R.id.next_icon);
        this.previousText = (TextView) inflate.findViewById(R.id.previous_text);
        this.nextText = (TextView) inflate.findViewById(R.id.next_text);
        FontsUtils.setFontToTextViews(font, this.previousText, this.nextText);
        ImageView imageView = this.previousIcon;
        // Click listeners are attached only if all four footer views exist in the layout.
        if (!(imageView == null || this.nextIcon == null || this.previousText == null || this.nextText == null)) {
            imageView.setOnClickListener(this);
            this.nextIcon.setOnClickListener(this);
            this.previousText.setOnClickListener(this);
            this.nextText.setOnClickListener(this);
        }
        super.onCreateView(layoutInflater, viewGroup, bundle);
        WebSettings settings = this.webViewHolder.webView.getSettings();
        // Text zoom is the pixel size of one sp divided by one dp (TypedValue units 2 and 1),
        // times 100, so it follows the system font scale. For example, a font scale of 1.3 gives a
        // zoom of 130.
        float applyDimension = TypedValue.applyDimension(1, 1.0f, getResources().getDisplayMetrics());
        settings.setTextZoom((int) ((TypedValue.applyDimension(2, 1.0f, getResources().getDisplayMetrics()) / applyDimension) * 100.0f));
        this.webViewHolder.webView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorBackground));
        return inflate;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Previous controls pass true and next controls pass false; the controller forwards that
        // flag to switchArticleBy.
        if (id == R.id.previous_icon || id == R.id.previous_text) {
            this.articleView.toggleMute(true);
        } else if (id == R.id.next_icon || id == R.id.next_text) {
            this.articleView.toggleMute(false);
        } else if (id == R.id.actionButton) {
            this.articleView.showDialog(getActivity());
        }
    }

    @Override
    public final String getBackgroundColorHex() {
        if (getActivity() != null) {
            // Drops the alpha byte and prints six lowercase hex digits, so 0x80ffffff becomes
            // "#ffffff". Returns null while the fragment is detached from an activity.
            return String.format("#%06x", ContextCompat.getColor(getActivity(), R.color.colorBackgroundTransparent) & 0xffffff);
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the controller's font scale to the page script each time the fragment resumes.
        this.webViewHolder.webView.loadUrl("javascript:nonResizableElement(" + ((ArticleControllerBase) this.articleView).viewState.fontScale + ",\"sld-full-image:\")");
    }

    @Override
    public final void showConnectionErrorDialog() {
        DialogHelper.DialogParams dialogParams = new DialogHelper.DialogParams();
        // The message reports a removed dictionary when the controller says so, and otherwise
        // reports no connection.
        dialogParams.message = getString(((ArticleControllerBase) this.articleView).isDictionaryRemoved() ? R.string.dictionary_removed_msg : R.string.alert_no_connection_text);
        dialogParams.negativeButton = getString(R.string.button_cancel);
        DialogHelper.show(this, "connection_unavailable_dialog_tag", dialogParams);
    }
}
