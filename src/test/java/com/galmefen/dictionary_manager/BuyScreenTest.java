package com.galmefen.dictionary_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.navigation_manager.BaseNavigationUi;
import com.galmefen.slovoed.FromStart;
import com.galmefen.slovoed.MainActivity;
import com.galmefen.splash_screen_manager.BaseLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import events.EventBus;
import screens.ScreenType;

/**
 * My dictionaries lists the catalog; the buy screen a card opens shows the dictionary with no
 * offer, since no Play Store answers here, and restoring purchases ends in the purchases error
 * once its wait is over.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyScreenTest {

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    @Test
    public void catalogCardOpensTheBuyScreenWhichOffersNothingAndRestoreEndsInAnError() {
        MainActivity main = FromStart.start();
        shadowOf(Looper.getMainLooper()).idle();

        // My dictionaries lists the catalog's dictionaries
        FromStart.openEntry(main, ScreenType.Dictionaries);
        CatalogFragment catalog = (CatalogFragment) main.getSupportFragmentManager().findFragmentById(com.galmefen.slovoed.R.id.main_fragment_container);
        layOut(catalog.list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < catalog.list.getChildCount(); i++) {
            titles.add(((TextView) catalog.list.getChildAt(i).findViewById(R.id.dictionary_name)).getText().toString());
        }
        assertEquals("[Sample Explanatory Dictionary (GXEN), Sample English-Spanish Dictionary (GBES)]", titles.toString());
        // what the card's buy button asks (the registry's one CatalogFragment may still be hosted
        // by an earlier test's activity, so the request is made here for this test's activity)
        EventBus.getController().startDictionaryActivity(main, new Dictionary.DictionaryId("13155"));
        Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BuyActivityOald.class.getName(), buy.getComponent().getClassName());
        BuyActivityOald activity = Robolectric.buildActivity(BuyActivityOald.class, buy).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.detailsFragment.rootView;
        layOut(root);

        RecyclerView cards = root.findViewById(app.dictionary_manager.R.id.dictionary_purchases_list);
        TextView title = cards.getChildAt(0).findViewById(R.id.dictionary_description);
        assertEquals("Sample Explanatory Dictionary (GXEN)", title.getText().toString());
        RecyclerView offers = root.findViewById(app.dictionary_manager.R.id.dictionary_purchases_price_list);
        assertEquals(0, offers.getAdapter().getItemCount());

        root.findViewById(app.dictionary_manager.R.id.update_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.purchases_error), message.getText().toString());
        assertEquals(Dictionary.State.DEMO, EventBus.getController().findDictionary(new Dictionary.DictionaryId("13155")).state);
    }
}
