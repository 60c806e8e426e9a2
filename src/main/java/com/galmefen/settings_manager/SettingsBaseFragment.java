/*
 * Shared base for settings screens: subclasses fill a list of SettingsViewContract components and
 * supply a layout, and the base drives them through the fragment lifecycle. onCreateView inflates
 * the layout and binds each component's views. onResume gets the controller from the global
 * settings manager, registers this fragment as an observer, hands the controller to each
 * component, refreshes them and binds their listeners. Controller updates refresh all components,
 * errors are shown as toasts, and onDestroyView drops theme subscriptions, unregisters and
 * releases the manager.
 */
package com.galmefen.settings_manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.darkmode.ThemeManager;
import events.EventBus;
import app.errors.SettingsError;
import app.errors.SettingsFailedException;
import app.errors.SettingsNotFoundException;
import app.ipc.RxAdapter;
import app.news.CallbackHandler;
import app.settings.SettingsViewContract;
import app.settings.ThemeSettingsView;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import static io.reactivex.android.schedulers.AndroidSchedulers.mainThread;

public abstract class SettingsBaseFragment extends Fragment implements SettingsUpdateListener, ErrorListener
{

  @NonNull
  protected final ArrayList<SettingsViewContract> components = new ArrayList<>();
  @NonNull
  private final CompositeDisposable disposables = new CompositeDisposable();
  @Nullable
  protected SettingsController controller;

  /**
   * Disables a view and, recursively, every descendant, children before the parent, so the whole
   * screen stops taking input after a failed bind.
   */
  private static void disableView(View view)
  {
    if (view instanceof ViewGroup)
    {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
      {
        disableView(((ViewGroup) view).getChildAt(i));
      }
    }
    view.setEnabled(false);
  }

  protected void refreshComponents()
  {
    for (SettingsViewContract component : components)
    {
      component.updateViews();
    }
  }

  @Override
  public void onSettingsUpdated()
  {
    refreshComponents();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    View view = inflater.inflate(getLayoutId(), container, false);
    initComponents(view);
    return view;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();

    // Theme subscriptions are disposed before the view goes away; clear, unlike dispose, leaves
    // the container usable for a later bindComponents.
    disposables.clear();

    if (controller != null)
    {
      controller.removeObserver(this);
    }

    SettingsManager manager = EventBus.getSettingsManager();
    if (manager != null)
    {
      manager.release();
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();

    try
    {
      // Components get the controller first, are then refreshed from it, and only after that get
      // their listeners bound.
      bindComponents();
      refreshComponents();

      for (SettingsViewContract component : components)
      {
        component.bindListeners();
      }
    } catch (SettingsFailedException | SettingsNotFoundException e)
    {
      // On a bind failure the message is shown and the whole view is disabled, so the screen stays
      // visible but inert.
      final String error = e.getMessage();
      Toast.makeText(requireActivity(), error, Toast.LENGTH_SHORT).show();
      disableView(getView());
    }
  }

  @Override
  public void onError(@NonNull SettingsError error)
  {
    final String errorStr = error.getMessage();
    Toast.makeText(requireActivity(), errorStr, Toast.LENGTH_SHORT).show();
  }

  protected abstract int getLayoutId();

  /**
   * Runs on every resume. The addObserver call is idempotent, and each call replaces the theme
   * subscriptions made by earlier calls.
   */
  protected void bindComponents() throws SettingsFailedException, SettingsNotFoundException
  {
    SettingsManager manager = EventBus.getSettingsManager();
    if (manager != null)
    {
      controller = manager.getController();
      controller.addObserver(this);
    }

    disposables.clear();
    for (SettingsViewContract component : components)
    {
      // When no manager exists, controller keeps its earlier value, which may be null, and that
      // value is still passed to every component.
      component.setSettingsManager(controller);

      if (component instanceof ThemeSettingsView)
      {
        // The activity is held weakly so the subscription does not keep it alive
        WeakReference<FragmentActivity> activityReference = new WeakReference<>(requireActivity());
        ThemeManager themeManagerHolder = EventBus.getThemeManager();
        if (themeManagerHolder == null)
        {
          // Theme components need the theme manager; without one this unchecked exception is
          // thrown, and the catch in onResume does not handle it.
          throw new IllegalStateException("ApplicationThemeManagerHolder uninitialized");
        }

        // Theme emissions are delivered on the main thread to a handler that holds only the weak
        // activity reference; errors go to the second consumer.
        Disposable disposable = themeManagerHolder.getTheme()
            .observeOn(mainThread())
            .subscribe(new CallbackHandler(5, activityReference), new RxAdapter(4));
        disposables.add(disposable);
      }
    }
  }

  protected void initComponents(@NonNull View view)
  {
    for (SettingsViewContract component : components)
    {
      component.bindViews(view);
    }
  }
}
