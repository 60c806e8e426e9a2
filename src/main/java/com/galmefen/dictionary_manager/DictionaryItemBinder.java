/*
 * Binds one DictionaryItem to a row or header view. bind stores the item and derives the
 * Dictionary and its download entries: the first full word base, pictures and sounds, combined by
 * DownloadEntryList. It then re-registers its download listener for those entries, refreshes the
 * optional details adapter, and redraws the header, subtitle, buttons, state and size. The view
 * fields other than root start null; subclasses assign the ones their layout has and override the
 * text and visibility hooks, whose defaults here return empty or fixed values. The
 * DownloadListenerAdapter field calls updateSize and updateButtons on state changes, so those must
 * work at any time after bind.
 */
package com.galmefen.dictionary_manager;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;

import com.galmefen.dictionary_manager.DictionaryEntry;
import items.ButtonClickListener;
import app.async.CoverProvider;
import items.DownloadEntryList;
import text.TextProvider;
import app.sources.SourceWrapper;

public class DictionaryItemBinder
{
    public final View root;

    /**
     * Typed as DictionaryCallbacks2, but most methods cast it to DictionaryController to reach the
     * manager, so any other implementation fails once an item is bound.
     */
    public final DictionaryCallbacks2 controller;

    public View primaryButton;

    public View updateButton;

    public View detailsButton;

    public View purchaseButton;

    public View downloadButton;

    public View downloadPartsButton;

    public TextView sizeView;

    public TextView titleView;

    public TextView stateView;

    public TextView subtitleView;

    public ImageView iconView;

    public RecyclerView detailsList;

    @Nullable
    public DictionaryDetailsAdapter detailsAdapter;

    @Nullable
    public DictionaryItem item;

    @Nullable
    public Dictionary dictionary;

    /**
     * A raw list of DictionaryEntry. bind clears it and, for a Dictionary item, replaces it with a
     * new DownloadEntryList.
     */
    public ArrayList entries = new ArrayList<>();

    public final BaseDictionaryAdapter.OnDictionaryClickListener clickListener;

    public SourceWrapper formatter;

    /**
     * One listener object per binder; bind removes it from the manager and re-adds it for each
     * current entry.
     */
    public final DownloadListenerAdapter downloadListener = new DownloadListenerAdapter(this);

    /**
     * Called from the constructor, so it sees only the views set before then. A subclass that
     * assigns detailsList after super gets no details adapter unless it calls this again.
     */
    public void setupRecyclerView()
    {
        if (detailsList != null)
        {
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(detailsList.getContext());
            layoutManager.setFlexWrap(1);
            detailsList.setLayoutManager(layoutManager);
            // Nested scrolling is off, so the list does not scroll by itself inside its scrolling
            // parent.
            detailsList.setNestedScrollingEnabled(false);
            detailsAdapter = createDetailsAdapter();
            detailsList.setAdapter(detailsAdapter);
        }
    }

    @Nullable
    public DictionaryDetailsAdapter createDetailsAdapter()
    {
        return null;
    }

    public DictionaryItemBinder(@NonNull View itemView, @NonNull DictionaryCallbacks2 controller, @Nullable BaseDictionaryAdapter.OnDictionaryClickListener clickListener)
    {
        this.root = itemView;
        this.controller = controller;
        this.clickListener = clickListener;
        this.formatter = new SourceWrapper(7) ;

        setupRecyclerView();
    }

    /**
     * Returns the non-demo entries of one type in the dictionary's order, or an empty list when
     * none match. A null type throws, because the comparison calls type.equals.
     */
    public static ArrayList getEntriesOfType(Dictionary dictionary, DictionaryEntry.EntryType type)
    {
        ArrayList entries = new ArrayList<>();

        for (DictionaryEntry entry : dictionary.entries)
        {
            if (!entry.isDemo && type.equals(entry.type))
            {
                entries.add(entry);
            }
        }
        return entries;
    }

    public final void bind(DictionaryItem item)
    {

        this.item = item;

        // Any item that is not a Dictionary leaves dictionary null. That hides the purchase and
        // download buttons and skips the entry gathering below.
        if (this.item instanceof Dictionary)
        {
            dictionary = (Dictionary) item;
        }
        else
        {
            dictionary = null;
        }

        // Cleared first, so a null or non-Dictionary item ends with no entries and the update,
        // download and parts checks see an empty list.
        entries.clear();
        if (this.item != null && dictionary != null)
        {
            Dictionary current = (Dictionary) this.item;
            // The word base is the first non-demo WORD_BASE entry, or null when there is none;
            // DownloadEntryList receives it as it is.
            DictionaryEntry wordBase = null;
            for (DictionaryEntry entry : current.entries)
            {
                if (!entry.isDemo && DictionaryEntry.EntryType.WORD_BASE.equals(entry.type))
                {
                    wordBase = entry;
                    break;
                }
            }
            ArrayList sounds = getEntriesOfType(current, DictionaryEntry.EntryType.SOUND);
            ArrayList pictures = getEntriesOfType(current, DictionaryEntry.EntryType.PICT);
            entries = new DownloadEntryList(wordBase, pictures, sounds);

            ((DictionaryController) controller).manager.removeListener(downloadListener);
            for (DictionaryEntry entry : (ArrayList<DictionaryEntry>) entries)
            {
                ((DictionaryController) controller).manager.addListener(entry, downloadListener);
            }
            if (detailsAdapter != null)
            {
                // The details adapter gets the entries sorted by its own sizeFormatter and is told
                // to redraw the whole list.
                detailsAdapter.entries = detailsAdapter.sizeFormatter.sortEntries(entries);
                detailsAdapter.dictionary = (Dictionary) item;
                detailsAdapter.notifyDataSetChanged();
            }
        }

        // These redraws run for a null item too; each one checks item or only uses it through
        // setupButton, which does nothing without an item.
        updateHeader();

        if (this.item != null)
        {
            if (subtitleView != null)
            {
                subtitleView.setText(Html.fromHtml(this.item.subtitle.getText()));
            }
        }

        updateButtons();
        updateState();
        updateSize();
    }

    /**
     * Does nothing unless both a view and an item exist. Each call installs a new
     * ButtonClickListener. The text is applied only to real Button views and only when it is not
     * null, and setEnabled is called only on a change.
     */
    public final void setupButton(View button, boolean enabled, int visibility, String text)
    {
        if (button != null && item != null)
        {
            button.setOnClickListener(new ButtonClickListener(0, this, button));
            if (button instanceof Button && text != null)
            {
                ((Button) button).setText(text);
            }

            if (enabled != button.isEnabled())
            {
                button.setEnabled(enabled);
            }
            button.setVisibility(visibility);
        }
    }

    /**
     * Update view state
     */
    public final void updateButtons()
    {
        // Whenever it exists and an item is bound, the primary button is enabled and visible.
        setupButton(primaryButton, true, View.VISIBLE, null);

        updateDetails();

        // Purchase is enabled for any unbought item but shown only for an unbought Dictionary, so
        // a non-Dictionary item never shows it.
        boolean enabled = item != null && !item.state.isPurchased();
        int visible;
        String text = null;
        if (dictionary != null)
        {
            visible = (item != null && !item.state.isPurchased()) ? View.VISIBLE : View.GONE;
        }
        else
        {
            visible = View.GONE;
        }
        /* Update purchase button */
        setupButton(purchaseButton, enabled, visible, text);

        /* Update update button */
        enabled = canUpdate();
        // With the default getPartVisibility, the update button is enabled and shown only for a
        // bought Dictionary whose first bound entry is already available.
        visible = getPartVisibility();
        setupButton(updateButton, enabled, visible, text);

        isAvailableWithoutDownload();

        // The download button shows only for a bought Dictionary whose first bound entry is not
        // yet available. With no entries the availability check is false, so a bought dictionary
        // with no entries still shows it.
        boolean canDownload = canDownload();
        boolean shouldShowDownloadButton;
        if (dictionary != null)
        {
            isAvailableWithoutDownload();
            shouldShowDownloadButton = canDownload && canDownload() ;
        }
        else
        {
            shouldShowDownloadButton = false;
        }

        visible = shouldShowDownloadButton ? View.VISIBLE : View.GONE;

        /* Update download button */
        setupButton(downloadButton, canDownload, visible, text);
        updateDownloadButton();

    }

    public final void updateDownloadButton()
    {
        // The parts button is enabled as soon as any bound entry is available, scanning in list
        // order, and stays disabled when there are no entries. Its visibility comes from
        // getButtonVisibility, which is visible by default.
        boolean canDownload = false;
        View downloadButton = downloadPartsButton;

        for (DictionaryEntry entry : (ArrayList<DictionaryEntry>) entries)
        {
            canDownload = ((DictionaryController) controller).isItemAvailable(entry);
            if (canDownload)
            {
                break;
            }
        }
        int visible = getButtonVisibility();

        setupButton(downloadButton, canDownload, visible, null);
    }

    public boolean hasDictionary()
    {
        // An item in an unavailable state counts as having no dictionary, which disables the
        // details button and, by default, hides it.
        return item != null && !item.state.isUnavailable();
    }

    public void updateDetails()
    {
        setupButton(detailsButton, hasDictionary(), getDetailsVisibility(),
                getButtonText(item));
    }

    /**
     * Update size view
     */
    public final void updateSize()
    {
        // Sums the sizes of the entries the manager reports available, over all of the
        // dictionary's entries including demos, not just the bound list. For example, available
        // entries of 100 and 250 bytes give 350. formatSize returns an empty string unless it is
        // overridden.
        if (sizeView != null)
        {
            long size = 0;
            if (item instanceof Dictionary)
            {
                for (DictionaryEntry entry : ((Dictionary) item).entries)
                {
                    if (((DictionaryController) controller).isItemAvailable(entry))
                    {
                        size += entry.size;
                    }
                }
            }

            sizeView.setText(formatSize(size));
        }
    }

    public void updateHeader()
    {
        if (item != null)
        {
            if (iconView != null)
            {
                // A missing cover clears the image, so a recycled view does not keep the previous
                // item's icon.
                CoverProvider iconProvider = item.icon;
                if (iconProvider != null)
                {
                    iconView.setImageResource(iconProvider.getResourceId());
                }
                else
                {
                    iconView.setImageDrawable(null);
                }
            }

            TextProvider titleProvider = item.title;
            if (titleView != null)
            {
                // Title and subtitle texts are parsed as HTML before display.
                titleView.setText(Html.fromHtml(titleProvider.getText()));
            }
        }
    }

    public void updateState()
    {
        if (item != null && stateView != null)
        {
            Dictionary.State state = item.state;
            int visibility = View.GONE;
            // Only the states isPurchaseState accepts make the state view visible; all others hide
            // it. In-app purchases show empty text, subscriptions show getPurchasedText, and a
            // trial shows getTrialText with the manager's days left, so 3 days left passes 3.
            // PURCHASED_USER_CORE is reached only when a subclass adds it to isPurchaseState; it
            // asks the manager for user-core info and shows empty text.
            if (isPurchaseState(state))
            {
                if (state.equals(Dictionary.State.PURCHASED_IN_APP))
                {
                    stateView.setText("");
                }
                else
                {
                    if (state.equals(Dictionary.State.PURCHASED_SUBS))
                    {
                        stateView.setText(getPurchasedText());
                    }
                    else
                    {
                        if (state.equals(Dictionary.State.IN_TRIAL))
                        {
                            int daysLeft = ((DictionaryController) controller).manager.getTrialDaysLeft(item.id);
                            stateView.setText(getTrialText(daysLeft));
                        }
                        else
                        {
                            if (state.equals(Dictionary.State.PURCHASED_USER_CORE))
                            {
                                ((DictionaryController) controller).manager.getUserCoreInfo(item.id);
                                stateView.setText("");
                            }
                        }
                    }
                }
                visibility = View.VISIBLE;
            }
            stateView.setVisibility(visibility);
        }
    }

    /**
     * Default hooks. The null button text leaves a button's text untouched, and the other hooks
     * return empty strings or fixed visibilities unless a subclass overrides them.
     */
    public String formatSize(long size)
    {
        return "";
    }

    public String getButtonText(DictionaryItem item)
    {
        return null;
    }

    public boolean isPurchaseState(Dictionary.State state)
    {
        return state.equals(Dictionary.State.PURCHASED_IN_APP) ||
                state.equals(Dictionary.State.PURCHASED_SUBS) ||
                state.equals(Dictionary.State.IN_TRIAL);
    }

    public int getButtonVisibility()
    {
        return View.VISIBLE;
    }

    public int getDetailsVisibility()
    {
        return hasDictionary() ? View.VISIBLE : View.GONE;
    }

    public int getPartVisibility()
    {
        return (dictionary != null) && canUpdate() ? View.VISIBLE : View.GONE;
    }

    public String getPurchasedText()
    {
        return "";
    }

    public String getTrialText(int left)
    {
        return "";
    }

    public final boolean canDownload()
    {
        boolean isDownloadAvailable = !entries.isEmpty() && ((DictionaryController) controller).isItemAvailable((DictionaryEntry) entries.get(0));

        return item != null && item.state.isPurchased() && !isDownloadAvailable;
    }


    /**
     * canDownload and canUpdate split bought items on whether the first bound entry is available,
     * so for a bound, bought item exactly one of them is true.
     */
    public final boolean canUpdate()
    {
        boolean isExistDictionaryAvailable = !entries.isEmpty() && ((DictionaryController) controller).isItemAvailable((DictionaryEntry) entries.get(0));

        return item != null && item.state.isPurchased() && isExistDictionaryAvailable;
    }

    /**
     * True for an item not yet bought that the manager reports usable without a download.
     */
    public final boolean isAvailableWithoutDownload()
    {
        boolean isPurchased = item != null && item.state.isPurchased();
        boolean isAvailable = item != null && ((DictionaryController) controller).manager.isAvailableWithoutDownload(item.id);

        return !isPurchased && isAvailable;
    }

}
