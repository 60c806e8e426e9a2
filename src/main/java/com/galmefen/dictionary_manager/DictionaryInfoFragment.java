/*
 * Shows one dictionary's description page. The page has a header bound by an inner
 * DictionaryItemBinder subclass and a list of the dictionary's components whose adapter comes from
 * ManagerDownloadDataSource. The inherited fragment code picks the dictionary and calls bind on
 * itemListener when the list changes. This fragment builds that binder in onCreateView, and the
 * binder's updateHeader fills the components list from the entries bind gathered. Clicks on the
 * details and buy buttons come back to onClick, which opens the dictionary activity for the
 * dictionary itself or for the pack that contains it.
 */
package com.galmefen.dictionary_manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager_ui_oald10.adapter.ManagerDownloadDataSource;

import com.galmefen.utils_slovoed.font.FontsUtils;

import java.util.ArrayList;

import app.sorting.ItemSorter;
import app.ui.text.DictionaryStrings;

public class DictionaryInfoFragment extends DictionaryManagerFragment implements View.OnClickListener
{
    /**
     * Assigned by DictionaryInfoViewHolder's constructor, not by onCreateView.
     */
    public TextView descriptionView;
    /**
     * The rows that download, pause and remove the shown dictionary's components.
     */
    public ManagerDownloadDataSource downloads;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState)
    {
        View v = inflater.inflate(2131492948,
                container, false);
        // Assigning itemListener lets the parent's onDictionaryListChanged rebind this header;
        // before this, list changes are ignored. The binder gets no click listener.
        itemListener = new DictionaryInfoViewHolder(v, new DictionaryController(dictionaryManager, getActivity()));
        RecyclerView components = v.findViewById(R.id.dictionary_info_downloads);
        components.setLayoutManager(new LinearLayoutManager(getContext()));
        // updateHeader writes into downloads.adapter, so this must exist before the first bind.
        // That bind comes from the list-change subscription the parent makes in onStart, which
        // runs after onCreateView.
        downloads = new ManagerDownloadDataSource(dictionaryManager);
        components.setAdapter(downloads.adapter);
        return v;
    }

    public final class DictionaryInfoViewHolder extends DictionaryItemBinder
    {
        public DictionaryInfoViewHolder(View v, DictionaryController controller)
        {
            super(v, controller, null);
            // Replaces the formatter set by the base constructor with an ItemSorter built from 7.
            formatter = new ItemSorter(7);

            // The views are looked up after super returns, so setupRecyclerView in the base
            // constructor ran while detailsList was still null, and no details adapter is made.
            iconView = root.findViewById(2131296500);
            titleView = this.root.findViewById(2131296506);
            DictionaryInfoFragment.this.descriptionView = this.root.findViewById(2131296504);
            subtitleView = this.root.findViewById(2131296497);
            detailsButton = this.root.findViewById(2131296406);
            TextView buyButton = this.root.findViewById(2131296604);
            FontsUtils.FontType fontFlag = FontsUtils.FontType.SOURCE_SANS_PRO_SEMIBOLD;
            // The buy button gets this fragment as its click listener, and both buttons get the
            // semibold font, only when both are present in the layout.
            if (buyButton != null && detailsButton != null)
            {
                buyButton.setOnClickListener(DictionaryInfoFragment.this);
                FontsUtils.setFontToTextViews(fontFlag, (TextView) detailsButton, buyButton);
            }
            FontsUtils.setFontToTextViews(fontFlag, titleView);
            FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO, subtitleView, DictionaryInfoFragment.this.descriptionView);
        }

        @Override
        public final void updateDetails()
        {
            // The base call runs setupButton on the details button, which installs its own click
            // listener; setting the fragment afterwards makes this one the listener that stays.
            super.updateDetails();
            if (detailsButton != null)
            {
                detailsButton.setOnClickListener(DictionaryInfoFragment.this);
            }
        }

        @Override
        public final void updateHeader()
        {
            super.updateHeader();
            // The description line shows the name looked up from the fragment's dictionary id
            // string, not the item's subtitle.
            DictionaryInfoFragment.this.descriptionView.setText(DictionaryStrings.getDictionaryName(DictionaryInfoFragment.this.getContext(), dictionaryId.toString()));
            // When the bound item is not a Dictionary, dictionary is null and the components list
            // keeps its previous rows.
            if (dictionary != null)
            {
                // bind has just listed the dictionary's full components in entries; as on the
                // download screen's rows, they are offered once the dictionary is bought
                downloads.adapter.setItems(dictionary.state.isPurchased() ? new ArrayList<DictionaryEntry>(entries)
                        : new ArrayList<DictionaryEntry>(), dictionary);
            }
        }
    }

    @Override
    public final void onClick(View v)
    {
        // Nothing happens when the fragment has no activity or no dictionary is chosen.
        FragmentActivity fragment = getActivity();
        final int viewId = v.getId();
        if (fragment != null && dictionaryId != null)
        {
            if (viewId == 2131296406)
            {
                controller.startDictionaryActivity(fragment, dictionaryId);
                // only the description's own screen closes; a tablet's main screen, which shows
                // it beside My dictionaries, stays
                if (fragment instanceof DescriptionActivityOald)
                {
                    fragment.finish();
                }
            }
            else if (viewId == 2131296604)
            {
                // use the pack that contains the dictionary, if there is one
                Dictionary.DictionaryId dictionaryIdToBeCharged = dictionaryId;
                // Packs are scanned in the controller's order and the first one listing the
                // dictionary wins. For example, if packs A and B both contain it, A's id is
                // opened.
                for (DictionaryPack pack : controller.getDictionaryPacks())
                {
                    if (pack.dictionaryIds.contains(dictionaryId))
                    {
                        dictionaryIdToBeCharged = pack.id;
                        break;
                    }
                }
                controller.startDictionaryActivity(fragment, dictionaryIdToBeCharged);
                // only the description's own screen closes; a tablet's main screen, which shows
                // it beside My dictionaries, stays
                if (fragment instanceof DescriptionActivityOald)
                {
                    fragment.finish();
                }

            }
        }
    }
}
