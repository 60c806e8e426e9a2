/*
 * Drives the navigation drawer's expandable list. buildItems lays the group rows out in a fixed
 * order, and two of those groups expand into an embedded RecyclerView. The group whose section is
 * Search shows the dictionary list through SearchAdapter, and the Information group shows
 * dictionary articles through a DictionaryInfoAdapter. The constructor takes the shared
 * information view model from the information manager's cache, builds the info adapter and the
 * rows, and then creates the SearchAdapter, which calls back into onDictionaryChosen. A drawer
 * choice is only recorded in pendingItem (plus dictionaryId); flushPendingItem carries it out
 * later through the navigation controller and clears both.
 */
package com.galmefen.navigation_manager;

import navigation.NavigationBridge;

import core.ControllerHolder;

import app.info.InformationType;
import app.info.InformationConfig;
import app.info.InformationViewModel;
import app.info.DictionaryInfoViewModel;

import app.observable.RangeList;

import app.ui.ClickDispatcher;

import screens.ScreenType;

import search.DictionaryInfoAdapter;
import search.SearchAdapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.ParagonDictionaryManager;
import com.galmefen.engine.SlovoedEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class NavigationAdapter2 extends NavigationAdapter implements SearchAdapter.SearchGroupItem {
    /**
     * Inflated child view per group position, filled by getChildView so each group's embedded list
     * is built and wired only once; the map holds its keys weakly.
     */
    public final WeakHashMap<Integer, View> childViewCache;
    /**
     * Weak reference to the parent ViewGroup that was passed in when the Search group's child view
     * was built; it stays empty until then.
     */
    public WeakReference<View> searchGroupRef;
    public final SearchAdapter searchAdapter;

    /**
     * Set by onDictionaryChosen and consumed by flushPendingItem, which clears it together with
     * pendingItem.
     */
    public Dictionary.DictionaryId dictionaryId;

    /**
     * When non-null, getGroupView applies this size in sp to each NavigationItem row; null keeps
     * the sizes from the layout.
     */
    public Float textSize;

    /**
     * Throws IllegalStateException when ControllerHolder has no information manager. The order
     * matters: navigationHelper must exist before buildItems notifies the list, and searchAdapter
     * is created last because it takes this adapter as its callback.
     */
    public NavigationAdapter2(@NonNull NavigationController2 navigationController, @NonNull FragmentActivity activity) {
        pendingItem = null;
        activityRef = new WeakReference<>(activity);
        this.navigationController = navigationController;
        NavigationBridge informationManager = ControllerHolder.informationManager;
        if(informationManager == null) {
            throw new IllegalStateException("Uninitialized information manager holder");
        }
        // the information view model is shared under one key and created on first use
        InformationConfig manager = (InformationConfig) informationManager;
        HashMap controllers = manager.cache;
        String key = NavigationAdapter.CONTROLLER_NAME_KEY;
        InformationViewModel infoViewModel = (InformationViewModel) controllers.get(key);
        if(infoViewModel == null) {
            // The casts require the manager to be an InformationConfig holding a
            // ParagonDictionaryManager; any other type throws ClassCastException here.
            infoViewModel = new DictionaryInfoViewModel(manager, (ParagonDictionaryManager) manager.dictionaryManager,
                    manager.engine);
            controllers.put(key, infoViewModel);
        }
        navigationHelper = createInfoAdapter(infoViewModel, activity);
        buildItems();
        childViewCache = new WeakHashMap<>();
        searchGroupRef = new WeakReference<>(null);
        dictionaryId = null;
        // Passing this as the SearchGroupItem routes a dictionary picked in the search list back
        // to onDictionaryChosen.
        searchAdapter = new SearchAdapter(activity, navigationController.getDictionaries(), this);
    }

    @Override
    public final TextView getGroupTitleView(View rootView) {
        return rootView.findViewById(R.id.title);
    }

    @ColorInt
    @Override
    public final int getItemColor(View rootView) {
        return rootView.getResources().getColor(R.color.nmgr_tint_list,null);
    }

    @Nullable
    @Override
    public final Drawable getArrowDrawable(Context context, boolean collapsed) {
        return context.getDrawable(collapsed ? R.drawable.n_collapsed : R.drawable.n_expanded);
    }

    @Nullable
    @Override
    public final ImageView getArrowView(View rootView) {
        return rootView.findViewById(R.id.indicator);
    }

    /**
     * Rebuilds the rows so the quiz and word-of-the-day rows follow the currently selected
     * dictionary. For example, a dictionary with quizEnabled false drops the quiz row. Then the
     * search adapter gets the current dictionary list and is refreshed.
     */
    @Override
    public final void onRefresh() {
        buildItems();
        if(searchAdapter != null) {
            searchAdapter.setDictionaries(navigationController.getDictionaries());
            searchAdapter.refresh();
        }
    }

    /**
     * The cache decides whether to inflate. When a view for this group is already cached, the
     * cached view is returned in place of the caller's convertView.
     */
    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, @NonNull ViewGroup parent) {
        Context context = parent.getContext();
        if(childViewCache.get(groupPosition) == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_item_layout, parent, false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            DividerItemDecoration searchResultsDividerItemDecoration = new DividerItemDecoration(context, layoutManager.getOrientation());
            RecyclerView list = convertView.findViewById(R.id.list_view);
            list.addItemDecoration(searchResultsDividerItemDecoration);
            list.setLayoutManager(layoutManager);
            // Only the Information and Search groups get an adapter; the list of any other group
            // is left without one.
            Object item = getGroup(groupPosition);
            if(item instanceof NavigationItem.SearchItem &&
                    ((NavigationItem.SearchItem) item).section == ScreenType.Information){
                if(navigationHelper != null){
                    list.setAdapter(navigationHelper);
                    // Registering the adapter on its own source lets data changes reach the list,
                    // and clicks in it go through a ClickDispatcher built with this adapter and
                    // the parent.
                    navigationHelper.source.addListener(navigationHelper);
                    navigationHelper.clickListener = new ClickDispatcher(0, this, parent);
                }
            } else if(item instanceof NavigationItem.SearchItem &&
                    ((NavigationItem.SearchItem) item).section == ScreenType.Search){
                searchGroupRef = new WeakReference<>(parent);
                if(searchAdapter != null) list.setAdapter(searchAdapter);
            }
            // From now on this view is returned for the position whatever convertView the caller
            // passes.
            childViewCache.put(groupPosition, convertView);
        } else {
            convertView = childViewCache.get(groupPosition);
        }
        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // The Search group always has exactly one child, the embedded list, while searchAdapter
        // exists; other groups use the base count.
        Object item = getGroup(groupPosition);
        return item instanceof NavigationItem.SearchItem &&
                ((NavigationItem.SearchItem) item).section == ScreenType.Search &&
                searchAdapter != null ? 1 : super.getChildrenCount(groupPosition);
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The base class builds the row first; the size override only touches NavigationItem rows,
        // so entries such as SectionGroup keep their layout sizes.
        convertView = super.getGroupView(groupPosition, isExpanded, convertView, parent);
        if(textSize != null && groups[groupPosition] instanceof NavigationItem){
            // getTitleView returns the count view, so the full size goes there and the title view
            // gets 70 percent. With textSize 20 the count is 20sp and the title 14sp.
            getTitleView(convertView).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            ((TextView) convertView.findViewById(R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize * 0.7f);
        }
        return convertView;
    }

    @Nullable
    @Override
    public final ImageView getIconView(View rootView) {
        return rootView.findViewById(R.id.icon);
    }

    @Nullable
    @Override
    public final TextView getTitleView(View rootView) {
        // Returns the view with id count; the row's title text is reached through
        // getGroupTitleView.
        return rootView.findViewById(R.id.count);
    }

    /**
     * Called by the search group's list when a dictionary is chosen there; it is opened once the
     * drawer has closed.
     */
    @Override
    public final void onDictionaryChosen(Dictionary.DictionaryId dictionaryId) {
        this.dictionaryId = dictionaryId;
        pendingItem = ScreenType.Search;
    }

    @Override
    public final void flushPendingItem(){
        // Nothing is pending, so a second flush after a completed one does nothing.
        if(pendingItem == null) return;
        // Without a chosen dictionary, a pending Search falls through to the final branch and only
        // switches screens.
        if(ScreenType.Search.equals(pendingItem) && dictionaryId != null){
            FragmentActivity activity = activityRef.get();
            // If the activity has been collected nothing opens, but the pending state is still
            // cleared below.
            if(activity != null){
                // shows the Search screen the row stands under; opening the dictionary re-shows the current screen
                navigationController.setCurrentScreen(pendingItem);
                navigationController.openDictionaryWithDirection(activity, dictionaryId);
            }
        } else if(ScreenType.RestorePurchase.equals(pendingItem)){
            FragmentActivity activity = activityRef.get();
            if(activity != null){
                navigationController.restorePurchase(activity);
            }
        } else {
            navigationController.setCurrentScreen(pendingItem);
        }
        // Both fields are reset on every path that gets past the first check, so each choice is
        // acted on once.
        pendingItem = null;
        dictionaryId = null;
    }

    public final DictionaryInfoAdapter createInfoAdapter(InformationViewModel infoViewModel, @NonNull Context context) {
        // LinkedHashMap keeps insertion order, so the additional articles are loaded ahead of the
        // About section; ADDITIONAL_ARTICLES is given no title.
        Map<InformationType, String> titles = new LinkedHashMap<>();
        titles.put(InformationType.ADDITIONAL_ARTICLES, null);
        titles.put(InformationType.ABOUT_DICTIONARY, context.getString(R.string.nmgr_about_title));
        RangeList articles = infoViewModel.load(titles);
        return new DictionaryInfoAdapter(articles, infoViewModel);
    }

    /**
     * Rows in order: Search, Favorites, History, News, optional Quiz, optional word of the day,
     * Information, Settings, a SectionGroup, My Dictionaries, Download and More apps. That makes
     * 10 rows, or up to 12 when both options are enabled, so the Information row sits at index 4,
     * 5 or 6.
     */
    public final void buildItems() {
        List<Object> items = new ArrayList<>(Arrays.asList(
                new NavigationItem.SearchItem(R.string.nmgr_support_title, R.drawable.n_support_selected, R.drawable.n_support, ScreenType.Search),
                new NavigationItem.SectionItem(R.string.nmgr_favorites_title, R.drawable.n_favorities_selected, R.drawable.n_favorities, ScreenType.Favorites),
                new NavigationItem.SectionItem(R.string.nmgr_history_title, R.drawable.n_history_selected, R.drawable.n_history, ScreenType.History),
                new NavigationItem.NewsListItem(R.string.nmgr_news_title, R.drawable.n_article_day_selected, R.drawable.n_article_day, 0, ScreenType.NewsList)
        ));
        if(navigationController.isDictionaryQuizEnabled()) {
            items.add(new NavigationItem.SectionItem(R.string.nmgr_quiz_title, R.drawable.n_quiz_selected, R.drawable.n_quiz, ScreenType.QuizList));
        }
        if(navigationController.isWotDEnabled()){
            items.add(new NavigationItem.NewsListItem(R.string.nmgr_wordoftheday_title, R.drawable.n_wordoftheday_selected, R.drawable.n_wordoftheday, 0, ScreenType.WotDList));
        }
        items.add(new NavigationItem.SearchItem(R.string.nmgr_information_title, R.drawable.n_information_selected, R.drawable.n_information, ScreenType.Information));
        items.add(new NavigationItem.SectionItem(R.string.nmgr_settings_title, R.drawable.n_settings_selected, R.drawable.n_settings, ScreenType.Settings));
        items.add(new SectionGroup());
        items.add(new NavigationItem.SectionItem(R.string.nmgr_myDictionaries_title, R.drawable.n_mydictionary_selected, R.drawable.n_mydictionary, ScreenType.Dictionaries));
        items.add(new NavigationItem.SectionItem(R.string.nmgr_download_title, R.drawable.n_download_selected, R.drawable.n_download, ScreenType.Download));
        items.add(new NavigationItem.MoreAppsItem(R.string.nmgr_more_title, R.drawable.n_more_selected, R.drawable.n_more, ScreenType.MoreApps));
        // The list is copied into the groups array that the base adapter reads, and
        // notifyDataSetChanged makes the drawer redraw.
        groups = new Object[items.size()];
        items.toArray(groups);
        notifyDataSetChanged();
    }
}
