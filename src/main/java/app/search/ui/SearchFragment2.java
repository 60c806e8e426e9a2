/*
 * Drives a search screen. Typed or spoken text is debounced in onTextChanged and handed to the
 * controller, and onPopupHidden then builds the results. A null search type gives a plain word
 * list in resultsAdapter, while any other type gives a per-direction collection shown in the
 * horizontal ftsAdapter strip. Collection callbacks (onAttach, onChildChanged, onInvalidate)
 * refresh the adapters, the show-all button and the empty views, and updateVisibility picks the
 * visible panes from the search type, the current dictionary's FTS type and the result count.
 * onStop saves the first visible row in the controller and sets needScrolling so the next onAttach
 * restores it. onCreateView must run first, since every other method uses the views and adapters
 * it assigns.
 */
package app.search.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.search_manager.BaseSearchResultCollectionViewAdapter;
import com.galmefen.utils_slovoed.font.FontsUtils;

import app.async.BackgroundTask;
import app.parcel.Availability;
import app.debounce.DebounceState;
import screens.ScreenType;
import app.observable.SearchCollectionView;
import search.ArticleItemList;
import search.ArticleListState;
import com.galmefen.native_engine.SearchType;
import app.ui.DispatchRunnable;
import app.ui.MultiTaskRunnable;
import app.ui.text.TextStyleHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment2 extends SearchFragment implements SearchCollectionView.Observer,
        SearchCollectionView.SyncListener, SearchActionListener, DictionaryChangeListener,
        SearchCollectionView.ChildChangedListener, SearchCollectionView.InvalidateListener, Availability {

    /**
     * Holds the last text and time that passed the debounce in onTextChanged; the same text again
     * within 500 ms is dropped.
     */
    public final DebounceState textDebounce = new DebounceState();

    /**
     * Cleared by onAttach after an empty did-you-mean search so onChildChanged skips posting its
     * suggestion task once; onChildChanged sets it back to true.
     */
    public boolean allowSuggestion = true;
    public ImageView backButton2;
    public Button showAllButton;
    public View emptyView;
    public AppBarLayout appBarLayout;
    public TextView didYouMeanView;
    public TabLayout tabLayout;
    public RecyclerView resultsRecycler;
    public TextView emptyStateText;
    public RecyclerView ftsRecycler;
    /**
     * Set when a saved scroll position should be applied: onStop sets it, onAttach consumes it,
     * and voice input or a dictionary change clears it.
     */
    public boolean needScrolling = false;
    /**
     * Index of the SIMPLE (0) or FTS (1) tab, selected in onCreateView and forced to 0 when the
     * dictionary has no FTS type.
     */
    public int selectedTab;
    /**
     * Index into the per-direction FTS collection; reset to 0 on each new search and moved by
     * onAttach to the first direction with results.
     */
    public int selectedFtsTab;
    public HighlightStyle fontProvider;
    public View noResultsView;
    /**
     * False when the current dictionary's FTS type is None; the tab bar is then hidden and an FTS
     * search type is dropped.
     */
    public boolean hasDictionary = true;
    public SearchResultAdapter resultsAdapter;
    /**
     * When true, the next text change that passes the debounce runs no search; it is reset to
     * false either way.
     */
    public boolean ignoreNextTextChange;
    public ImageView searchIcon;
    /**
     * True when the last text change differed from the controller's query or the controller was
     * still loading; onAttach then drops the scroll restore.
     */
    public boolean userTyping = false;
    /**
     * Adapter for the horizontal direction strip over the collection from createSearch, with this
     * fragment as its observer.
     */
    public final DictionaryAdapter ftsAdapter = new DictionaryAdapter();

    /**
     * Returns true only for an article with no sound flag and a null isFavorite, leaving those
     * taps to onArticleSelected. With the sound flag, the tapped position, the first visible row
     * and that row's top go to onArticleChanged, e.g. tapping row 3 while row 1 sits at -20 px
     * gives onArticleChanged(3, 1, -20). With isFavorite set, the sublist at the position is
     * toggled instead.
     */
    public final boolean saveListPosition(int position, ArticleInfo info)
    {
        boolean result = false;
        if(info.hasSound)
        {
            ArticleItemList itemList = (ArticleItemList)resultsAdapter.collection;
            RecyclerView.LayoutManager layoutManager = resultsRecycler.getLayoutManager();
            if(itemList != null && layoutManager instanceof LinearLayoutManager)
            {
                final int index = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
                // An empty list yields NO_POSITION, for which findViewByPosition returns null, so
                // the offset falls back to 0.
                final View view = layoutManager.findViewByPosition(index);
                itemList.onArticleChanged(position, index, view != null ? view.getTop() : 0);
            }
        }
        else if(info.isFavorite != null)
        {
            ArticleItemList itemList = (ArticleItemList)resultsAdapter.collection;
            if(itemList != null)
            {
                itemList.toggleSublist(position);
            }
        }
        else
        {
            result = true;
        }
        return result;
    }

    @Override
    public void onArticleSelected(int position, ArticleInfo info)
    {
        // Only taps that saveListPosition leaves unhandled go further; articles without an image
        // also get the fragment attached to the activity first.
        if (saveListPosition(position, info )) {
            if (!info.hasImage) {
                controller.attachFragment(getActivity());
            }
            super.onArticleSelected(position, info);
        }
    }

    /**
     * Looks up the current dictionary by id in the controller's list. If either value is null or
     * no id matches, Regular is returned, so hasDictionary stays true for an unknown dictionary.
     */
    public final Dictionary.FtsType getCurrentDictionaryType()
    {
        final List<Dictionary> dictionaries = controller.getDictionaries();
        final Dictionary.DictionaryId dictionaryId = controller.getDictionaryId();
        Dictionary.FtsType directions = Dictionary.FtsType.Regular;
        if(dictionaries!=null && dictionaryId!=null)
        {
            for(Dictionary dictionary : dictionaries)
            {
                if(dictionaryId.equals(dictionary.id))
                {
                    directions = dictionary.ftsType;
                    break;
                }
            }
        }
        return directions;
    }
    public final void updateVisibility()
    {
        // The direction strip shows only for an FTS search on a Regular-type dictionary that has
        // results in the controller or in resultsAdapter.
        ftsRecycler.setVisibility(SearchType.SEARCH_TYPE_FTS.equals(controller.getSearchType()) && Dictionary.FtsType.Regular.equals(getCurrentDictionaryType()) &&
                        (controller.hasResults() || resultsAdapter.getItemCount()!=0) ? View.VISIBLE : View.GONE);

        // An FTS search cannot stay on a dictionary without FTS, so the type is reset and the
        // SIMPLE tab reselected.
        if ( !hasDictionary && SearchType.SEARCH_TYPE_FTS.equals(controller.getSearchType())) {
            controller.setSearchType(null);
            tabLayout.getTabAt(0).select();
        }

        tabLayout.setVisibility(hasDictionary ? View.VISIBLE : View.GONE);

        if (resultsAdapter.getItemCount() == 0) {
            //Set defaultholder:
            resultsRecycler.setVisibility(View.GONE);
            // With no results, the empty-state text is hidden only for an FTS search with an empty
            // query, so nothing shows before any text is entered.
            emptyStateText.setVisibility( SearchType.SEARCH_TYPE_FTS.equals(controller.getSearchType()) &&
                    TextUtils.isEmpty(controller.getQuery()) ? View.GONE : View.VISIBLE);
            didYouMeanView.setVisibility(View.GONE);
        } else {
            //Set results or did you mean holder
            resultsRecycler.setVisibility(View.VISIBLE);
            emptyStateText.setVisibility(View.GONE);
            // The did-you-mean line shows only above results of a did-you-mean search.
            didYouMeanView.setVisibility(SearchType.SEARCH_TYPE_DID_YOU_MEAN.equals(controller.getSearchType()) ?
                    View.VISIBLE : View.GONE);
        }
    }

    public final void initVoiceButton(View root) {
        backButton = root.findViewById(R.id.search_view_voice_btn);
        backButton.setEnabled(hasDictionary);
        if (backButton != null) {
            // The voice button and the search icon share MenuClickListener, told apart by the
            // index 1 or 0.
            backButton.setOnClickListener(new MenuClickListener(this, 1));
        }
    }

    public final void initClearButton(View root) {
        clearButton = root.findViewById(R.id.search_view_clear_btn);
        if (clearButton != null) {
            clearButton.setOnClickListener(new ClearTextClickListener(this, 1));
        }
    }

    public final void initSearchViews(View root) {
        searchField = root.findViewById(R.id.search_view_field);

        searchField.setOnEditorActionListener(this);
        searchField.addTextChangedListener(this);

        backButton2 = root.findViewById(R.id.search_view_back2_btn);
        // Shares ClearTextClickListener with the clear button, which uses index 1.
        backButton2.setOnClickListener(new ClearTextClickListener(this, 0));

        searchIcon = root.findViewById(R.id.search_view_icon);
        searchIcon.setOnClickListener(new MenuClickListener(this, 0));

        appBarLayout = root.findViewById(R.id.app_bar);

        emptyView = root.findViewById(R.id.empty_view);
        showAllButton = root.findViewById(R.id.show_all_results_button);
        showAllButton.setOnClickListener(new ActionClickListener(0, this));

        noResultsView = root.findViewById(R.id.no_results_view);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1234 with RESULT_OK (-1) is handled; the first entry of the
        // recognizer's result list becomes the query.
        if (requestCode == 1234 && resultCode == -1) {
            ArrayList<String> results = data.getStringArrayListExtra("android.speech.extra.RESULTS");
            if (!results.isEmpty()) {
                String recognized = results.get(0);
                // setText fires onTextChanged, which runs the search; needScrolling is cleared
                // first so the new results are not scrolled to an old position.
                needScrolling = false;
                searchField.setText(recognized);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search2, container, false);

        // These keys must match the ones written in onSaveInstanceState().
        if(savedInstanceState != null) {
            // Missing keys read as 0 or false, so the SIMPLE tab and the first direction are the
            // defaults.
            selectedFtsTab = savedInstanceState.getInt("SelectedFtsTab");
            selectedTab = savedInstanceState.getInt("SelectedTab");
            needScrolling = savedInstanceState.getBoolean("isNeedScrolling");
        }
        fontProvider = TextStyleHelper.createColorScheme(requireContext());

        hasDictionary = !Dictionary.FtsType.None.equals(getCurrentDictionaryType());

        // Before any view is built, a dictionary without FTS forces the SIMPLE tab and drops an
        // FTS search type.
        if (!hasDictionary) {
            selectedTab = 0;
            if (SearchType.SEARCH_TYPE_FTS.equals(controller.getSearchType())) {
                controller.setSearchType(null);
            }
        }
        controller.attach(requireContext());

        // A restored Bundle wins over the controller's preference.
        needOpenKeyboard = savedInstanceState != null ? savedInstanceState.getBoolean("needOpenKeyboard") : controller.isOpenKeyboardNeeded();

        initSearchViews(root);


        initVoiceButton(root);

        initClearButton(root);

        didYouMeanView = root.findViewById(R.id.did_you_mean_view);

        resultsRecycler = root.findViewById(R.id.results_view);
        emptyStateText = root.findViewById(R.id.empty_state_text_view);
        // This fragment is both listeners of resultsAdapter, and the highlight scheme is shared
        // with onInvalidate's title formatting.
        resultsAdapter = new SearchResultAdapter(controller);
        resultsAdapter.listener = this;
        resultsAdapter.listener2 = this;
        resultsAdapter.highlight = fontProvider;
        resultsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        resultsRecycler.addOnScrollListener(new ScrollListener(this));

        resultsRecycler.setAdapter(resultsAdapter);

        FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO, didYouMeanView);
        tabLayout = root.findViewById(R.id.filter_tab_layout);
        // Tabs are built only when the layout has none; the initial tab is selected before
        // SearchTabListener is added, so that selection is not reported to it.
        if(tabLayout.getTabCount() == 0) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(R.string.simple_tab);
            tab.setTag("SIMPLE");
            tabLayout.addTab(tab);
            tab = tabLayout.newTab();
            tab.setText(R.string.fts_tab);
            tab.setTag("FTS");
            tabLayout.addTab(tab);
            tabLayout.getTabAt(selectedTab).select();
            tabLayout.addOnTabSelectedListener(new SearchTabListener(this));

            // Walks the first child of the TabLayout and each of its tab views, giving every
            // TextView found the semibold font.
            ViewGroup list = ((ViewGroup)tabLayout.getChildAt(0));
            for (int i = 0; i < list.getChildCount(); i++) {
                ViewGroup tabView = (ViewGroup)list.getChildAt(i);
                for (int j = 0; j < tabView.getChildCount(); j++) {
                    View view = tabView.getChildAt(j);
                    if (view instanceof TextView) {
                        FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO_SEMIBOLD, (TextView) view);
                    }
                }
            }
        }

        ftsRecycler = root.findViewById(R.id.results_list);
        // ArticleListListener receives direction taps and the search results that onAttach pushes,
        // while collection changes reach this fragment as the observer.
        ArticleListListener listener = new ArticleListListener(this);
        DictionaryAdapter adapter = ftsAdapter;
        adapter.clickListener = listener;
        adapter.observer = this;
        ftsRecycler.setHasFixedSize(true);
        ftsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        ftsRecycler.setAdapter(adapter);

        return root;
    }



    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onCreateView().
        outState.putBoolean("needOpenKeyboard", needOpenKeyboard);
        outState.putInt("SelectedFtsTab", selectedFtsTab);
        outState.putInt("SelectedTab", selectedTab);
        outState.putBoolean("isNeedScrolling", needScrolling);
    }

    @Override
    public final boolean isAvailable() {
        boolean handled = false;
        if (showAllButton.getVisibility() == View.VISIBLE) {
            showAllButton.performClick();
            handled = true;
        }

        return handled;
    }

    @Override
    public final void refresh() {
        SearchResultAdapter adapter = resultsAdapter;
        // Re-reads the text size, then rebinds every row so the new size applies.
        adapter.textSize = controller.getTextSize();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach() {
        // If the selected direction is empty, the first direction with results is chosen, e.g.
        // counts [0, 0, 5] with selectedFtsTab 0 move it to 2. The adapter is then pointed at that
        // position, and that direction's list goes to the click listener.
        DictionaryAdapter adapter = ftsAdapter;
        SearchCollectionView<ArticleItemList, Dictionary.Direction> collection = adapter.items;
        if (collection != null) {
            if ((collection.getItem(selectedFtsTab) != null) &&
                    adapter.items.getItem(selectedFtsTab).getCount() == 0) {
                for (int i = 0; i < adapter.items.getCount(); ++i) {
                    if (adapter.items.getItem(i).getCount() != 0) {
                        selectedFtsTab = i;
                        break;
                    }
                }
            }

            final int position = selectedFtsTab;
            if (adapter.items != null) {
                // The observer is removed here and not added back in this method.
                adapter.items.removeListener(adapter.observer);
            }
            adapter.selectedPosition = position;
            if (adapter.items != null && adapter.clickListener != null) {
                ArticleItemList item = adapter.items.getItem(position);
                ((ArticleListListener) adapter.clickListener).onSearchResult(item);
            }
        }

        BaseSearchResultCollectionViewAdapter viewAdapter = resultsAdapter;
        // An existing but empty result list outside did-you-mean and wild-card searches posts
        // MultiTaskRunnable(3) after 10 ms and skips the rest of the refresh.
        if ((viewAdapter.collection != null) && (viewAdapter.getItemCount() == 0)
                && !controller.isDidYouMeanShown() && !SearchType.SEARCH_TYPE_DID_YOU_MEAN.equals(controller.getSearchType())
                && !SearchType.SEARCH_TYPE_WILD_CARD.equals(controller.getSearchType())) {
            handler.postDelayed(new MultiTaskRunnable(3, this), 10L);
            return;
        }
        // A did-you-mean search that is already shown and found nothing falls back to a plain word
        // search; allowSuggestion is cleared so onChildChanged skips posting its suggestion task
        // once.
        if ((resultsAdapter.getItemCount() == 0)
                && SearchType.SEARCH_TYPE_DID_YOU_MEAN.equals(controller.getSearchType())
                && controller.isDidYouMeanShown()) {
            allowSuggestion = false;
            controller.setSearchType(null);
            onPopupHidden();
            selectedFtsTab = 0;
            return;
        }

        ftsAdapter.notifyDataSetChanged();
        resultsAdapter.notifyDataSetChanged();
        // The saved position is applied at most once, and while the user is typing it is dropped
        // rather than applied.
        if(needScrolling)
        {
            if(!userTyping)
                SearchFragment.scrollToPosition(resultsRecycler, controller.getScrollPosition());
            needScrolling = false;
        }
        updateVisibility();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Debounce requests from text field
        final DebounceState debounce = textDebounce;
        final String text = s == null ? null : s.toString();
        final long now = System.currentTimeMillis();
        boolean mustProceed;
        if (TextUtils.equals((String) debounce.lastValue, text)) {
            mustProceed = now - debounce.lastTime >= 500L;
        } else {
            debounce.lastValue = text;
            mustProceed = true;
        }
        if (mustProceed) {
            debounce.lastTime = now;
            if (!ignoreNextTextChange) {
                final String query = searchField.getText().toString();
                // queryEmpty is true when the field has text: the clear and second back buttons
                // then show, and the voice button and search icon hide.
                final boolean queryEmpty = !query.isEmpty();

                if (clearButton != null) {
                    clearButton.setVisibility(queryEmpty ? View.VISIBLE : View.GONE);
                }

                if (backButton != null) {
                    backButton.setVisibility(queryEmpty ? View.GONE : View.VISIBLE);
                }

                searchIcon.setVisibility(queryEmpty ? View.GONE : View.VISIBLE);
                backButton2.setVisibility(queryEmpty ? View.VISIBLE : View.GONE);

                // A change that only echoes the controller's current query while it is idle is not
                // searched again.
                userTyping = !query.equals(controller.getQuery()) || controller.isLoading();
                if (userTyping) {
                    androidx.fragment.app.FragmentActivity context = getActivity();
                    // When requestSpelling accepts the text the field is cleared, and that
                    // clearing arrives here as another text change.
                    if (context != null && controller.requestSpelling(context, query)) {
                        searchField.setText("");
                    } else {
                        controller.searchFor(query);
                        selectedFtsTab = 0;
                        appBarLayout.setExpanded(true, true);
                        // A wild-card search with the FTS tab selected switches to the SIMPLE tab
                        // and returns without calling onPopupHidden.
                        if (SearchType.SEARCH_TYPE_WILD_CARD.equals(controller.getSearchType()) && selectedTab != 0) {
                            tabLayout.getTabAt(0).select();
                            return;
                        }
                        onPopupHidden();
                    }
                }
            }
            // Cleared only for changes that pass the debounce, so a flag set before a dropped
            // repeat waits for the next passing change.
            ignoreNextTextChange = false;
        }
    }

    @Override
    public final void onStop() {
        // Listeners are removed so the stopped fragment gets no collection callbacks.
        SearchCollectionView collection = ftsAdapter.items;
        if(collection != null) {
            collection.removeListener(this);
        }

        collection = resultsAdapter.collection;
        if(collection != null) {
            ((ArticleItemList) collection).removeListener(this);
        }

        // Saves the first visible row with its top (vertical) or left offset, e.g. row 12 scrolled
        // 35 px past the edge is saved as (12, -35); nothing is saved when that row has no view.
        IntPair scrollState = null;
        final RecyclerView.LayoutManager layoutManager = resultsRecycler.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            final LinearLayoutManager listLayoutManager = (LinearLayoutManager) layoutManager;
            int firstIndex = listLayoutManager.findFirstVisibleItemPosition();
            View view = listLayoutManager.findViewByPosition(firstIndex);
            if (view != null) {
                int v = (LinearLayoutManager.VERTICAL == listLayoutManager.getOrientation()) ? view.getTop() : view.getLeft();
                scrollState = new IntPair(firstIndex, v);
            }
        }

        if(scrollState!=null) {
            controller.setScrollPosition(scrollState);
        }

        // Forces the saved position to be restored by the next onAttach.
        needScrolling=true;
        super.onStop();
    }

    @Override
    public final void onResume() {
        // onPopupHidden rebuilds the results from the controller's current query and search type.
        super.onResume();
        updateVisibility();
        onPopupHidden();
    }

    @Override
    public void onDictionaryChanged(Dictionary.DictionaryId dictionaryId) {
        // userTyping true makes onAttach skip the scroll restore, and needScrolling false cancels
        // it; hasDictionary is recomputed for the new dictionary.
        userTyping=true;
        needScrolling=false;
        hasDictionary = !getCurrentDictionaryType().equals(Dictionary.FtsType.None);
        updateVisibility();
        onPopupHidden();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        SearchController searchController;
        // History and favorites open through the controller; other items return false so other
        // handlers can take them.
        if (item.getItemId() == R.id.actionbar_item_menu_history) {
            searchController = controller;
            searchController.search(ScreenType.History);

            return true;
        } else if (item.getItemId() == R.id.actionbar_item_menu_favorites) {
            searchController = controller;
            searchController.search(ScreenType.Favorites);

            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's search key searches the field text at once, without the debounce in
        // onTextChanged.
        super.onEditorAction(v, actionId, event);
        boolean handled = false;

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            controller.searchFor(v.getText().toString());
            onPopupHidden();
            selectedFtsTab = 0;
            handled = true;
        }

        return handled;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public void onChildChanged(SearchCollectionView collection) {
        if(!(collection instanceof ArticleItemList)||
                ((ArticleItemList)collection).getItems() == null ||
                ((ArticleItemList)collection).getItems().isEmpty()) {
            if (collection.getCount() - 4 < collection.getPosition()) {
                appBarLayout.setExpanded(false);
            }

            if (!TextUtils.isEmpty(controller.getQuery()) && allowSuggestion &&
                    !controller.isSupportedQuery(controller.getQuery().replaceAll("\\W+", ""))) {
                handler.postDelayed(new BackgroundTask(2, this), 10L);
                return;
            }
            allowSuggestion = true;
        }
        // Queued on the list's message loop rather than run inline.
        resultsRecycler.post(new DispatchRunnable(2, this, collection));
    }

    @Override
    public final void onInvalidate() {
        // Shows the show-all button titled with the last article when the result list has items;
        // otherwise it shows the empty and no-results views. Nothing changes while resultsAdapter
        // has no collection.
        final ArticleItemList articleItemList = (ArticleItemList)resultsAdapter.collection;
        if (articleItemList != null) {
            final List<ArticleListState.ArticleItem> articles = articleItemList.getItems();
            if (articles != null && !articles.isEmpty()) {
                emptyView.setVisibility(View.GONE);
                showAllButton.setVisibility(View.VISIBLE);
                showAllButton.setText(controller.formatResultTitle(articles.get(articles.size() - 1).articleInfo, fontProvider));

                noResultsView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                showAllButton.setVisibility(View.GONE);

                noResultsView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final PopupViews createPopupViews() {
        // The view fields stay null when there is no activity or no inflater.
        PopupViews result = new PopupViews();

        if (getActivity() != null) {
            final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                result.popupView = inflater.inflate(R.layout.view_search_hint, null);
                result.titleView = result.popupView.findViewById(R.id.title);
                result.bodyView = result.popupView.findViewById(R.id.description_view);
                result.iconView = result.popupView.findViewById(R.id.icon_view);

            }
        }
        return result;
    }

    public final void showMessage() {
        // Shows the too-long-query snackbar only while the fragment has a view.
        final View view = getView();
        if (view != null) {
            Snackbar.make(view, view.getResources().getText(R.string.query_is_too_long_message),
                    Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onPopupHidden() {
        // Detaches and clears both adapters, then reloads from the controller. A null search type
        // loads the plain word list into resultsAdapter, and any other type attaches
        // createSearch's collection to ftsAdapter with the fragment as observer.
        final int selectedIndex = controller.getSelectedIndex();
        // A selected index of -2 (all dictionaries) lists the matching words of each of them.
        if (selectedIndex == -2) {
            resultsAdapter.setCollection(controller.searchAllDictionaries(controller.getQuery() == null ? "" : controller.getQuery()));
            return;
        }

        final SearchType searchType = controller.getSearchType();
        DictionaryAdapter adapter = ftsAdapter;
        adapter.selectedPosition = -1;
        if (adapter.items != null) {
            adapter.items.removeListener(adapter.observer);
        }

        adapter.items = null;
        SearchResultAdapter searchResultAdapter = resultsAdapter;
        searchResultAdapter.textSize = searchResultAdapter.controller.getTextSize();
        searchResultAdapter.setCollection(null);
        onInvalidate();
        String searchText = controller.getQuery();
        // A null or empty query is searched as "".
        if (searchText == null || searchText.equals("")) {
            searchText = "";
        }

        if (searchType == null) {
            ArticleItemList itemList = controller.getResultForWord(searchText).getArticleItemList();
            searchResultAdapter = resultsAdapter;
            searchResultAdapter.textSize = searchResultAdapter.controller.getTextSize();
            searchResultAdapter.setCollection(itemList);
            onInvalidate();
        } else {
            SearchCollectionView<ArticleItemList, Dictionary.Direction> collection = controller.createSearch(searchText, searchType);
            adapter = ftsAdapter;
            adapter.selectedPosition = -1;
            if (adapter.items != null) {
                adapter.items.removeListener(adapter.observer);
            }
            adapter.items = collection;
            // A null collection leaves the strip empty, with no data-set notification.
            if (collection != null) {
                collection.addListener(adapter.observer);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
