/*
 * Handles the two search menu buttons of the owning fragment. Id 0 opens a popup with a voice
 * search item and a clear item, wiring their clicks and long-press hints; any other id flips the
 * selected tab between the first two and expands the app bar.
 */
package app.search.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import app.ui.ActionClickListener;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

public final class MenuClickListener implements View.OnClickListener {
    public final int id;
    public final SearchFragment2 owner;

    public MenuClickListener(SearchFragment2 owner, int id) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SearchFragment2 fragment = owner;
        switch (this.id) {
            case 0:
                PackageManager pm = fragment.getContext().getPackageManager();
                Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
                // Checked once when the popup opens and handed to the voice listener, which checks
                // again on click.
                boolean hasVoiceApp = !list.isEmpty();
                View popupView = ((LayoutInflater) fragment.getActivity().getSystemService("layout_inflater")).inflate(2131493049, null);
                PopupWindow popup = SearchFragment.showPopup(popupView, v);
                final View micItem = popupView.findViewById(2131297054);
                final View clearItem = popupView.findViewById(2131296439);
                // Both hints are anchored to the menu button v, not to the popup items.
                micItem.setOnLongClickListener(new MicHintLongClickListener(fragment, v));
                clearItem.setOnLongClickListener(new ClearHintLongClickListener(fragment, v));
                micItem.setOnClickListener(new VoiceSearchClickListener(fragment, hasVoiceApp, popup));
                // This is the ActionClickListener from app.ui, not the one in this package, built
                // with 1, the fragment and the popup.
                clearItem.setOnClickListener(new app.ui.ActionClickListener(1, fragment, popup));
                return;
            default:
                TabLayout tabLayout = fragment.tabLayout;
                // From tab 0 this selects tab 1, from any other position tab 0, so from tab 2 it
                // goes to tab 0.
                tabLayout.getTabAt(tabLayout.getSelectedTabPosition() == 0 ? 1 : 0).select();
                fragment.appBarLayout.setExpanded(true, true);
                return;
        }
    }
}
