/*
 * Top-level settings menu that lists entries through DictionaryItemAdapter and turns a tapped
 * entry into a section change on the controller. It binds the controller early in onCreateView,
 * because initComponents reads the text size from it, and keeps the adapter's text size in step
 * with the settings on each refresh.
 */
package com.galmefen.settings_manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.errors.SettingsFailedException;
import app.errors.SettingsNotFoundException;
import screens.ScreenType;

public class SettingsMenuFragment extends SettingsBaseFragment
{
  DictionaryItemAdapter adapter;

  @Override
  protected int getLayoutId()
  {
    return R.layout.fragment_settings;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    try
    {
      // Binding here, before the base inflates and calls initComponents, gives controller a value
      // for the text-size read; failures are only logged.
      bindComponents();
    } catch (SettingsFailedException | SettingsNotFoundException e)
    {
      e.printStackTrace();
    }
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  protected void initComponents(@NonNull View view)
  {
    super.initComponents(view);
    if (getContext() != null)
    {
      adapter = new DictionaryItemAdapter(getContext(), this::click);
      RecyclerView recyclerView = view.findViewById(R.id.settings_all_menu);
      recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
      recyclerView.setAdapter(adapter);
      adapter.setTextSize(controller.getSettings().getTextSize());
    }
  }

  @Override
  protected void refreshComponents()
  {
    super.refreshComponents();
    adapter.setTextSize(controller.getSettings().getTextSize());
  }

  public void click(SettingsEntry item)
  {
    // Only three actions map to sections; any other entry does nothing.
    switch (item.action)
    {
      case General:
        controller.setSection(ScreenType.SettingsGeneral);
        break;
      case MyView:
        controller.setSection(ScreenType.SettingsMyView);
        break;
      case NotificationsAndStatistics:
        controller.setSection(ScreenType.SettingsNotifications);
        break;
      default:
        break;
    }
  }
}
