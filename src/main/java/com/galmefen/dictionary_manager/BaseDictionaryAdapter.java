/*
 * Base RecyclerView adapter for dictionary lists. It keeps a list of DictionaryItem rows and
 * reports the one view type for every row. It binds each row by handing its item to the
 * DictionaryItemBinder that the row's DictionaryViewHolder created. Subclasses supply
 * onCreateViewHolder and a concrete holder. A holder builds its binder in its own constructor from
 * the adapter's controller and click listener, and the adapter's constructor sets both before any
 * holder can exist.
 */
package com.galmefen.dictionary_manager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

abstract public class BaseDictionaryAdapter extends RecyclerView.Adapter
{
    public interface OnDictionaryClickListener
    {
        void onDictionaryClick(Dictionary.DictionaryId id, int viewType);
    }

    @NonNull
    public final DictionaryCallbacks2 controller;
    @NonNull
    public final OnDictionaryClickListener clickListener;
    public final int viewType;

    /**
     * Starts empty, and getItemCount and onBindViewHolder read it directly, so it must never be
     * set to null.
     */
    public List<? extends DictionaryItem> items = new ArrayList<>();

    public BaseDictionaryAdapter(@NonNull DictionaryController controller,
                                 @NonNull OnDictionaryClickListener clickListener,
                                 int viewType)
    {
        this.controller = controller;
        this.clickListener = clickListener;
        this.viewType = viewType;
    }

    /**
     * Every row has the one layout, and its id is the view type that onCreateViewHolder inflates.
     */
    @Override
    public int getItemViewType(int position)
    {
        return viewType;
    }

    @Override
    public final int getItemCount()
    {
        return  items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast needs onCreateViewHolder to return DictionaryViewHolder subclasses; any other
        // holder throws ClassCastException here.
        DictionaryViewHolder viewHolder = (DictionaryViewHolder) holder;
        DictionaryItem dictionary =  items.get(position);
        viewHolder.binder.bind(dictionary);
    }

    public abstract class DictionaryViewHolder extends RecyclerView.ViewHolder
    {
        @NonNull
        public final DictionaryItemBinder binder;

        public DictionaryViewHolder (@NonNull View v)
        {
            super(v);

            // createBinder runs inside the holder's constructor, so an override runs before the
            // subclass holder's own fields are initialised and must not rely on them.
            binder = createBinder(v, controller, clickListener);
        }

        @NonNull
        public DictionaryItemBinder createBinder (@NonNull View v, @NonNull DictionaryCallbacks2 controller, @NonNull OnDictionaryClickListener clickListener)
        {
            return new DictionaryItemBinder(v, controller, clickListener);
        }
    }
}
