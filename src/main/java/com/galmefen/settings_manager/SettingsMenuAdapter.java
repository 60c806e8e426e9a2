/*
 * Base RecyclerView adapter for settings entries, each shown as a title and a summary row.
 * Subclasses fill the items in prepareItems during construction. Rows forward clicks to an
 * optional listener, and a positive shared text size is applied to both text views on bind.
 */
package com.galmefen.settings_manager;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class SettingsMenuAdapter extends RecyclerView.Adapter
{
  final ArrayList<SettingsEntry> items;
  @Nullable
  private final ItemClickListener clickListener;
  private float textSize;

  SettingsMenuAdapter(@NonNull Context context, @Nullable ItemClickListener clickListener)
  {
    this.clickListener = clickListener;
    items = new ArrayList<>();
    // prepareItems runs from this constructor before subclass field initializers, so
    // implementations should rely only on the context and the items list.
    prepareItems(context);
  }

  /**
   * Fills the menu entries.
   */
  protected abstract void prepareItems(@NonNull Context context);

  @Override
  public int getItemCount()
  {
    return items.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
  {
    final ItemViewHolder settingsHolder = (ItemViewHolder) holder;

    SettingsEntry item = items.get(position);
    // A text size of zero, the default, keeps the layout's own size; a size of 16 sets both views
    // to 16 sp.
    if (textSize > 0 && settingsHolder.titleView != null && settingsHolder.summaryView != null)
    {
      settingsHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
      settingsHolder.summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    if (settingsHolder.titleView != null && settingsHolder.summaryView != null)
    {
      settingsHolder.titleView.setText(item.key);
      settingsHolder.summaryView.setText(item.title);
    }
  }

  void refreshItems()
  {
    notifyDataSetChanged();
  }

  void setTextSize(float newSize)
  {
    // A full rebind happens only when the size actually changes, so repeated equal values cost
    // nothing.
    if (textSize != newSize)
    {
      textSize = newSize;
      refreshItems();
    }
  }

  class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
  {
    TextView titleView;
    TextView summaryView;

    ItemViewHolder(View itemView)
    {
      super(itemView);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
      int position = getAdapterPosition();
      // NO_POSITION shows up when a row is tapped while it is being removed or before layout, so
      // such clicks are dropped.
      if (position != RecyclerView.NO_POSITION && clickListener != null)
      {
        clickListener.onItemClick(items.get(position));
      }
    }
  }

  public interface ItemClickListener
  {
    void onItemClick(@NonNull SettingsEntry item);
  }
}
