/*
 * Fragment for the article screen's toolbar: action, practice, options and search toggle buttons,
 * plus a search-in-article panel. Clicks and search input go to the controller held in
 * articleView, cast to ArticleControllerBase. Button and panel visibility is redrawn from the
 * controller's view states. onCreateView must run initView before onResume, which registers the
 * search listener and refreshes every control. onPause unregisters that listener and saves the
 * controller state.
 */
package com.galmefen.article_manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;

import screens.ScreenType;
import pair.CheckState;
import pair.ObjectPair;
import pair.ViewState;

public class ArticleFragment2 extends ArticleFragment implements ArticleCallback, ArticleActionListener, ArticleLinkListener, ArticleSearchListener,
        ArticleRetryListener {
    public static final int INITIAL_POSITION = 0;

    // View components
    @Nullable
    public SearchInArticleInputFieldOALD10 searchInput;

    public AppBarLayout appBar;
    public View emptyView;

    @Nullable
    public ImageView actionButton;

    public ImageView practiceButton;
    public ImageView optionsButton;
    public ImageView searchToggleButton;
    public LinearLayout searchPanel;

    /**
     * Created on the first updateActionButton call that finds a dictionary, then reused.
     */
    public ActionIconFactory actionProvider = null;

    /**
     * Hands the typed query to the controller, whose searchState also supplies the text restored
     * in initView and the count shown by updateResultText.
     */
    @Override
    public final void onSearch(String text) {
        ((ArticleControllerBase) articleView).setSearchText(text);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_article2;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The buttons and panel are looked up on the view super returns, so they exist before
        // onResume uses them.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initView(rootView);
        return rootView;
    }

    @Override
    public final void onLinkClicked() {
        // Opens the dictionary description screen for the dictionary title in the controller's
        // state.
        navigateTo(ScreenType.DictionaryDescription, ((ArticleControllerBase) articleView).state.dictionaryTitle);
    }

    /**
     * Each of the five views gets this fragment as its click listener, so onClick dispatches on
     * the view id.
     */
    private void initView(@NonNull View root) {
        appBar = root.findViewById(R.id.app_bar);
        emptyView = root.findViewById(R.id.empty_view);

        actionButton = root.findViewById(R.id.article_action_button);
        practiceButton = root.findViewById(R.id.article_practice_button);
        optionsButton = root.findViewById(R.id.article_options_button);
        searchToggleButton = root.findViewById(R.id.toolbar_search_button);
        searchPanel = root.findViewById(R.id.search_panel);
        actionButton.setOnClickListener(this);
        practiceButton.setOnClickListener(this);
        optionsButton.setOnClickListener(this);
        searchToggleButton.setOnClickListener(this);
        searchPanel.setOnClickListener(this);

        androidx.appcompat.widget.TooltipCompat.setTooltipText(practiceButton, getResources().getText(R.string.practice_pronunciation));
        androidx.appcompat.widget.TooltipCompat.setTooltipText(optionsButton, getResources().getText(R.string.article_options_icon_description));
        androidx.appcompat.widget.TooltipCompat.setTooltipText(searchToggleButton, getResources().getText(R.string.toolbar_icon_description_search_in_article));

        final ImageView searchPrev = searchPanel.findViewById(R.id.search_prev_button);
        final ImageView searchNext = searchPanel.findViewById(R.id.search_next_button);
        final ImageView searchClose = searchPanel.findViewById(R.id.article_close);
        // The search field and the previous, next and close buttons are wired only when a
        // controller exists; otherwise searchInput stays null.
        if (null != articleView) {
            searchInput = searchPanel.findViewById(R.id.search_input);
            // Refills the field from the controller's search state, so a recreated view shows the
            // earlier query.
            searchInput.setSearchText(((ArticleControllerBase) articleView).searchState.text);
            searchPrev.setOnClickListener(v -> ((ArticleControllerBase) articleView).findPrevious());
            searchNext.setOnClickListener(v -> ((ArticleControllerBase) articleView).findNext());
            // Close turns search off with refreshSearch(false), the call the toolbar toggle makes
            // with true to open it.
            searchClose.setOnClickListener(v -> ((ArticleControllerBase) articleView).refreshSearch(false));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // onResume() adds this same listener again, so the two calls must stay paired: the panel's
        // field reaches the controller while the screen is resumed.
        searchInput.removeListener(this);
        ((ArticleControllerBase) articleView).saveState();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registered on every resume and removed in onPause, so the field only reaches the
        // controller while the screen is resumed.
        searchInput.addListener(this);
        updateSearchVisibility();
        updateResultText();
        // The practice button shows unless the first element of the footer style is gone.
        final boolean practiceVisible = !articleView.getFooterStyle().first.equals(ViewState.gone);
        practiceButton.setVisibility(practiceVisible ? View.VISIBLE : View.GONE);
        updateActionButton();
    }

    @Override
    public final void updateResultText() {
        // Shows the controller's result count text, such as the number of matches, in the search
        // field.
        searchInput.setResultText(((ArticleControllerBase) articleView).searchState.countText);
    }

    @Override
    public final void updateSearchVisibility() {
        // The search panel and the empty view swap: the panel shows whenever the navigation mode
        // is not gone, and the app bar then takes the search toolbar color.
        boolean visible = !articleView.getNavMode().equals(ViewState.gone);
        searchPanel.setVisibility((visible) ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(visible ? View.GONE : View.VISIBLE);
        appBar.setBackgroundColor(getResources().getColor(visible ? R.color.article_search_toolbar_background : R.color.article_toolbar_background));
    }

    @Override
    public final void updateAppBarVisibility() {
        boolean hidden = articleView.getToolbarMode() != ViewState.gone;
        final int visibility = hidden ? View.GONE : View.VISIBLE;
        appBar.setVisibility(visibility);
        super.updateAppBarVisibility();
    }

    @Override
    public final void onClick(View v) {
        // super.onClick runs for every click before this dispatch; search panel clicks match no id
        // here, so only super handles them.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.article_options_button) {
            articleView.showDialog(getChildFragmentManager());
        } else if (id == R.id.article_practice_button) {
            // Nothing happens when getContext() returns null.
            if (null != getContext()) {
                // The dialog gets a fixed controller id and is shown under the tag
                // PractisePronunciation. articleView.init then runs with the same non-null
                // context.
                final PractisePronunciationFragment practiceFragment = new PractisePronunciationFragment();
                final Bundle args = new Bundle(1);
                args.putString("CONTROLLER_ID", "CONTROLLER_ID_PRACTICE_PRONUNCIATION");
                practiceFragment.setArguments(args);
                practiceFragment.show(getChildFragmentManager(), "PractisePronunciation");
                articleView.init(getContext());
            }
        } else if (id == R.id.article_action_button) {
            ((ArticleControllerBase) articleView).navigateToPreviousDictionary();
        } else if (id == R.id.toolbar_search_button) {
            // The second element of the header style tells whether search is on. When it is off,
            // search is opened and focus moves to the field. When it is on, search is closed and
            // the keyboard hidden.
            boolean checked = CheckState.checked.equals(articleView.getHeaderStyle().second);
            ((ArticleControllerBase) articleView).refreshSearch(!checked);
            if (!checked) {
                searchInput.requestSearchFocus();
            } else {
                KeyboardHelper.hideKeyboard(v);
            }
        }
    }

    @Override
    public final void updatePracticeVisibility() {
        super.updatePracticeVisibility();
        // The practice button follows the first element of the footer style, the same rule onResume()
        // applies.
        final boolean visible = !articleView.getFooterStyle().first.equals(ViewState.gone);
        practiceButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void updateActionButton() {
        // The button is hidden when there is no dictionary or the factory returns no state;
        // otherwise its icon, label and visibility come from the state, built for an enabled,
        // uncheckable button.
        if (BaseArticleActivity.hasDictionary(articleView)) {
            if (null == actionProvider) {
                actionProvider = new ActionIconFactory();
            }
            final IconButtonState state =
                actionProvider.createIconState(requireContext(), R.id.article_action_button, new ObjectPair(ViewState.enabled, CheckState.uncheckable),
                    articleView);
            if (null != state) {
                actionButton.setContentDescription(state.label);
                actionButton.setImageDrawable(state.icon);
                actionButton.setVisibility(View.VISIBLE);
            } else {
                actionButton.setVisibility(View.GONE);
            }
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }
}
