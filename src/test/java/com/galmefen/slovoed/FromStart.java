package com.galmefen.slovoed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.core.view.GravityCompat;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.engine.SlovoedEngine;
import com.galmefen.favorites_manager.BaseFavoritesManager;
import com.galmefen.native_engine.PersistentArticle;
import com.galmefen.navigation_manager.BaseNavigationUi;
import com.galmefen.splash_screen_manager.BaseLauncherActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import core.ControllerHolder;
import screens.ScreenType;

/** The app as a person starts it: the launcher, its splash, the main screen and its drawer. */
public final class FromStart {
    /** The main screen the last start made; static, like the app's registries that outlive a test. */
    private static ActivityController<MainActivity> last;

    private FromStart() {
    }

    /** Ends the main screen an earlier test started, as a device would, then starts the app (with the Play Store stand-in installed). */
    public static MainActivity start() {
        if (last != null && !last.get().isDestroyed()) {
            last.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
        PlayStoreHost.install();
        Robolectric.buildActivity(BaseLauncherActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        last = Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return last.get();
    }

    /** The main screen the last start made. */
    public static MainActivity main() {
        return last.get();
    }

    /** Runs the main looper while the background work goes on, until the condition holds (a minute at most: a busy machine is slow). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Row 7 ("candle") of the explanatory sample's main list, as the app's engine reads it for a search result. */
    public static ArticleInfo candle() {
        return ((BaseFavoritesManager) ControllerHolder.favoritesManager).articleHelper
                .deserializeArticleItem(new PersistentArticle("13155", SlovoedEngine.serializeArticle(0, 7, "candle"), null));
    }

    /** Opens the drawer, taps the entry's group and lets the drawer close, without animation. */
    public static void openEntry(MainActivity activity, ScreenType entry) {
        BaseNavigationUi ui = (BaseNavigationUi) activity.navigationUi;
        ui.drawerLayout.openDrawer(GravityCompat.START, false);
        ExpandableListView list = ui.listView;
        int position = list.getFlatListPosition(
                ExpandableListView.getPackedPositionForGroup(ui.adapter.findGroupIndex(entry)));
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle(activity);
    }

    /** Finishes a drawer close that a tap started, then runs what it posted. */
    public static void settle(MainActivity activity) {
        ((BaseNavigationUi) activity.navigationUi).drawerLayout.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Binds the service the intent names as another app does, sends it a message holding the
     * intent's extras and returns the reply's bundle (null when none comes while {@link #waitFor} waits).
     */
    public static android.os.Bundle request(Intent intent) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        org.robolectric.android.controller.ServiceController<? extends android.app.Service> service = Robolectric.buildService(
                Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class), intent).create();
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.get().onBind(intent));
        android.os.Bundle[] reply = new android.os.Bundle[1];
        android.content.ServiceConnection connection = new android.content.ServiceConnection() {
            @Override
            public void onServiceConnected(android.content.ComponentName name, android.os.IBinder binder) {
                android.os.Message request = android.os.Message.obtain();
                request.setData(intent.getExtras());
                request.replyTo = new android.os.Messenger(new android.os.Handler(Looper.getMainLooper(), m -> (reply[0] = m.getData()) != null));
                try {
                    new android.os.Messenger(binder).send(request);
                } catch (android.os.RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onServiceDisconnected(android.content.ComponentName name) {
            }
        };
        app.bindService(intent, connection, android.content.Context.BIND_AUTO_CREATE);
        waitFor(() -> reply[0] != null);
        app.unbindService(connection);
        service.destroy();
        return reply[0];
    }
}
