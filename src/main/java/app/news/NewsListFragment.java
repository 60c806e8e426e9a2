/*
 * News list screen with a download menu item, a progress bar, an empty-state text and a list with
 * dividers. Tapping the download item while the controller reports isDownloading calls refresh2,
 * shows progress and disables the item. refresh, or a DelayedActionRunnable 3.5 seconds later,
 * undoes this. refreshContent copies the controller's selected items and line spacing into the
 * adapter and shows either the list or the empty text.
 */
package app.news;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dialogs.DialogHelper;
import androidx.core.content.ContextCompat;
import app.ui.text.DividerItemDecoration;

import java.util.ArrayList;

public class NewsListFragment extends BaseNewsFragment {
    public ProgressBar progressBar;

    public MenuItem toggleItem;
    public TextView emptyText;

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_news_fragment, menu);
    }

    /**
     * A null item, such as one from a menu not yet prepared, is ignored. The icon is copied and
     * mutated before the alpha change, so dimming it does not change drawables that share its
     * state. Enabled means alpha 255; disabled means 66 of 255, about 26% opacity.
     */
    public static void setMenuItemEnabled(final MenuItem item, final boolean enabled) {
        if (item != null) {
            item.setEnabled(enabled);
            final Drawable drawable = item.getIcon()
                    .getConstantState().newDrawable().mutate();
            item.setIcon(drawable);
            item.getIcon().setAlpha(enabled ? 255 : 66);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        // toggleItem is assigned in onPrepareOptionsMenu, which must run before any selection
        // reaches this check.
        if (itemId == toggleItem.getItemId()) {
            if (controller.isDownloading()) {
                controller.refresh2();
                progressBar.setVisibility(View.VISIBLE);
                setMenuItemEnabled(toggleItem, false);
                // The Handler uses the current thread's looper, so the kind-0 reset runs there
                // 3500 ms later, whether or not refresh has already done it.
                new Handler()
                        .postDelayed(new DelayedActionRunnable(0, this),
                                3500L);
            } else {
                // When isDownloading is false, the news-disabled dialog is shown only if the
                // adapter holds at least one item.
                if (adapter.items.size() != 0) {
                    final DialogHelper.DialogParams params =
                            new DialogHelper.DialogParams();
                    params.title = getString(R.string.news_disabled);
                    params.message = getString(R.string.news_dialog_message);
                    DialogHelper.show(this, "news_disabled_dialog_tag", params);
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPrepareOptionsMenu(final Menu menu) {
        // Both items are looked up again each time the menu is prepared. The options item is
        // enabled only while the controller has items; zero items dims it to alpha 66.
        toggleItem = menu.findItem(R.id.download_news);
        optionsItem = menu.findItem(R.id.options_menu);
        final boolean disableToggle =
                ((ArrayList) controller.getItems()).size() != 0;
        setMenuItemEnabled(optionsItem, disableToggle);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Views are bound before setupList, which adds the divider to recyclerView.
        recyclerView = view.findViewById(R.id.recycler);
        progressBar = view.findViewById(R.id.progress_bar);
        emptyText = view.findViewById(R.id.empty_text);
        setupList();
    }

    /**
     * Clears the progress state a download tap set, so the delayed reset later finds it already
     * cleared.
     */
    @Override
    public final void refresh() {
        refreshContent();
        progressBar.setVisibility(View.GONE);
        setMenuItemEnabled(toggleItem, true);
    }

    @Override
    public final void setupList() {
        // getContext() can return null. Then no adapter or divider is set up, but the base setup still runs.
        if (getContext() != null) {
            adapter = new NewsAdapter2(getContext(), new CallbackHandler(0, this));
            final Context context = getContext();
            final TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.colorControlHighlight, value, true);
            final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Both dp values are converted to pixels with the display metrics: on a screen with
            // density 2.0, 16 dp becomes 32 px and 0 dp stays 0.
            final RecyclerView.ItemDecoration divider = new DividerItemDecoration(
                    ContextCompat.getColor(getContext(), R.color.divider),
                    1.0f,
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            16.0f,
                            displayMetrics
                    ),
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            0.0f,
                            displayMetrics
                    ), null);
            recyclerView.addItemDecoration(divider);
        }
        super.setupList();
    }

    @Override
    public final void refreshContent() {
        // Same rule as onPrepareOptionsMenu: the options item is enabled only while the controller
        // has items.
        final boolean disableToggle =
                ((ArrayList) controller.getItems()).size() != 0;
        setMenuItemEnabled(optionsItem, disableToggle);
        final NewsAdapter2 newsAdapter = adapter;
        final ArrayList selectedItems = controller.getSelectedItems();
        // The controller's line spacing becomes the font size in sp that NewsAdapter2 applies to
        // titles.
        newsAdapter.fontScale = controller.getLineSpacing();
        // The adapter list is cleared, refilled from getSelectedItems and then redrawn as a whole.
        newsAdapter.items.clear();
        newsAdapter.items.addAll(selectedItems);
        newsAdapter.notifyDataSetChanged();
        // Only one of the list and the empty text is visible. The empty text reads news_empty
        // while isDownloading is true and news_disabled otherwise.
        recyclerView.setVisibility(adapter.items.size() == 0 ? View.GONE : View.VISIBLE);
        emptyText.setVisibility(adapter.items.size() == 0 ? View.VISIBLE : View.GONE);
        emptyText.setText(controller.isDownloading()
                ? R.string.news_empty
                : R.string.news_disabled);
    }
}
