/*
 * Click listener that picks its action by kind. Kind 0 records Information as the
 * NavigationAdapter2's pending item and closes the drawer that holds the payload view. Any other
 * kind opens the payload WotDItem's link in an external viewer for a WordOfDayFragment.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import screens.ScreenType;

import com.galmefen.navigation_manager.NavigationAdapter;
import com.galmefen.navigation_manager.NavigationAdapter2;
import com.galmefen.word_of_day.WordOfDayFragment;
import com.galmefen.word_of_day.WotDItem;

final public class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ClickDispatcher(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
            {
                NavigationAdapter2 adapter = (NavigationAdapter2) target;
                ScreenType item = ScreenType.Information;
                // The pending item is set before closeDrawerFrom is called, so anything that runs
                // during the close already sees Information.
                adapter.pendingItem = item;
                NavigationAdapter.closeDrawerFrom((ViewGroup) payload);
                return;
            }
            default:
                WordOfDayFragment wordOfDayFragment = (WordOfDayFragment) target;
                WotDItem wotDItem = (WotDItem) payload;
                // The link becomes an ACTION_VIEW intent, so whichever installed app handles that
                // URI shows it.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(wotDItem.getLink()));
                // Nothing happens if getActivity() is null or no installed activity can handle the URI.
                // This avoids an exception from startActivity.
                if (wordOfDayFragment.getActivity() != null)
                    if (intent.resolveActivity(wordOfDayFragment.getActivity().getPackageManager()) != null)
                        wordOfDayFragment.startActivity(intent);
        }
    }
}
