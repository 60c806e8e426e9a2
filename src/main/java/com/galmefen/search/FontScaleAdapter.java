/*
 * Abstract adapter base that holds a text scale for its rows, starting from the application's
 * default; setting a new scale rebinds every row.
 */
package com.galmefen.search;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.settings_manager.ApplicationSettings;

public abstract class FontScaleAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    protected float fontScale = ApplicationSettings.defaultTextScale;

    public void setFontScale(float fontScale){
        this.fontScale = fontScale;
        notifyDataSetChanged();
    }
}
