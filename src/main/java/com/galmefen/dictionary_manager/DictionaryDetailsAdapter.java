/*
 * Base adapter for the list of a dictionary's downloadable components, with one DetailsViewHolder
 * per entry. Binding a row stores the entry in the holder, redraws its buttons and progress, and
 * wires its click listeners. It also registers the holder's download listener with the manager for
 * that entry, so later state and progress events redraw the same row. Subclasses supply
 * onCreateViewHolder and the texts the holder shows. The controller, entries, dictionary and
 * sizeFormatter fields must be set before binding, because the holder casts the controller to
 * DictionaryController and reads the others directly.
 */
package com.galmefen.dictionary_manager;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.utils_slovoed_ui_common.view.ProgressBarAppCompatButton;

import java.util.ArrayList;
import java.util.List;

import actions.ProgressClickListener;
import com.galmefen.dictionary_manager.DictionaryEntry;
import items.PrimaryClickListener;
import app.ui.navigation.ClickActionListener;
import app.ui.MultiTaskRunnable;
import app.sources.SourceWrapper;

public abstract class DictionaryDetailsAdapter extends RecyclerView.Adapter
{
    /**
     * There is no constructor that sets it, so the owner must assign it. Holders cast it to
     * DictionaryController to reach the manager, so any other implementation fails when a row is
     * bound.
     */
    public DictionaryCallbacks2 controller;

    /**
     * Must be non-null before the list asks for its count; DictionaryItemBinder.bind replaces it
     * with a sorted list and then notifies the adapter.
     */
    public List<DictionaryEntry> entries;
    public Dictionary dictionary;

    /**
     * Formats entry sizes for the button texts, and DictionaryItemBinder.bind also uses it to sort
     * the entries.
     */
    public SourceWrapper sizeFormatter;

    @Override
    public final int getItemCount()
    {
        return entries.size();
    }

    @Override
    public final long getItemId(int position)
    {
        // Stable id taken from the entry's hexadecimal id. For example, "1a" gives 26 and its demo
        // entry gives 26 + 65536 = 65562, so a full entry and a demo entry with the same id get
        // different ids. Out-of-range positions and ids that are not hexadecimal give -1.
        long result = -1;
        if (position >= 0 && position < entries.size())
        {
            DictionaryEntry entry = entries.get(position);
            try
            {
                result = Long.parseLong(entry.id, 16);
                if (entry.isDemo)
                {
                    result += 65536L;
                }
            }
            catch (NumberFormatException ignored)
            {
            }
        }

        return result;
    }

    public abstract class DetailsViewHolder extends RecyclerView.ViewHolder
    {
        public AppCompatButton primaryButton;

        public AppCompatButton secondaryButton;

        public AppCompatButton actionButton;

        public ProgressBarAppCompatButton progressButton;

        public ProgressBar progressBar;

        public DictionaryEntry entry;

        public final DictionaryDetailsAdapter adapter = DictionaryDetailsAdapter.this;

        /**
         * onBindViewHolder registers this listener for the holder's current entry. A state change
         * redraws both the buttons and the progress, while a progress tick redraws only the
         * progress.
         */
        public final DownloadController.DownloadListener downloadListener = new DownloadController.DownloadListener()
        {
            @Override
            public final void onProgressChanged()
            {
                updateProgress();
            }

            @Override
            public final void onStateChanged()
            {
                updateButtons();
                updateProgress();
            }
        };


        public DetailsViewHolder(View v)
        {
            super(v);
        }

        public final void updateButtons()
        {
            if (entry != null)
            {
                String size = sizeFormatter.formatSize(entry.size);
                // Availability and downloading decide which control shows: an entry that is
                // neither available nor downloading gets the primary button, a downloading one
                // gets the progress views, and an available one gets the secondary button.
                boolean isAvailable = ((DictionaryController) controller).isItemAvailable(entry);
                boolean isDownloading = entry != null && ((DictionaryController) controller).manager.isDownloading(entry);
                if (primaryButton != null)
                {
                    String primaryText = getPrimaryText(primaryButton.getContext(), size);
                    primaryButton.setText(primaryText);

                    // Shown only when the dictionary is bought or not known, and the entry is
                    // neither available nor downloading. For example, a bought dictionary whose
                    // entry is mid-download hides it. setEnabled is called only when the value
                    // actually changes.
                    boolean visibility = !(dictionary != null && !dictionary.state.isPurchased()) && !isAvailable && !isDownloading;
                    if (visibility != primaryButton.isEnabled())
                    {
                        primaryButton.setEnabled(visibility);
                    }
                    primaryButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
                }

                // Passing 0 here only sets the progress text and visibility; both callers run
                // updateProgress right after, which computes the real percentage.
                updateProgressView(0, isDownloading);

                if (secondaryButton != null)
                {
                    String  purchasedText = getSecondaryText(secondaryButton.getContext(), size);
                    secondaryButton.setText(purchasedText);
                    secondaryButton.setVisibility(isAvailable ? View.VISIBLE : View.GONE);
                }
            }
        }

        public final void updateProgressView(int progress, boolean visibility)
        {
            if (progressButton != null)
            {
                String t = getProgressText(progressButton.getContext(), progress);
                progressButton.setText(t);
                if (visibility != progressButton.isEnabled())
                {
                    progressButton.setEnabled(visibility);
                }
                progressButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
            }

            if (progressBar != null)
            {
                progressBar.setVisibility(visibility ? View.VISIBLE : View.GONE);
            }
        }

        public final void updateProgress()
        {
            if (entry != null)
            {
                boolean visibility = ((DictionaryController) controller).manager.isDownloading(entry);

                long downloaded = ((DictionaryController) controller).manager.getDownloadedSize(entry);
                long total = ((DictionaryController) controller).manager.getTotalSize(entry);
                // Percentage rounded down, or 0 when the total is 0 so there is no division by
                // zero. For example, 1,500 of 4,000 bytes gives floor(37.5) = 37.
                int progress = 0L == total ? 0 : (int) Math.floor((float) downloaded / total * 100.0F);
                updateProgressView(progress, visibility);

                // The button's progress bar moves only while downloading; otherwise
                // updateProgressView has already hidden the button.
                if (visibility && progressButton != null)
                {
                    progressButton.setProgress(progress);
                }
            }
        }

        /**
         * These hooks return an empty list or empty strings unless a subclass overrides them, so a
         * bare holder shows blank texts.
         */
        public List<String> getDetailLines(@NonNull Context context)
        {
            return new ArrayList<>();
        }

        public String getPrimaryText(@Nullable Context context, @NonNull String size)
        {
            return "";
        }

        public String getSecondaryText(@Nullable Context context, @NonNull String purchasedDate)
        {
            return "";
        }

        public String getProgressText(@Nullable Context context, int progress)
        {
            return "";
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        DetailsViewHolder viewHolder = (DetailsViewHolder) holder;
        // A null entry is skipped entirely, so a recycled holder keeps showing whatever it was
        // last bound to.
        DictionaryEntry e = entries.get(position);
        // For a non-null entry the holder is fully rebound. At the end its download listener is
        // removed from the manager and re-added for this entry alone, so a recycled holder stops
        // receiving events for the entry it showed before.
        if (e != null)
        {
            viewHolder.entry = entries.get(position);
            // View.post queues the MultiTaskRunnable built for this holder to run later on the
            // main thread, not during this bind.
            viewHolder.itemView.post(new MultiTaskRunnable(1, viewHolder));

            // Draws from the manager's current state at once, before any listener event arrives.
            viewHolder.updateButtons();
            viewHolder.updateProgress();

            if (viewHolder.progressButton != null)
            {
                viewHolder.progressButton.setOnClickListener(new ProgressClickListener(1, viewHolder));
            }
            if (viewHolder.primaryButton != null)
            {
                viewHolder.primaryButton.setOnClickListener(new PrimaryClickListener(0, viewHolder));
            }
            if (viewHolder.secondaryButton != null)
            {
                viewHolder.secondaryButton.setOnClickListener(new ClickActionListener(1, viewHolder));
            }
            ((DictionaryController) controller).manager.removeListener(viewHolder.downloadListener);
            ((DictionaryController) controller).manager.addListener(viewHolder.entry, viewHolder.downloadListener);
        }
    }
}
