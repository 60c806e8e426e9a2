package com.galmefen.article_manager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.DialogFragment;

import com.galmefen.sound_manager.DictionarySoundManager;

import app.registry.ServiceRegistry;
import fragments.BackHandlingFragment;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import screens.ScreenType;

/**
 * Base of the article fragments. The controller comes from the article manager by the
 * "CONTROLLER_ID" argument. The article's WebView belongs to the controller's FindController, so
 * it outlives the fragment's views; this fragment puts it into contentContainer while its view
 * exists. Subclasses inflate their layout and fill in the view fields before calling
 * onCreateView here.
 */
public abstract class ArticleFragmentBase extends DialogFragment implements View.OnClickListener, ArticleRetryListener,
        ArticleCallback, ArticleActionListener, OnSearchVisibilityChangedListener, OnSearchResultChangedListener, BackHandlingFragment {

    public ArticleView articleView;
    public FindController webViewHolder;
    /**
     * The controller's article pages, loaded into the WebView while this fragment's view exists.
     */
    private Disposable articlePages;

    public ContentLoadingProgressBar progressBar;
    public ViewGroup contentContainer;
    public View errorView;
    public ImageView iconView;
    public TextView titleView;
    public ExpandableListView resultsList;
    public View emptyContainer;
    public View resultsContainer;
    public View footerView;
    public ImageView previousIcon;
    public ImageView nextIcon;
    public TextView previousText;
    public TextView nextText;

    public abstract boolean shouldShowToolbar();

    public abstract String getBackgroundColorHex();

    public abstract void showConnectionErrorDialog();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        String controllerId = arguments != null ? arguments.getString("CONTROLLER_ID") : null;
        if (controllerId != null && ServiceRegistry.articleLoader != null) {
            articleView = ServiceRegistry.articleLoader.getController(controllerId);
        }
    }

    /**
     * Puts the controller's WebView into contentContainer, creating the FindController that holds
     * it on first use. The subclass returns its own inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArticleControllerBase controller = (ArticleControllerBase) articleView;
        if (controller != null && controller.findCallbacks instanceof FindController) {
            webViewHolder = (FindController) controller.findCallbacks;
        } else {
            webViewHolder = new FindController(requireContext());
            if (controller != null) {
                controller.findCallbacks = webViewHolder;
            }
        }
        View webView = webViewHolder.webView;
        webViewHolder.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onLinkClicked(url);
            }
        });
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        if (contentContainer != null) {
            contentContainer.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (controller != null) {
            articlePages = controller.articleResults.observeOn(AndroidSchedulers.mainThread()).subscribe(html ->
                    webViewHolder.webView.loadDataWithBaseURL("article://", (String) html, "text/html", "UTF-8", null));
        }
        return null;
    }

    /**
     * A link of the page: a cross-reference opens its word's article through the controller's
     * showNotification (the first commit's cross-reference handler: it finds the word in the list and
     * switches to it, keeping the history),
     * a sound link plays its sound, a picture link opens the picture screen. Other links are left to the WebView.
     */
    public boolean onLinkClicked(String url) {
        ArticleControllerBase controller = (ArticleControllerBase) articleView;
        ArticleInfo current = controller != null ? controller.viewState.history.getArticle(controller.viewState.history.currentIndex) : null;
        if (current == null) {
            return false;
        }
        if (url.startsWith("sld-popup-article:")) {
            controller.showNotification(getContext(), current.articleId, Uri.decode(url.substring("sld-popup-article:".length())), null);
            return true;
        }
        if (url.startsWith("sld-sound:")) {
            // "sld-sound:<dictionary>:<index>:<name>" is the article's own sound, from its dictionary
            if (controller.soundManager != null) {
                ((DictionarySoundManager) controller.soundManager).loadSound(current, null, null);
            }
            return true;
        }
        if (url.startsWith("sld-full-image:")) {
            // "sld-full-image:<name>" is a picture of the article's dictionary, shown on the picture screen
            ArticleManager.imageParent = new java.lang.ref.WeakReference<>(requireActivity());
            startActivity(new Intent(getContext(), ImageArticleActivityOALD10.class)
                    .putExtra("EXTRA_IMAGE_SRC", Uri.decode(url.substring("sld-full-image:".length())))
                    .putExtra("EXTRA_DICT_ID", (android.os.Parcelable) current.dictionaryId));
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // The WebView stays with the controller; only this view tree lets it go.
        if (articlePages != null) {
            articlePages.dispose();
            articlePages = null;
        }
        if (webViewHolder != null && contentContainer != null) {
            contentContainer.removeView(webViewHolder.webView);
        }
        super.onDestroyView();
    }

    /**
     * Controller changes reach this fragment only while it is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (articleView != null) {
            ((ArticleControllerBase) articleView).addListener(this);
            updateSearchVisibility();
            updateAppBarVisibility();
            updatePracticeVisibility();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (articleView != null) {
            ((ArticleControllerBase) articleView).removeListener(this);
        }
    }

    /**
     * The article leaves the back key to its activity, which goes back through the article's own
     * states first.
     */
    @Override
    public boolean handleBackPressed() {
        return false;
    }

    /**
     * Shows the article in this fragment's controller.
     */
    public void onArticleChanged(ArticleInfo articleInfo) {
        if (articleView != null) {
            articleView.openArticle(articleInfo);
        }
    }

    @Override
    public void onRetry() {
        if (articleView != null) {
            articleView.reload();
        }
    }

    @Override
    public final void onSearchVisibilityChanged() {
        updateSearchVisibility();
    }

    @Override
    public final void onSearchResultChanged() {
        updateResultText();
    }

    /**
     * Opens the activity registered for the screen, if any, with the dictionary name as its
     * query and the shown article's dictionary.
     */
    public void navigateTo(ScreenType screen, String dictionaryName) {
        Class activityClass = ServiceRegistry.navigationHelper.activityClasses.get(screen);
        if (activityClass != null && getActivity() != null) {
            Intent intent = new Intent(getActivity(), activityClass);
            intent.putExtra(com.galmefen.dictionary_manager.DownloadController.EXTRA_QUERY, dictionaryName);
            if (articleView instanceof ArticleControllerBase) {
                intent.putExtra(com.galmefen.dictionary_manager.DownloadController.EXTRA_DICTIONARY_ID, (android.os.Parcelable) ((ArticleControllerBase) articleView).state.dictionary);
            }
            startActivity(intent);
        }
    }

    /**
     * The base layout has no search panel, result label, practice or action button.
     */
    public void updateSearchVisibility() {
    }

    @Override
    public void updateResultText() {
    }

    public void updatePracticeVisibility() {
    }

    @Override
    public void updateActionButton() {
    }

    public void updateAppBarVisibility() {
        if (getActivity() instanceof androidx.appcompat.app.AppCompatActivity) {
            androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                if (shouldShowToolbar()) {
                    actionBar.show();
                } else {
                    actionBar.hide();
                }
            }
        }
    }
}
